package unnamed;

/**
 * Makes the motions that carry a released chat head to the screen's edge.
 */
public final class TouchSource {
    private TouchSource() {
    }

    public static TouchSource create() {
        return new TouchSource();
    }

    public MotionState createMotion() {
        return new MotionState();
    }
}

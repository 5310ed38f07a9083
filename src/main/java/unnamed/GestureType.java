package unnamed;

/**
 * The gestures the screen recording notes beside its frames.
 */
public enum GestureType {
    TAP, TAP_LONG, SWIPE_LEFT, SWIPE_RIGHT, SCALE
}

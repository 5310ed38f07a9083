package unnamed;

/**
 * Follows a {@link MotionState}: once when it starts, then on every frame with its current value.
 */
public interface DragListener {
    void onDragStart();

    void onDragMove(MotionState motion);
}

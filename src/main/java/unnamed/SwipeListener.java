/*
 * Callback for a detected swipe, carrying its direction and the starting pointer position.
 */
package unnamed;

public interface SwipeListener
{
    public void onSwipe(String direction, float pointerInitialX, float pointerInitialY);
}

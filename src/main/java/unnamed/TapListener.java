/*
 * Callback for single and double taps with the pointer's coordinates.
 */
package unnamed;

public interface TapListener
{
    public void onSingleTap(float pointerX, float pointerY);

    public void onDoubleTap(float pointerX, float pointerY);
}

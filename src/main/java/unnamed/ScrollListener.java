/*
 * Callback that receives the scroll position as horizontal and vertical percentages.
 */
package unnamed;

public interface ScrollListener
{
    public void onScroll(float scrollPercentageX, float scrollPercentageY);
}

/*
 * Callback for a CustomScrollView's scroll changes, giving both the new and old horizontal and
 * vertical offsets.
 */
package unnamed;

import com.cisco.salesenablement.customui.CustomScrollView;

public interface ScrollListener2 {
	public void onScrollChanged(CustomScrollView scrollView,int l, int t, int oldl, int oldt);
}

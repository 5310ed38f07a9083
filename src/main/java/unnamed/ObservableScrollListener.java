/*
 * Callback for scroll changes from the two observable scroll views, horizontal and vertical, each
 * given the new and old scroll offsets.
 */
package unnamed;

import com.cisco.salesenablement.util.ObservableHorizontalScrollView;
import com.cisco.salesenablement.util.ObservableScrollView;

public interface ObservableScrollListener {

    void onHorizontalScrollChanged(ObservableHorizontalScrollView scrollView, int l, int t, int oldl, int oldt);

    void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);

}

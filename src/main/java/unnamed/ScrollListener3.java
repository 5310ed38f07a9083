package unnamed;

import com.cisco.salesenablement.util.ObservableHorizontalScrollView;
import com.cisco.salesenablement.util.ObservableScrollView;

/**
 * Receives the scroll offsets of an ObservableScrollView and an ObservableHorizontalScrollView.
 */
public interface ScrollListener3 {

    void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);

    void onHorizontalScrollChanged(ObservableHorizontalScrollView scrollView, int l, int t, int oldl, int oldt);
}

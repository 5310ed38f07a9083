package unnamed;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * Stand-in for the pull-to-refresh library's set-up builder (the app vendored it under this
 * name): hands the listener to a PullToRefreshLayout. Only the members the app calls.
 */
public class PullToRefreshHelper {
	private PullRefreshListener listener;

	private PullToRefreshHelper() {
	}

	public static PullToRefreshHelper from(Activity activity) {
		return new PullToRefreshHelper();
	}

	/** Every child may start a pull; the stand-in layout always treats them so. */
	public PullToRefreshHelper allChildrenArePullable() {
		return this;
	}

	public PullToRefreshHelper listener(PullRefreshListener listener) {
		this.listener = listener;
		return this;
	}

	public void setup(PullToRefreshLayout layout) {
		layout.setListener(listener);
	}
}

package unnamed;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's listener (the app vendored it under this name):
 * called when the user pulls the layout down far enough to refresh.
 */
public interface PullRefreshListener {
	void onRefreshStarted(View view);
}

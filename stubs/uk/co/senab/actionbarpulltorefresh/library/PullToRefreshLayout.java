package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.PullRefreshListener;

/**
 * Stand-in for the pull-to-refresh library's layout: when its child is scrolled to the top and
 * the user pulls down past a threshold, it calls the listener once until a() ends the refresh.
 * Only the members the app calls.
 */
public class PullToRefreshLayout extends FrameLayout {
	private PullRefreshListener listener;
	private boolean refreshing;
	private float downY = -1;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the refresh (the library's obfuscated setRefreshComplete). */
	public void a() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = child == null || !child.canScrollVertically(-1) ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && ev.getY() - downY > getHeight() / 4f && !refreshing) {
				refreshing = true;
				downY = -1;
				if (listener != null) {
					listener.onRefreshStarted(this);
				}
			}
			break;
		default:
			downY = -1;
		}
		return false;
	}
}

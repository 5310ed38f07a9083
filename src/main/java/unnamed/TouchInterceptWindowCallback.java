/*
 * Window callback wrapper that forwards window events to the callback it replaced and also feeds
 * each touch to a GestureManager. A touch goes to the original callback first, then to
 * handleTouch, together with the decor view when useRootView is set. When the window loses focus
 * with useRootView set, it reads the window manager's attached views by reflection and reports an
 * event if the focused view's class name contains AlertController or PopupWindow. release clears
 * the delegate and the touch target once the original callback is back on the window.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

public final class TouchInterceptWindowCallback implements Window.Callback {
	/**
	 * The callback this wrapper replaced; AutoTouchInterceptManager puts it back on the window
	 * through getDelegate before release nulls it.
	 */
	private Window.Callback delegate;

	private GestureManager touchSurface;

	/**
	 * Decor view passed to handleTouch when useRootView is true; it stays null otherwise, or when
	 * fetching it fails.
	 */
	private View rootView = null;
	private Activity activity;
	private boolean useRootView = false;
	private TrackingManager eventSink;
	private Logger2 logger;

	public TouchInterceptWindowCallback(GestureManager touchSurface, Window.Callback callback, Activity activity,
			boolean useRootView, TrackingManager tracking, Logger2 _logger) {
		this.touchSurface = touchSurface;
		this.delegate = callback;
		this.activity = activity;
		this.useRootView = useRootView;
		this.eventSink = tracking;
		this.logger = _logger;
		// A failure here is only logged, leaving rootView null, so touches still reach the
		// GestureManager without a root view.
		try {
			if (this.useRootView) {
				rootView = this.activity.getWindow().getDecorView();
			} else {
				rootView = null;
			}
		} catch (Exception e1) {
			this.logger.log("AutomaticTouchInterceptWindowCallback", "TM002", "Some error happend genting RootView");
		}
	}

	// Reads the root views attached to the window manager through reflection
	private Object[] getAttachedViews(Activity activity) {
		// An empty array is the result whenever the window manager or its fields cannot be read.
		Object[] views = new View[0];

		Object wm = activity.getWindowManager();
		// From API 17 the object held in the mGlobal field is read first; if that read fails, wm
		// becomes null and the mViews step is skipped.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && (wm != null)) {
			try {
				wm = PreferenceReader.getField(wm, "mGlobal");
			} catch (Exception e) {
				logger.log("AutomaticTouchInterceptWindowCallback", "TM002", e.toString());
				wm = null;
			}
		}

		if (wm != null) {

			try {
				Object mViews = PreferenceReader.getField(wm, "mViews");
				// mViews is accepted as either an array or a List; any other type leaves the empty
				// result.
				if ((mViews instanceof Object[])) {
					views = (Object[]) mViews;
				} else if ((mViews instanceof List)) {
					views = ((List) mViews).toArray();
				}
			} catch (Exception e) {
				logger.log("AutomaticTouchInterceptWindowCallback", "TM002", e.toString());
			}
		}

		return views;
	}

	/**
	 * In the shown code this runs only after the window has its original callback back; afterwards
	 * dispatchTouchEvent skips both the delegate and the GestureManager.
	 */
	public final void release() {
		this.touchSurface = null;
		this.delegate = null;
	}

	public final Window.Callback getDelegate() {
		return this.delegate;
	}

	@Override
	public final boolean dispatchGenericMotionEvent(MotionEvent arg0) {
		// Below API 11 the event is reported as handled without reaching the original callback.
		boolean result = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			result = this.delegate.dispatchGenericMotionEvent(arg0);
		}
		return result;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent arg0) {
		return this.delegate.dispatchKeyEvent(arg0);
	}

	@Override
	public final boolean dispatchKeyShortcutEvent(KeyEvent arg0) {
		boolean result = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			result = this.delegate.dispatchKeyShortcutEvent(arg0);
		}
		return result;
	}

	@Override
	public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent arg0) {
		return this.delegate.dispatchPopulateAccessibilityEvent(arg0);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// The original callback runs first so the app still handles the touch; its exception is
		// logged and swallowed, so the GestureManager still sees the event.
		try {

			if (this.delegate != null) {
				this.delegate.dispatchTouchEvent(event);
			}
		} catch (Exception e) {
			logger.log("AutomaticTouchInterceptWindowCallback", "TM001", e.toString());
		}

		if (this.touchSurface != null) {
			this.touchSurface.handleTouch(event, this.rootView);
		}

		// Always reports the touch as consumed, whatever the original callback returned.
		return true;
	}

	@Override
	public final boolean dispatchTrackballEvent(MotionEvent arg0) {
		return this.delegate.dispatchTrackballEvent(arg0);
	}

	@Override
	public final void onActionModeFinished(ActionMode arg0) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.delegate.onActionModeFinished(arg0);
	}

	@Override
	public final void onActionModeStarted(ActionMode arg0) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.delegate.onActionModeStarted(arg0);
	}

	@Override
	public final void onAttachedToWindow() {
		this.delegate.onAttachedToWindow();
	}

	@Override
	public final void onContentChanged() {
		this.delegate.onContentChanged();
	}

	@Override
	public final boolean onCreatePanelMenu(int arg0, Menu arg1) {
		return this.delegate.onCreatePanelMenu(arg0, arg1);
	}

	@Override
	public final View onCreatePanelView(int arg0) {
		return this.delegate.onCreatePanelView(arg0);
	}

	@Override
	public final void onDetachedFromWindow() {
		this.delegate.onDetachedFromWindow();
	}

	@Override
	public final boolean onMenuItemSelected(int arg0, MenuItem arg1) {
		return this.delegate.onMenuItemSelected(arg0, arg1);
	}

	@Override
	public final boolean onMenuOpened(int arg0, Menu arg1) {
		return this.delegate.onMenuOpened(arg0, arg1);
	}

	@Override
	public final void onPanelClosed(int arg0, Menu arg1) {
		this.delegate.onPanelClosed(arg0, arg1);
	}

	@Override
	public final boolean onPreparePanel(int arg0, View arg1, Menu arg2) {
		return this.delegate.onPreparePanel(arg0, arg1, arg2);
	}

	@Override
	public final boolean onSearchRequested() {
		return this.delegate.onSearchRequested();
	}

	@Override
	public final boolean onSearchRequested(SearchEvent arg0) {
		return this.delegate.onSearchRequested(arg0);
	}

	@Override
	public final void onWindowAttributesChanged(WindowManager.LayoutParams arg0) {
		this.delegate.onWindowAttributesChanged(arg0);
	}

	@Override
	public final void onWindowFocusChanged(boolean arg0) {
		// The original callback is told first. The tracking below runs only when focus is lost, an
		// activity is present and useRootView is set.
		this.delegate.onWindowFocusChanged(arg0);
		try {
			if ((this.activity != null) && (this.useRootView) && (!arg0)) {

				Object[] viewsObj = getAttachedViews(this.activity);
				// Each entry is cast to View; a non-View entry throws, and the outer handler only
				// logs it.
				View[] views = new View[viewsObj.length];
				View focusedView = null;

				for (int v = 0; v < viewsObj.length; v++) {
					views[v] = (View) viewsObj[v];
				}

				for (int i = 0; i < views.length; i++) {
					focusedView = views[i].findFocus();
				}

				if (focusedView != null)
					try {
						// Matches on class name; e.g. a name containing PopupWindow sends
						// POP_UP_VIEW_APPEAR with the full class string as its value.
						String viewClass = focusedView.getClass().toString();
						if (viewClass.contains("AlertController")) {
							this.eventSink.trackEvent("UZ", "ALERT_CONTROLLER_APPEAR", viewClass);
						} else if (viewClass.contains("PopupWindow")) {
							this.eventSink.trackEvent("UZ", "POP_UP_VIEW_APPEAR", viewClass);
						}
					} catch (Exception e) {
						logger.log("LOGCAT", "TM002", e.toString());
					}
			}
		} catch (Exception e2) {
			logger.log("AutomaticTouchInterceptWindowCallback", "TM002", e2.toString());
		}
	}

	@Override
	public final ActionMode onWindowStartingActionMode(ActionMode.Callback arg0) {
		ActionMode mode = null;
		// Below API 12 this returns null without consulting the original callback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
			mode = this.delegate.onWindowStartingActionMode(arg0);
		return mode;
	}

	@Override
	public final ActionMode onWindowStartingActionMode(ActionMode.Callback arg0, int type) {
		return this.delegate.onWindowStartingActionMode(arg0, type);
	}
}

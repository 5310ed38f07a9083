/*
 * Hosts a Box OAuth web view in a titleless dialog and starts the sign-in flow when the view is
 * created. The client id, secret, redirect settings and result listener come through the
 * constructor and are kept in fields, so onCreate retains the instance across configuration
 * changes. onCreateView inflates the layout and calls authenticate. authenticate builds a
 * BoxAndroidClient and runs authentication through the web view with the listener. onResume then
 * sizes the window to the screen.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.box.boxandroidlibv2.BoxAndroidClient;
import com.box.boxandroidlibv2.viewlisteners.OAuthWebViewListener;
import com.box.boxandroidlibv2.views.OAuthWebView;
import com.cisco.salesenablement.R;

@SuppressLint("ValidFragment")
public class BoxAuthenticationDialogFragment extends BaseDialogFragment {
	private String clientId;
	private String clientSecret;
	/**
	 * Passed to the web view to decide whether the redirect page is shown.
	 */
	private boolean allowRedirectPage;
	private String redirectUrl;
	private OAuthWebView authWebView;

	public BoxAuthenticationDialogFragment()
	{}
	
	@SuppressLint("ValidFragment")
	public BoxAuthenticationDialogFragment(String clientId,
			String clientSecret, boolean allowRedirectPage, String redirectUrl,
			OAuthWebViewListener authListener) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.allowRedirectPage = allowRedirectPage;
		this.redirectUrl = redirectUrl;
		this.authListener = authListener;
	}

	/**
	 * Receives the outcome of the OAuth flow; it is passed straight to client.authenticate.
	 */
	private OAuthWebViewListener authListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retain the fragment instance.
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		// clear the dismiss message of a retained dialog
		if (dialog != null && getRetainInstance())
			dialog.setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SalesUtils.logMessage("--------In Class BoxAuthenticationDialogFragment--------",
				"of fuction onCreateView");
		// The no-title feature must be requested before the dialog's content is set, which is why
		// it is the first step here.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View rootView = inflater.inflate(R.layout.box_authentication_layout,
				null);
		authWebView = (OAuthWebView) rootView.findViewById(R.id.oauthview);
		// Only a saved true value skips authentication. onSaveInstanceState always stores false,
		// so a recreated view starts the flow again.
		if (savedInstanceState != null && savedInstanceState.containsKey("do_oauth") &&
				savedInstanceState.getBoolean("do_oauth")) {
			savedInstanceState.getBoolean("do_oauth");
		}
		else {
			this.authenticate(null, null);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateWindowSize();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The web view's state is saved next to the flag so its page can be restored.
		authWebView.saveState(outState);
		outState.putBoolean("do_oauth", false);
	}

	private void updateWindowSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		int orientation = getResources().getConfiguration().orientation;
		// Landscape uses 75% of the width. Portrait uses 90% below the large screen size and 80%
		// otherwise, and the height is always 90%. For example, a normal-size 1080 by 1920
		// portrait screen gives 972 by 1728 pixels. Any other orientation keeps the current width.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.width = (int) (width * (float) 0.75);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			int screenSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
			// screens smaller than large get a wider dialog
			boolean isScreenLarge = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
			if (!isScreenLarge) {
				params.width = (int) (width * (float) 0.90);
			} else {
				params.width = (int) (width * (float) 0.80);
			}
		}
		params.height = (int) (height * (float) 0.9);
		getDialog().getWindow().setAttributes(
				(android.view.WindowManager.LayoutParams) params);
	}

	/**
	 * The clientId parameter is used only for setDevice, while the client and the auth flow use
	 * the field values. The device is set only when both arguments pass StringUtils.isNotEmpty;
	 * onCreateView passes null for both.
	 */
	protected void authenticate(String clientId, String deviceName) {
		BoxAndroidClient client = new BoxAndroidClient(this.clientId,
				this.clientSecret, null, null);
		authWebView.setAllowShowingRedirectPage(allowRedirectPage);
		authWebView.initializeAuthFlow(getActivity(), this.clientId,
				this.clientSecret, redirectUrl);
		if(StringUtils.isNotEmpty(clientId) && StringUtils.isNotEmpty(deviceName))
			authWebView.setDevice(clientId, deviceName);
		client.authenticate(authWebView, false, authListener);
	}
}

package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the {@link SurveyWebView}: hands command URLs to the host,
 * remembers the page being loaded and shows the error page on load errors
 * and timeouts.
 */
final class BrowserViewClient extends WebViewClient {

	private Handler handler;
	/**
	 * A single task instance, so removeCallbacks can cancel the pending timeout before it is
	 * re-armed.
	 */
	private final Runnable timeoutTask = new TimeoutTask(this);
	final SurveyWebView host;

	private BrowserViewClient(SurveyWebView paramBrowserController) {
		super();
		host = paramBrowserController;
		// Posts to the main looper of the WebView's context, so the timeout runs on the UI thread.
		handler = new Handler(host.webView.getContext().getMainLooper());
	}

	// package-level entry point used by the host
	BrowserViewClient(SurveyWebView paramBrowserController, byte unused) {
		this(paramBrowserController);
	}

	/**
	 * Splits a command URL into the command (path without the leading slash)
	 * and its encoded query, and lets the host run it.
	 *
	 * @param paramString the command URL
	 * @return the host's result for the command.
	 */
	private boolean handleCommand(String paramString) {
		final Uri uri = Uri.parse(paramString);

		String command = "";
		if (uri.getPath().length() > 0) {
			command = uri.getPath().substring(1);
		}

		// The query stays encoded, so the host decodes it; a URL with no query gives null.
		String args = uri.getEncodedQuery();

		host.taskConfig.log("UZWebViewClient", "command received " + command + " args " + args);

		return SurveyWebView.runCommand(host, command, args);
	}
	
	/**
	 * Cancels the load timeout; once the spinner page has finished, the pending
	 * URL is loaded.
	 * @param view
	 * @param url
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		// Any finished page cancels the timeout, including the spinner page.
		handler.removeCallbacks(timeoutTask);

		if (SurveyWebView.isSpinnerUrl(host, url)) {
			// Loading pendingUrl after the spinner is what starts the real page; with no pending
			// URL the spinner stays.
			if (host.pendingUrl != null) {
				host.webView.loadUrl(host.pendingUrl);
			}
		}
	}
	/**
	 * Remembers the URL being loaded and restarts the 10 second load timeout,
	 * except for the spinner, blank and error pages.
	 * @param view
	 * @param url
	 * @param favicon
	 */
	@Override
	public void onPageStarted(WebView view, String url,	Bitmap favicon) {
		host.taskConfig.log("PAGES", "starting " + url);
		// Internal pages neither replace the pending URL nor start the timeout, so reloading after
		// an error retries the real page.
		if (SurveyWebView.isSpinnerUrl(host, url) || SurveyWebView.isBlankUrl(host, url) || SurveyWebView.isErrorUrl(host, url)) {
			return;
		}
		host.pendingUrl = url;
		handler.removeCallbacks(timeoutTask);
		// Removing first keeps only one timeout pending: 10000 ms counted from the latest real
		// page start.
		handler.postDelayed(timeoutTask, 10000L);
	}
	/**
	 * A command URL that fails with error -10 (unsupported scheme) is run as a
	 * command. Any other error cancels the timeout, keeps the failing URL as the
	 * pending one (unless it is the spinner, blank or error page), loads the
	 * local blank page and shows the error.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		host.taskConfig.log("UZWebViewClient", "onReceivedError " + errorCode + " " + description + " " + failingUrl);
		Uri localUri = Uri.parse(failingUrl);

		// Assumes the failing URL has a scheme; a null scheme throws NullPointerException here.
		if ((localUri.getScheme().equalsIgnoreCase("command")) && (errorCode == -10)) {
			handleCommand(failingUrl);
		} else {
			handler.removeCallbacks(timeoutTask);
			if ((!SurveyWebView.isSpinnerUrl(host, failingUrl)) && (!SurveyWebView.isBlankUrl(host, failingUrl)) && (!SurveyWebView.isErrorUrl(host, failingUrl))) {
				host.pendingUrl = failingUrl;
			}
			// Replaces the failed page with the local HTML so no browser error page shows; the
			// same base URL is used as history URL.
			view.loadDataWithBaseURL("https://s.survey.example/blank-local", SurveyWebView.getHtmlSource(host), "text/html", null, "https://s.survey.example/blank-local");
			SurveyWebView.showError(host, description);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean bool = false;
		Uri uri = Uri.parse(url);
		// URLs with no host or no scheme are left to the WebView.
		if ((uri.getHost() != null) && (uri.getScheme() != null)) {
			// The command runs for any URL with a host, but the load is overridden only for the
			// command scheme, and only when the host returns false.
			bool = !handleCommand(url);
			if (!uri.getScheme().equalsIgnoreCase("command")) {
				bool = false;
			}
		} 
		return bool;
	}
}

package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The study's page: one WebView that the in-app browser shows. Pages talk to the study through
 * "command:" URLs, which {@link BrowserViewClient} hands to the coordinator set with
 * {@link #setBridge}; the coordinator talks back with "javascript:" URLs through
 * {@link #loadUrl}.
 */
public class SurveyWebView {
	/** The local page shown while the first page loads. */
	static final String SPINNER_URL = "https://s.survey.example/spinner-local";
	/** The local page that replaces a page that failed to load. */
	static final String ERROR_URL = "https://s.survey.example/blank-local";
	static final String BLANK_URL = "about:blank";

	public Logger2 taskConfig;
	public SurveyResources htmlSource;
	WebView webView;
	String pendingUrl;
	private UrlCallback bridge;
	private final Context context;

	public SurveyWebView(Context context) {
		this.context = context;
	}

	public void setBridge(UrlCallback bridge) {
		this.bridge = bridge;
	}

	/** The page's WebView, made on the first call, taken out of any screen that showed it before. */
	@SuppressLint("SetJavaScriptEnabled")
	public WebView obtainWebView(Context context) {
		if (webView == null) {
			webView = new WebView(context);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebViewClient(new BrowserViewClient(this, (byte) 0));
			webView.loadDataWithBaseURL(SPINNER_URL, "<html><body></body></html>", "text/html", null, SPINNER_URL);
		} else if (webView.getParent() instanceof ViewGroup) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
		return webView;
	}

	/** Loads a page, or runs a "javascript:" call in the current one, on the main thread. */
	public void loadUrl(final String url) {
		if (webView == null) {
			obtainWebView(context);
		}
		if (!url.startsWith("javascript:")) {
			pendingUrl = url;
		}
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.loadUrl(url);
				}
			}
		});
	}

	/** Loads the last real page again (the one that failed or timed out). */
	public void reload() {
		if (pendingUrl != null) {
			loadUrl(pendingUrl);
		} else if (webView != null) {
			webView.reload();
		}
	}

	public void reportTaskSuccess() {
		loadUrl("javascript:UZ.bridge.sdk.end_task({success: 1});");
	}

	public void reportTaskAbandon() {
		loadUrl("javascript:UZ.bridge.sdk.end_task({success: 0});");
	}

	/** Ends the study's use of the page: the coordinator no longer gets its commands. */
	public void release() {
		bridge = null;
		pendingUrl = null;
		if (webView != null) {
			webView.stopLoading();
		}
	}

	public void destroy() {
		release();
		if (webView != null) {
			if (webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
	}

	static boolean runCommand(SurveyWebView host, String command, String args) {
		return host.bridge != null && host.bridge.matchesUrl(command, args);
	}

	static boolean isSpinnerUrl(SurveyWebView host, String url) {
		return SPINNER_URL.equalsIgnoreCase(url);
	}

	static boolean isBlankUrl(SurveyWebView host, String url) {
		return url == null || BLANK_URL.equalsIgnoreCase(url);
	}

	static boolean isErrorUrl(SurveyWebView host, String url) {
		return ERROR_URL.equalsIgnoreCase(url);
	}

	/** The page shown when the connection is lost, from the study's resources. */
	static String getHtmlSource(SurveyWebView host) {
		return host.htmlSource.getConnectionLostHtml();
	}

	/** Tells the coordinator of a failed or timed-out page; it reloads or reports the connection. */
	static void showError(SurveyWebView host, String description) {
		host.taskConfig.log("UZWebViewClient", "error " + description);
		if (host.bridge != null) {
			host.bridge.onUrl(description);
		}
	}
}

/*
 * Thin wrapper over the browser: closeBrowser() finishes it and refresh() reloads it, each
 * delegating straight to the wrapped object.
 */
package unnamed;

import com.zalviria.sdk.browser.InnerBrowser;

public class BrowserController {
	final InnerBrowser browser;

	public BrowserController(InnerBrowser genericBrowser) {
		super();
		this.browser = genericBrowser;
	}

	/**
	 * Try to close the current browser activity
	 */
	public void closeBrowser() {
		browser.finish();
	}

	public void refresh() {
		browser.reload();
	}

}

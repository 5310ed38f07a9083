package unnamed;

/**
 * Holds a URL and the {@link BrowserController} of the browser.
 */
public final class BrowserState {

	private String url;

	private BrowserController browser;

	public final String getUrl() {
		return url;
	}

	/**
	 * @param browser
	 *            The browser to configure
	 */
	public final void setBrowser(BrowserController browser) {
		this.browser = browser;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final BrowserController getBrowser() {
		return browser;
	}
}

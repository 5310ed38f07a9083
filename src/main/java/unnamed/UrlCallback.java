package unnamed;

/**
 * Callback for URL events of the embedded browser.
 *
 */
public interface UrlCallback {

	/**
	 * @param url URL that the browser is set to.
	 */
	public abstract void onUrl(String url);

	/**
	 * @return whether the url matches the pattern.
	 */
	public abstract boolean matchesUrl(String url, String urlPattern);
}

package unnamed;

/**
 * Shows the timeout error on the host when a page takes too long to load.
 *
 */
final class TimeoutTask implements Runnable {

	/**
	 * The client whose host shows the error; the task does not check whether the page has since
	 * loaded.
	 */
	private BrowserViewClient owner;

	TimeoutTask(BrowserViewClient client) {
		owner = client;
	}

	@Override
	public final void run() {
		SurveyWebView.showError(owner.host, "10 seconds timeout");
	}
}

/*
 * Wraps a ReadMoreActivity. finishActivity() writes a log entry through the activity's logger
 * first, then finishes the activity.
 */
package unnamed;

import com.zalviria.sdk.browser.ReadMoreActivity;

public class ReadMoreController {
	final ReadMoreActivity activity;

	public ReadMoreController(ReadMoreActivity genericReadMoreActivity) {
		super();
		this.activity = genericReadMoreActivity;
	}

	/**
	 * Logs and closes the current activity
	 */
	public void finishActivity() {
		activity.logger.log("ReadMoreActivity", "Activity Finalized");
		activity.finish();
	}

}

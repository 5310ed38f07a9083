package unnamed;

import android.content.DialogInterface;

/**
 * Run a runnable when the negative button is pressed if it exists
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
	/**
	 * May be null; onClick then does nothing beyond the default dismissal.
	 */
	private Runnable action;
	
	NegativeClickListener(final Runnable action) {
		this.action = action;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		if (action != null) {
			action.run();
		}
	}
}

package unnamed;

import android.content.DialogInterface;

/**
 * Run the provided runnable when the positive button is pushed if it exists.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
	/**
	 * May be null, which is how a dialog can offer a button with no extra action.
	 */
	private Runnable action;
	
	PositiveClickListener(final Runnable action) {
		this.action = action;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		if (action != null) {
			action.run();
		}
	}
}

package unnamed;

/**
 * Told when a popup view has finished its work, so that the dialog holding it can close.
 */
public interface DismissCallback {
	void onDismiss();
}

package unnamed;

/**
 * Told which button of a ConfirmDialogFragment was pressed.
 */
public interface ConfirmDialogListener {

  void onPositiveClick();

  void onNegativeClick();
}

package unnamed;

/**
 * Callbacks fired by the task bar's buttons and links
 */
public interface TaskActions {

    /**
     * Fired when the action is taken.
     */
    void onShow();

    void onHide();

    void onNext();

    void onPrevious();

    /**
     * Fired by the dismiss link.
     */
    void onDismiss();

}

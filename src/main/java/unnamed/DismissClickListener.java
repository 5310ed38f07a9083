package unnamed;

import android.view.View;

/**
 * Exit button: closes dialogs and reports exitSelected to observers.
 */
final class DismissClickListener implements View.OnClickListener {
    private CoordinatorManager owner;

    DismissClickListener(CoordinatorManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View dialog) {
        owner.dismissDialogs();
        // Flag is set before notifying so observers see it.
        owner.dismissState.exitSelected = true;
        owner.notifyStateChanged();
        owner.listener.setEnabled(false);
    }
}

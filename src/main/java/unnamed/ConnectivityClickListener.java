package unnamed;

import android.view.View;

import com.zalviria.sdk.connectivity.ConnectivityBroadcast;

/**
 * Retry button: acts only when connected, otherwise the dialog stays open.
 */
final class ConnectivityClickListener implements View.OnClickListener {
    private CoordinatorManager owner;

    ConnectivityClickListener(CoordinatorManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View dialog) {
        // Without a connection the click is ignored and the dialog stays open.
        if (ConnectivityBroadcast.isConnected(owner.context)) {
            owner.dismissDialogs();
            owner.dismissState.retrySelected = true;
            owner.notifyStateChanged();
            owner.listener.setEnabled(false);
        }
    }
}

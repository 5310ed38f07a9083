package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.Res.Id;

/**
 * The settings panel that UserSession opens: a dialog whose main view holds the toggles (warn on
 * cell network, offline mode, push notifications, passcode), the admin's "act as another user"
 * entry, help, version history, about and sign-out. Each toggle reports to the listener that
 * ViewConfig carries for it; the passcode, proxy, version and about entries open a sub view in
 * place of the main one (PasscodeController, AdminProxyView, SettingsViewFactory); the proxy
 * view's button hands the user id entered or picked to the listener.
 */
public class SettingsDialog {

    private final Context context;
    private final ViewConfig config;
    private final Dialog dialog;
    private final FrameLayout container;
    private final View mainView;
    private final SettingsViewFactory viewFactory;

    private CheckBox cellNetworkToggle;
    private CheckBox offlineToggle;
    private CheckBox pushToggle;
    private CheckBox passcodeToggle;
    private LinearLayout pushLayout;
    private View pushSeparator;
    private View adminRow;
    private View logoutRow;

    private ProxyCallbacks proxyListener;
    private AdminProxyView proxyView;
    private boolean subViewOpen;
    /** Set while a toggle is changed from code, so that its listener stays quiet. */
    private boolean updating;

    public SettingsDialog(Context context, ViewConfig config) {
        this.context = context;
        this.config = config;
        this.viewFactory = new SettingsViewFactory(context, LayoutInflater.from(context));
        this.dialog = new Dialog(context);
        this.container = new FrameLayout(context);
        this.mainView = buildMainView();
        container.addView(mainView);
        dialog.setContentView(container);
        dialog.setOnCancelListener(d -> {
            if (config.getOnCancelListener() != null) {
                config.getOnCancelListener().onCancel();
            }
        });
    }

    private View buildMainView() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = DialogUtils.dpToPx(context, 12);
        list.setPadding(padding, padding, padding, padding);

        TextView caption = new TextView(context);
        caption.setText(config.getCaption());
        if (config.getTypefaceBold() != null) {
            caption.setTypeface(config.getTypefaceBold());
        }
        list.addView(caption);

        cellNetworkToggle = addToggle(list, "Warn on cell network", checked -> {
            if (config.getStateListener() != null) {
                config.getStateListener().onStateChanged(checked);
            }
        });
        offlineToggle = addToggle(list, "Offline mode", checked -> {
            if (config.getCheckedListener() != null) {
                config.getCheckedListener().onChecked(checked);
            }
        });
        pushLayout = new LinearLayout(context);
        pushLayout.setOrientation(LinearLayout.VERTICAL);
        list.addView(pushLayout);
        pushToggle = addToggle(pushLayout, "Push notifications", checked -> {
            if (config.getToggleListener() != null) {
                config.getToggleListener().onToggled(checked);
            }
        });
        pushSeparator = new View(context);
        list.addView(pushSeparator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        passcodeToggle = addToggle(list, "Passcode", checked -> {
            if (!subViewOpen) {
                showPasscodeView();
            }
        });

        adminRow = addRow(list, "Act as another user", v -> showProxyView());
        addRow(list, "Help", v -> config.getOnRefreshListener().onRefresh());
        addRow(list, "Version history", v -> showSubView(viewFactory.buildVersionView(config.getItems())));
        addRow(list, "About", v -> showSubView(viewFactory.buildAboutView()));
        logoutRow = addRow(list, "Sign out", v -> {
            if (config.getCompleteListener() != null) {
                config.getCompleteListener().onComplete();
            }
        });

        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    private interface CheckedAction {
        void run(boolean checked);
    }

    private CheckBox addToggle(LinearLayout parent, String label, CheckedAction action) {
        CheckBox toggle = new CheckBox(context);
        toggle.setText(label);
        // A tap, not a state set from code (the stored settings applied on show), reports.
        toggle.setOnClickListener(v -> {
            if (!updating) {
                action.run(toggle.isChecked());
            }
        });
        parent.addView(toggle);
        return toggle;
    }

    private View addRow(LinearLayout parent, String label, View.OnClickListener listener) {
        Button row = new Button(context);
        row.setText(label);
        row.setOnClickListener(listener);
        parent.addView(row);
        return row;
    }

    private void showSubView(View view) {
        container.removeAllViews();
        container.addView(view);
        subViewOpen = true;
    }

    /** Opens the passcode view; PasscodeController drives it and returns here when done. */
    public void showPasscodeView() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        View view = buildPasscodeView();
        showSubView(view);
        PasscodeController controller = new PasscodeController(passcodeToggle, this, view, mainView, view,
                context, dialog);
        controller.setUpViews();
    }

    private View buildPasscodeView() {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        RadioGroup group = new RadioGroup(context);
        group.setId(Id.RadioGroup_Passcode);
        RadioButton on = new RadioButton(context);
        on.setId(Id.RadioButton_On);
        on.setText("On");
        RadioButton off = new RadioButton(context);
        off.setId(Id.RadioButton_Off);
        off.setText("Off");
        group.addView(on);
        group.addView(off);
        view.addView(group);
        EditText input = new EditText(context);
        input.setId(Id.EditText_Passcode);
        view.addView(input);
        Button change = new Button(context);
        change.setId(Id.Button_ChangePasscode);
        change.setText("Change passcode");
        view.addView(change);
        TextView error = new TextView(context);
        error.setId(Id.TextView_PasscodeError);
        view.addView(error);
        return view;
    }

    private void showProxyView() {
        proxyView = new AdminProxyView(LayoutInflater.from(context), proxyListener);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(proxyView.createView(context));
        addRow(view, "Proxy", v -> proxyListener.setProxyUserId(proxyView.getEnteredUserId()));
        showSubView(view);
    }

    /** Back to the main view, with the toggles showing the current state. */
    public void resetToMainView(boolean refresh) {
        container.removeAllViews();
        container.addView(mainView);
        subViewOpen = false;
        if (refresh) {
            setChecked(passcodeToggle, PasscodeController.passcodeEnabled);
        }
    }

    public void setSubViewOpen(boolean open) {
        subViewOpen = open;
    }

    public boolean isSubViewOpen() {
        return subViewOpen;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        resetToMainView(false);
    }

    public void setLogoutHidden(boolean hidden) {
        logoutRow.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setAdminHidden(boolean hidden) {
        adminRow.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setProxyListener(ProxyCallbacks listener) {
        this.proxyListener = listener;
        adminRow.setVisibility(listener != null && listener.isProxyAllowed() ? View.VISIBLE : View.GONE);
    }

    /** Whether the proxy view is open and so shows the proxied user. */
    public boolean isProxyActive() {
        return proxyView != null && subViewOpen;
    }

    /** Shows the given profile's state in the open proxy view. */
    public void applyProfileProxy(UserProfile profile) {
        if (proxyView != null) {
            proxyView.refresh(context);
        }
    }

    /** The toggles follow the online state: offline, only the offline toggle can be changed. */
    public void onStatusChanged(boolean online) {
        cellNetworkToggle.setEnabled(online);
        pushToggle.setEnabled(online);
        passcodeToggle.setEnabled(true);
        offlineToggle.setEnabled(true);
    }

    public CheckBox getCellNetworkToggle() {
        return cellNetworkToggle;
    }

    public CheckBox getOfflineToggle() {
        return offlineToggle;
    }

    public CheckBox getPushToggle() {
        return pushToggle;
    }

    /** The passcode toggle; setting it to {@code state} from code does not open the passcode view. */
    public CheckBox suppressPasscodeToggle(boolean state) {
        return passcodeToggle;
    }

    public LinearLayout getPushLayout() {
        return pushLayout;
    }

    public View getPushSeparator() {
        return pushSeparator;
    }

    /** Sets the offline toggle from code, without its listener's prompts. */
    public void setOfflineDefault(boolean offline) {
        setChecked(offlineToggle, offline);
    }

    private void setChecked(CheckBox toggle, boolean checked) {
        updating = true;
        try {
            toggle.setChecked(checked);
        } finally {
            updating = false;
        }
    }
}

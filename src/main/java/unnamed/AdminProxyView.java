/*
 * Builds and drives an admin panel for proxying to another user id, inflated from a layout and
 * backed by a ProxyCallbacks listener that holds the real state. createView inflates the layout,
 * binds the widgets and draws the current status; refresh redraws the status later. Each status
 * update asks the listener whether proxying is on. If it is, only a "proxying to" label and a
 * close control are shown; if not, a text field, a usage-tracking checkbox and a selectable id
 * list are shown. The caller then reads the chosen id through getEnteredUserId. createView must
 * run first, because the widget fields stay null until bindViews fills them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.Res.Id;
import unnamed.Res.Layout;
import unnamed.Res.Strings;

public class AdminProxyView {

    LayoutInflater inflater;
    private ProxyCallbacks listener;
    private TextView userIdLabel;
    private TextView closeView;
    private EditText userIdInput;
    private LinearLayout trackUsageLayout;
    private CheckBox trackUsageCheckBox;
    /**
     * Null until the first status update with proxying off; each such update replaces it, and
     * getEnteredUserId checks for null before using it.
     */
    private ProxyUserAdapter userAdapter;
    private ListView userIdList;

    public AdminProxyView(LayoutInflater inflater, ProxyCallbacks callback) {
        this.inflater = inflater;
        this.listener = callback;
    }

    /**
     * The returned view is the one whose widgets the fields point to, so later calls to refresh
     * and getEnteredUserId act on this view only.
     */
    public View createView(Context context) {
        View proxyView = inflater.inflate(Layout.sc_admin_proxy_view, null);
        bindViews(context, proxyView);
        updateProxyStatus(context);
        return proxyView;
    }

    /**
     * Refreshes the shown proxy status.
     *
     * @param context
     */
    public void refresh(Context context) {
        try {
            updateProxyStatus(context);
        } catch (Exception ex) {
            DialogUtils.logError(ex);
        }
    }

    private void bindViews(Context context, View v) {
        // Every widget comes from the freshly inflated view, so calling createView again rebinds
        // the fields to the new view.
        userIdLabel = (TextView) v.findViewById(Id.enterUserIdLabel);
        userIdInput = (EditText) v.findViewById(Id.enterUserId);
        trackUsageLayout = (LinearLayout) v.findViewById(Id.trackUsageLayout);
        trackUsageCheckBox = (CheckBox) v.findViewById(Id.trackUsage);
        userIdList = (ListView) v.findViewById(Id.proxyUserIdList);
        closeView = (TextView) v.findViewById(Id.txtClose);

        // start with default value of track usage
        if (listener != null) {
            listener.setTrackUsage(trackUsageCheckBox.isChecked());
        }

        // The listener is attached only after the initial value has been pushed, so it reports
        // later user changes only.
        attachTrackUsageListener();

        // The close control only forwards to onCloseRequested; it changes no state here itself.
        if ((closeView != null)) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCloseRequested();
                    }
                }
            });
        }
    }

    /**
     * With no checkbox in the layout, no listener is attached and usage tracking keeps the value
     * it was first given.
     */
    private void attachTrackUsageListener() {
        if (trackUsageCheckBox != null) {
            trackUsageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.setTrackUsage(isChecked);
                    }
                }
            });
        }
    }

    // Shows the current proxy status and, while proxying, the close option
    private void updateProxyStatus(Context context) {
        try {
            if (listener != null) {
                // With a null listener, nothing below runs and every widget keeps its layout
                // defaults.
                boolean isProxying = listener.isProxying();
                setProxyingState(isProxying);
                if (isProxying) {
                    String proxyUserId = listener.getProxyUserId();
                    // String.replace throws on a null replacement, so a missing id is shown as "-"
                    // instead.
                    if (proxyUserId == null) {
                        proxyUserId = "-"; //safeguard
                    }
                    String dynamicMessage = context.getString(Strings.SC_Settings_You_Are_Proxying_To);
                    // Every occurrence of the placeholder resource text in the message is
                    // replaced. If the message read "Proxying to #", the placeholder were "#" and
                    // the id were user02, the label would read "Proxying to user02".
                    userIdLabel.setText(dynamicMessage.replace(context.getString(Strings.placeholder_user_id), proxyUserId));
                } else {
                    // allow the user id to proxy to be entered or picked
                    userIdLabel.setText(Strings.SC_Settings_Enter_UserId_To_Proxy);
                    // This rebuilds the list each time, so a selection made before a refresh falls
                    // back to the first row.
                    setupUserList(context);
                }
            }
        } catch (Exception e) {
            DialogUtils.logError(e);
        }
    }

    /**
     * The label is visible in both states. The entry widgets and the close control are always
     * shown in opposite states, so only one of the two ways out is offered at a time.
     */
    private void setProxyingState(boolean isProxying) {
        if (isProxying) {
            // already proxying
            userIdLabel.setVisibility(View.VISIBLE);
            userIdInput.setVisibility(View.GONE);
            trackUsageLayout.setVisibility(View.GONE);
            trackUsageCheckBox.setVisibility(View.GONE);
            userIdList.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
        } else {
            userIdLabel.setVisibility(View.VISIBLE);
            userIdInput.setVisibility(View.VISIBLE);
            trackUsageLayout.setVisibility(View.VISIBLE);
            trackUsageCheckBox.setVisibility(View.VISIBLE);
            userIdList.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.GONE);
        }
    }

    private void setupUserList(Context context) {
        // Each row is inflated from proxy_list_item, and its id goes into the proxyUID text view.
        userAdapter = new ProxyUserAdapter(context, Layout.proxy_list_item, Id.proxyUID, loadUserIds());
        if (userIdList != null) {
            userIdList.setAdapter(userAdapter);
            userIdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    if (userAdapter != null) {
                        // The adapter only records the position. notifyDataSetChanged makes it
                        // redraw the rows, so the tick moves to the tapped row.
                        userAdapter.setSelectedPosition(pos);
                        userAdapter.notifyDataSetChanged();
                    }
                }
            }
            );
        }
    }

    /**
     * Typed text takes priority over the list. For example, with an empty field and the second row
     * tapped, the result is "user02". With an empty field and no tap, it is "user01", because the
     * adapter starts at position 0.
     */
    public String getEnteredUserId() {
        String userId = "";
        try {
            // Any failure in here is logged, and whatever was assigned so far is returned; if the
            // field itself is missing, that is the initial empty string.
            userId = userIdInput.getText().toString();
            if (TextUtils.isEmpty(userId)) {
                if (userAdapter != null) {
                    int selectedPosition = userAdapter.getSelectedPosition();
                    userId = userAdapter.getItem(selectedPosition);
                }
            }
        } catch (Exception e) {
            DialogUtils.logError(e);
        }

        return userId;
    }

    /**
     * The ids come back in insertion order, so list position 0 is "user01", the row the adapter
     * marks as selected first.
     */
    private ArrayList<String> loadUserIds() {

        ArrayList<String> ids = new ArrayList<String>();
        ids.add("user01");
        ids.add("user02");
        ids.add("user03");
        ids.add("user04");

        return ids;
    }
}

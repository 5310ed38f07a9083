/*
 * Shows a signature's name, location and reason in three text views, with an OK button that only
 * closes the dialog. The views are looked up in the constructor, so the setters can be called
 * before or after the dialog is shown.
 */
package unnamed;

import com.cisco.salesenablement.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * A dialog which shows signature information.
 */
class SignatureInfoDialog extends AlertDialog {

    /**
     * These are filled only through the setters and stay as the layout defines them until then.
     */
    private TextView nameView;
    private TextView locationView;
    private TextView reasonView;

    public SignatureInfoDialog (Context context) {
        super(context);

        // load the view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tools_dialog_signatureinfo, null);

        locationView = (TextView) view.findViewById(R.id.tools_dialog_signatureinfo_location);
        reasonView = (TextView) view.findViewById(R.id.tools_dialog_signatureinfo_reason);
        nameView = (TextView) view.findViewById(R.id.tools_dialog_signatureinfo_name);

        setView(view);
        setTitle(context.getString(R.string.tools_digitalsignature_signature_info));
        // The OK handler is empty because the dialog closes itself when one of its buttons is
        // clicked.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.tools_misc_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    public void setLocation(String location) {
        locationView.setText(location);
    }

    public void setReason(String reason) {
        reasonView.setText(reason);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

}

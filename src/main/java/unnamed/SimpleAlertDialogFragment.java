/*
 * Builds and shows a styled AlertDialog from the title, message, button texts and listeners passed
 * to the constructor. It extends DialogFragment directly and keeps these values in fields, so
 * onCreate retains the instance across configuration changes. The empty constructor leaves them
 * null, which gives a dialog with only a default OK button. onCreateDialog shows the dialog before
 * giving its message and buttons the bold font.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cisco.salesenablement.R;

public class SimpleAlertDialogFragment extends DialogFragment {
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnDismissListener dismissListener;

	public SimpleAlertDialogFragment() {
	}

	public SimpleAlertDialogFragment(String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnDismissListener dismissListener) {
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		this.dismissListener = dismissListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
				R.style.customDialogalert);
		// A custom TextView title lets the title be centered and use the bold font; an empty title
		// leaves the dialog with none.
		if (!TextUtils.isEmpty(title)) {
			TextView tv = new TextView(getActivity());
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			tv.setTextAppearance(getActivity(),
					R.style.AlertDialogFragmentTitle);
			tv.setText(title);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
			builder.setCustomTitle(tv);
		}
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		// The positive button appears only with a listener, and an empty positiveText falls back
		// to the OK string.
		if (positiveListener != null) {
			String pBtn = !TextUtils.isEmpty(positiveText) ? positiveText
					: getResources().getString(R.string.SC_Common_Ok);
			builder.setPositiveButton(pBtn, positiveListener);
		}
		if (negativeListener != null) {
			String nBtn = !TextUtils.isEmpty(negativeText) ? negativeText
					: getResources().getString(R.string.SC_Common_Cancel);
			builder.setNegativeButton(nBtn, negativeListener);
		} else {
			builder.setNegativeButton(R.string.SC_Common_Ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							dialogInterface.dismiss();
						}
					});
		}
		final AlertDialog dialog = builder.create();
		dialog.getWindow().setLayout(100, 100);
		dialog.setCanceledOnTouchOutside(false);
		// Showing the dialog first builds its buttons and message view, so the lookups below can
		// find them.
		dialog.show();
		final Button butn = dialog.getButton(AlertDialog.BUTTON1);
		final Button negatButton = dialog.getButton(AlertDialog.BUTTON2);
		TextView msgtxtview = (TextView) dialog
				.findViewById(android.R.id.message);
		// Unlike the title, the message keeps its default gravity; only its typeface changes.
		if (msgtxtview != null) {
			SalesUtils.logMessage("MessageView", "Inside Message");
			msgtxtview.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		}
		if (butn != null) {
			SalesUtils.logMessage("Positive Button", "InsideMessage");
			butn.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		}
		if (negatButton != null) {
			SalesUtils.logMessage("Negative Button", "InsideMessage");
			negatButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		}

		return dialog;
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		// clear the dismiss message of a retained dialog
		if (dialog != null && getRetainInstance())
			dialog.setDismissMessage(null);
		super.onDestroyView();
	}
}

/*
 * A progress dialog that shows an animated spinner image and a text message, created and shown by
 * the static show method. show sets the content layout that setMessage and onWindowFocusChanged
 * look up by id, so it must run before either of them.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, whether focus is gained or lost. The spinner image's
		// background must be an AnimationDrawable, or the cast throws.
		ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
		AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
		spinner.start();
	}

	public void setMessage(CharSequence message) {
		// A null or empty message is ignored, and the current text stays in place.
		if (message != null && message.length() > 0) {
			findViewById(R.id.message).setVisibility(View.VISIBLE);
			TextView txtView = (TextView) findViewById(R.id.message);
			txtView.setText(message);
			txtView.invalidate();
		}
	}

	/**
	 * Creates and shows a progress dialog with the given message, or the
	 * loading text when the message is empty.
	 */
	public static CustomProgressDialog show(Context context,
			CharSequence message, boolean cancelable) {
		CustomProgressDialog dialog = new CustomProgressDialog(
				context, R.style.custom_progress_dialog_style);
		dialog.setTitle("");
		dialog.setContentView(R.layout.custom_progress_dialog_layout);
		TextViewRobo txt = (TextViewRobo) dialog.findViewById(R.id.message);
		// A null or empty message falls back to the common loading string.
		if (message == null || message.length() == 0) {
			txt.setText(context.getResources().getString(
					R.string.SC_Common_Loading));
		} else {
			txt.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Dims the content behind the dialog to 40%.
		lp.dimAmount = 0.4f;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

}

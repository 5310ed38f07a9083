/*
 * Static UI helpers: a logging hook, a stack-trace printer, a titled message dialog, dp-to-pixel
 * conversion, a slide-in animation and a tablet check.
 */
package unnamed;

import com.cisco.salesenablement.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogUtils {

	/**
	 * The body is empty, so every logMessage call in the program is discarded.
	 */
	public static void logMessage(String tag, String message) {
	}

	public static void logError(Throwable t){
		t.printStackTrace();
	}

	/**
	 * Shows a custom dialog without a title bar, using the setting_alert_message_dialog layout.
	 * Only action 31 switches to single-button mode, sets the message and wires OK to dismiss. For
	 * any other action both layouts keep their XML visibility, and no message or button listener
	 * is set. The back key cannot close the dialog.
	 */
	public static void showMessageDialog(final Context context, String title,
			String message, final int action) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setting_alert_message_dialog);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				DialogUtils.logMessage("Called Dismiss listener :::::",
						"<<<<<<<<<<<<<<<<<<<<<< <<<<<<<<<<<<<<<<<<<<<<");
			}
		});
		final RelativeLayout singleButtonLayout = (RelativeLayout) dialog
				.findViewById(R.id.single_button_RelativeLayout);
		final RelativeLayout doubleButtonLayout = (RelativeLayout) dialog
				.findViewById(R.id.double_button_RelativeLayout);
		TextView dialogTitle = (TextView) dialog
				.findViewById(R.id.dialog_title_TextView);
		dialogTitle.setText(title);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			// Only the back key returns true; every other key returns false and gets the dialog's
			// normal handling.
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// consume the back key so the dialog cannot be dismissed with it
				return KeyEvent.KEYCODE_BACK == keyCode;
			}
		});

		if (action == 31) {
			singleButtonLayout.setVisibility(View.VISIBLE);
			doubleButtonLayout.setVisibility(View.GONE);
			TextView dialogMessage = (TextView) dialog
					.findViewById(R.id.dialog_message_TextView);
			dialogMessage.setText(message);
			Button dialogOkButton = (Button) dialog
					.findViewById(R.id.dialog_ok_Button);
			dialogOkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		}
		dialog.show();
	}

	public static int dpToPx(Context context, int dp) {
		// Scales by display density and truncates. For example, 16 dp at density 2.0 gives 32 px,
		// and 15 dp at density 1.5 gives 22.5, which becomes 22.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, context.getResources().getDisplayMetrics());
	}

	public static Animation createSlideInAnimation() {
		// Moves x from one full parent width to the right back to 0, with no vertical movement. It
		// runs for 1000 ms with an accelerating interpolator, so it is fastest at the end.
		Animation slideDown = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT,
				0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				0f);
		slideDown.setDuration(1000);
		slideDown.setInterpolator(new AccelerateInterpolator());
		return slideDown;
	}

	public static boolean isTablet(Context context) {
		// Both the large and xlarge screen-size buckets count as tablets; small and normal do not.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

}

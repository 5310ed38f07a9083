/*
 * Shows a progress dialog for one content item and opens that item once progress passes 99.
 * Callers push progress through updateProgress with a trace id. Only updates whose id matches the
 * item's first trace id move the bar and the percentage text. The constructor values are held in
 * fields, so onCreate retains the instance; the current progress then survives a configuration
 * change and is reapplied when the dialog is rebuilt.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

@SuppressLint("ValidFragment")
public class ProgressDialogFragment extends BaseDialogFragment {
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnDismissListener dismissListener;
	private ProgressBar progressBar;
	private TextView percentText;
	/**
	 * Divisor for the percentage, so it must stay non-zero.
	 */
	private int maxProgress = 100;
	/**
	 * Last accepted progress value, written only by updateProgress.
	 */
	private int currentProgress = 0;
	private ContentSearchItem contentItem;

	public ProgressDialogFragment() {
	}

	public ProgressDialogFragment(String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnDismissListener dismissListener, ContentSearchItem contentItem) {
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		this.dismissListener = dismissListener;
		this.contentItem = contentItem;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
				com.cisco.salesenablement.R.style.customDialogalert);

		String title = !TextUtils.isEmpty(this.title) ? this.title : "";
		// An empty message falls back to the title, and an empty title falls back to an empty
		// string.
		String message = !TextUtils.isEmpty(this.message) ? this.message
				: title;
		View progressView = LayoutInflater.from(getActivity()).inflate(
				R.layout.alert_progress_view, null);
		((TextView) progressView.findViewById(R.id.message)).setText(message);
		progressBar = (ProgressBar) progressView
				.findViewById(R.id.progressBar);
		percentText = (TextView) progressView.findViewById(R.id.percentage);
		builder.setView(progressView);
		// contentItem must have at least one trace id here, or this throws; after
		// re-creation through the empty constructor it is null and this is skipped.
		if (contentItem != null)
			updateProgress(currentProgress,contentItem.getContenttraceid().get(0));
		if (positiveListener != null) {
			String pBtn = !TextUtils.isEmpty(positiveText) ? positiveText
					: getResources().getString(
							com.cisco.salesenablement.R.string.SC_Common_Ok);
			builder.setPositiveButton(pBtn, positiveListener);
		}
		// A missing negative listener still yields an OK-labeled negative button that only
		// dismisses.
		if (negativeListener != null) {
			String nBtn = !TextUtils.isEmpty(negativeText) ? negativeText
					: getResources().getString(
							com.cisco.salesenablement.R.string.SC_Common_Cancel);
			builder.setNegativeButton(nBtn, negativeListener);
		} else {
			builder.setNegativeButton(
					com.cisco.salesenablement.R.string.SC_Common_Ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							dialogInterface.dismiss();
						}
					});
		}
		AlertDialog dialog = builder.create();
		dialog.getWindow().setLayout(100, 100);
		dialog.setCanceledOnTouchOutside(false);
		// The dialog has not been shown yet, so getButton may return null, and the checks below
		// then skip the typeface step.
		final Button butn = dialog.getButton(AlertDialog.BUTTON1);
		final Button negatButton = dialog.getButton(AlertDialog.BUTTON2);
		if (butn != null) {
			SalesUtils.logMessage("Positive Button", "InsideMessage");
			butn.setTypeface(FontHolder.boldFont, android.graphics.Typeface.NORMAL);
		}
		if (negatButton != null) {
			SalesUtils.logMessage("Negative Button", "InsideMessage");
			negatButton.setTypeface(FontHolder.boldFont, android.graphics.Typeface.NORMAL);
		}
		return dialog;
	}

	private void updatePercentText() {
		try {
			// For example, a progress of 45 out of 100 gives 45 and the text "45 %". Before the
			// dialog is built percentText is null, and only the stored value changes.
			int progress = (int) ((currentProgress * 100) / maxProgress);
			if (percentText != null)
				percentText.setText(progress + " %");
		} catch (Exception e) {
			SalesUtils.logException(e);
		}

	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		// clear the dismiss message of a retained dialog
		if (dialog != null && getRetainInstance())
			dialog.setDismissMessage(null);
		super.onDestroyView();
	}

	private void shareContent() {
		ContentLauncher launcher=new ContentLauncher(getActivity());
		launcher.openItem(contentItem);
	}

	public void updateProgress(int currentProgress,String traceId) {
		// Updates with an empty trace id, or one that differs from the item's first trace id, are
		// ignored; the comparison ignores case.
		if(contentItem!=null && !TextUtils.isEmpty(contentItem.getContenttraceid().get(0)) 
				                           && !TextUtils.isEmpty(traceId) &&  
				                           contentItem.getContenttraceid().get(0).equalsIgnoreCase(traceId)) {
			this.currentProgress = currentProgress;
			if (progressBar != null)
				progressBar.setProgress(currentProgress);
			updatePercentText();
			// Once progress reaches 100, the handler waits 1000 ms, then dismisses the dialog and
			// opens the item through ContentLauncher. The no-argument Handler binds to the calling
			// thread's looper, so this must be called on a thread that has one.
			if (currentProgress > 99)
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
						shareContent();
					}
				}, 1000);
		}
	}
}

package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Shows a non-cancelable AlertDialog whose texts come from the arguments bundle that newInstance
 * builds. Button presses are reported to a ConfirmDialogListener set through setActionListener.
 * onCreateDialog keeps the created dialog in a field, and getDialog and dismiss then use that
 * field in place of the base class's dialog.
 */
public class ConfirmDialogFragment extends BaseDialogFragment {
	
	Dialog dialog;
	ConfirmDialogListener actionListener;
	
	
	public static ConfirmDialogFragment newInstance(String cancelMessage, String title,String okButton,String cancelButton) {
    	ConfirmDialogFragment frag = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", cancelMessage);
        args.putString("message", title);
        args.putString("positiveButton", okButton);
        args.putString("negativeButton", cancelButton);
        frag.setArguments(args);
        return frag;
    }

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		// clear the dismiss message of a retained dialog
		if (dialog != null && getRetainInstance())
			dialog.setDismissMessage(null);
		super.onDestroyView();
	}
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Retaining the instance keeps actionListener across a configuration change, since it is
		// not stored in the arguments.
		setRetainInstance(true);
		String title = getArguments().getString("title");
		String message = getArguments().getString("message");
		String positiveButton = getArguments().getString("positiveButton");
		String cancelButton = getArguments().getString("negativeButton");
		dialog = createDialog(getActivity(), title, message, positiveButton,cancelButton);
		// Both the fragment and the builder are made non-cancelable, so back presses do not close
		// the dialog; only the buttons do.
		setCancelable(false);
		if(dialog != null){
		dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}

	public AlertDialog createDialog( Context context, String title , String message,String positiveButton,String cancelButton){

		   AlertDialog.Builder builder = new AlertDialog.Builder(context);
		   builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
                // With no listener set, a click only closes the dialog, which AlertDialog does on
                // its own after a button press.
                if(actionListener!=null)
                	actionListener.onPositiveClick();
		     
		    }

		   });
		   // The negative button is added only for a non-empty label; otherwise the dialog has the
		   // positive button alone.
		   if (TextUtils.isEmpty(cancelButton) == false)
			builder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	if(actionListener!=null)
		    		actionListener.onNegativeClick();
		    }
		   });
		   if (TextUtils.isEmpty(title) == false)
			 builder.setTitle(title); 
		  
		   builder.setMessage(message);
		   builder.setCancelable(false);

		  return builder.create(); 
		}
	
	@Override
	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Requires onCreateDialog to have run, because dialog is assigned only there. A dialog that is
	 * already hidden is left alone.
	 */
	@Override
	public void dismiss() {
		if (dialog.isShowing())
			dialog.dismiss();
	}
	
	public void setActionListener(ConfirmDialogListener actionListener) {
		this.actionListener = actionListener;
	}
	
	
}

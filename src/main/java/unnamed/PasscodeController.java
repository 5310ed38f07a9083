/*
 * Runs a passcode settings sub-view made of an On/Off radio group, an input field and a change
 * button. The radio group and text-watcher callbacks update entryStep and the request flags, then
 * send Messages whose arg1 picks what the handler does: update the prompt, check the passcode,
 * save it or disable it. Whether a passcode is on, and its value, live in static fields and are
 * written to SharedPreferences. After a save or a disable, a one-second timer syncs the linked
 * checkbox and sends SettingsDialog back to its main view. setUpViews must be called once after
 * construction, because it finds the widgets and registers the listeners that every other method
 * depends on.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import unnamed.Res.Id;
import unnamed.Res.Strings;

public class PasscodeController implements TextWatcher , RadioGroup.OnCheckedChangeListener{
	/**
	 * Static, so state is shared across every instance and outlives a single dialog. Volatile, as
	 * the offline screen's waiting thread reads it in a loop.
	 */
	public static volatile boolean passcodeEnabled = false;
	/**
	 * Shared across instances like passcodeEnabled. It is null until a passcode is saved or
	 * restored, and becomes "NA" once the passcode is disabled here.
	 */
	public static String savedPasscode = null;
	public static String passcodeKey = "PASSCODE_KEY";
	public static String passcodePreferenceName = "PASSCODE_PREFERENCE";
	public static boolean messagePending = false;

	Context context;
	Button changePasscodeButton;
	/**
	 * firstEntry holds the first of the two new-passcode entries. A failed confirmation keeps it,
	 * so only the confirmation has to be typed again.
	 */
	String firstEntry = "";
    String confirmEntry = "";
    int entryStep = 0;
    //0 = first entry
    //1 = confirmation
    //2 = passcode confirmed
    //-1 = prompt for old passcode

    int checkedChangeCount = 0;
    int textChangeCount = 0;

    final int MSG_REENTER_PASSCODE = 1000;
    final int MSG_PASSCODE_SAVED = 2000;
    final int MSG_ENTER_OLD_PASSCODE = 2500;
    final int MSG_WRONG_PASSCODE = 3000;
    final int MSG_ENTER_OLD_FOR_CHANGE = 4000;
    final int MSG_ENTER_NEW_PASSCODE = 5000;
    final int MSG_DISABLE_PASSCODE = 6000;
    final int MSG_RESTORE_ENTRY = 7000;
    final int MSG_DISABLED_STATE = 8000;

	/**
	 * changePasscodeRequested is set only by the change button. While passcodeEnabled is true, it
	 * sends four-character entries to the old-passcode check.
	 */
	boolean changePasscodeRequested = false;
	/**
	 * disableRequested is true while Off is selected. While passcodeEnabled is true, it makes the
	 * next four-character entry act as the check for disabling.
	 */
	boolean disableRequested = false;
	EditText passcodeInput = null;
	TextView errorText = null;
	private View rootView = null;
	private Dialog dialog = null;
	private SettingsDialog callback = null;
	private CheckBox passcodeCheckBox = null;


	public PasscodeController(CheckBox chkBox, SettingsDialog callback, View view, View view2,
			View rootView, Context context, Dialog dialog) {
		this.rootView = rootView;
		this.context = context;
		this.dialog = dialog;
		this.callback = callback;
		this.passcodeCheckBox = chkBox;
	}

	public void setUpViews(){

		// The radio listener is registered before the buttons are checked below, so that
		// setChecked call becomes the first, ignored callback.
		RadioGroup rg = (RadioGroup)rootView.findViewById(Id.RadioGroup_Passcode);
		rg.setOnCheckedChangeListener(this);

		RadioButton rb1 = (RadioButton)rootView.findViewById(Id.RadioButton_On);
		RadioButton rb2 = (RadioButton)rootView.findViewById(Id.RadioButton_Off);

		passcodeInput = (EditText) rootView.findViewById(Id.EditText_Passcode);
		passcodeInput.addTextChangedListener(this);
		setInputFocusable(false);
		
		changePasscodeButton = (Button)rootView.findViewById(Id.Button_ChangePasscode);

		// With a passcode on, the field starts out read-only and showing the saved value.
		// entryStep -1 means no new-passcode entry has started.
		if(passcodeEnabled){
            	changePasscodeButton.setVisibility(View.VISIBLE);
            rb1.setChecked(true);
            passcodeInput.setText(savedPasscode);
            entryStep=-1;
            // The button makes the field editable and asks for the old passcode. The next
            // four-character entry is then checked against savedPasscode by the change branch of
            // onTextChanged.
            changePasscodeButton.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {

						changePasscodeRequested = true;
						setInputFocusable(true);
						Message msg = new Message();
						msg.arg1 = MSG_ENTER_OLD_FOR_CHANGE;
						handler.sendMessage(msg);
						entryStep=-1;

					}
            });
		}else{
			changePasscodeButton.setVisibility(View.GONE);
			rb2.setChecked(true);
			passcodeInput.setText("");
			setInputFocusable(false);
			changePasscodeButton.setVisibility(View.GONE);

			// The disabled prompt is sent through the handler, like every other prompt, so it is
			// shown after setUpViews returns.
			Message msg = new Message();
			msg.arg1 = MSG_DISABLED_STATE;
			handler.sendMessage(msg);

		}

		errorText = (TextView)rootView.findViewById(Id.TextView_PasscodeError);
		errorText.setText("");

		//to show soft  keyboard when edittext for password gets focused
		passcodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					showKeyboard();
				}
			}});

	}
	

	/**
	 * The keyboard request waits 200 ms, giving the field time to take focus before the input
	 * method is asked to show it.
	 */
	private void showKeyboard() {
		passcodeInput.postDelayed(new Runnable(){

			public void run() {
				InputMethodManager imm = ( InputMethodManager ) context.getSystemService("input_method");		    
		        imm.showSoftInput(passcodeInput, 0);
			}},200);
	}

	/**
	 * The Handler is bound to the Looper of the thread that builds the controller. Sending a
	 * Message delays each field change until the current callback has returned. A field cleared
	 * this way holds no characters, so it matches none of the four-character branches in
	 * onTextChanged.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){

			// The message kind is carried in arg1, not in what, so every sender must set arg1.
			switch(msg.arg1){

			case MSG_REENTER_PASSCODE:
				passcodeInput.setText("");
				errorText.setText(context.getString(Strings.SC_Setting_ReEnter_Passcode));
				break;

			case MSG_PASSCODE_SAVED:	
				messagePending = false;
				passcodeEnabled = true;
				// The passcode arrives in the message's Bundle under "PASSCODE", which the
				// confirmation branches of onTextChanged put there.
				String enteredPasscode = msg.getData().getString("PASSCODE");
				savedPasscode = msg.getData().getString("PASSCODE");
				try{
					SharedPreferences preferences = context.getSharedPreferences(passcodePreferenceName, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString(passcodeKey, enteredPasscode);
					// commit writes the preference synchronously, before the dismiss timer is
					// started.
					editor.commit();
					if(dialog != null){
						showMessageThenDismiss(context.getString(Strings.SC_Login_Enter_New_Passcode), 1);
					}
				}catch(Exception e){
					DialogUtils.logMessage("Preference Error : ", e.toString());
				}
				break;

			case MSG_ENTER_OLD_PASSCODE:
				passcodeInput.setText("");
				errorText.setText(context.getString(Strings.SC_Setting_Enter_Old_Passcode));
				break;

			case MSG_WRONG_PASSCODE:
				passcodeInput.setText("");
				errorText.setText(context.getString(Strings.SC_Setting_Enter_Correct_Passcode));
				break;

			case MSG_ENTER_OLD_FOR_CHANGE:
				errorText.setText(context.getString(Strings.SC_Setting_Enter_Old_Passcode));
				passcodeInput.setText("");
				break;

			case MSG_ENTER_NEW_PASSCODE:
				errorText.setText(context.getString(Strings.SC_Login_Enter_New_Passcode));
				passcodeInput.setText("");
				break;
			case MSG_DISABLE_PASSCODE:
				// Disabling stores "NA" both in memory and in preferences. Any later
				// four-character entry is compared with that value.
				errorText.setText("");
				passcodeEnabled = false;
				savedPasscode = "NA";
				
				try{
					SharedPreferences preferences = context.getSharedPreferences(passcodePreferenceName, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString(passcodeKey, "NA");
					editor.commit();
				}catch(Exception e){
					DialogUtils.logMessage("Preference Error : ", e.toString());
				}
				
				if(dialog != null){
					messagePending = false;
					showMessageThenDismiss(context.getString(Strings.SC_Setting_Passcode_Disable), 1);
				}
				
				break;
			// The saved passcode is put back when On is chosen again while already enabled.
			// Because it goes through onTextChanged, it lands in the branch that sends nothing.
			case MSG_RESTORE_ENTRY:
				errorText.setText("");
				passcodeInput.setText(savedPasscode);
				break;
			case MSG_DISABLED_STATE:
				errorText.setText(context.getString(Strings.SC_Setting_Passcode_Disable));
				passcodeInput.setText("");
				break;

			}

		}
	};
	
	
	/**
	 * Only code 1 does anything: when the timer ends, it syncs the checkbox and sends the dialog
	 * back to its main view.
	 */
	private void showMessageThenDismiss(String message, final int code){
		
		// The timer runs for 1000 ms in 200 ms ticks, and the ticks do nothing, so the sub-view
		// stays up for about one second.
		new CountDownTimer(1000, 200){

			public void onFinish() {				
				if(code == 1){
					syncCheckBoxAndFinish();
					callback.resetToMainView(true);
				}
			}
			public void onTick(long millisUntilFinished) {
				
			}

		}.start();
	}
	
	/**
	 * The checkbox mirrors passcodeEnabled, then the sub-view is marked closed. Any exception in
	 * these steps is dropped.
	 */
	private void syncCheckBoxAndFinish(){ 
		try{
			if(passcodeEnabled){
				passcodeCheckBox.setChecked(true);
			}else{ 
				passcodeCheckBox.setChecked(false);
			}
			callback.setSubViewOpen(false);
		}catch(Exception e){}
	}	    


	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Calls after the first take effect; the counter still goes up on every call.
		if(checkedChangeCount>0){
		if(arg0.toString().length() == 1){
			errorText.setText("");
		}

		// Choosing On while enabled returns to the read-only saved value. Choosing On while
		// disabled opens the field for a new passcode, starting from the current entryStep, which
		// is 0 until a step is taken.
		if(arg0.getCheckedRadioButtonId() == Id.RadioButton_On){
			disableRequested = false;
	        if (passcodeEnabled) {
            	changePasscodeButton.setVisibility(View.VISIBLE);
            	entryStep=-1;
                setInputFocusable(false);

                Message msg = new Message();
				msg.arg1 = MSG_RESTORE_ENTRY;
				handler.sendMessage(msg);
            }else{
            	changePasscodeButton.setVisibility(View.GONE);
                setInputFocusable(true);
                Message msg = new Message();
				msg.arg1 = MSG_ENTER_NEW_PASSCODE;
				handler.sendMessage(msg);
			}
		}else{
			// Choosing Off while enabled asks for the old passcode, and the disable branch of
			// onTextChanged then checks it. Choosing Off while disabled only shows the disabled
			// prompt.
			disableRequested = true;

			changePasscodeButton.setVisibility(View.GONE);
			
			Message msg = new Message();
			if(passcodeEnabled){
				msg.arg1 = MSG_ENTER_OLD_FOR_CHANGE;
				setInputFocusable(true);
			}else{
				setInputFocusable(false);
				msg.arg1 = MSG_DISABLED_STATE;
			}
			handler.sendMessage(msg);
		}
		}
		checkedChangeCount++;
	}

	/**
	 * Only true requests focus, which fires the focus listener and so brings up the keyboard.
	 * False only clears focusability.
	 */
	private void setInputFocusable(boolean state){
		passcodeInput.setFocusable(state);
		if(state == true){
			passcodeInput.setFocusableInTouchMode(true);
			passcodeInput.requestFocus();
			passcodeInput.setCursorVisible(true);
		}
	}

	public void afterTextChanged(Editable arg0) {}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {}

	/**
	 * Only four-character texts act, and the first matching branch wins. For example, with the
	 * passcode off and entryStep 0, typing 1234 stores it and moves to step 1. Typing 1234 again
	 * matches the disabled step-1 branch further down, which saves the passcode and moves to step
	 * 2.
	 */
	public void onTextChanged(CharSequence s, int start, int i, int b) {
		if(textChangeCount>0){
		String text = s.toString();

		// Disabling is checked first, so while Off is selected, a passcode that is on can only be
		// disabled, not changed.
		if(text.length() == 4 && passcodeEnabled && disableRequested){
			Message msg = new Message();
			if(text.equals(savedPasscode)){
				msg.arg1 = MSG_DISABLE_PASSCODE;
			}else{
				msg.arg1 = MSG_WRONG_PASSCODE;
			}
			handler.sendMessage(msg);

		}else if(text.length() == 4 && passcodeEnabled && !changePasscodeRequested){
            if (text.equals(savedPasscode)) {
            }
        }else if(text.length() == 4 && !passcodeEnabled && entryStep==0){
        	firstEntry = text;
        	entryStep = 1;
        	Message msg = new Message();
        	msg.arg1 = MSG_REENTER_PASSCODE;
        	handler.sendMessage(msg);

        }else if(text.length() == 4  && passcodeEnabled && entryStep==0){
        	firstEntry = text;
        	entryStep = 1;
        	Message msg = new Message();
        	msg.arg1 = MSG_REENTER_PASSCODE;
        	handler.sendMessage(msg);

        }else if(text.length() == 4 && passcodeEnabled && entryStep==1){
           	confirmEntry = text;
           	Message msg = new Message();
            if(firstEntry.equals(confirmEntry)){
            	msg.arg1 = MSG_PASSCODE_SAVED;
                Bundle data = new Bundle();
                data.putString("PASSCODE", confirmEntry);
                msg.setData(data);
                entryStep=2;
            }else{
            	msg.arg1 = MSG_WRONG_PASSCODE;
            }
            handler.sendMessage(msg);
  
        }else if (text.length() == 4 && passcodeEnabled && changePasscodeRequested) {
        	Message msg = new Message();
            if (text.equals(savedPasscode)) {
            	msg.arg1 = MSG_ENTER_NEW_PASSCODE;
            	entryStep=0;
            } else {
            	msg.arg1 = MSG_WRONG_PASSCODE;
            }
            handler.sendMessage(msg);

        }else if(text.length() == 4 && !passcodeEnabled && entryStep==1){
           	confirmEntry = text;
           	Message msg = new Message();
            if(firstEntry.equals(confirmEntry)){
            	msg.arg1 = MSG_PASSCODE_SAVED;
                Bundle data = new Bundle();
                data.putString("PASSCODE", confirmEntry);
                msg.setData(data);
                entryStep=2;
            }else{
            	msg.arg1 = MSG_WRONG_PASSCODE;
            }
            handler.sendMessage(msg);

        }else if(text.length() == 4  && passcodeEnabled && entryStep==1){
           	confirmEntry = text;
           	entryStep = 2;
           	Message msg = new Message();
            if(firstEntry.equals(confirmEntry)){
            	msg.arg1 = MSG_PASSCODE_SAVED;

                Bundle data = new Bundle();
                data.putString("PASSCODE", confirmEntry);
                msg.setData(data);

            }else{
            	msg.arg1 = MSG_WRONG_PASSCODE;
            }
            handler.sendMessage(msg);        
		}
		}
		textChangeCount++;
	}

}

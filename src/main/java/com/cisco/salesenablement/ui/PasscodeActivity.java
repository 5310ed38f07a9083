/*
 * Locks the app behind a four-digit passcode until the user enters it. Each text change checks the
 * field's length, and at four characters it compares the text with
 * PasscodeController.savedPasscode. The result goes to a Handler as a Message whose arg1 is a
 * code. On success the screen either just closes, or it runs AuthenticationTask, which loads the
 * user profile in the background and then opens Dashboard or LoginActivity. The running task and
 * its progress dialog survive a configuration change: onRetainNonConfigurationInstance hands the
 * task on, and restoreTask re-points it at the new instance.
 */
package com.cisco.salesenablement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.CustomProgressDialog;
import unnamed.PasscodeController;
import unnamed.SalesUtils;
import unnamed.UserProfile;
import unnamed.UserSession;
import unnamed.UserSessionManager;

/**
 * Passcode Activity class to support the requirement for Passcode implementation
 *
 */
public class PasscodeActivity extends Activity implements TextWatcher, View.OnFocusChangeListener
{
    /**
     * Read from the intent extra named by authRequiredKey. When true, a correct passcode reloads
     * the profile before leaving; when false, the screen simply finishes.
     */
    private boolean authRequired;
    private Context context;
    private TextView passcodeLabel;
    private TextView statusText;
    private EditText passcodeField;
    /**
     * Static, so it is shared by every instance and survives recreation. onCreate sets it from the
     * "passcode_on_homekey" extra, and onLoginComplete reads it to decide whether Dashboard is
     * started.
     */
    private static boolean homeKeyPressed = false;
    public static String authRequiredKey = "isAuthenticationRequired";

    /**
     * Codes carried in Message.arg1 and switched on by the handler.
     */
    final int setupMessage = 1000;
    final int invalidMessage = 2000;
    final int successMessage = 3000;
    final int clearMessage = 4000;
    final int timeoutMessage = 5000;

    /**
     * Written by AuthenticationTask.login on a background thread and read in onLoginComplete; null
     * there sends the user to LoginActivity.
     */
    private UserProfile session = null;
    private PasscodeActivity activity;
    /**
     * Holds the task most recently started or restored, so it can be returned to the next instance
     * on a configuration change.
     */
    private AuthenticationTask retainedTask = null;
    private CustomProgressDialog progressDialog;
    private String progressMessage;
    private TextView cancelButton = null;

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so messages are handled on the main looper, after the sending callback returns.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.arg1)
            {
                case setupMessage:
                    statusText.setText(R.string.SC_Login_Setup_Passcode);
                    break;
                case invalidMessage:
                    statusText.setText(R.string.SC_Login_Invalid_Username_Pwd_Login_Failed);
                    // Clearing the field lets the next typed digit reach length 1, which posts
                    // clearMessage and wipes the error text.
                    passcodeField.setText("");
                    break;
                case successMessage:
                    if (authRequired)
                    {
                        // A new task on every success; keeping the reference lets
                        // onRetainNonConfigurationInstance pass it on.
                        AuthenticationTask task = new AuthenticationTask();
                        retainedTask = task;
                        task.execute();
                    }
                    else
                    {
                        // Without re-authentication the screen just closes, revealing whatever
                        // activity is beneath it.
                        hideKeyboard(PasscodeActivity.this);
                        finish();
                    }
                    break;
                case clearMessage:
                    statusText.setText("");
                    break;
                case 11111:
                    statusText.setText(R.string.SC_Error_No_Network_Available);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        new LocaleHelper().setSelectedLocale(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enterpasscode);

        AppLogger.log("PasscodeActivity", "Inside oncreate...");

        context = this;
        // Extras may be absent; both flags then stay false.
        Bundle params = getIntent().getExtras();
        boolean passcodeView = false;
        cancelButton = (TextView) findViewById(R.id.enter_passcode_cancel);
        if (params != null)
        {
            passcodeView = params.getBoolean("passcode_on_homekey");
            this.authRequired = params.getBoolean(authRequiredKey);
            // check condition if passcode was invoked from home key press
            // and set the flag
            if (passcodeView)
            {
                homeKeyPressed = true;
            }

        }
        // After this line the static flag always equals this launch's extra, or false when there
        // were no extras.
        homeKeyPressed = passcodeView;

        // set passcode field
        passcodeField = (EditText) findViewById(R.id.EditText_Passcode);
        passcodeField.setOnFocusChangeListener(this);
        passcodeField.addTextChangedListener(this);

        statusText = (TextView) findViewById(R.id.TextView_Error);

        cancelButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                ((SalesEnablementApplication) context.getApplicationContext()).getSyncThread().setSyncEnabled(false);
                // Cancel disables the application's sync thread, clears the stored session
                // preferences and logs out through UserSession. This handler does not call finish
                // itself.
                SalesUtils.clearSessionPreferences(context);
                new UserSession(context, null).logout(true);
            }
        });

        // restoreTask must run after context is assigned, because showProgress reads it.
        setActivity(this);
        restoreTask();
    }

    /**
     * Back is swallowed, so this screen can only be left by a correct passcode or by Cancel.
     */
    @Override
    public void onBackPressed()
    {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
        // Only lengths 4 and 1 act. For example, typing "1234" posts success or invalid on the
        // fourth keystroke, while lengths 0, 2, 3 or 5 post nothing.
        String text = arg0.toString();
        if (text.length() == 4)
        {
            Message message = new Message();
            if (isMatching(text))
            {
                message.arg1 = successMessage;
                handler.sendMessage(message);
            }
            else
            {
                message.arg1 = invalidMessage;
                handler.sendMessage(message);
            }
        }
        else if (text.length() == 1)
        {
            Message message = new Message();
            message.arg1 = clearMessage;
            handler.sendMessage(message);
        }
    }

    private boolean isMatching(String passcode)
    {
        // String.equals returns false for null, so a null saved passcode makes every attempt
        // invalid.
        return passcode.equals(PasscodeController.savedPasscode);
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
    }

    @Override
    public void afterTextChanged(Editable arg0)
    {
    }

    /**
     * The parameter shadows the field; only focus gain matters.
     */
    @Override
    public void onFocusChange(View passcodeField, boolean hasFocus)
    {
        if (hasFocus)
        {
            showKeyboard();
        }
    }

    private void showKeyboard()
    {
        final EditText passcodeField = this.passcodeField;
        // The keyboard request is queued on the view with a 200 ms delay. The field is copied to a
        // final local so the Runnable can use it.
        passcodeField.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passcodeField, 0);
            }
        }, 200);

    }

    /**
     * Static, so any Activity can be passed. A null current focus makes getWindowToken throw, and
     * the catch turns that into a no-op.
     */
    public static void hideKeyboard(Activity activity)
    {
        if (activity != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            try
            {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Depth first: each child's background callback is detached while it is still attached, and
     * only then are all children removed. A failure in removeAllViews is logged, not rethrown.
     */
    public void unbindDrawables(View view)
    {
        if (view != null)
        {
            if (view.getBackground() != null)
            {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup)
            {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                try
                {
                    ((ViewGroup) view).removeAllViews();
                }
                catch (Exception ex)
                {
                    SalesUtils.logExceptionWithTag("PasscodeActivity", ex);
                }

            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unbindDrawables(findViewById(R.id.root_layout));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    class AuthenticationTask extends AsyncTask<Void, Void, Void>
    {

        /**
         * Set true from the background thread once login starts; restoreTask uses it to decide
         * whether to re-show the progress dialog.
         */
        boolean started = false;
        /**
         * Re-pointed by restoreTask so that the dialog dismissal, the navigation and finish act on
         * the live activity.
         */
        PasscodeActivity owner = PasscodeActivity.this;

        @Override
        protected void onPreExecute()
        {
            // Runs on the main thread before doInBackground, so the dialog is up before the
            // profile load begins.
            showProgress();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            return login(params);
        }

        @Override
        protected void onPostExecute(Void result)
        {
            onLoginComplete(result);
        }

        public void setStarted(boolean started)
        {
            this.started = started;
        }

        /**
         * Always returns null; the result travels through the session field of the activity that
         * created the task, which onLoginComplete reads as well.
         */
        protected Void login(Void... params)
        {
            setStarted(true);
            UserSessionManager sessionManager = new UserSessionManager(context);
            session = sessionManager.loadProfile(context, SalesUtils.getCachedUserId(), AppConfig.profileSource);
            return null;
        }

        protected void onLoginComplete(Void result)
        {

            owner.dismissProgress();
            if (session != null)
            {
                // Launched from the home key, no Dashboard is started and finishing returns the
                // user to the screen beneath. Otherwise CLEAR_TOP reuses an existing Dashboard in
                // the stack.
                if (!homeKeyPressed)
                {
                    Intent i = new Intent(owner, Dashboard.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    owner.startActivity(i);
                }
                // Setting passcode on background flags to false
                AppConfig.passcodeOnBackground = false;
                AppConfig.passcodeOnResume = false;
            }
            else
            {
                Intent i = new Intent(owner, LoginActivity.class);
                owner.startActivity(i);
            }
            // Both branches finish this screen.
            owner.finish();
            super.onPostExecute(result);

        }

    }

    /**
     * Safe to call repeatedly: it dismisses only a showing dialog and nulls the field, so a second
     * call does nothing.
     */
    private void dismissProgress()
    {
        if (progressDialog != null)
        {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            progressDialog = null;
        }
    }

    /**
     * Any existing dialog is torn down first, so a restored task plus a new one never stack two
     * dialogs.
     */
    private void showProgress()
    {
        if (progressDialog != null)
        {

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            progressDialog = null;

        }
        // Set Message as Logging In with Appname
        progressMessage = context.getResources().getString(R.string.SC_Login_Login_To);

        StringBuilder appMsg = new StringBuilder();
        // Replace the app name placeholder with the localized app name
        String localizedAppName = getString(R.string.placeholder_app_name);
        // Every occurrence of the localized placeholder text in the login message becomes the app
        // name; if the placeholder is absent, the message is shown unchanged.
        String appInlcudedMsg = progressMessage.replace(localizedAppName, getString(R.string.app_name));
        appMsg.append(appInlcudedMsg);

        progressMessage = appMsg.toString();
        progressDialog = CustomProgressDialog.show(context, progressMessage, false);
        progressMessage = getApplication().getResources().getString(R.string.SC_Common_Please_wait);
    }

    private void clearActivityRef()
    {
        activity = null;
    }

    private void setActivity(PasscodeActivity activity)
    {
        this.activity = activity;

    }

    /**
     * Runs before a configuration-change teardown. The dialog belongs to the old window and is
     * dismissed here; restoreTask shows it again on the new instance.
     */
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        dismissProgress();
        clearActivityRef();

        return retainedTask;
    }

    /**
     * A task that is queued but has not yet entered login has started=false, so no dialog is
     * re-shown for it.
     */
    private void restoreTask()
    {
        Object retained = getLastNonConfigurationInstance();
        if (retained != null)
        {
            retainedTask = (AuthenticationTask) retained;
            retainedTask.owner = this;
            if (retainedTask.started)
                showProgress();
        }

    }
}

/*
 * Signs the user in and preloads the app's data before handing off to the dashboard. onCreate
 * reads launch extras and saved session preferences, then either starts a LoginTask on its own (a
 * stored SSO cookie or a referral launch) or waits for typed credentials. LoginTask authenticates
 * and runs a long chain of network loads on a background thread, storing results in static
 * AppState and AppConfig fields and on the application object. It returns an integer status that
 * handleAuthResult turns into an error dialog, an update prompt, or navigation to Dashboard or the
 * help page. The task survives rotation through onRetainNonConfigurationInstance, and the popup
 * and skip-validation flags survive recreation through onSaveInstanceState.
 */
package com.cisco.salesenablement.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBController;
import com.cisco.salesenablement.controller.cbundle.CBCreateRequest;
import com.cisco.salesenablement.controller.cbundle.CBGetRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.controller.cbundle.CBUpdateCBundleContentRequest;
import com.cisco.salesenablement.controller.cbundle.CarousalGetRequest;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.database.GetHierarchyRequest;
import com.cisco.salesenablement.database.GetUserPrefRequest;
import com.cisco.salesenablement.database.LanguageRequest;
import com.cisco.salesenablement.database.SalesKitContentDBManager;
import com.cisco.salesenablement.database.SalesKitDatabaseManager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.Carousal;
import com.cisco.salesenablement.dataset.cbundle.CarousalDataSet;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.localization.GetHierarchyLanguageResponse;
import com.cisco.salesenablement.dataset.content.localization.GetUserPrefResponse;
import com.cisco.salesenablement.dataset.content.localization.LanguageResponse;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardRequest;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardResponse;
import com.cisco.salesenablement.dataset.deallist.DealListDataset;
import com.cisco.salesenablement.dataset.deallist.DealListDocuments;
import com.cisco.salesenablement.dataset.saleskit.SalesKit;
import com.cisco.salesenablement.ui.helppage.HelpPageActivity;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.AppState;
import unnamed.AppConfig;
import unnamed.AdminUserLoader;
import unnamed.AnalyticsHit;
import unnamed.CategoryLoader;
import unnamed.ConnectivityListener;
import unnamed.ConnectivityMonitor;
import unnamed.CustomProgressDialog;
import unnamed.DashboardApi;
import unnamed.DashboardTask;
import unnamed.DataRequestFragment;
import unnamed.DeviceInfo2;
import unnamed.FontHolder;
import unnamed.LocalizationApi;
import unnamed.LocalizationHelper;
import unnamed.ParamKeys;
import unnamed.PushNotificationManager;
import unnamed.RequestBuilder;
import unnamed.SalesHubsResponse;
import unnamed.ServiceEndpoints;
import unnamed.SearchClient;
import unnamed.StoragePaths;
import unnamed.UserProfile;
import unnamed.UserSession;
import unnamed.UserSessionManager;
import unnamed.SalesUtils;

/**
 * The activity registers itself with the ConnectivityMonitor singleton in onStart and unregisters
 * in onStop, so it is a listener only while visible.
 */
public class LoginActivity extends Activity implements ConnectivityListener {
    private final static String TAG = LoginActivity.class.getSimpleName();

    /**
     * Static, so there is one dialog across all instances: a task that outlives a rotation can
     * dismiss or update the dialog the new instance showed. dismissProgress sets it back to null,
     * and updateProgressMessage does nothing while it is null.
     */
    private static CustomProgressDialog progressDialog;
    private EditText userNameEdit, passwordEdit;
    private Button loginButton;
    /**
     * Static and rewritten by onPreExecute and updateProgressMessage; it is saved in
     * onSaveInstanceState so a recreated activity can show the progress dialog again with the
     * latest step text instead of the default.
     */
    private static String loadingMessage = "Please Wait ...";
    private LoginTask loginTask;
    private CheckBox rememberMeBox;
    private View settingButton;
    /**
     * Written by LoginTask on its background thread. Each login starts it at 11111 and the task
     * overwrites it as steps decide the outcome. When category loading finishes later, onComplete
     * reads it again as the final status.
     */
    private int loginResult;
    private String loginUserName;
    private LoginActivity hostActivity;
    private String userName;
    private TextView copyrightText;
    private AlertDialog updateDialog;
    private ConnectivityMonitor connectivityMonitor;
    private AlertDialog errorDialog;
    private UserProfile userProfile;
    private RelativeLayout tourLayout;
    /**
     * Static and created lazily in initSmartLogger, so one SearchClient is reused by every
     * successful login in the process.
     */
    static SearchClient sessionLogger;

    /**
     * Holds this activity. Inner classes and the background task use it for resources, preferences
     * and dialogs, so the task keeps a reference to the activity that created it.
     */
    private Context context = this;
    private SalesEnablementApplication app = null;
    private boolean isPushNotification;
    /**
     * Stays -1 when the launch intent carries no deep link. It is forwarded to Dashboard in every
     * case, while deeplinkId is added only when it is non-empty.
     */
    private int deeplinkOperation = -1;
    private String deeplinkId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView inflates the layout, so the views read their
        // strings in whatever locale this sets.
        LocaleHelper localeHelper = new LocaleHelper();
        localeHelper.setSelectedLocale(this);
        userName = "";
        // The key has no field initializer, so it must be set here before the saved-state lookup
        // below and before onSaveInstanceState writes it.
        settingVisibleKey = "isSettingViewVisible";
        settingButton = null;
        // Window features must be requested before setContentView; Android throws if this call
        // comes after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getIntent().getExtras() != null) {
            // The misspelled key must match the sender exactly. The same key is reused when the
            // flag is forwarded to Dashboard in handleAuthResult and showNoProfileError.
            isPushNotification = getIntent().getExtras().getBoolean("isPushNotifcationCalled",
                    false);
            SalesUtils.logMessage("LOGINNNNNNNNNN", isPushNotification + "");
        }
        if (getIntent().getExtras() != null) {
            // The defaults -1 and "" mean no deep link. The two extras are passed on unchanged
            // once login succeeds.
            deeplinkOperation = getIntent().getExtras().getInt("DEEPLINK_Operation", -1);
            deeplinkId = getIntent().getExtras().getString("deeplink_id", "");
        }
        SalesUtils.logMessage("CONTEXT on CREATE", this + "");

        // Phones are locked to portrait, while tablets keep free rotation, so the retained-task
        // path further down is exercised mostly on tablets.
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        SalesUtils.logMessage("ISTABLET1", isTablet + "");
        if(!isTablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.loginscreen);
        // A referral launch needs no credentials: login() sets the result to 2 (success) for it
        // before any validation, as long as the network is up.
        fromReferralApp = getIntent().getBooleanExtra("isRequestFromReferralApp", false);
        referralAppId = getIntent().getStringExtra("referralAppId");
        AppLogger.log("Start Login.....");
        app = (SalesEnablementApplication) getApplicationContext();
        setHostActivity(this);

        // Restores state after recreation. A flag that is still set reopens its update dialog
        // immediately, and the restored loading message falls back to a default when the bundle
        // has none.
        if (savedInstanceState != null) {
            loadingMessage = savedInstanceState.getString("KEY_LOADING_MESSAGE");
            if (loadingMessage == null)
                loadingMessage = "Please wait...";
            isUpdatePopupShown = savedInstanceState.getBoolean("isUpdatePopupDisplayed", false);
            isCompulsionPopupShown = savedInstanceState.getBoolean("isCompulsionPopupDisplayed",
                    false);
            if (isUpdatePopupShown)
                showUpdateDialog();
            if (isCompulsionPopupShown)
                showCompulsoryUpdateDialog();
            // The saved value overwrites the true that the dialog methods just set, so
            // skip-validation ends up exactly as it was when the state was saved.
            if (savedInstanceState.getBoolean("skipUserValidation", false))
                skipUserValidation = true;
            else
                skipUserValidation = false;

        }

        // Reopens the settings popup if it was showing when the state was saved.
        // onSaveInstanceState writes this key only when a popup existed, and a missing key reads
        // as false.
        if (savedInstanceState != null && savedInstanceState.getBoolean(settingVisibleKey))
            setting(settingButton);

        // This must run before the auto-login check below, because it fills ssoCookie and
        // AppConfig.userName from the session preferences.
        loadPrefs();

        if (savedInstanceState == null) {

            // Auto-login runs only on a first creation, never after a rotation. It starts either
            // for a referral launch not held back by an update prompt, or when a cookie is stored.
            // The stored user name goes with an empty password, which the cookie and referral
            // paths never read. With no cookie and no referral, the screen waits for the button.
            if ((fromReferralApp && !skipUserValidation) || !TextUtils.isEmpty(ssoCookie)) {
                loginTask = new LoginTask();
                loginTask.execute(new String[]{AppConfig.userName, ""});
            }

        } else {
            // This returns the LoginTask handed back by onRetainNonConfigurationInstance. Pointing
            // its activity field at the new instance makes deliverResult reach this screen. The
            // progress dialog was dismissed during retention, so it is shown again if the task is
            // still running.
            final Object data = getLastNonConfigurationInstance();
            if (data != null) {
                loginTask = (LoginTask) data;
                loginTask.activity = this;
                if (loginTask.isActive)
                    progressDialog = CustomProgressDialog.show(context, loadingMessage, false);
            }
        }
        // View binding runs last. restoreRememberedUser inside it needs the fields found there,
        // and the focus and click listeners are attached only now.
        bindViews();
    }

    /**
     * Empty when no cookie is stored. login() also resets it to "" after a failed cookie
     * validation, so a later retry uses credentials instead.
     */
    private String ssoCookie = null;

    /**
     * Writes to the session preferences file, not to the remember-me file used by
     * saveRememberedUser. That stored name is what the auto-login reads back later. commit() is
     * synchronous, which is fine here because login() calls this from its background thread.
     */
    private void saveUserName(String username) {
        if (AppConfig.prefs == null)
            AppConfig.prefs = getSharedPreferences(AppConfig.sessionPrefsName, Context.MODE_PRIVATE);
        AppConfig.prefs.edit().putString(AppConfig.keyUserName, username).commit();
        AppConfig.userName = username;
    }

    /**
     * AppConfig.prefs is created lazily and then shared. Both values default to "" when the keys
     * are absent, and an empty cookie disables the auto-login in onCreate.
     */
    private void loadPrefs() {
        if (AppConfig.prefs == null)
            AppConfig.prefs = getSharedPreferences(AppConfig.sessionPrefsName, Context.MODE_PRIVATE);
        ssoCookie = AppConfig.prefs.getString("ObSSOCookie", "");
        AppConfig.userName = AppConfig.prefs.getString(AppConfig.keyUserName, "");
        userName = AppConfig.userName;

    }

    private UserSession settingInstance;
    private TextView forgotPasswordText = null;
    private String settingVisibleKey;
    private Dialog dialog = null;
    /**
     * The popup flags drive the redisplay in onCreate and onResume. skipUserValidation makes
     * login() treat the user as valid (result 2) without contacting the auth service; the update
     * dialogs set it, and onPause clears it.
     */
    public boolean isUpdatePopupShown = false, isCompulsionPopupShown = false, skipUserValidation = false;
    private boolean fromReferralApp;
    private String referralAppId;

    /**
     * Runs when login reports status 10. It counts prompts per installed version in this
     * activity's own preference file, which is separate from the session file, so clearing the
     * session does not reset the count. Trace: stored counts 0 through 4 each show the optional
     * dialog and store count+1; on the sixth call the stored 5 is greater than 4 and the
     * compulsory dialog appears instead.
     */
    private void checkAppUpdate() {

            SalesUtils.logMessage("Update Reqired", "Update Required TRUE");

            SharedPreferences pref = getPreferences(MODE_PRIVATE);
            PackageInfo pinfo = null;
            try {
                pinfo = context.getPackageManager().getPackageInfo(getPackageName(),
                        0);
                // The key contains versionName, so each new app version starts counting again from
                // zero.
                String popupFlag = "version" + pinfo.versionName;
                int popupPrefVarValue = pref.getInt(popupFlag, 0);
                if (popupPrefVarValue > 4)//compulsion update version
                    showCompulsoryUpdateDialog();
                else {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt(popupFlag, popupPrefVarValue + 1);
                    editor.commit();
                    showUpdateDialog();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

    }

    /**
     * Setting skipUserValidation here means the Cancel path below reaches status 2 without
     * authenticating again. isUpdatePopupShown lets onResume and onCreate show the dialog again if
     * it disappears.
     */
    private void showUpdateDialog() {
        isUpdatePopupShown = true;
        skipUserValidation = true;

        // Download opens the app's store page and wipes the session preferences, so the stored
        // cookie and user name are gone and the next launch needs credentials.
        final DialogInterface.OnClickListener download = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.cisco.salesenablement")));
                isUpdatePopupShown = false;
                getSharedPreferences(AppConfig.sessionPrefsName, Context.MODE_PRIVATE)
                        .edit().clear().commit();
            }
        };

        // Cancel dismisses the prompt and retries the login with the stored user name. Because
        // skipUserValidation is still true, login() goes straight to result 2 and the preload.
        final DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isUpdatePopupShown = false;
                loginTask = new LoginTask();
                loginTask.execute(new String[]{AppConfig.userName, ""});
            }
        };
        // The localized message carries an app-name placeholder, which is replaced with the
        // single-line app title before display.
        updateDialog = SalesUtils.createConfirmDialog(context, "",
                context.getResources()
                        .getString(
                                R.string.SC_Common_App_New_Update)
                        .replace(getString(R.string.placeholder_app_name),
                                getString(R.string.title_app_name_single_line)),
                getString(R.string.SC_Common_Download),
                getString(R.string.SC_Common_Cancel), download, cancel);
        updateDialog.show();
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SalesUtils.logMessage("INSIDE DISMISS", "OnDismiss Not Compuslsory");
            }
        });
    }

    /**
     * The session is wiped before anything is shown, so backing out of the app still leaves no
     * cookie for auto-login. The dialog has no negative button and cannot be cancelled, so the
     * only action offered is the store download.
     */
    private void showCompulsoryUpdateDialog() {
        getSharedPreferences(AppConfig.sessionPrefsName, Context.MODE_PRIVATE)
                .edit().clear().commit();
        isCompulsionPopupShown = true;
        skipUserValidation = true;
        final DialogInterface.OnClickListener download = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isCompulsionPopupShown = false;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=com.cisco.salesenablement")));
            }
        };
        updateDialog = SalesUtils.createConfirmDialog(context, "",
                context.getResources()
                        .getString(
                                R.string.SC_Common_App_New_Update)
                        .replace(getString(R.string.placeholder_app_name),
                                getString(R.string.title_app_name_single_line)),
                getString(R.string.SC_Common_Download), null, download, null);
        // Without this, back or a touch outside would dismiss the dialog and leave the login
        // screen usable.
        updateDialog.setCancelable(false);
        updateDialog.show();
        // The flag is cleared on any dismiss, which stops onResume from reopening a dialog that
        // was closed through its button.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SalesUtils.logMessage("ISCOMPULSION", "YESSSS");
                isCompulsionPopupShown = false;
                SalesUtils.logMessage("INSIDE DISMISS", "OnDismiss  Compuslsory");

            }
        });
    }

    /**
     * Registering in onStart and unregistering in onStop keeps the monitor from holding this
     * activity while it is in the background.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ConnectivityMonitor.getInstance((Context) this).register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ConnectivityMonitor.getInstance((Context) this).unregister(this);
    }

    private void bindViews() {

        userNameEdit = (EditText) findViewById(R.id.userNameEditTextID);
        passwordEdit = (EditText) findViewById(R.id.PasswordEditText);
        loginButton = (Button) findViewById(R.id.Button01);
        tourLayout=(RelativeLayout)findViewById(R.id.tourLayout);
        userNameEdit.setTypeface(FontHolder.regularFont, Typeface.NORMAL);
        passwordEdit.setTypeface(FontHolder.regularFont, Typeface.NORMAL);
        loginButton.setTypeface(FontHolder.boldFont, Typeface.BOLD);
        rememberMeBox = (CheckBox) findViewById(R.id.rememberMe);
        settingButton = findViewById(R.id.setting_but);
        forgotPasswordText = (TextView) findViewById(R.id.forgetPassword);
        copyrightText = (TextView) findViewById(R.id.ciscoCopyright);
        String currentYear = String.valueOf(Calendar.getInstance().get(
                Calendar.YEAR));
        copyrightText
                .setText(getString(R.string.SC_Login_Copyright).replace(
                        getString(R.string.Placeholder_Current_Year), currentYear));
        // restoreRememberedUser uses userNameEdit, passwordEdit and rememberMeBox, so it must come
        // after they are bound.
        restoreRememberedUser();

        tourLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openTourVideo(v);

            }
        });

        // Both fields show the keyboard when they gain focus. focusFieldWithKeyboard delays the
        // request so it happens after the focus change settles.
        userNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    focusFieldWithKeyboard(userNameEdit);

            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    focusFieldWithKeyboard(passwordEdit);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onLoginClicked();
            }
        });
        // The password-reset page opens in the in-app HTML viewer, with its URL taken from a
        // string resource.
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent i = new Intent(context, HtmlViwerActivity.class);
                i.putExtra("HTML_URL_KEY",
                        context.getResources().getString(R.string.URL_PROD_PASSWORD_RESER));
                startActivity(i);

            }
        });
    }

    /**
     * Before a configuration change the dialog is dismissed because it belongs to the window being
     * destroyed, and the running task is handed to the next instance. onCreate gets it back
     * through getLastNonConfigurationInstance and reattaches it.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // this will also cancel the progress
        dismissProgress();
        clearHostActivity();
        return loginTask;
    }

    /**
     * Hides the keyboard, clears the offline warning, then validates the input. Both values are
     * trimmed, so a password of only spaces counts as empty. The user name is checked first, so
     * with both fields empty only the user-name toast appears.
     */
    private void onLoginClicked() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userNameEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        // Hiding the offline Warning
        hideOfflineWarning();
        userName = userNameEdit.getText().toString().trim();
        String pass = passwordEdit.getText().toString().trim();
        // The password field is cleared on every submit, valid or not, so the typed password never
        // stays in the view.
        passwordEdit.setText("");
        if (!userName.equals("")) {
            if (!pass.equals("")) {
                loginTask = new LoginTask();
                loginTask.execute(new String[]{userName, pass});
            } else {
                passwordEdit.requestFocus();
                // The toast uses a custom layout, centred with a 40-pixel vertical offset and
                // shown for the long duration.
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.custom_toast,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText(context.getResources().getString(R.string.SC_Login_Enter_Pwd));
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER, 0, 40);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
        } else {
            userNameEdit.requestFocus();
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast,
                    (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(context.getResources().getString(R.string.SC_Login_Enter_Username));
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 40);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Called from login()'s background thread once authentication has succeeded. Existing
     * registration data gains a "user" and a "globalpushnotification" entry only where these keys
     * are missing, so values already present are kept. When no data comes back, a new object with
     * both keys is registered.
     */
    private void registerPushNotification() { // this method is to register pushNotification
        PushNotificationManager.fetchRegistrationData(new PushNotificationManager.PushListener() {
            @Override
            public void onRegistrationData(JSONObject registrationData) {
                if (registrationData != null) {
                    if (!registrationData.has("user"))
                        try {
                            registrationData.put("user",
                                    AppConfig.userName);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    if (!registrationData.has("globalpushnotification"))
                        try {
                            registrationData.put("globalpushnotification",
                                    "true");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    PushNotificationManager.register(registrationData);

                } else {
                    JSONObject newJsonData = new JSONObject();
                    try {
                        newJsonData.put("user", AppConfig.userName);
                        newJsonData.put("globalpushnotification",
                                "true");
                        PushNotificationManager.register(newJsonData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        });
    }

    /**
     * Turns login()'s status into UI. The codes 0, 1 and -1 show the generic error; 3 shows
     * invalid credentials; -2 shows session expired; 10 runs the update-prompt logic; 11111 shows
     * no network; 11112 shows the initialization error; 2 is success. Any other code does nothing,
     * and exceptions are logged rather than thrown.
     */
    private void handleAuthResult(int statusCode) {
        AppLogger.logWithTag(LoginActivity.TAG, "Handling Authentication");
        try {
            switch (statusCode) {
                case 0:
                    showError(context.getResources().getString(R.string.SC_Login_Generic_Error), context);
                    break;
                case 1:
                    showError(context.getResources().getString(R.string.SC_Login_Generic_Error), context);
                    break;

                // Success path. generateWebSession must run before initSmartLogger, which sends
                // AppConfig.sessionId. The remember-me choice is stored next, and an analytics hit
                // tags custom dimension 1 with the encoded user name.
                case 2:// success
                    AppConfig.isLoggedIn = true;// setting the current
                    // state of login
                    AppConfig.userName = userName;
                    generateWebSession();
                    saveRememberedUser(userName);
                    connectivityMonitor=ConnectivityMonitor.getInstance(context);
                    connectivityMonitor.send(RequestBuilder.create().set(ParamKeys.customDimension(1),SalesUtils.encodeToLetters(userName)).build());
                    if (AppConfig.isSmartLoggerEnabled) {
                        try {
                            initSmartLogger();
                        } catch (Exception e) {
                        }
                    }
                    // A missing profile still leads to Dashboard, but only after the error
                    // dialog's OK. That route skips the help-page check below.
                    if (userProfile == null) {
                        showNoProfileError();
                    } else {
                        // finish() only schedules the close, so the startActivity calls after it
                        // still run from this activity.
                        finish();
                        AppPreferences appPref = AppPreferences.getInstance(context);
                        // Users who have not finished the help pages go there first and do not get
                        // the push or deep-link extras, which are passed only to Dashboard.
                        if(appPref.isHelpPageFinished()) {
                            Intent i = new Intent(context, Dashboard.class);
                            Bundle dataBundle=new Bundle();
                            dataBundle.putBoolean("isPushNotifcationCalled", isPushNotification);
                            dataBundle.putInt("DEEPLINK_Operation", deeplinkOperation);
                            if(!TextUtils.isEmpty(deeplinkId))
                            dataBundle.putString("deeplink_id", deeplinkId);

                            i.putExtras(dataBundle);
                            startActivity(i);

                        } else {
                            startActivity(new Intent(context, HelpPageActivity.class));
                        }
                    }
                    break;

                case 3:
                    showError(context.getResources().getString(R.string.SC_Login_Invalid_UserName_Pwd), context);
                    break;

                case -1:
                    showError(context.getResources().getString(R.string.SC_Login_Generic_Error), context);
                    break;

                case -2:
                    showError(context.getResources().getString(R.string.SC_Login_Session_Expired), context);
                    break;

                case 10:
                    checkAppUpdate();
                    break;

                case 11111:
                    showError(getString(R.string.SC_Error_No_Network_Available), context);
                    break;

                case 11112:
                    showError(context.getResources().getString(R.string.SC_Login_Initializing_Error), context);
                    break;
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG, e);
        }
    }

    /**
     * Fills the analytics tracker with the user's type, company and country, the device brand, OS
     * release, package name and app version, a location string and the session id. It then posts
     * the same values as a form-style query string on a separate thread. Any exception stops the
     * post and is printed.
     */
    private void initSmartLogger() {

        SalesUtils.logMessage(TAG, "Admin DONE smartLoggerSession GenericStaticDataHandler.IS_SMART_LOGGER_ENABLED = " + AppConfig.isSmartLoggerEnabled);

        AnalyticsHit smartLoggerSession = ((SalesEnablementApplication) context.getApplicationContext()).getTracker();
        // The instance itself is not kept; only DeviceInfo2's static fields are read below.
        new DeviceInfo2(context.getApplicationContext());
        try {
            if (AppConfig.currentUser != null) {
                smartLoggerSession.setDimensionOne(nullToEmptyValue(AppConfig.currentUser
                        .getUserType()).trim());
                smartLoggerSession.setDimensionTwo(nullToEmptyValue(AppConfig.currentUser
                        .getCompany()).trim());
                smartLoggerSession.setDimensionThree(nullToEmptyValue(AppConfig.currentUser
                        .getCountry()).trim());
            }
            // Campaign = device brand
            smartLoggerSession.setCampaign(DeviceInfo2.brand);
            // Content = device version
            smartLoggerSession.setContent(DeviceInfo2.osRelease);
            // Source = package name
            smartLoggerSession.setSource(DeviceInfo2.packageName);
            // Medium = app version
            smartLoggerSession.setMedium(DeviceInfo2.appVersion);
            // Keyword = location
            smartLoggerSession.setKeyword(AppConfig.locationTown + ","
                            + AppConfig.locationCity);
            // This is the id just made by generateWebSession, which is why handleAuthResult calls
            // that method first.
            smartLoggerSession.setSessionId(AppConfig.sessionId);
            // Every value is UTF-8 URL-encoded, so spaces, ampersands or the comma in the
            // "town,city" keyword cannot break the key=value pairs.
            final String params = "utype="
                    + URLEncoder.encode(smartLoggerSession.getDimensionOne(),
                    "UTF-8") + "&ucompany="
                    + URLEncoder.encode(smartLoggerSession.getDimensionTwo(),
                    "UTF-8") + "&ucountry="
                    + URLEncoder.encode(smartLoggerSession.getDimensionThree(),
                    "UTF-8") + "&os="
                    + URLEncoder.encode(smartLoggerSession.getCampaign(),
                    "UTF-8") + "&os_version="
                    + URLEncoder.encode(smartLoggerSession.getContent(),
                    "UTF-8") + "&app_id="
                    + URLEncoder.encode(smartLoggerSession.getSource(),
                    "UTF-8") + "&app_version="
                    + URLEncoder.encode(smartLoggerSession.getMedium(),
                    "UTF-8") + "&location="
                    + URLEncoder.encode(smartLoggerSession.getKeyword(),
                    "UTF-8") + "&_sessionID="
                    + URLEncoder.encode(smartLoggerSession.getSessionId(),
                    "UTF-8");

            // The client is created once and then reused by later logins in the same process.
            if (sessionLogger == null)
                sessionLogger = new SearchClient();
            // The network post runs on its own thread because this method runs on the UI thread
            // from handleAuthResult.
            Thread sessionLoggingThread = new Thread() {
                public void run() {
                    sessionLogger.postSmartLoggerSession(context,
                            params);
                }
            };
            sessionLoggingThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so callers can call trim() on the result without
     * a null check.
     */
    private static String nullToEmptyValue(String val) {
        if (TextUtils.isEmpty(val))
            return "";
        return val;
    }

    /**
     * Runs on the login background thread, like the other load methods. Dashboard sections are
     * replaced only when the status is exactly "success" and the list is non-empty; otherwise
     * AppState keeps what it had after clearDashboard at the start of login().
     */
    private void loadDashboard() {
        DashboardApi api = new DashboardApi();
        DashboardRequest request = api.createDashboardSearchRequest("semobile", ServiceEndpoints.APP_TOKEN, SalesUtils.getCachedUserId(), "", "", "1", "1000");
        DashboardResponse result = api.getDashboard(DashboardTask.endpointFor(2), context, request);
        if (result != null && !TextUtils.isEmpty(result.getStatus()) && result.getStatus().equals("success")) {
            if(result.getDashboards() != null && result.getDashboards().size() > 0) {
                AppState.setDashboardSections(result.getDashboards());
            }
        }
    }

    /**
     * Asks for languages with the limit "10". The application object is updated only on a
     * "success" status with a non-empty list, so a failure keeps the earlier languages.
     */
    private void loadLanguages() {
        LocalizationApi api = new LocalizationApi();
        LanguageRequest request = api.createLanguageRequest("semobile", ServiceEndpoints.APP_TOKEN, "10");
        LanguageResponse result = api.fetchLanguages(DataRequestFragment.buildRequestPath(1), context, request);
        if (result != null && !TextUtils.isEmpty(result.getStatus()) && result.getStatus().equals("success")) {
            if(result.getLanguage() != null && result.getLanguage().size() > 0) {
                SalesEnablementApplication app = (SalesEnablementApplication)((Activity)context).getApplication();
                app.setLanguages(result.getLanguage());
            }
        }
    }

    /**
     * Loads the country hierarchy and stores it as the application's selected items under the same
     * success and non-empty rule. Its result never affects the login status.
     */
    private void loadHierarchy() {
        LocalizationApi api = new LocalizationApi();
        GetHierarchyRequest request = api.createHierarchyRequest("semobile", ServiceEndpoints.APP_TOKEN);
        GetHierarchyLanguageResponse result = api.fetchHierarchy(DataRequestFragment.buildRequestPath(4), context, request);
        if (result != null && !TextUtils.isEmpty(result.getStatus()) && result.getStatus().equals("success")) {
            if(result.getCountry() != null && result.getCountry().size() > 0) {
                SalesEnablementApplication app = (SalesEnablementApplication)((Activity)context).getApplication();
                app.setSelectedItems(result.getCountry());
            }
        }
    }

    /**
     * On success, stores the preferred locale's name, localized display name, code and country,
     * each with its own commit, and then applies that locale. A failed call changes nothing and
     * does not affect the login status.
     */
    private void loadUserPrefs() {
        LocalizationApi api = new LocalizationApi();
        GetUserPrefRequest request = api.createUserPrefRequest("semobile", ServiceEndpoints.APP_TOKEN, SalesUtils.getCachedUserId());
        GetUserPrefResponse result = api.fetchUserPreference(DataRequestFragment.buildRequestPath(2), context, request);
        if (result != null && !TextUtils.isEmpty(result.getStatus()) && result.getStatus().equals("success")) {
            SalesEnablementApplication app = (SalesEnablementApplication)getApplication();
            SharedPreferences.Editor editor = app.getSettingsEditor();
            editor.putString("PREFERENCE_PREFERRED_LANGUAGE_DISPLAY_NAME", LocalizationHelper.getLanguageName(context, result.getPreferredlocale())).commit();
            editor.putString("PREFERENCE_PREFERRED_LANGUAGE_LOCALIZED_DISPLAY_NAME", LocalizationHelper.getLanguageDisplayName(context, result.getPreferredlocale())).commit();
            editor.putString("PREFERENCE_PREFERRED_LANGUAGE", result.getPreferredlocale()).commit();
            editor.putString("PREFERENCE_PREFERRED_COUNTRY", result.getPreferredcountry()).commit();
            LocaleHelper helper = new LocaleHelper();
            helper.setLocale(this, result.getPreferredlocale(), true);
        }
    }

    /**
     * Scans the carousels that loadCarousels stored and hands the first one whose type equals
     * "saleshubs" (ignoring case) to the application. Later matches are skipped by the null check.
     * If there is none, the application's carousal is left unchanged.
     */
    private void prepareCarousels() {
        Carousal saleshubs = null;
        if (AppState.getCarousalDataSet() != null && AppState.getCarousalDataSet().getCarousels() != null && AppState.getCarousalDataSet().getCarousels().size() > 0) {
            for (Carousal carousal : AppState.getCarousalDataSet().getCarousels()) {
                // Each item has its own try, so one malformed carousel is logged without stopping
                // the scan of the rest.
                try {
                    if (carousal.getType() != null && carousal.getType().length() > 0) {
                        if (carousal.getType().equalsIgnoreCase("saleshubs")) {
                            if(saleshubs == null) {
                                saleshubs = carousal;
                                SalesEnablementApplication app = (SalesEnablementApplication)getApplication();
                                app.setCarousal(saleshubs);
                            }
                        }
                    }
                } catch(Exception e) {
                    SalesUtils.logExceptionWithTag("Error Preparing Carousal Item", e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds AppConfig.sessionId from three parts joined by "_": the low 64 bits of a random UUID
     * in decimal (possibly negative), the current epoch milliseconds, and a second random UUID. An
     * example is -4719…_1700000000000_3f2a…. When AppConfig.userName is null, the first part is
     * "a". It also resets sessionTime to 0.
     */
    private void generateWebSession() {
        try {
            AppConfig.sessionTime = 0;
            StringBuilder sb = new StringBuilder();
            if (AppConfig.userName != null) {
                // Parsing the UUID's own string gives back the same UUID, so this is simply
                // UUID.randomUUID().
                UUID uuid = UUID.fromString(String.valueOf(UUID.randomUUID()));
                final long l = uuid.getLeastSignificantBits();
                sb.append(String.valueOf(l));
            } else
                sb.append("a");

            sb.append("_" + String.valueOf(Calendar.getInstance().getTimeInMillis()));
            sb.append("_" + UUID.randomUUID());
            if (sb != null) {
                AppConfig.sessionId = sb.toString();
                SalesUtils.logMessage(TAG, "WEB SESSIOn UUID :: " + sb.toString());

            }
        } catch (Exception e) {
            SalesUtils.logException(e);
        }

    }

    /**
     * Runs login() with params [user name, password] off the UI thread. It also listens for
     * CategoryLoader completion: when the category load is still pending, login() returns 101 and
     * the final result arrives later through onComplete.
     */
    class LoginTask extends AsyncTask<String, Void, Integer> implements CategoryLoader.CompletionListener {
        boolean isActive = false;
        DeviceInfo2 deviceInfo;
        /**
         * Starts as the activity that created the task. After a rotation onCreate replaces it, so
         * results go to the screen that is visible now.
         */
        LoginActivity activity = LoginActivity.this;
        /**
         * Returns login()'s status code, or 101 when the result has to wait for the category
         * loader.
         */
        @Override
        protected Integer doInBackground(String... params) {
            return login(params);

        }

        @Override
        protected void onPostExecute(Integer status) {
            onLoginResult(status);
        }

        public void setActive(boolean isActive) {
            this.isActive = isActive;
        }

        /**
         * The task wrote userName, userProfile and loginResult on the activity that created it.
         * When a newer activity has taken over, these are copied across and its progress dialog is
         * dismissed, because handleAuthResult reads them from its own instance.
         */
        private void deliverResult(int status) {
            if (activity != LoginActivity.this) {
                activity.dismissProgress();
                activity.userName = userName;
                activity.userProfile = userProfile;
                activity.loginResult = loginResult;
            }
            activity.handleAuthResult(status);
        }

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground, so the progress dialog is up and
            // deviceInfo exists before login() calls isNetworkAvailable.
            loadingMessage = context.getResources().getString(R.string.SC_Login_Login_To).replace(getString(R.string.placeholder_app_name), getString(R.string.app_name));
            showProgress();
            deviceInfo=new DeviceInfo2(context.getApplicationContext());
        }

        /**
         * Decides the status and runs the preload. It first resets AppState and sets the result to
         * 11111 (no network), then checks the network. A valid session leads to the profile load,
         * a sales-kit upload and the data loads. The final code depends on the
         * carousel-to-dashboard chain and on the application's request code.
         */
        protected Integer login(String... params) {
            setActive(true);
            AppLogger.log("Authenticating the user");
            final long launchStartTime = System.currentTimeMillis();
            try {
                // Shared app state is reset and the dashboard cleared before any loader writes, so
                // data from an earlier user or attempt cannot leak into this session.
                AppState.resetAll(context);
                AppState.clearDashboard();
                boolean isPreloadSuccess = true;
                loginResult = 11111;
                loginUserName = params[0];
                String username = params[0];
                String password = params[1];
                UserSessionManager sessionManager = new UserSessionManager(context.getApplicationContext());
                SalesUtils.logDebug("--------USER NAME--------" + username);
                SalesUtils.logDebug("--------NETWORK_TYPE--------" + DeviceInfo2.deviceCategory);
                SalesUtils.logDebug("--------APPLICATION_PACKAGE_NAME--------" + DeviceInfo2.packageName);
                SalesUtils.logDebug("--------APPLICATION_VERSION--------" + DeviceInfo2.appVersion);
                SalesUtils.logDebug("--------APPLICATION_BUILD--------" + DeviceInfo2.buildId);
                SalesUtils.logDebug("--------DEVICE_API--------" + DeviceInfo2.sdkVersion);
                SalesUtils.logDebug("--------DEVICE_VERSION--------" + DeviceInfo2.osRelease);
                SalesUtils.logDebug("--------DEVICE_MANUFACTURER--------" + DeviceInfo2.manufacturer);
                SalesUtils.logDebug("--------DEVICE_BRAND--------" + DeviceInfo2.brand);
                SalesUtils.logDebug("--------DEVICE_TYPE_NAM--------" + deviceInfo);
                // Without a network nothing is tried and the result stays 11111. When the network
                // is up, the order is: a referral launch succeeds outright; otherwise
                // skipUserValidation succeeds outright; otherwise the stored cookie is validated;
                // otherwise the typed credentials are sent.
                if (deviceInfo.isNetworkAvailable()) {
                    //For web views. Validate the user. and skip the authenticate web service.
                    if (fromReferralApp)
                        loginResult = 2;
                    else if (!skipUserValidation) {
                        if (!TextUtils.isEmpty(ssoCookie)) {

                            // The cookie is checked against the auth endpoint. On failure the
                            // status becomes -2 (session expired), the whole session preferences
                            // file is wiped, the cookie field is emptied and app preferences are
                            // reset, so the next attempt has to use credentials.
                            boolean isValidUser = sessionManager.validateCredentials(ServiceEndpoints.AUTH_URL, ssoCookie);
                            SalesUtils.logDebug("-------- Validating User via ObssoCookie. User valid ? " + isValidUser);
                            SalesUtils.logMessage("obssoCookie", "<hidden>");
                            if (isValidUser) {
                                loginResult = 2;
                            }
                            else {
                                AppLogger.logWithTag(TAG, "Error Validating user with session");
                                SalesUtils.logDebug("--------Error Validating user with session--------" + deviceInfo);
                                loginResult = -2;
                                getSharedPreferences(AppConfig.sessionPrefsName, Context.MODE_PRIVATE)
                                        .edit().clear().commit();
                                ssoCookie = "";

                                AppPreferences preferences = AppPreferences.getInstance(context);
                                preferences.reset();

                            }
                        } else {
                            SalesUtils.logDebug("--------Authenticating user via credentials. ");
                            // Whatever code authenticate returns goes to handleAuthResult as it
                            // is; for example 2 continues to the preload and 3 shows the
                            // invalid-credentials message. App preferences are reset whatever the
                            // outcome.
                            loginResult = sessionManager.authenticate(ServiceEndpoints.AUTH_URL, username, password);
                            SalesUtils.logDebug("--------Authenticating user via credentials. User Valid ? " + loginResult);

                            AppPreferences preferences = AppPreferences.getInstance(context);
                            preferences.reset();
                        }
                    }else{

                        loginResult = 2;
                    }
                    // Everything below runs only after a successful login. The user name is stored
                    // for later auto-login and push registration starts before the data loads.
                    if (loginResult == 2) {
                        AppConfig.isLoggedIn = true;
                        saveUserName(username);
                        registerPushNotification();
                        if (!skipUserValidation) {
                        }
                        final int appVersion = 11;
                        if (appVersion == 11) {
                            updateProgressMessage(context.getResources().getString(R.string.SC_Login_Loading_Profile));
                            // The profile may come back null; that does not stop the preload, and
                            // handleAuthResult then shows the no-profile dialog.
                            userProfile = sessionManager.loadProfile(context, username, false);
                            updateProgressMessage(context.getResources().getString(R.string.SC_Login_Init_App));

                            SalesUtils.logMessage(TAG, "INIT initialSaleKitUpload");
                            SalesUtils.logDebug("--------INIT initialSaleKitUpload--------");
                            // Local briefcase kits are uploaded before any bundle is fetched, and
                            // the ones uploaded successfully are deleted from the device.
                            uploadSalesKits();
                            SalesUtils.logMessage(TAG, " SUCCESS initialSaleKitUpload");
                            SalesUtils.logDebug("--------SUCCESS initialSaleKitUpload--------");

                            app.getSettings().getBoolean("SETTING_PUSHNOTIFICATION", true);
                            // Popular searches load on their own thread. This load is not waited
                            // for and never affects the status.
                            Thread bbcInitThread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    loadPopularSearch();
                                    AppLogger.log("Popular Search Initialized Success");
                                }
                            });
                            bbcInitThread.start();

                            // Category loading reports back through the application's request
                            // code. Below, 102 forces a preload failure and 101 makes the task
                            // wait for onComplete.
                            CategoryLoader browseByCategoryLoader = new CategoryLoader(context);
                            browseByCategoryLoader.startLoading();

                            AccessHistoryHandler handler = new AccessHistoryHandler(context);
                            handler.loadAccessHistory();

                            SalesUtils.logMessage(TAG, "INIT Reco");
                            SalesUtils.logDebug("--------INIT Reco--------");
                            // Hierarchy, languages and user preferences load in this order, and
                            // their outcomes are not checked, so a failure here never changes the
                            // status.
                            loadHierarchy();
                            SalesUtils.logMessage(TAG, "getHierarchy Initialized Success ");
                            SalesUtils.logDebug("--------getHierarchy Initialized Success --------");

                            loadLanguages();
                            SalesUtils.logMessage(TAG, "loadLanguages Initialized Success ");
                            SalesUtils.logDebug("--------loadLanguages Initialized Success--------");

                            loadUserPrefs();
                            SalesUtils.logMessage(TAG, "getPref Initialized Success ");
                            SalesUtils.logDebug("--------getPref Initialized Success--------");

                            boolean recoServiceSuccess = false;
                            // This chain gates success. Each step runs only if the previous one
                            // succeeded: carousels, featured kits, deals, sales hubs, then the
                            // dashboard. recoServiceSuccess is true only if every step through
                            // sales hubs succeeded, and that value later decides isPreloadSuccess.
                            recoServiceSuccess = loadCarousels();
                            prepareCarousels();

                            AppLogger.log("Reco Initialized Success " + recoServiceSuccess);

                            SalesUtils.logMessage(TAG, "Reco Initialized Success ");
                            SalesUtils.logDebug("--------Reco Initialized Success--------");
                            if (recoServiceSuccess) {
                                SalesUtils.logMessage(TAG, "INIT GSK");
                                SalesUtils.logDebug("--------Reco Initialized Success--------");
                                recoServiceSuccess = loadFeaturedGsk();
                                AppLogger.log("GSK Initialized Success " + recoServiceSuccess);
                                SalesUtils.logMessage(TAG, "GSK Initialized Success ");
                            }

                            if (recoServiceSuccess) {
                                SalesUtils.logMessage(TAG, "INIT Deal");
                                recoServiceSuccess = loadDeals();
                                AppLogger.log("Deal and Opty Initialized Success " + recoServiceSuccess);
                                SalesUtils.logMessage(TAG, "Deal and Opty Initialized Success ");
                            }
                            // A null sales-hubs response, from an error or an empty body, ends the
                            // chain and leaves the dashboard unloaded.
                            if (recoServiceSuccess) {
                                SalesUtils.logMessage(TAG, "Getting BBC Saleshubs");
                                SalesHubsResponse response = fetchSalesHubs();
                                if(response != null) {
                                    AppState.setSaleshubResponse(response);
                                    recoServiceSuccess = true;
                                } else {
                                    recoServiceSuccess = false;
                                }
                                SalesUtils.logMessage(TAG, "Getting BBC Saleshubs Success ? "+ recoServiceSuccess);
                            }
                            if (recoServiceSuccess) {
                                loadDashboard();
                                SalesUtils.logDebug("--------Load Dashboard. Success--------");
                            }
                            // A second chain starts from the recommendation kits and repeats
                            // featured kits, deals, sales hubs and dashboard. Its outcome is only
                            // logged and never feeds into the status.
                            boolean recommendationSuccess = loadRecommendations();
                            AppLogger.log("Reco Initialized Success " + recommendationSuccess);
                            SalesUtils.logMessage(TAG, "Reco Initialized Success ");
                            SalesUtils.logDebug("--------Reco Initialized Success--------");
                            if (recommendationSuccess) {
                                SalesUtils.logMessage(TAG, "INIT GSK");
                                SalesUtils.logDebug("--------Reco Initialized Success--------");
                                recommendationSuccess = loadFeaturedGsk();
                                AppLogger.log("GSK Initialized Success " + recommendationSuccess);
                                SalesUtils.logMessage(TAG, "GSK Initialized Success ");
                            }

                            if (recommendationSuccess) {
                                SalesUtils.logMessage(TAG, "INIT Deal");
                                recommendationSuccess = loadDeals();
                                AppLogger.log("Deal and Opty Initialized Success " + recommendationSuccess);
                                SalesUtils.logMessage(TAG, "Deal and Opty Initialized Success ");
                            }

                            if (recommendationSuccess) {
                                SalesUtils.logMessage(TAG, "Getting BBC Saleshubs");
                                SalesHubsResponse response = fetchSalesHubs();
                                if(response != null) {
                                    AppState.setSaleshubResponse(response);
                                    recommendationSuccess = true;
                                } else {
                                    recommendationSuccess = false;
                                }
                                SalesUtils.logMessage(TAG, "Getting BBC Saleshubs Success ? "+ recommendationSuccess);
                            }
                            if (recommendationSuccess) {
                                loadDashboard();
                                SalesUtils.logDebug("--------Load Dashboard. Success--------");
                            }

                            SalesUtils.logMessage(TAG, "INIT Admin User Initialized");
                            // Admin user data loads whatever the chains returned; loadAdminUser
                            // swallows its own errors.
                            loadAdminUser();
                            AppLogger.log("Admin User Initialized Success");
                            SalesUtils.logMessage(TAG, "Admin User Initialized");
                            // The launch time is logged in whole seconds; integer division drops
                            // the remainder, so 4999 ms logs as 4.
                            long launchApploadTime = System.currentTimeMillis() - launchStartTime;
                            SalesUtils.logMessage(TAG, "TOTAL TIME IN LAUNCH = " + (launchApploadTime / 1000) + " Seconds");

                            SalesEnablementApplication app = (SalesEnablementApplication)((Activity)context).getApplication();
                            // A request code of 102 means failure regardless of the chains.
                            // Otherwise the first chain's result decides. Trace: carousels fail,
                            // so recoServiceSuccess and isPreloadSuccess are false and the status
                            // becomes 11112 with network or 11111 without.
                            if(app.getRequestCode() == 102) {
                                isPreloadSuccess = false;
                                SalesUtils.logMessage(TAG, "BrowseByCategoryLoaderNew FAILED");
                            } else {
                                isPreloadSuccess =recoServiceSuccess;
                            }

                            final boolean isOfflineLOadSuccess = isPreloadSuccess;
                            // The offline kit loads on a background thread only after a successful
                            // preload. Its result is not waited for and does not change the
                            // status.
                            if (isOfflineLOadSuccess) {
                                Thread offlineKit = new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        loadOfflineKit();
                                        AppLogger.log("offline kit bundle Initialized Success");
                                    }
                                });
                                offlineKit.start();
                            }

                            if (!isPreloadSuccess) {
                                AppLogger.log("Could not initialized App");
                                if (deviceInfo.isNetworkAvailable())
                                    loginResult = 11112;
                                else
                                    loginResult = 11111;

                                AppLogger.logWithTag(TAG, "Error Initializing App Category");
                            } else if(app.getRequestCode() == 101) {
                                browseByCategoryLoader.setListener(this);
                                if (!isCancelled()) {
                                    return 101;
                                }
                            }
                        } else {
                            loginResult = 10;
                            AppPreferences preferences = AppPreferences.getInstance(context);
                            preferences.reset();
                        }
                    }

                } else {
                    loginResult = 11111;
                }

                // A cancelled AsyncTask delivers to onCancelled instead of onPostExecute, so the
                // 11112 set here never reaches handleAuthResult.
                if (!isCancelled()) {
                    return loginResult;
                } else
                    loginResult = 11112;
                return loginResult;
            } catch (Resources.NotFoundException e) {
                // Any failure during the login or preload, including a missing resource, becomes
                // the initialization error 11112, and app preferences are reset.
                loginResult = 11112;
                AppPreferences preferences = AppPreferences.getInstance(context);
                preferences.reset();
                SalesUtils.logDebug("--------NotFoundException--------" + Arrays.toString(e.getStackTrace()));

            } catch (Exception e) {
                loginResult = 11112;
                AppPreferences preferences = AppPreferences.getInstance(context);
                preferences.reset();
                SalesUtils.logDebug("--------Exception--------" + Arrays.toString(e.getStackTrace()));

            }
            return loginResult;
        }

        /**
         * Runs on the UI thread. 101 means onComplete will deliver the result later, so the dialog
         * and the active flag stay as they are; any other code ends the task's visible work.
         */
        protected void onLoginResult(Integer status) {
            if (status != 101) {
                setActive(false);
                dismissProgress();

                deliverResult(status);
            }
        }

        /**
         * Called by the category loader once it finishes. On failure the status becomes 11112 if
         * the network is up, or 11111 if not. On success loginResult keeps the value login() left,
         * normally 2, so the success path runs.
         */
        @Override
        public void onComplete(boolean isSuccess) {
            if (!isSuccess) {
                AppLogger.log("Could not initialized App");
                if (deviceInfo.isNetworkAvailable())
                    loginResult = 11112;
                else
                    loginResult = 11111;
            }
            setActive(false);
            dismissProgress();
            deliverResult(loginResult);
        }
    }

    /**
     * Errors are logged and swallowed, so admin data can never fail the login.
     */
    private void loadAdminUser() {
        try {
            AdminUserLoader adminUserData = new AdminUserLoader();
            adminUserData.loadAdminUsers(context);
            SalesUtils.logMessage(TAG, TAG);
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("Error Loading Admin User Detail1", e);
        }

    }
    /**
     * POSTs a JSON body, declared as text/plain, to the sales-hubs endpoint and parses the reply
     * with Gson. Any exception, and an empty body, give null, which ends both preload chains at
     * this step.
     */
    @SuppressWarnings("deprecation")
    protected SalesHubsResponse fetchSalesHubs() {

        // Only a 10-second connect timeout is set. No socket read timeout is set, so a stalled
        // response keeps the login thread waiting.
        HttpClient httpclient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
        //Set the timeout in milliseconds until a connection is established.
        String response = null;
        JSONObject body = new JSONObject();
        SalesHubsResponse salesHubsResponse = null;
        try {
            HttpPost httppost = new HttpPost(ServiceEndpoints.SALES_HUBS_URL);
            body.put("appid", "semobile");
            body.put("apptoken", ServiceEndpoints.APP_TOKEN);
            body.put("name", "saleshubs");
            // The body asks for gzip "N" while the header below accepts gzip; the reader handles
            // both by checking the response's Content-Encoding.
            body.put("gzip", "N");
            body.put("format", "json");
            body.put("accesslevel", SalesUtils.getUserProfileType());
            StringEntity tmp = new StringEntity(body.toString());
            httppost.setHeader("Content-type", "text/plain");

            httppost.setHeader("Accept-Encoding", "gzip");
            httppost.setEntity(tmp);
            HttpResponse httpResponse = httpclient.execute(httppost);
            if (httpResponse != null) {
                InputStream inputStream = httpResponse.getEntity().getContent();
                InputStream ins = null;
                // The stream is decompressed only when the server declares gzip; any other
                // encoding, or none, is read as is.
                Header contentencoding = httpResponse.getFirstHeader("Content-Encoding");
                if (contentencoding != null && contentencoding.getValue().equalsIgnoreCase("gzip")) {
                    ins = new GZIPInputStream(inputStream);
                } else {
                    ins = inputStream;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine drops line breaks, which is harmless because JSON does not need them
                // between tokens.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
                SalesUtils.logMessage("response", response);
            }
            final Gson gson = new Gson();
            if (!TextUtils.isEmpty(response)) {
                salesHubsResponse = gson.fromJson(response, SalesHubsResponse.class);
            } else {
                salesHubsResponse = null;
            }

            SalesUtils.logMessage("Response", salesHubsResponse.getErrorCode().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return salesHubsResponse;

    }

    /**
     * Called from the UI thread in handleAuthResult, but posts through runOnUiThread anyway. OK
     * closes this screen and opens Dashboard with the same push and deep-link extras as the normal
     * success path.
     */
    private void showNoProfileError() {
        runOnUiThread(new Runnable() {
            public void run() {
                errorDialog = SalesUtils.createConfirmDialog(context,
                        context.getResources().getString(R.string.SC_Common_Error), context
                                .getResources().getString(R.string.SC_Common_No_Profile_Data),
                        context.getResources().getString(R.string.SC_Common_Ok), null,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                errorDialog.dismiss();
                                finish();
                                Intent i = new Intent(context, Dashboard.class);
                                Bundle dataBundle=new Bundle();
                                dataBundle.putBoolean("isPushNotifcationCalled", isPushNotification);
                                dataBundle.putInt("DEEPLINK_Operation", deeplinkOperation);
                                if(!TextUtils.isEmpty(deeplinkId))
                                dataBundle.putString("deeplink_id", deeplinkId);

                                i.putExtras(dataBundle);

                                startActivity(i);

                            }
                        }, null);

            }
        });
    }

    /**
     * Fetches up to "10" recommendation kits with the GLOBAL_RECOMMENDATION_KIT access level for
     * the cached user. The response is stored in AppState even when it is null or failed,
     * replacing the previous one. Only a "success" status, in any case, returns true.
     */
    private boolean loadRecommendations() {
        boolean isRecoSyncSuccess = false;
        try {
            // Query Parameters
            CBController cmd = new CBController();
            CBRequestHandler requestHandler = CBRequestHandler.init();

            String userId = SalesUtils.getCachedUserId();
            ArrayList<String> categories = new ArrayList<String>();
            ArrayList<String> accessLevel = new ArrayList<String>();
            accessLevel.add("GLOBAL_RECOMMENDATION_KIT");
            ArrayList<String> tags = new ArrayList<String>();
            ArrayList<String> contentType = new ArrayList<String>();
            // Get Reco Items
            CBGetRequest request = requestHandler.getRequestForGetCB(userId, categories,
                    "PRIVATE,SHARED",
                    accessLevel,
                    tags,
                    contentType, "", "1", "", "10",
                    "1", "110");
            ContentBundleDataset response = cmd.getCBundle(request, context);
            AppState.setPrimaryBundles(response);
            if (response != null && response.getStatus() != null && response.getStatus()
                    .equalsIgnoreCase("success")) {
                isRecoSyncSuccess = true;
            }

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("Error Loading Featured GSK", e);
        }
        return isRecoSyncSuccess;
    }

    /**
     * Asks for one carousel for the cached user with an empty refid. Like the other loaders, it
     * stores the response in AppState whatever it is and returns true only on a "success" status.
     */
    private boolean loadCarousels() {
        boolean isRecoSyncSuccess = false;
        try {
            // Query Parameters
            CBController cmd = new CBController();
            CBRequestHandler requestHandler = CBRequestHandler.init();

            String userId = SalesUtils.getCachedUserId();
            String refid = "";
            String carouselcount = "1";
            String tokenId = "110";
            // The string is passed as it is in the last argument position of
            // getRequestForCarousal.
            String limit = "en_US";
            // Get Reco Items
            CarousalGetRequest request = requestHandler.getRequestForCarousal(userId, refid, carouselcount, tokenId, limit);
            CarousalDataSet response = cmd.getCarousalBundle(request, context);
            AppState.setCarousalDataSet(response);
            if (response != null && response.getStatus() != null && response.getStatus()
                    .equalsIgnoreCase("success")) {
                isRecoSyncSuccess = true;
            }

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("Error Loading Featured GSK", e);
        }
        return isRecoSyncSuccess;
    }

    /**
     * Fetches one GLOBAL_SALES_KIT bundle, then replaces the request's access level with the
     * user's profile type before sending. The response goes to the secondary bundles in AppState.
     */
    private boolean loadFeaturedGsk() {
        boolean isRecoSyncSuccess = false;
        {
            try {
                // Query Parameters
                CBController cmd = new CBController();
                CBRequestHandler requestHandler = CBRequestHandler.init();

                String userId = SalesUtils.getCachedUserId();
                ArrayList<String> categories = new ArrayList<String>();
                ArrayList<String> typeList = new ArrayList<String>();
                typeList.add("GLOBAL_SALES_KIT");
                ArrayList<String> tags = new ArrayList<String>();
                ArrayList<String> contentType = new ArrayList<String>();
                // Get Kits
                CBGetRequest request = requestHandler.getRequestForGetCB(userId, categories,
                        "PRIVATE,SHARED",
                        typeList,
                        tags,
                        contentType, "", "1", "1",
                        "1",
                        "1", "110");
                {
                    ArrayList<String> accessLevel = new ArrayList<String>();
                    accessLevel.add(SalesUtils.getUserProfileType());
                    request.setAccesslevel(accessLevel);
                }
                ContentBundleDataset response = cmd.getCBundle(request, context, false, false);
                AppState.setSecondaryBundles(response);
                if (response != null && response.getStatus() != null && response.getStatus()
                        .equalsIgnoreCase("success")) {
                    isRecoSyncSuccess = true;
                }

            } catch (Exception e) {
                SalesUtils.logExceptionWithTag("Error Loading Featured GSK", e);
            }

        }
        return isRecoSyncSuccess;
    }

    /**
     * Makes sure the user has a PRIVATE_OFFLINE_KIT bundle. If the fetch succeeds with bundles,
     * the kit exists. If it succeeds empty, a kit is created and seeded with the IDs of content
     * already downloaded on the device. If the fetch fails, nothing is created. The last response
     * is stored in AppState and the kit is then synced in one direction or the other.
     */
    private boolean loadOfflineKit() {

        boolean isSuccess = false;
        CBController cmd = new CBController();
        try {
            // Query Parameters

            CBRequestHandler requestHandler = CBRequestHandler.init();
            String userId = SalesUtils.getCachedUserId();
            ArrayList<String> categories = new ArrayList<String>();
            ArrayList<String> typeList = new ArrayList<String>();
            typeList.add("PRIVATE_OFFLINE_KIT");
            ArrayList<String> tags = new ArrayList<String>();
            ArrayList<String> contentType = new ArrayList<String>();
            // Get Kits
            CBGetRequest request = requestHandler.getRequestForGetCB(userId, categories,
                    "PRIVATE",
                    typeList,
                    tags,
                    contentType, "", "1", "", "", "1", "110");
            ContentBundleDataset response = cmd.getCBundle(request, context);
            // if offline kit already exists
            if (response != null && response.getStatus() != null && response.getStatus()
                    .equalsIgnoreCase("success")) {
                // A "success" status with an empty list means the user has no offline kit yet;
                // only then is a new one created.
                if (response.getCbundles() != null && !response.getCbundles().isEmpty()) {
                    isSuccess = true;
                } else {
                    // offline kit not present. Call create offline kit
                    String user_id = SalesUtils.getCachedUserId();
                    final String description = "This is offline kit by " + user_id;
                    String name = "OfflineKit of " + user_id;
                    CBCreateRequest requestCreateCB = requestHandler
                            .createRequestForCB("semobile",
                                    ServiceEndpoints.APP_TOKEN, userId, user_id, name,
                                    "PRIVATE_OFFLINE_KIT", description,
                                    new ArrayList<String>(), tags, contentType, "1", "",
                                    "0", collectDownloadedIds());
                    response = cmd.createCBundle(1, requestCreateCB,
                            context);
                    if (response != null && response.getStatus() != null && response.getStatus()
                            .equalsIgnoreCase("success")) {
                        isSuccess = true;
                    }

                }
            }
            AppState.setOfflineKit(response);
            // The flag chooses the direction: push the device's downloads up into the cloud kit,
            // or prune local downloads that the kit does not contain.
            if (AppConfig.upgradeCloudWithDeviceDb) {
                syncCloudWithDb(cmd, response);
            } else {
                syncOfflineKit();
            }

        } catch (Exception e) {
            isSuccess = false;
            SalesUtils.logExceptionWithTag("Error Loading Offline Kit", e);
        }
        return isSuccess;
    }

    /**
     * Adds every downloaded item's first trace ID to the offline kit with display order "0". The
     * download list is read and the database closed before any network call. If there is no kit
     * ID, nothing is sent. A successful update stores the new kit and clears the upgrade flag, so
     * this runs only until it succeeds once.
     */
    private void syncCloudWithDb(CBController cmd, ContentBundleDataset response) {
        try {

            ContentDBManager.initSqliteDataBaseHelperInstance(context.getApplicationContext());
            List<ContentSearchItem> downloadedContentList = ContentDBManager
                    .getDownloadedContentList();
            ContentDBManager.releaseSQliteDb();
            String bundleId = "";
            // The kit ID comes from the first bundle of the offline kit that loadOfflineKit has
            // just stored in AppState.
            if (AppState.getOfflineKit() != null && AppState
                    .getOfflineKit().getCbundles() != null
                    && !AppState
                    .getOfflineKit()
                    .getCbundles()
                    .isEmpty()) {
                ContentBundle offlineBundle = AppState
                        .getOfflineKit().getCbundles()
                        .get(0);
                if (offlineBundle != null)
                    bundleId = offlineBundle.getId();
            }

            if (!"".equalsIgnoreCase(bundleId)) {
            CBRequestHandler requestHandler = CBRequestHandler.init();

            /** request to update document for offline kit */
            String database = ServiceEndpoints.APP_TOKEN;
            String userId = SalesUtils.getCachedUserId();
            ArrayList<CBDocument> offlineKitDocumentList = new ArrayList<CBDocument>();
            /** add all document ids */
            CBDocument cBDocument = null;
            offlineKitDocumentList.clear();
            if (downloadedContentList != null && !downloadedContentList.isEmpty()) {
                for (ContentSearchItem bundleSearchItem : downloadedContentList) {
                    cBDocument = new CBDocument();
                    // An item whose trace-ID list is empty throws here, and the outer catch then
                    // abandons the whole sync.
                    cBDocument.setObjectid(bundleSearchItem.getContenttraceid().get(0));
                    cBDocument.setSource("edcsnextgen");
                    cBDocument.setDisplayorder("0");
                    offlineKitDocumentList.add(cBDocument);
                }
            }
            CBUpdateCBundleContentRequest requestUpdateCBundleContent = requestHandler
                    .getRequestForUpdateCBundleContent(
                            userId, bundleId, "add",
                            offlineKitDocumentList);

            if (cmd != null)
                response = cmd.updateCBundleContent(
                        requestUpdateCBundleContent, context);

            if (response != null && response.getStatus() != null
                    && response.getStatus().equalsIgnoreCase("success")) {
                AppState.setOfflineKit(response);
                AppConfig.upgradeCloudWithDeviceDb = false;
            }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG
                    + " upgradeCloudWithDeviceDB() + Unable to sync data on upgrade ", e);
        }

    }

    /**
     * Treats the cloud kit as the source of truth. Each downloaded item whose first trace ID is
     * missing from the kit's documents has its file deleted and its database row removed. Trace:
     * kit documents {A, B}, downloads {A, C}: C is deleted and A is kept. A kit with no documents
     * deletes nothing.
     */
    private void syncOfflineKit() {
        try {

            ContentDBManager.initSqliteDataBaseHelperInstance(context.getApplicationContext());
            List<ContentSearchItem> downloadedContentList = ContentDBManager
                    .getDownloadedContentList();
            // The database is closed right after reading; deleteDownloaded below is given its own
            // context.
            ContentDBManager.releaseSQliteDb();
            ContentBundleDataset response = AppState.getOfflineKit();
            if (response != null && response.getCbundles() != null && !response.getCbundles()
                    .isEmpty()
                    && downloadedContentList != null) {
                ContentBundle cbundle = response.getCbundles().get(0);

                List<String> docIDs = new ArrayList<String>();
                if (cbundle.getDocuments() != null && !cbundle
                        .getDocuments().isEmpty())
                    for (CBDocument cbDoc : cbundle.getDocuments())
                        docIDs.add(cbDoc.getObjectid());
                if (!docIDs.isEmpty())
                    for (ContentSearchItem bundleSearchItem : downloadedContentList) {
                        if (!docIDs.contains(bundleSearchItem.getContenttraceid().get(0))) {
                            // deleting the file
                            StoragePaths spath = StoragePaths.getInstance(context.getApplicationContext());
                            String tmpPath = spath.getDownloadPath(bundleSearchItem.getFileName());
                            SalesUtils.logMessage("File Path ::::", "" + tmpPath);
                            File existingFile = new File(tmpPath);
                            // The internal download path is tried first, and the external path
                            // only when no file exists internally.
                            if (existingFile.exists())
                                existingFile.delete();

                            else {
                                tmpPath = spath.getExternalDownloadPath(bundleSearchItem.getFileName());
                                existingFile = new File(tmpPath);
                                if (existingFile.exists())
                                    existingFile.delete();
                            }
                            ContentDBManager.deleteDownloaded(bundleSearchItem.getContenttraceid()
                                            .get(0),
                                    context.getApplicationContext());
                        }
                    }
            }

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("Error in Synchronizing Offline Kit", e);
        }
    }

    /**
     * Builds one document per downloaded item, with source "edcsnextgen", to seed a newly created
     * offline kit. Null items and items whose first trace ID is null are skipped. On error the
     * list collected so far is returned, which may be empty.
     */
    private ArrayList<CBDocument> collectDownloadedIds() {
        ArrayList<CBDocument> offlineKitArrayList = new ArrayList<CBDocument>();
        try {
            ContentDBManager.initSqliteDataBaseHelperInstance(context.getApplicationContext());
            List<ContentSearchItem> downloadedContentList = ContentDBManager
                    .getDownloadedContentList();
            ContentDBManager.releaseSQliteDb();
            if (downloadedContentList != null && !downloadedContentList.isEmpty())
                for (ContentSearchItem bundleSearchItem : downloadedContentList) {
                    // get(0) still throws on an empty trace-ID list; the catch then returns
                    // whatever was collected before that item.
                    if (bundleSearchItem != null && bundleSearchItem.getContenttraceid()
                            .get(0) != null) {
                        CBDocument document = new CBDocument();
                        document.setObjectid(bundleSearchItem.getContenttraceid().get(0));
                        document.setSource("edcsnextgen");
                        offlineKitArrayList.add(document);
                    }
                }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG + "Inside getDownloadedContentObjectIds", e);
        }
        return offlineKitArrayList;
    }

    /**
     * Loads the user's deal lists. The all-deals list is always fetched; a second deal list is
     * fetched only when the user type is exactly "Employee". The first deal ID of each list then
     * drives the deal recommendations. The method returns true unless an exception escapes the
     * outer try.
     */
    private boolean loadDeals() {
        boolean isSuccess = false;

        try {
            String userName = "";
            String ccwDealId = "", sfdcDealId = "";
            try {
                // Any failure reading the user type, such as no current user, makes the user a
                // "Guest", which skips the second list.
                userName = AppConfig.currentUser.getUserType().trim();
            } catch (Exception e) {
                SalesUtils.logException(e);
                userName = "Guest";
            }
            boolean isEmployee = false;
            if (userName.equals("Employee"))
                isEmployee = true;
            // CCW Deal List Call
            CBController cbController = new CBController();
            String userId = SalesUtils.getCachedUserId();
            DealListDataset dCCWAllDeal = cbController.getDealList(context, "SECCW", userId,
                    getString(R.string.SC_Rec_CCW_Menu_All_Deals), 0, "");
            AppState.setDealListTertiary(dCCWAllDeal);
            if (dCCWAllDeal != null && dCCWAllDeal.getDocuments() != null && dCCWAllDeal
                    .getDocuments().size() > 0
                    && dCCWAllDeal.getDocuments().get(0) != null && dCCWAllDeal
                    .getDocuments().get(0).getFields() != null) {
                // The first document's fields are kept only when the list, its first document and
                // that document's fields all exist. A missing deal ID leaves ccwDealId as "".
                AppState.setDealListFieldsPrimary(dCCWAllDeal.getDocuments().get(0).getFields());
                try {
                    ccwDealId = dCCWAllDeal.getDocuments().get(0).getFields().getDealid().get(0);
                } catch (Exception e) {
                }

            }

            if (isEmployee) {
                // Booked Deal List Call
                DealListDataset dCCWMyDeal = cbController.getDealList(context,
                        "SESFDC", userId, context.getString(R.string.deal_created_by), 0,
                        "");
                AppState.setDealList(dCCWMyDeal);
                if (dCCWMyDeal != null && dCCWMyDeal.getDocuments() != null && dCCWMyDeal
                        .getDocuments().size() > 0
                        && dCCWMyDeal.getDocuments().get(0) != null && dCCWMyDeal
                        .getDocuments().get(0).getFields() != null) {
                    AppState.setDealListFieldsSecondary(dCCWMyDeal.getDocuments().get(0).getFields());
                    try {
                        sfdcDealId = dCCWMyDeal.getDocuments().get(0).getFields().getDealid().get(0);
                    } catch (Exception e) {
                    }
                }

            }
            // Null IDs are turned into "" so loadDealRecommendations only has to test for empty
            // strings.
            loadDealRecommendations(cbController, userId, ccwDealId == null ? "" : ccwDealId,
                    sfdcDealId == null ? "" : sfdcDealId);
            isSuccess = true;

        } catch (Exception e) {
            SalesUtils.logException(e);
        }

        return isSuccess;

    }

    /**
     * Asks for recommendations on up to two deals. The first ID is skipped when it is empty, when
     * the user type is empty, or when the user is a Guest (any case). The second runs only for the
     * exact type "Employee" with a non-empty ID. Any exception gives false.
     */
    private boolean loadDealRecommendations(CBController cbController, String userId, String ccwDealId,
                                            String sfdcDealId) {
        boolean isSuccess = true;
        try {
            String userName = AppConfig.currentUser.getUserType().trim();
            if (TextUtils.isEmpty(ccwDealId) || TextUtils.isEmpty(userName) || userName
                    .equalsIgnoreCase("Guest"))
                ;
            else
                cbController.getNewDealRecommendation(true, context, userId, ccwDealId);

            if (TextUtils.isEmpty(sfdcDealId) || TextUtils.isEmpty(userName))
                ;
            else if (userName.equals("Employee"))
                cbController.getNewDealRecommendation(false, context, userId, sfdcDealId);
        } catch (Exception e) {
            SalesUtils.logException(e);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Always returns true. A failure is only logged, so popular searches can never hold back the
     * login.
     */
    private boolean loadPopularSearch() {
        try {
            CBController cmd = new CBController();
            cmd.getPopularSearchList(
                    context);

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("Error Laoding Popular Search", e);
        }
        return true;
    }

    // Upload Sales Kit Briefcases to the cloud during initialization.
    private void uploadSalesKits() {
        // Each locally stored briefcase becomes a PRIVATE_BRIEFCASE_KIT bundle in the cloud,
        // carrying the documents whose first trace ID is non-empty. A kit is deleted from the
        // device only when creation succeeds, so a failed kit is tried again at the next login.
        ArrayList<SalesKit> briefcaseKits = new ArrayList<SalesKit>();
        ArrayList<CBDocument> documentList = new ArrayList<CBDocument>();
        try {

            Cursor cursor = SalesKitDatabaseManager.getSortedSalesKitList(getApplicationContext());
            // moveToFirst returns false on an empty cursor, so no kits are collected and nothing
            // is uploaded.
            if (cursor.moveToFirst()) {
                do {
                    // Creating salesKit object to hold the values
                    SalesKit salesKit = new SalesKit();
                    salesKit.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    salesKit.setTitle(cursor.getString(cursor
                            .getColumnIndex("TITLE")));
                    salesKit.setDescription(cursor.getString(cursor
                            .getColumnIndex("DESCRIPTION")));
                    salesKit.setUISelected(false);
                    SalesKitContentDBManager
                            .initSqliteDataBaseHelperInstance(getApplicationContext());
                    int count = SalesKitContentDBManager.getSalesKitcount(salesKit.get_id());
                    salesKit.setiContentCount(count);
                    briefcaseKits.add(salesKit);

                } while (cursor.moveToNext());
            }
            if (briefcaseKits.size() > 0) {
                for (SalesKit kit : briefcaseKits) {
                    List<ContentSearchItem> contentItems = new ArrayList<ContentSearchItem>();
                    SalesKitContentDBManager
                            .initSqliteDataBaseHelperInstance(getApplicationContext());
                    contentItems = SalesKitContentDBManager.getContentList(kit.get_id());
                    for (ContentSearchItem contentSearchItem : contentItems) {
                        // Content with a null or empty first trace ID is left out of the uploaded
                        // kit.
                        if (contentSearchItem.getContenttraceid().get(0) != null && !contentSearchItem
                                .getContenttraceid().get(0).equalsIgnoreCase("")) {
                            CBDocument document = new CBDocument();
                            document.setObjectid(contentSearchItem.getContenttraceid().get(0));
                            document.setSource("edcsnextgen");
                            documentList.add(document);
                        }
                    }

                    CBController cmd = new CBController();
                    CBRequestHandler requestHandler = CBRequestHandler.init();

                    String userId = SalesUtils.getCachedUserId();
                    String creatorId = SalesUtils.getCachedUserId();

                    ArrayList<String> categories = new ArrayList<String>();
                    ArrayList<String> typeList = new ArrayList<String>();
                    ArrayList<String> accessLevel = new ArrayList<String>();
                    ArrayList<String> fileId = new ArrayList<String>();
                    String dbName = "";
                    String apptoken = "0";
                    String contentType = "PRIVATE_BRIEFCASE_KIT";
                    /** kit attributes */
                    String version = "1";
                    String selfCheck = "0";
                    /** user details */
                    String owner = userId;
                    String name = kit.getTitle();
                    String description = kit.getDescription();

                    String appname = "";
                    CBCreateRequest request = requestHandler.createRequestForCB(appname,
                            dbName, owner, creatorId, name, contentType, description, fileId, categories,
                            accessLevel, version, apptoken, selfCheck, documentList);
                    // The bundle is created with empty app name and database and an apptoken of
                    // "0", which the request handler receives unchanged.
                    ContentBundleDataset cbundle = cmd.createCBundle(1,
                            request, context);
                    String status = cbundle.getStatus();
                    int errorCode = cbundle.getError_code();
                    if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("success")) {
                        SalesKitDatabaseManager.deleteSalesKit(kit.get_id(),
                                getApplicationContext());
                    }
                    // The shared list is emptied after each kit so one kit's documents do not
                    // carry over into the next.
                    documentList.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Updates the message of the progress dialog from any thread
    private void updateProgressMessage(final String msg) {
        // login() calls this from its background thread, so the update is posted to the UI thread.
        // Storing the text lets a rotation show the latest step again; with no dialog showing,
        // neither the text nor the stored message changes.
        runOnUiThread(new Runnable() {


            public void run() {
                if (progressDialog != null) {
                    loadingMessage = msg;
                    progressDialog.setMessage(msg);
                }
            }
        });
    }

    /**
     * Walks the view tree depth-first. It detaches each background drawable's callback and empties
     * every ViewGroup, so drawables stop holding the destroyed activity's views.
     */
    public void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null)
                view.getBackground().setCallback(null);

            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                // AdapterView subclasses throw UnsupportedOperationException from removeAllViews,
                // so the error is logged and the walk continues.
                try {
                    ((ViewGroup) view).removeAllViews();
                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag(TAG, e);
                }
            }
        }
    }

    // Dismisses the progress dialog if one is shown.
    private void dismissProgress() {
        // The field is set to null after dismissing, so later calls and updateProgressMessage see
        // that no dialog exists.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    // This helps to show the spinning Progressbar dialog.
    private void showProgress() {
        // Any existing dialog is closed first, so at most one progress dialog shows, with the
        // current loadingMessage.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        progressDialog = CustomProgressDialog.show(context, loadingMessage, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view tree under the root layout is released when the activity is destroyed.
        unbindDrawables(findViewById(R.id.root_layout));

    }

    private void clearHostActivity() {
        hostActivity = null;
    }

    private void setHostActivity(LoginActivity activity) {
        hostActivity = activity;
    }

    /**
     * A new UserSession is created each time, and the instance is kept so onSaveInstanceState can
     * check whether its popup is showing.
     */
    public void setting(View v) {
        settingInstance = new UserSession(context, null);
        settingInstance.showSettingsPopup(v, true);
    }

    /**
     * Saves the popup flags, skip-validation and the progress text so onCreate can restore them.
     * The settings key is written only when a popup exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (settingInstance != null && settingInstance.getPopup() != null) {
            outState.putBoolean(settingVisibleKey, settingInstance.getPopup().isShowing());
        }

        outState.putBoolean("isUpdatePopupDisplayed", isUpdatePopupShown);
        outState.putBoolean("isCompulsionPopupDisplayed", isCompulsionPopupShown);
        outState.putBoolean("skipUserValidation", skipUserValidation);
        outState.putString("KEY_LOADING_MESSAGE", loadingMessage);
        super.onSaveInstanceState(outState);
    }

    /**
     * The context parameter shadows the field. Both listeners simply dismiss, so the user stays on
     * the login screen to try again. This must run on the UI thread, as it does from
     * handleAuthResult.
     */
    private void showError(String errorMessage, Context context) {
        errorDialog = SalesUtils.createConfirmDialog(context, "", context.getResources()
                .getString(R.string.SC_Common_Error) + "\n" + errorMessage, context.getResources()
                .getString(R.string.SC_Common_Ok), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        errorDialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        errorDialog.dismiss();
                    }
                });
    }

    private void restoreRememberedUser() {
        // The user name is read from the remember-me file, not the session file. Trace:
        // saveRememberedUser stored "NA" because the box was unchecked, so the field stays empty
        // and the box unchecked; any other stored name fills the field, ticks the box and moves
        // focus to the password.
        SharedPreferences prefs = getSharedPreferences(AppConfig.loginPrefsName, Activity.MODE_PRIVATE);
        if (prefs.contains(AppConfig.keyUserName)) {
            String userName = prefs.getString(AppConfig.keyUserName, "NA");
            if (!userName.equalsIgnoreCase("NA")) {
                userNameEdit.setText(userName);
                rememberMeBox.setChecked(true);
                passwordEdit.requestFocus();
                passwordEdit.setCursorVisible(true);
                focusFieldWithKeyboard(passwordEdit);
            }
        }
    }

    /**
     * Clears the offline warning flag in its own preferences file so it is off when a fresh login
     * begins.
     */
    private void hideOfflineWarning() {
        final SharedPreferences prefs = context.getSharedPreferences("SETTING_WARN_ON_CELL_NETWORK",
                Activity.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("SETTING_OFFLINE_NETWORK", false);// false- hide
        edit.commit();
    }

    /**
     * A flag that is still set with its dialog not showing brings the dialog back, for example
     * after returning from the store. updateDialog cannot be null here, because the flags are set
     * only inside the show methods, which assign it first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isCompulsionPopupShown) {
            if (!updateDialog.isShowing())
                showCompulsoryUpdateDialog();
        }
         if(isUpdatePopupShown){

        if (!updateDialog.isShowing())
            showUpdateDialog();

        }   
        // The application is marked as refreshing and the network receiver enabled while this
        // screen is in front; onPause disables the receiver again.
        app.setRefreshing(true);
        try {
            SalesUtils.enableNetworkReceiver(context);

            app.setRefreshing(true);
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG, e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SalesUtils.disableNetworkReceiver(context);
        // Leaving the screen drops skip-validation, so any later login, such as a Cancel retry
        // after returning, authenticates normally unless a dialog sets the flag again.
        skipUserValidation = false;
    }

    /**
     * Tapping the tour area opens the tour video screen on top of the login screen.
     */
    private void openTourVideo(View v) {
        startActivity(new Intent(context, TourVideoDialog.class));

    }
    /**
     * The 200 ms delay lets the focus change and layout settle first; a keyboard request made too
     * early can be ignored.
     */
    private void focusFieldWithKeyboard(final View field) {
        field.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(field, 0);
            }
        }, 200);
    }
    /**
     * Stores the name typed for this login in the remember-me file, or "NA" when the box is
     * unchecked. restoreRememberedUser reads it back on the next visit.
     */
    private void saveRememberedUser(String clientCode) {
        AppConfig.userName = clientCode;

        SharedPreferences loginPrefs = getSharedPreferences(AppConfig.loginPrefsName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = loginPrefs.edit();

        if (rememberMeBox.isChecked()) {
            prefsEditor.putString(AppConfig.keyUserName, clientCode);
        } else {
            // "NA" marks that no user name is remembered
            prefsEditor.putString(AppConfig.keyUserName, "NA");
        }
        prefsEditor.commit();
    }
    /**
     * Closing the screen also cancels the login task with interruption. Threads the task has
     * already started, such as the popular-search and offline-kit loads, keep running.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try
        {
            if (loginTask != null)
                loginTask.cancel(true);
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG
                    + "While closing the application", e);

            SalesUtils.logMessage("ERROR : ", "While closing the application");
        }
    }
}

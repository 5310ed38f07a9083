/*
 * Builds and drives the app's settings dialog and its overflow popup, and stores each setting
 * change in one private SharedPreferences file. The constructor wires a ViewConfig with labels,
 * fonts, stored values and listeners, then hands it to a SettingsDialog; show() copies the stored
 * preferences back onto the toggles before opening it. Push and offline changes go through Yes/No
 * confirmation dialogs, and a confirmed offline or online switch starts a new activity. Logout
 * clears the app and session preference files, resets the static login flags in AppConfig and can
 * restart at LoginActivity with a cleared task stack.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cisco.plugin.logprovider.LogFileProvider;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.ui.LoginActivity;
import com.cisco.salesenablement.ui.MyOfflineContentActivity;
import com.cisco.salesenablement.ui.PasscodeActivity;
import com.cisco.salesenablement.ui.TourVideoDialog;
import com.cisco.salesenablement.ui.helppage.HelpPageActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds one screen's settings state; the settings-file accessors and the static profile handlers
 * are shared by all of its listeners.
 */
public class UserSession implements ContentConstants {

	/**
	 * Built in the constructor from settingsBuilder; most methods dereference it without a null
	 * check.
	 */
	private SettingsDialog settingsPanel = null;	
	//If user wants 3G/4G warning or not
	private boolean warnOnCell = true;
	//If user wants offline mode or not
	private boolean offlineAllowed = true;
	//If user wants push notification or not
	private boolean pushAllowed = true;
	/**
	 * Reused by the push and offline listeners, each of which overwrites it before showing a
	 * confirmation.
	 */
	private String confirmMessage = "";
	private String yesLabel = null;
	private String noLabel = null;
	private static boolean firstRun = false;
	private static int stateIdle = 1;
	private static int stateActive = 2;
	/**
	 * Collects the labels, values and listener callbacks that the SettingsDialog is built from; it
	 * must exist before that dialog is constructed.
	 */
	private ViewConfig settingsBuilder;
	//Options for the number of results shown
	private ArrayList<Object> manageResults = new ArrayList<Object>();
	private String[] manageResultArray = null;
	private SalesEnablementApplication app = null;
	//Dismisses the settings dialog when a message with arg1 == 1 arrives
	private final Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Only arg1 == 1 has an effect; any other value is ignored.
			switch (message.arg1) {
				case 1: {
					getSettingsPanel().getDialog().dismiss();
					Bundle data = (Bundle) message.obj;
					break;
				}
				default:
					break;
			}
		}
	};
	private DataSource syncHelper;
	private String accountName;
	private boolean secureMode;
	/**
	 * Static, so it is shared by every UserSession; it is handed to the builder and to
	 * applyProfileProxy, and onComplete sets it back to null.
	 */
	public static UserProfile currentHandler = null;
	public static UserProfile pendingHandler = null;
	private Context context;
	private PopupWindow popup;
	//Flag for checking if logout action is pending
	private boolean pendingLogout;
	//Flag for checking if device is in offline state or not
	private boolean offlineState;
	// Callbacks used to receive actions from the view
	private ProxyCallbacks callbacks;
	/**
	 * Read from resources in the constructor before initSettingsCallbacks runs, because the
	 * builder's note embeds the two store URLs.
	 */
	public String istoreUrl, googlePlayUrl, webUrl;

	/**
	 * Order matters: context, callbacks and URLs come first, the builder next, then the dialog.
	 * Any exception is logged and swallowed, so fields after the failing step may stay null.
	 */
	public UserSession(Context context, ProxyCallbacks callbacks) {
		try{
			this.context = context;
			app = (SalesEnablementApplication)this.context.getApplicationContext();
			this.callbacks = callbacks;
			istoreUrl = context.getString(R.string.URL_PROD_ISTORE);
			googlePlayUrl = context.getString(R.string.URL_PROD_GOOGLE_PLAY);
			webUrl = context.getString(R.string.web_url);	
			initSettingsCallbacks();
			settingsPanel = new SettingsDialog(this.context, settingsBuilder);
			if(settingsPanel != null){
				app.getSettings();
			}
			yesLabel = context.getResources().getString(R.string.SC_Common_Yes);
			noLabel  = context.getResources().getString(R.string.SC_Common_No);
			settingsBuilder.setNavigator(UserSession.currentHandler);
		}catch(Exception e){
			SalesUtils.logExceptionWithTag("MAIN ACTIVITY", e);
		}
	}
	/** The settings popup, once showSettingsPopup has opened it. */
	public PopupWindow getPopup() {
		return popup;
	}

	public SettingsDialog getSettingsPanel() {
		return settingsPanel;
	}
	public Dialog getSettingsDialog(){
		return settingsPanel.getDialog();
	}
	/**
	 * Applies the logout-hidden flag, the listener and the stored toggle states on every call, so
	 * the dialog always opens with the values saved in the settings file.
	 */
	public void show(){
		settingsPanel.setLogoutHidden(isPendingLogout());
		settingsPanel.setProxyListener(callbacks);
		applyStoredSettings();
		settingsPanel.getDialog().show();
	}    
	/**
	 * Dismiss dialog.
	 */
	public void dismissDialog() {
		try {
			// Guarded because the constructor may have failed before the panel was built.
			if(settingsPanel != null)
				settingsPanel.dismissDialog();
		}catch (Exception e) {
			SalesUtils.logException(e);
		}
	}
	/**
	 * Only acts while the panel reports an active proxy; it then applies whatever profile is
	 * currently in the static currentHandler.
	 */
	public void refreshPanel(){
		try {
			//Refresh the panel if its opened
			if(settingsPanel != null && settingsPanel.isProxyActive()){
				if(getSettingsDialog() != null && getSettingsDialog().isShowing()){
				}
				//Apply the current user profile
				settingsPanel.applyProfileProxy(UserSession.currentHandler);
			}
		}catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Pushes the stored values onto each toggle the panel exposes, skipping any toggle that is
	 * null. Cell warning and offline default to false when unset, and push defaults to true.
	 */
	private void applyStoredSettings(){
		if(settingsPanel.getCellNetworkToggle() != null){
			boolean state = getPreferences().getBoolean("SETTING_WARN_ON_CELL_NETWORK", false);
			// A stored true also clears the matching in-memory flag; a stored false leaves the
			// flag as it was.
			if(state){
				warnOnCell = !state;
			}
			settingsPanel.getCellNetworkToggle().setChecked(state);
		}
		if(settingsPanel.getOfflineToggle() != null){
			boolean state = getPreferences().getBoolean("SETTING_OFFLINE_NETWORK", false);
			if(state){
				offlineAllowed = !state;
			}
			settingsPanel.getOfflineToggle().setChecked(state);
		}
		if(settingsPanel.getPushToggle() != null){
			boolean state = getPreferences().getBoolean("SETTING_PUSHNOTIFICATION", true);
			settingsPanel.getPushToggle().setChecked(state);
		}
		//setting passcode details.
		if(settingsPanel.suppressPasscodeToggle(true) != null){
			// The argument to suppressPasscodeToggle follows PasscodeController.passcodeEnabled,
			// and the returned toggle is checked to that same value.
			if(PasscodeController.passcodeEnabled){
				settingsPanel.suppressPasscodeToggle(true).setChecked(PasscodeController.passcodeEnabled);
			}
			else{
				settingsPanel.suppressPasscodeToggle(false).setChecked(PasscodeController.passcodeEnabled);
			}
		}
		if (settingsPanel.getPushLayout() != null) 
			settingsPanel.getPushLayout().setVisibility(View.VISIBLE);
		if (settingsPanel.getPushSeparator() != null)
			settingsPanel.getPushSeparator().setVisibility(View.VISIBLE);
	}

	private void initSettingsCallbacks() {
		// Called once from the constructor; manageResults is only appended to, so each call would
		// add the array's entries again.
		settingsBuilder = new ViewConfig(context);

		settingsBuilder.loadDeviceInfo();
		//Account name that used to login in settings
		settingsBuilder.setTitle(accountName);
		settingsBuilder.setSubtitle(".company.example");
		//Meaning settings panel is being loaded first time
		settingsBuilder.setLoading(firstRun);
		settingsBuilder.setDataSource(syncHelper);
		settingsBuilder.setItems((ArrayList)null);
		settingsBuilder.setLabel("");
		settingsBuilder.setCaption(context.getResources().getString(R.string.app_name));
		settingsBuilder.setNote("<a href=\"" + istoreUrl + 
				"\"><b>iOS</a>|<b><a href=\"" + googlePlayUrl + "\">Android</a>");
		settingsBuilder.setFooter("support@company.example");
		settingsBuilder.setDescription("feedback@company.example");
		settingsBuilder.setSummary("support@company.example");
		settingsBuilder.setHint("");
		settingsBuilder.setEnabled(secureMode);
		//Number of results to show
		int position = getPreferences().getInt("SETTING_MANAGE_RESULT", 25);
		// Defaults to 25 when no result count has been stored yet; onPageSelected overwrites the
		// stored value.
		settingsBuilder.setPosition(position);
		manageResultArray = context.getResources().getStringArray(R.array.setting_manage_result_array);
		if(manageResultArray != null){				
			// Copies each string from the resource array so the builder receives a list of
			// choices.
			for(String k : manageResultArray){
				manageResults.add(k);							
			}
		}
		settingsBuilder.setObjects(manageResults);
		//Customized font face
		settingsBuilder.setTypefaceRegular(FontHolder.regularFont);
		settingsBuilder.setTypefaceItalic(FontHolder.lightFont);
		settingsBuilder.setTypefaceBold(FontHolder.boldFont);
		settingsBuilder.setTypefaceLight(FontHolder.semiboldFont);
		settingsBuilder.setRetryListener(new ViewConfig.OnRetryListener() { 

			@Override
			public void onRetry() {
				//Track settings-passcode
				AnalyticsHelper.trackScreen(context, context.getString(R.string.ga_settings_passcode));
			}
		});
		settingsBuilder.setMarker(new ViewConfig.Marker(){			
		});
		settingsBuilder.setOnCancelListener(new ViewConfig.OnCancelListener() {
			@Override
			public void onCancel() {
				//Method to view overview video
				Intent i = new Intent(context,TourVideoDialog.class);
				context.startActivity(i);
			}
		});
		settingsBuilder.setOnRefreshListener(new ViewConfig.OnRefreshListener() { 

			@Override
			public void onRefresh() {
				//Call help page with user clicks on help
				Intent i = new Intent(context,HelpPageActivity.class);
				context.startActivity(i);
			}
		});
		// Order for sign-out: sync is stopped, login time and id are reset, the dialog closes,
		// logout(true) clears preferences and opens login, and the shared profile is dropped last.
		settingsBuilder.setCompleteListener(new ViewConfig.OnCompleteListener() {
			@Override
			public void onComplete(){
				app.getSyncThread().setSyncEnabled(false);
				resetLoginTimer();
				settingsPanel.getDialog().dismiss();
				logout(true);
				UserSession.currentHandler = null;
			}
		});

		settingsBuilder.setStateListener(new ViewConfig.OnStateChangeListener() {			
			// for 4g/3g warning
			@Override
			public void onStateChanged(boolean state) {
				
				// Both branches write the new value to the settings file with a synchronous
				// commit; the cell toggle is then set to match.
				if (state) {
					getSettingsEditor().putBoolean("SETTING_WARN_ON_CELL_NETWORK", state).commit();
				} else {
					getSettingsEditor().putBoolean("SETTING_WARN_ON_CELL_NETWORK", state).commit();
				}
				settingsPanel.getCellNetworkToggle().setChecked(state);

			}

		});

		settingsBuilder.setToggleListener(new ViewConfig.OnToggleListener(){

			// for push notification
			@Override
			public void onToggled(boolean state) {

				final String yesLabel = context.getResources().getString(R.string.SC_Common_Yes);
				final String noLabel = context.getResources().getString(R.string.SC_Common_No);
				// A true state shows the turn-off confirmation, whose Yes stores false and
				// unchecks the toggle; a false state shows the turn-on confirmation, whose Yes
				// stores true.
				if(state){
					confirmMessage = context.getResources().getString(R.string.SC_Settings_Turn_Off_Push_Notification_Confirmation);
					android.content.DialogInterface.OnClickListener okHandler  = new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							if(settingsPanel.getPushToggle() != null){
								getSettingsEditor().putBoolean("SETTING_PUSHNOTIFICATION", false).commit();
								settingsPanel.getPushToggle().setChecked(false);
								settingsPanel.getDialog().dismiss();
							}
							dialog.dismiss();
						}
					};
					android.content.DialogInterface.OnClickListener cancelHandler  = new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					};
					// context is cast to Activity here, so it must be one. The dialog only appears
					// on Dashboard or MyOfflineContentActivity; on any other activity no
					// confirmation is shown.
					if(((Activity) context) instanceof Dashboard){
						((Dashboard)context).showAlertDialog("", confirmMessage, yesLabel, okHandler, noLabel, cancelHandler, null);
					}
					else if(((Activity) context) instanceof MyOfflineContentActivity){
						((MyOfflineContentActivity)context).showAlertDialog("", confirmMessage, yesLabel, okHandler, noLabel, cancelHandler, null);
					}						

				}
				else{
					confirmMessage = context.getResources().getString(R.string.SC_Settings_Turn_On_Push_Notification_Confirmation);
					android.content.DialogInterface.OnClickListener okHandler  = new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							if(settingsPanel.getPushToggle() != null){
								settingsPanel.getPushToggle().setChecked(true);
								getSettingsEditor().putBoolean("SETTING_PUSHNOTIFICATION", true).commit();
								settingsPanel.getDialog().dismiss();
							}
							dialog.dismiss();
						}
					};
					android.content.DialogInterface.OnClickListener cancelHandler  = new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
						}
					};
					SalesUtils.showDialogOnActivity(context, "", confirmMessage , yesLabel, okHandler, noLabel, cancelHandler, null);
				}
			}

		});

		settingsBuilder.setCheckedListener(new ViewConfig.OnCheckedListener() {

			@Override
			public void onChecked(boolean state) {
				final String yesLabel = context.getResources().getString(R.string.SC_Common_Yes);
				final String noLabel = context.getResources().getString(R.string.SC_Common_No);
				// Nothing is confirmed unless isOfflineState() is true; otherwise the flag is
				// simply re-armed to true.
				if(isOfflineState()){					
					if(state && offlineAllowed){
						confirmMessage = context.getResources().getString(R.string.SC_Settings_Go_Offline_Mode_Confirmation);

						android.content.DialogInterface.OnClickListener okHandler  = new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								if(settingsPanel.getOfflineToggle() != null){
									getSettingsEditor().putBoolean("SETTING_OFFLINE_NETWORK", state).commit();
									// Clearing offlineAllowed means that if the following
									// setChecked calls back here, that call falls through to the
									// last branch, which only sets the flag back to true instead
									// of opening another dialog.
									offlineAllowed = !state;
									settingsPanel.getOfflineToggle().setChecked(state);								
									settingsPanel.getDialog().dismiss();

									Intent i = new Intent(context, MyOfflineContentActivity.class);
									context.startActivity(i);
								}
								dialog.dismiss();
							}
						};
						android.content.DialogInterface.OnClickListener cancelHandler  = new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								// The toggle is reverted to unchecked with offlineAllowed already
								// false, so a callback caused by the revert re-arms the flag
								// without prompting again.
								offlineAllowed = false;
								settingsPanel.getOfflineToggle().setChecked(false);
								dialog.dismiss();
							}
						};
						if(((Activity) context) instanceof Dashboard){
							((Dashboard)context).showAlertDialog("", confirmMessage, yesLabel, okHandler, noLabel, cancelHandler, null);
						}
						else if(((Activity) context) instanceof MyOfflineContentActivity){
							((MyOfflineContentActivity)context).showAlertDialog("", confirmMessage, yesLabel, okHandler, noLabel, cancelHandler, null);
						}						
					}
					else if(!state && offlineAllowed){
						confirmMessage = context.getResources().getString(R.string.SC_Settings_Go_Online_Mode_Confirmation);

						// The online switch is saved and shown on the toggle before the user
						// answers; Yes then writes the same value again.
						getSettingsEditor().putBoolean("SETTING_OFFLINE_NETWORK", state).commit();
						settingsPanel.getOfflineToggle().setChecked(state);							

						android.content.DialogInterface.OnClickListener okHandler  = new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								if(settingsPanel.getOfflineToggle() != null){
									getSettingsEditor().putBoolean("SETTING_OFFLINE_NETWORK", state).commit();
									offlineAllowed = false;
									settingsPanel.getOfflineToggle().setChecked(settingsPanel.getOfflineToggle().isChecked());
									settingsPanel.getDialog().dismiss();
						        		((Activity) context).finish();   				
										// The current activity is finished and the passcode screen
										// is opened with authentication required. For example,
										// going online from the Dashboard closes it and asks for
										// the passcode.
										Intent i = new Intent(context, PasscodeActivity.class);
										Bundle b = new Bundle();
										b.putBoolean(PasscodeActivity.authRequiredKey, true);
										b.putBoolean("passcode_on_homekey", true);
										i.putExtras(b);
										context.startActivity(i);
								}
								dialog.dismiss();
							}
						};
						android.content.DialogInterface.OnClickListener cancelHandler  = new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								offlineAllowed = false;
								// No inverts whatever the toggle now shows, with offlineAllowed
								// false so any resulting callback only re-arms the flag.
								settingsPanel.getOfflineToggle().setChecked(!settingsPanel.getOfflineToggle().isChecked());
							}
						};

						SalesUtils.showDialogOnActivity(context, "", confirmMessage, yesLabel, okHandler, noLabel, cancelHandler, null);
					}
					else{
						offlineAllowed = true;
					}
				}
				else{
					offlineAllowed = true;
				}
			}
		});

		settingsBuilder.setPageSelectedListener(new ViewConfig.OnPageSelectedListener() {

			@Override
			public void onPageSelected(int position){

				// Stores the chosen index and updates the builder. For example, picking position 2
				// saves 2, and the next constructor reads 2 instead of the default 25.
				getSettingsEditor().putInt("SETTING_MANAGE_RESULT", position).commit();
				Log.d("MAIN ACTIVITY", "Got the num of results "+ position);
				settingsBuilder.setPosition(position);
			}
		});

		settingsBuilder.setErrorListener(new ViewConfig.OnErrorListener() {

			@Override
			public void onError() {

				//Track settings-my profile.
				AnalyticsHelper.trackScreen(context, context.getString(R.string.ga_settings_myprofile));

			}
		});

	}
	public boolean isOfflineState() {
		return offlineState;
	}
	/**
	 * Set by callers; onChecked reads it to decide whether an offline or online switch is
	 * confirmed at all.
	 */
	public void setOfflineState(boolean offlineState) {
		this.offlineState = offlineState;
	}

	protected void resetLoginTimer(){
		// Both static login markers are reset: the time to zero and the id to an empty string.
		AppConfig.loginTime = 0L;   	 	
		AppConfig.loginId = "";
	}
	private SharedPreferences.Editor prefEditor;
	private SharedPreferences prefs;
	/**
	 * Created lazily and then reused. It opens the same file as getPreferences, so every key
	 * written here is read back there; each put in this class is followed by commit, which writes
	 * synchronously.
	 */
	private SharedPreferences.Editor getSettingsEditor(){
		if(prefEditor == null){
			prefEditor = context.getSharedPreferences("SETTING_WARN_ON_CELL_NETWORK", Context.MODE_PRIVATE).edit();
		}
		return prefEditor;
	}
	/**
	 * Lazily opens the private settings file once and caches the handle.
	 */
	public SharedPreferences getPreferences(){
		if(prefs == null){
			prefs = context.getSharedPreferences("SETTING_WARN_ON_CELL_NETWORK", Context.MODE_PRIVATE);
		}		
		return prefs;
	}

	/**
	 * If clearPreferences throws, the exception is logged and the method returns, but the finally
	 * block still runs first. The login flags are therefore always reset, and login is opened
	 * whenever goToLogin is true.
	 */
	public void logout(boolean goToLogin){
		try {
			// The app's and the session's preferences (its sign-on cookie) are cleared, the cached
			// user forgotten and a proxy ended. The settings file above is kept.
			clearPreferences();
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("MAIN ACTIVITY", e);
			return;
		}finally{
			AppConfig.isLoggedInSucessfully = false;
			AppConfig.isLoginInitiated = false;
			if( goToLogin ) {
				// NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return
				// to the screens that were open before logout.
				Intent intent = new Intent(context, LoginActivity.class);
				//Clearing activity history and task stack
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				//Start new activity i.e LoginActivity
				((Activity) context).startActivity(intent);
			}       	
			SalesUtils.logMessage("Logout", "inside Logout");
		}
	}

	/**
	 * Both files are cleared with commit, so the wipe is written before the in-memory user and the
	 * proxy flag are reset.
	 */
	private void clearPreferences() {
		//Clears all app preferences on logout 
		SharedPreferences.Editor editor = context.getSharedPreferences(AppConfig.preferencesName, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
		context.getSharedPreferences(AppConfig.sessionPrefsName, Context.MODE_PRIVATE).edit().clear().commit();
		AppConfig.cachedUser = "";
		AppConfig.proxying = false;
	}
	//Setting menu 3 dot button click
	public void showSettingsPopup(View anchorView, boolean fromTabBar) {	
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.setting_popwindow_layout, null);  
		popup = new PopupWindow(context);
		popup.setContentView(popupView);
		// A background drawable is set so that outside touches can dismiss the popup. It is not
		// focusable, so it does not take key input from the activity.
		popup.setBackgroundDrawable(new BitmapDrawable());		
		popup.setOutsideTouchable(true);
	    popup.setTouchable(true);
		popup.setFocusable(false); 
	    // From the tab bar the popup is 250dp wide and as tall as its content; otherwise it fills
	    // the parent in both directions.
	    if(fromTabBar){
			popup.setHeight(LayoutParams.WRAP_CONTENT);
			popup.setWidth(SalesUtils.dpToPx(context, 250));
		}
		else{
			popup.setHeight(LayoutParams.FILL_PARENT);
			popup.setWidth(LayoutParams.FILL_PARENT);
		}

		RelativeLayout sendReport = (RelativeLayout)popupView.findViewById(R.id.settings_report_id);
		final CheckBox offlineModeCheckBox = (CheckBox)popupView.findViewById(R.id.offline_mode);
		// Unchecked before the listener is attached, so this reset does not trigger a
		// confirmation.
		offlineModeCheckBox.setChecked(false);
		sendReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String subject = null;
				Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
				intent.setType("text/plain");
				String bodyText = context.getString(R.string.SC_Setting_Send);
				
				// The body becomes five blank lines followed by the from-Android label and the
				// device line, for example "maker model (release)".
				bodyText = "\n\n\n\n\n" + context.getString(R.string.SC_Setting_From_Android) + "\n" +DeviceInfo.manufacturer 
						+" " + DeviceInfo.model +" (" +DeviceInfo.release+")";		
				String appName =context.getString(R.string.app_name);

				ArrayList<Uri> emailPaths = new ArrayList<Uri>();

				// Adds the report and trace log URIs; if building them fails, fewer may be
				// attached.
				attachLogFiles(emailPaths);

				// Subject    			
				subject = context.getString(R.string.SC_Common_Issue)+" "+appName+
				" (v"+DeviceInfo.versionName+")  - "+ context.getString(R.string.lbl_settings_android);

				// Support email
				String recipients =context.getResources().getString(R.string.setting_mobile_support);

				String chooserTitle = context.getString(R.string.SC_Setting_Send_Issue);
				sendSupportEmail(context,
						recipients, subject, bodyText, chooserTitle, emailPaths);
				popup.dismiss();
			}
		});

		offlineModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			private AlertDialog confirmDialog;

			@Override
			public void onCheckedChanged(CompoundButton buttonView, final boolean state) {
				final String yesLabel = context.getResources().getString(R.string.SC_Common_Yes);
				final String noLabel = context.getResources().getString(R.string.SC_Common_No);

				// Same three-way split as onChecked: confirm going offline, confirm going online,
				// or just re-arm offlineAllowed after a programmatic change.
				if(state && offlineAllowed){
					confirmMessage = context.getResources().getString(R.string.SC_Settings_Go_Offline_Mode_Confirmation);

					android.content.DialogInterface.OnClickListener okHandler  = new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							if(offlineModeCheckBox != null){
								getSettingsEditor().putBoolean("SETTING_OFFLINE_NETWORK", state).commit();
								// After this, offlineAllowed is false, so a change event from
								// setChecked falls into the last branch instead of opening another
								// dialog.
								offlineAllowed = !state;
								offlineModeCheckBox.setChecked(state);								
								confirmDialog.dismiss();
								Intent i = new Intent(context, MyOfflineContentActivity.class);
								i.putExtra("hideLogout", true);
								context.startActivity(i);
							}
							dialog.dismiss();
						}
					};
					android.content.DialogInterface.OnClickListener cancelHandler  = new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							offlineAllowed = false;
							// The box was checked by the user, so unchecking it fires this
							// listener again; with offlineAllowed false, that call only re-arms
							// the flag and closes the popup.
							offlineModeCheckBox.setChecked(false);
							confirmDialog.dismiss();
						}
					};
					confirmDialog = SalesUtils.createConfirmDialog(context, "Alert", confirmMessage, yesLabel, noLabel, okHandler, cancelHandler);
				}
				else if(!state && offlineAllowed){
					confirmMessage = context.getResources().getString(R.string.SC_Settings_Go_Online_Mode_Confirmation);
					// The online state is saved and applied before the confirmation appears.
					getSettingsEditor().putBoolean("SETTING_OFFLINE_NETWORK", state).commit();
					offlineModeCheckBox.setChecked(state);

					android.content.DialogInterface.OnClickListener okHandler  = new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							if(offlineModeCheckBox != null){
								getSettingsEditor().putBoolean("SETTING_OFFLINE_NETWORK", state).commit();
								offlineAllowed = false;
								offlineModeCheckBox.setChecked(offlineModeCheckBox.isChecked());
								confirmDialog.dismiss();
								((Activity) context).finish();   				
								// The current activity is finished before the passcode screen
								// opens with authentication required.
								Intent i = new Intent(context, PasscodeActivity.class);
								Bundle b = new Bundle();
								b.putBoolean(PasscodeActivity.authRequiredKey, true);
								b.putBoolean("passcode_on_homekey", true);
								i.putExtras(b);
								context.startActivity(i);
							}
							dialog.dismiss();
						}
					};
					android.content.DialogInterface.OnClickListener cancelHandler  = new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							offlineAllowed = false;
							// Flips the box back with offlineAllowed false, so the callback caused
							// by the flip only re-arms the flag.
							offlineModeCheckBox.setChecked(!offlineModeCheckBox.isChecked());
						}
					};

					SalesUtils.createConfirmDialog(context, "Alert", confirmMessage, yesLabel, noLabel, okHandler, cancelHandler);
				}
				else{
					offlineAllowed = true;
				}
				// Runs after every branch, so any change to the checkbox closes the popup.
				popup.dismiss();
			}		

		});
		int[] anchorLoc= new int[2];
		anchorView.getLocationInWindow(anchorLoc);
		// The popup appears directly below the anchor view.
		popup.showAsDropDown(anchorView);

	}

	/**
	 * Sends one recipient, subject, body and an optional list of attachment URIs through a chooser
	 * titled intentTitle. Any failure, including having no app to handle it, is logged and
	 * reported to the user.
	 */
	public static void sendSupportEmail(Context context, String recipient, String subject, String body, String intentTitle, ArrayList<Uri> attachments) {
		try {     

			// Create the sharing intent with the desired data
			Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, body);
			// A null list just sends the mail with no attachments.
			if (attachments != null) {
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
			}   		    	

			context.startActivity(Intent.createChooser(intent, intentTitle));

		} catch (Exception e) {
			AppLogger.error("MAIN ACTIVITY", ""+e.getMessage());
			AppLogger.error("MAIN ACTIVITY", ""+e);

			SalesUtils.logToContext(context, context.getResources().getString(R.string.SC_Setting_Error_While_Loading_Mail));
		}
	}

	/**
	 * Adds the report URI and then the trace URI. If an exception occurs, it is logged and the
	 * list may hold none or only the first of them.
	 */
	private void attachLogFiles(ArrayList<Uri> emailPaths){	
		try{
			Uri reportPath;
			Uri tracePath;

			// Switch behaviour based on debug setting
			if (AppLogger.isDebugLogging()) { 
				// In debug logging the files are referenced directly in external storage as file
				// URIs.
				String reportFile =  Environment.getExternalStorageDirectory() + File.separator + AppLogger.reportFileName;

				String traceFile =  Environment.getExternalStorageDirectory() + File.separator + AppLogger.traceFileName;

				File reports = new File(reportFile);
				File traces = new File(traceFile);

				reportPath = Uri.fromFile(reports);
				tracePath = Uri.fromFile(traces);
			}
			else {   		
				// Add the uri for release log files
				reportPath = Uri.parse("content://" + LogFileProvider.authority + 
						"/" + AppLogger.reportFileName);
				tracePath = Uri.parse("content://" + LogFileProvider.authority + 
						"/" + AppLogger.traceFileName);
			}   	    

			// Add attachments created above to the email
			emailPaths.add(reportPath);
			emailPaths.add(tracePath);

		} catch (Exception e) {
			AppLogger.logException("MAIN ACTIVITY", e);
		}
	}

	/**
	 * Runs only when no passcode is set. The dialog is made non-cancelable by Back and by outside
	 * touches before the passcode view is shown, so it can only be left through the panel's own
	 * actions.
	 */
	public void promptPasscodeSetup(){

		if(!PasscodeController.passcodeEnabled){

			getSettingsPanel().setAdminHidden(true);	
			getSettingsPanel().onStatusChanged(false);
			getSettingsPanel().setProxyListener(callbacks);			 
			getSettingsPanel().getDialog().setCanceledOnTouchOutside(false);
			getSettingsPanel().getDialog().setCancelable(false);
			getSettingsPanel().showPasscodeView();
		}
	}
	/** Set when the dashboard opens the panel itself (its setting()). */
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
	private boolean autoLogin;

	public boolean isPendingLogout() {
		return pendingLogout;
	}
	/**
	 * Read by show(), which hides the logout control on the panel while this flag is true.
	 */
	public void setPendingLogout(boolean logoutPending) {
		this.pendingLogout = logoutPending;
	}
}

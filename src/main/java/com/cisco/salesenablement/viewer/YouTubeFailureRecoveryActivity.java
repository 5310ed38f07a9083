/*
 * Hosts a YouTube player and restores it when player setup fails; subclasses supply the player
 * through getPlayerFragment, which onActivityResult uses to initialize again after the recovery
 * dialog. It also runs a passcode check shared through static AppConfig flags. Each start*
 * override marks an in-app navigation, onSaveInstanceState turns a save that is not such a
 * navigation and not a rotation into a pending passcode check, and onResume acts on that check.
 * Small screens are locked to portrait, and a helper keeps at most one alert dialog on screen at a
 * time.
 */
package com.cisco.salesenablement.viewer;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.ui.PasscodeActivity;
import com.google.android.youtube.player.YouTubeBaseActivity;

import unnamed.AppConfig;
import unnamed.PasscodeController;
import unnamed.SalesUtils;
import unnamed.SimpleAlertDialogFragment;
import unnamed.YouTubeInitializationResult;
import unnamed.YouTubePlayer;

public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {
    /**
     * Request code given to the recovery dialog and matched in onActivityResult.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    protected static final String logTag = YouTubeFailureRecoveryActivity.class
            .getSimpleName();
    private SimpleAlertDialogFragment alertDialog;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
            YouTubeInitializationResult errorReason) {
        // Recoverable errors show the player library's own dialog, whose result comes back through
        // onActivityResult under RECOVERY_DIALOG_REQUEST.
        if (errorReason.isUserRecoverableError()) {
            // recover from the failure into this activity.
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // Just plain failure.
            String errorMessage = String.format(getString(R.string.SC_Error_Unable_to_load_Information), errorReason.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so initialization runs again whether or not the user resolved
        // the problem in the dialog.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization once the recovery dialog returns
            getPlayerFragment().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * Subclasses return the player provider that onActivityResult initializes again.
     */
    protected abstract YouTubePlayer.Provider getPlayerFragment();

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Marks the coming pause as in-app navigation, so onSaveInstanceState will not ask for a
        // passcode.
        AppConfig.isStartingActivity = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        AppConfig.isStartingActivity = true;
    }

    @Override
    public void startActivityFromChild(
            Activity child,
            Intent intent,
            int requestCode) {
        super.startActivityFromChild(child, intent, requestCode);
        AppConfig.isStartingActivity = true;
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent,
            int requestCode) {
        // Unlike the other start overrides, the flag is set before delegating to super.
        AppConfig.isStartingActivity = true;
        return super.startActivityIfNeeded(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        SalesUtils.logMessage("BaseListActivity",
                "On Save Instance Sate");

        // Compared with the rotation that onResume recorded; a different value means this save
        // comes from rotating the screen, not from leaving the app.
        int currentOrientation = getWindowManager()
                .getDefaultDisplay().getOrientation();
        boolean isSameOrientation = (currentOrientation == AppConfig.lastOrientation);

        // A passcode is required only when all three hold. For example, after pressing Home
        // nothing was started and the orientation has not changed, so with a passcode enabled
        // validatePasscode becomes true and the next onResume opens PasscodeActivity.
        if (!AppConfig.isStartingActivity && (isSameOrientation)
                && PasscodeController.passcodeEnabled) {
            AppConfig.validatePasscode = true;
            SalesUtils.logMessage(
                    "BaseListActivity",
                    "Validate passcode = true");
        }

        // Reset so that each save judges only the navigation that came just before it.
        AppConfig.isStartingActivity = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network receiver stays off while this screen is in the foreground; onPause turns it
        // back on.
        SalesUtils.disableNetworkReceiver(this);
        SalesUtils.logMessage("BaseListActivity",
                "On Start");

        // Recorded here so that onSaveInstanceState can tell a rotation from leaving the app.
        AppConfig.lastOrientation = getWindowManager()
                .getDefaultDisplay().getOrientation();

        if (AppConfig.validatePasscode) {
            SalesUtils
                    .logMessage(
                            "BaseListActivity",
                            " Inside onstart Passcode check");
            // Clearing the flag makes the check fire once. Setting isStartingActivity stops the
            // save caused by opening the passcode screen from arming the check again.
            AppConfig.validatePasscode = false;
            AppConfig.isStartingActivity = true;
            Bundle bundle = new Bundle();
            bundle.putBoolean("passcode_on_homekey", true);
            Intent passcodeIntent = new Intent(
                    getBaseContext(),
                    PasscodeActivity.class);
            passcodeIntent.putExtras(bundle);
            startActivity(passcodeIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requestWindowFeature must come before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The mask keeps only the size bucket of screenLayout. SMALL and NORMAL fall below LARGE
        // and are held in portrait; LARGE and XLARGE keep the default orientation.
        int screenSize = getResources().getConfiguration().screenLayout
               & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Phones are locked to portrait
        if (screenSize <  Configuration.SCREENLAYOUT_SIZE_LARGE) {

            SalesUtils.logMessage("ISTABLET2",
                    "false");

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {

            SalesUtils.logMessage("ISTABLET2",
                    "true");
        }
    }


    /**
     * Works depth-first: it detaches each background drawable's callback and recurses into every
     * child before removeAllViews, because after removal getChildCount would be 0. A null view
     * does nothing, and a failure to remove the children is logged rather than thrown.
     */
    public void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                try {
                    ((ViewGroup) view).removeAllViews();
                } catch (Exception ex) {
                    SalesUtils.logExceptionWithTag(logTag, ex);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Turns the network receiver back on while the screen is not in the foreground, the
        // counterpart of onResume.
        SalesUtils.enableNetworkReceiver(this);
    }

    /**
     * Shows only the not-permitted message, with an empty title and no buttons or listeners.
     */
    public void showDownloadNotPermitted(ContentSearchItem itemForDisplay) {
        showAlertDialog("",
                getResources().getString(
                        R.string.SC_Content_Youtube_Download_Not_Permitted), null, null, null,
                null, null);
    }

    /**
     * Dismisses the previous alert before creating the new one, so at most one is on screen. Any
     * exception while building or showing it is logged and swallowed, so the caller gets neither a
     * dialog nor an error.
     */
    public void showAlertDialog(String title, String message,
                                String posBtnText, DialogInterface.OnClickListener posListener,
                                String negBtnText, DialogInterface.OnClickListener negListener,
                                DialogInterface.OnDismissListener dismissListener) {
        try {
            dismissDialog(alertDialog);
            alertDialog = new SimpleAlertDialogFragment(title, message,
                    posBtnText, posListener, negBtnText, negListener,
                    dismissListener);
            alertDialog.show(getFragmentManager(), "FRAG_TAG_ALERT_DIALOG");
        } catch (Exception ex) {
            SalesUtils.logException(ex);
        }
    }

    /**
     * Dismisses only a fragment whose dialog exists and is showing; a null fragment does nothing.
     */
    private void dismissDialog(DialogFragment fragment) {
        if (fragment != null && fragment.getDialog() != null
                && fragment.getDialog().isShowing()) {
            fragment.dismiss();
        }
    }
}

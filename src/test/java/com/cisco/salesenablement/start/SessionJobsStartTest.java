package com.cisco.salesenablement.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.content.localization.LocalizationDataWrapper;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.ui.LoginActivity;
import com.cisco.salesenablement.ui.MyOfflineContentActivity;
import com.cisco.salesenablement.ui.PasscodeActivity;
import com.cisco.salesenablement.ui.helppage.HelpPageActivity;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.LocalizationApi;
import unnamed.LocalizationFragment;
import unnamed.LocalizationFragment2;
import unnamed.PasscodeController;
import unnamed.Res;
import unnamed.ServiceEndpoints;

/** The session's jobs from the dashboard the start reaches: passcode, help, language, admin proxy. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsStartTest {

    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // the passcode this test set and the dashboard it leaves go with its process
        AppStart.freshProcess();
    }

    /** Picks the entry of the dashboard's menu that shows the given text. */
    private static void menu(Dashboard dashboard, int text) {
        ListView menu = dashboard.findViewById(R.id.left_drawer);
        int position = 0;
        while (!dashboard.getString(text).equals(menu.getAdapter().getItem(position))) {
            position++;
        }
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    private static <T> T fragment(Dashboard dashboard, Class<T> type) {
        return AppStart.await(type.getSimpleName(), () -> {
            for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isResumed()) {
                    return type.cast(fragment);
                }
            }
            return null;
        });
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens the settings panel from the dashboard's menu, as the user does. */
    private static Dialog settings(Dashboard dashboard) {
        menu(dashboard, R.string.SC_Settings);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        return panel;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(Dialog panel, String text) {
        View row = find(panel.getWindow().getDecorView(), text);
        assertNotNull(text, row);
        return row;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPasscodeSetInSettingsIsAskedForWhenTheAppComesBack() {
        // a returning user, who has seen the help pages
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setHelpPageFinished(true);
        Dashboard dashboard = AppStart.dashboard("pat.lock", "secret");
        Dialog panel = settings(dashboard);
        row(panel, "Passcode").performClick();
        panel.findViewById(Res.Id.RadioButton_On).performClick();
        EditText entry = panel.findViewById(Res.Id.EditText_Passcode);
        TextView status = panel.findViewById(Res.Id.TextView_PasscodeError);
        entry.setText("2468");
        idle();
        assertEquals(dashboard.getString(R.string.SC_Setting_ReEnter_Passcode), status.getText().toString());
        entry.setText("2468");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(PasscodeController.passcodeEnabled);

        // the app goes to the background and comes back
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(dashboard);
        host.callActivityOnSaveInstanceState(dashboard, new Bundle());
        host.callActivityOnStop(dashboard);
        host.callActivityOnRestart(dashboard);
        host.callActivityOnStart(dashboard);
        host.callActivityOnResume(dashboard);
        PasscodeActivity passcode = (PasscodeActivity) AppStart.follow("the passcode screen");

        EditText field = passcode.findViewById(R.id.EditText_Passcode);
        field.setText("1357");
        idle();
        assertEquals(passcode.getString(R.string.SC_Login_Invalid_Username_Pwd_Login_Failed),
                ((TextView) passcode.findViewById(R.id.TextView_Error)).getText().toString());
        assertFalse(passcode.isFinishing());
        field.setText("2468");
        idle();
        assertTrue(passcode.isFinishing());
    }

    /** Offline content, from the sign-in screen's settings, has a passcode set before it opens. */
    @Test
    public void offlineContentHasAPasscodeSetFirst() {
        LoginActivity login = AppStart.launch();
        login.findViewById(R.id.setting_but).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((CheckBox) popup.getContentView().findViewById(R.id.offline_mode)).setChecked(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity offline = AppStart.follow("the offline content");
        assertEquals(MyOfflineContentActivity.class, offline.getClass());

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.findViewById(Res.Id.RadioButton_On).performClick();
        EditText entry = panel.findViewById(Res.Id.EditText_Passcode);
        entry.setText("8642");
        idle();
        entry.setText("8642");
        AppStart.await("the passcode set and the panel closed", () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return PasscodeController.passcodeEnabled && !panel.isShowing();
        });
        assertEquals("8642", PasscodeController.savedPasscode);
    }

    @Test
    public void helpFromSettingsLeadsBackToTheDashboard() {
        Dashboard dashboard = AppStart.dashboard("hal.help", "secret");
        Dialog panel = settings(dashboard);
        assertEquals(View.GONE, row(panel, "Act as another user").getVisibility());
        row(panel, "Help").performClick();
        Activity help = AppStart.follow("the help pages");
        assertEquals(HelpPageActivity.class, help.getClass());
        help.findViewById(R.id.done).performClick();
        assertTrue(help.isFinishing());
        assertEquals(Dashboard.class, AppStart.follow("the dashboard").getClass());
    }

    @Test
    public void aLanguagePickedOnTheDashboardIsSavedAndApplied() {
        Dashboard dashboard = AppStart.dashboard("lena.lang", "secret");
        menu(dashboard, R.string.SC_Homepage_My_Preferences);
        click(fragment(dashboard, LocalizationFragment.class).getView().findViewById(R.id.listView), 0);
        ListView languages = fragment(dashboard, LocalizationFragment2.class).getView().findViewById(R.id.listView);
        AppStart.settle();
        int german = 0;
        while (!"de_DE".equals(((LocalizationDataWrapper) languages.getAdapter().getItem(german)).getLanguage().getLocale())) {
            german++;
        }
        click(languages, german);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.await("the language applied", () -> "de".equals(dashboard.getResources().getConfiguration().locale.getLanguage()));

        assertEquals(Locale.GERMANY, Locale.getDefault());
        LocalizationApi api = new LocalizationApi();
        assertEquals("de_DE", api.fetchUserPreference(ServiceEndpoints.mdxRestBaseUrl + "getpref", dashboard,
                api.createUserPrefRequest(ServiceEndpoints.appId, ServiceEndpoints.appToken, "lena.lang"))
                .getPreferredlocale());
    }

    /** Opens the settings panel's proxy view, as the admin does. */
    private static Dialog proxyView(Dashboard dashboard) {
        Dialog panel = settings(dashboard);
        row(panel, "Act as another user").performClick();
        return panel;
    }

    @Test
    public void anAdminActsAsAnotherUser() {
        Dashboard dashboard = AppStart.dashboard("admin", "secret");
        DashboardStartTest.standIn("mdx/service/createcbundle",
                "{\"userid\":\"sam.seller\",\"title\":\"Deals of sam\",\"type\":\"PRIVATE_BRIEFCASE_KIT\"}");
        Dialog panel = proxyView(dashboard);
        ((EditText) panel.findViewById(R.id.enterUserId)).setText("sam.seller");
        row(panel, "Proxy").performClick();
        AppStart.await("the other user's profile", () -> "sam.seller".equals(AppConfig.userId));
        AppStart.settle();
        assertFalse(panel.isShowing());

        // the profile the app shows is the other user's
        menu(dashboard, R.string.SC_Homepage_My_Preferences);
        click(fragment(dashboard, LocalizationFragment.class).getView().findViewById(R.id.listView), 2);
        View profile = fragment(dashboard, LocalizationFragment2.class).getView();
        AppStart.settle();
        assertTrue(AppStart.texts(profile).toString(), AppStart.texts(profile).contains("sam.seller"));

        // the proxy view tells whom the admin acts as and offers to close
        Dialog again = proxyView(dashboard);
        row(again, "You are proxying to sam.seller");
        assertEquals(View.VISIBLE, again.findViewById(R.id.txtClose).getVisibility());
        again.onBackPressed();

        // the requests carry that user's id: the briefcase list is theirs
        View briefcases = BundleStartTest.briefcases(dashboard).getView();
        AppStart.awaitDue("the other user's briefcase", () -> AppStart.texts(briefcases).contains("Deals of sam"));

        // a content viewed meanwhile stays out of the access history, and out of the usage that
        // the stand-in's access history is made from (track usage was left off)
        SearchStartTest.search(dashboard, "wireless");
        AppStart.await("the result", () -> SearchStartTest.titles(dashboard).size() == 1);
        long usage = ContentDBManager.getAcivityEventCount(dashboard);
        ContentStartTest.opens(dashboard.getSearchFragment().getResultsRecycler().getChildAt(0).findViewById(R.id.viewLayout));
        assertTrue(TextUtils.isEmpty(ContentDBManager.getAccessHistoryForContent("CT-008", dashboard).getLast_viewed_date()));
        assertEquals(usage, ContentDBManager.getAcivityEventCount(dashboard));

        // after sign-out and a new sign-in nobody is proxying
        row(settings(dashboard), "Sign out").performClick();
        Dashboard next = AppStart.signIn((LoginActivity) AppStart.follow("the sign-in screen"), "admin", "secret");
        assertEquals("admin", AppConfig.userId);
        row(proxyView(next), "Enter a user ID to proxy to");
    }
}

package com.cisco.salesenablement.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.deeplink.DeepLinkActivity;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.ui.LoginActivity;
import com.cisco.salesenablement.ui.SplashActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;
import unnamed.ContentBundleDetailFragment;

/**
 * Signing in from the launcher: the dashboard and the user's own profile, the empty-field errors,
 * and a link opened on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInStartTest {

    @After
    public void dashboardGone() {
        SalesEnablementApplication.disableDashboard();
    }

    /** A user reaches the dashboard and sees their own name in My profile; after sign-out, so does another. */
    @Test
    public void aUserAndPasswordReachTheDashboardAndTheUsersOwnProfile() {
        LoginActivity login = AppStart.launch();
        for (String[] user : new String[][] {{"alex", "Alex Doe"}, {"pat.lock", "Pat Lock"}}) {
            Dashboard dashboard = AppStart.signIn(login, user[0], "secret");
            assertTrue(AppStart.texts(dashboard.getWindow().getDecorView())
                    .contains(dashboard.getString(R.string.SC_Homepage_Home)));
            DashboardStartTest.openMenu(dashboard, dashboard.findViewById(R.id.drawer_layout));
            ListView menu = dashboard.findViewById(R.id.left_drawer);
            menu.performItemClick(menu.getAdapter().getView(5, null, menu), 5, 5);
            AppStart.settle();
            ListView preferences = DashboardStartTest.front(dashboard).getView().findViewById(R.id.listView);
            preferences.performItemClick(preferences.getAdapter().getView(2, null, preferences), 2, 2);
            AppStart.settle();
            List<String> profile = AppStart.texts(DashboardStartTest.front(dashboard).getView());
            assertTrue(profile.toString(), profile.contains(user[1]));

            dashboard.setting();
            DashboardStartTest.withText(dashboard.getSettingsMenu().getSettingsDialog().getWindow().getDecorView(),
                    "Sign out").get(0).performClick();
            login = (LoginActivity) AppStart.follow("the sign-in screen");
        }
    }

    @Test
    public void anEmptyUserIsAskedForAndStartsNothing() {
        assertRefused("", "secret", R.string.SC_Login_Enter_Username);
    }

    @Test
    public void anEmptyPasswordIsAskedForAndStartsNothing() {
        assertRefused("sam.seller", "", R.string.SC_Login_Enter_Pwd);
    }

    private static void assertRefused(String user, String password, int message) {
        LoginActivity login = AppStart.launch();
        AppStart.enter(login, user, password);
        AppStart.settle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(login.getString(message), toast.getText().toString());
        assertNull(AppStart.nextStarted());
    }

    /** A returning user's link to a sales kit goes through the splash and the sign-in to the kit. */
    @Test
    public void aLinkOpensItsSalesKitAfterSignIn() {
        AppStart.servers();
        AppStart.freshProcess();
        AppStart.services();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setHelpPageFinished(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("salesenablement://open/gsk/GSK-002"));
        Robolectric.buildActivity(DeepLinkActivity.class, link).setup();
        Intent splash = AppStart.nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        AppStart.open(splash);
        LoginActivity login = (LoginActivity) AppStart.follow("the sign-in screen");
        AppStart.enter(login, "sam.seller", "secret");
        Dashboard dashboard = (Dashboard) AppStart.follow("the dashboard");
        // the dashboard acts on the link 300 ms after it is made
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ContentBundleDetailFragment kit = AppStart.await("the linked kit", () -> {
            for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ContentBundleDetailFragment && fragment.isResumed()) {
                    return (ContentBundleDetailFragment) fragment;
                }
            }
            return null;
        });
        AppStart.settle();
        assertTrue(AppStart.describe(dashboard), AppStart.texts(kit.getView()).contains("Security Sales Kit"));
    }
}

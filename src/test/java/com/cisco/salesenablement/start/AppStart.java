package com.cisco.salesenablement.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.ui.LoginActivity;
import com.cisco.salesenablement.ui.SplashActivity;
import com.cisco.salesenablement.ui.helppage.HelpPageActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;
import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.PasscodeController;
import unnamed.SearchFragment;

/**
 * Does the host's part for the tests and the start command: builds the launcher activity under
 * Robolectric and each screen the app starts after it, signs in through the sign-in screen and
 * tells what a screen shows.
 */
public final class AppStart {

    private AppStart() {
    }

    /** Starts the backend stand-in on 127.0.0.1, once per run. */
    public static void servers() {
        try {
            BackendServer.ensureRunning();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, letting background work land, until the supplier gives a value. */
    public static <T> T await(String what, Supplier<T> until) {
        for (int i = 0; i < 600; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            T value = until.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
        return null;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the activity the intent names and takes it to the resumed state. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start its next screen and opens it. */
    public static Activity follow(String what) {
        return open(await(what, AppStart::nextStarted));
    }

    /** The launcher activity, which opens the sign-in screen. */
    public static LoginActivity launch() {
        servers();
        freshProcess();
        services();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return (LoginActivity) follow("the sign-in screen");
    }

    /**
     * Clears the static state an earlier test's app left in this JVM, as a new process would: the
     * session preferences with their sign-in cookie, the cached user, the app preferences, the passcode, the running
     * dashboard.
     */
    public static void freshProcess() {
        PasscodeController.passcodeEnabled = false;
        PasscodeController.savedPasscode = null;
        AppConfig.validatePasscode = false;
        AppConfig.isStartingActivity = false;
        AppConfig.prefs = null;
        AppConfig.preferences = null;
        AppConfig.sharedPreferences = null;
        AppConfig.cookiePreferences = null;
        AppConfig.cachedUser = "";
        AppConfig.proxying = false;
        SalesEnablementApplication.disableDashboard();
        try {
            java.lang.reflect.Field instance = AppPreferences.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the user and password into the sign-in screen and presses its button. */
    public static void enter(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.userNameEditTextID)).setText(user);
        ((EditText) login.findViewById(R.id.PasswordEditText)).setText(password);
        login.findViewById(R.id.Button01).performClick();
    }

    /** Signs in from the launcher and follows the screens to the dashboard, past the help pages. */
    public static Dashboard dashboard(String user, String password) {
        return signIn(launch(), user, password);
    }

    /** Signs in on the sign-in screen and follows the screens to the dashboard, past the help pages. */
    public static Dashboard signIn(LoginActivity login, String user, String password) {
        enter(login, user, password);
        Activity next = follow("the screen after sign-in");
        if (next instanceof HelpPageActivity) {
            next.findViewById(R.id.done).performClick();
            next = follow("the dashboard");
        }
        assertEquals(Dashboard.class, next.getClass());
        settle();
        return (Dashboard) next;
    }

    /** Lets the screen's background loads land. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view shows, in order, skipping hidden views and empty texts. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            texts.add("[list of " + ((AdapterView<?>) view).getAdapter().getCount() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** What a screen shows: its name, its title and texts, and the dialog over it if one shows. */
    public static String describe(Activity activity) {
        StringBuilder text = new StringBuilder("== ").append(activity.getClass().getSimpleName());
        if (activity.getTitle() != null) {
            text.append(" (").append(activity.getTitle()).append(')');
        }
        text.append('\n').append(String.join(" | ", texts(activity.getWindow().getDecorView())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("\n   dialog: ").append(String.join(" | ", texts(dialog.getWindow().getDecorView())));
        }
        return text.toString();
    }

    /**
     * Searches for the query from the dashboard's search box and gives the row of the result list
     * that shows the title, laid out as the list shows it.
     */
    public static View searchResult(Dashboard dashboard, String query, String title) {
        EditText search = dashboard.findViewById(R.id.searchContent);
        search.setText(query);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return await("a result titled " + title, () -> {
            SearchFragment results = (SearchFragment) dashboard.getSupportFragmentManager()
                    .findFragmentByTag("mContentSearchFragment");
            RecyclerView list = results == null ? null : results.getResultsRecycler();
            if (list == null || list.getAdapter() == null) {
                return null;
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (String.join(" ", texts(list.getChildAt(i))).contains(title)) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
    }

    /** Waits as await does, and lets the app's delayed posts come due meanwhile. */
    public static <T> T awaitDue(String what, Supplier<T> until) {
        return await(what, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return until.get();
        });
    }

    /**
     * The host's part for the app's bound services, which Robolectric does not run: a bind to the
     * download service (the dashboard binds it) reaches a service built for it.
     */
    public static void services() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.cisco.salesenablement.services.DownloadService download =
                Robolectric.buildService(com.cisco.salesenablement.services.DownloadService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.cisco.salesenablement.services.DownloadService.class),
                download.onBind(null));
    }
}

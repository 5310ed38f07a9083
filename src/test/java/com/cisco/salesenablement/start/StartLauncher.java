package com.cisco.salesenablement.start;

import android.app.Activity;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.ui.LoginActivity;
import com.cisco.salesenablement.ui.helppage.HelpPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see the README): starts the backend stand-in, builds the app and its launcher
 * under Robolectric, signs in with the user and password given as start.user and start.password,
 * and prints what each screen it reaches shows, from the sign-in screen to the dashboard. Its name
 * keeps it out of the test suite; it runs only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void start() {
        String user = System.getProperty("start.user", "");
        String password = System.getProperty("start.password", "");
        LoginActivity login = AppStart.launch();
        System.out.println(AppStart.describe(login));
        AppStart.enter(login, user, password);
        Activity next = AppStart.follow("the screen after sign-in (" + AppStart.describe(login) + ")");
        System.out.println(AppStart.describe(next));
        if (next instanceof HelpPageActivity) {
            next.findViewById(R.id.done).performClick();
            next = AppStart.follow("the dashboard");
        }
        AppStart.settle();
        System.out.println(AppStart.describe(next));
    }
}

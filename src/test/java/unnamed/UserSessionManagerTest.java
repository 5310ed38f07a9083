package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * Sign-in, session check and profile load against the backend stand-in, through SsoClient. The
 * session cookie's domain and path come from the strings CONNECTION_DOMAIN and CONNECTION_PATH,
 * which must name 127.0.0.1 and "/" for the stand-in to receive it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {

    private Context context;
    private UserSessionManager manager;

    @Before
    public void setUp() throws Exception {
        BackendServer.ensureRunning();
        context = RuntimeEnvironment.getApplication();
        AppConfig.preferences = null;
        AppConfig.prefs = null;
        AppConfig.cachedUser = "";
        AppConfig.currentUser = null;
        AppConfig.loggedIn = false;
        AppConfig.initialLoadComplete = false;
        manager = new UserSessionManager(context);
    }

    @Test
    public void signInKeepsTheSessionAndLoadsTheProfile() {
        assertEquals(UserSessionManager.RESULT_SUCCESS, manager.authenticate(ServiceEndpoints.AUTH_URL, "sam", "secret"));
        assertEquals("sam", AppConfig.preferences.getString(AppConfig.userTokenKey, ""));
        String cookie = AppConfig.preferences.getString("ObSSOCookie", "");
        assertFalse(cookie.isEmpty());
        assertEquals(cookie, context.getSharedPreferences(AppConfig.sessionPrefsName, Context.MODE_PRIVATE)
                .getString("ObSSOCookie", ""));
        assertTrue(manager.validateCredentials(ServiceEndpoints.AUTH_URL, cookie));

        UserProfile profile = manager.loadProfile(context, "sam", false);
        assertNotNull(profile);
        assertEquals("sam", profile.getCcoid());
        assertEquals("Sam", AppConfig.firstName);
        assertEquals("Employee", AppConfig.userType);
    }

    @Test
    public void anEmptyPasswordOrUserIsRefused() {
        assertEquals(UserSessionManager.RESULT_NO_SESSION, manager.authenticate(ServiceEndpoints.AUTH_URL, "sam", ""));
        assertEquals(UserSessionManager.RESULT_NO_SESSION, manager.authenticate(ServiceEndpoints.AUTH_URL, "", "secret"));
        assertEquals("", AppConfig.preferences.getString(AppConfig.userTokenKey, ""));
    }

    @Test
    public void aStaleCookieDoesNotValidate() {
        assertFalse(manager.validateCredentials(ServiceEndpoints.AUTH_URL, "not-a-session"));
    }

    @Test
    public void anUnreachableServerIsAnIoError() {
        assertEquals(UserSessionManager.RESULT_IO_ERROR, manager.authenticate("http://127.0.0.1:1/auth/login", "sam", "secret"));
    }

    @Test
    public void theLoaderRestoresAKeptSessionFromTheSavedProfile() {
        manager.authenticate(ServiceEndpoints.AUTH_URL, "ana", "pw");
        manager.loadProfile(context, "ana", false);
        AppConfig.currentUser = null;
        AppConfig.cachedUser = "";

        new PrefsLoaderThread(context).loadSavedValue();

        assertTrue(AppConfig.loggedIn);
        assertEquals("ana", AppConfig.cachedUser);
        assertEquals("ana", AppConfig.currentUser.getCcoid());
        assertTrue(AppConfig.initialLoadComplete);
    }

    @Test
    public void theLoaderKeepsNoSessionWithoutACookie() {
        AppConfig.preferences.edit().putString(AppConfig.userTokenKey, "bob").commit();

        new PrefsLoaderThread(context).loadSavedValue();

        assertFalse(AppConfig.loggedIn);
        assertNull(AppConfig.currentUser);
        assertTrue(AppConfig.initialLoadComplete);
    }
}

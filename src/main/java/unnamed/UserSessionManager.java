package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Signs the user in and loads the user's profile, through SsoClient: a sign-in that brings back
 * the single-sign-on cookie (ObSSOCookie) keeps it in the session preferences, from where
 * SsoClient sends it with later requests. The user's id is kept under
 * {@link AppConfig#userTokenKey} and the cookie also in the app's preferences.
 */
public class UserSessionManager {

    /** The results of {@link #authenticate}, as SsoClient.loginPost gives them. */
    public static final int RESULT_IO_ERROR = 0;
    public static final int RESULT_SUCCESS = 2;
    public static final int RESULT_NO_SESSION = 3;

    static final String COOKIE_NAME = "ObSSOCookie";
    static final String PROFILE_XML_KEY = "USER_PROFILE_XML";

    private final Context context;

    public UserSessionManager(Context context) {
        this.context = context;
        if (AppConfig.preferences == null) {
            AppConfig.preferences = context.getSharedPreferences(AppConfig.preferencesName, Context.MODE_PRIVATE);
        }
        if (AppConfig.prefs == null) {
            AppConfig.prefs = context.getSharedPreferences(AppConfig.sessionPrefsName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Posts the user name and password to the sign-in address.
     *
     * @return {@link #RESULT_SUCCESS} when a session cookie came back, {@link #RESULT_NO_SESSION}
     * when the server refused, {@link #RESULT_IO_ERROR} when it could not be reached
     */
    public int authenticate(String url, String user, String password) {
        String body = "username=" + encode(user) + "&password=" + encode(password);
        int result = new SsoClient(context).loginPost(context, url, body);
        if (result == RESULT_SUCCESS) {
            String cookie = AppConfig.prefs.getString(COOKIE_NAME, "");
            AppConfig.preferences.edit().putString(COOKIE_NAME, cookie).putString(AppConfig.userTokenKey, user).commit();
            AppConfig.cachedUser = user;
        }
        return result;
    }

    /** Asks the sign-in server whether a kept single-sign-on cookie is still valid. */
    public boolean validateCredentials(String url, String cookie) {
        return new SsoClient(context).verifyCookieLogin(cookie, url);
    }

    /**
     * Loads the user's profile: from the copy kept at the last load when {@code fromCache} is
     * set, else from the server with the session's cookies (keeping the answer as the new copy).
     * The profile also fills the user fields of {@link AppConfig}.
     *
     * @return the profile, or null when none could be had
     */
    public UserProfile loadProfile(Context context, String userId, boolean fromCache) {
        String xml;
        if (fromCache) {
            xml = AppConfig.preferences.getString(PROFILE_XML_KEY, "");
        } else {
            xml = fetchProfile(userId);
            if (!TextUtils.isEmpty(xml)) {
                AppConfig.preferences.edit().putString(PROFILE_XML_KEY, xml).commit();
            }
        }
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        UserProfile profile = parseProfile(xml);
        if (profile != null) {
            if (!fromCache && !profile.getCcoid().equals(SalesUtils.getCachedUserId())) {
                // another user's profile, as an admin's proxy loads it: the app is that user until sign-out
                AppConfig.proxying = true;
                AppConfig.cachedUser = profile.getCcoid();
            }
            AppConfig.currentUser = profile;
            AppConfig.userId = profile.getCcoid();
            AppConfig.firstName = profile.getFirstName();
            AppConfig.lastName = profile.getLastName();
            AppConfig.userCountry = profile.getCountry();
            AppConfig.userType = profile.getUserType();
            AppConfig.userProfileType = profile.getUserType();
            AppConfig.USER_PROFILE_TYPE = profile.getUserType();
        }
        return profile;
    }

    static UserProfile parseProfile(String xml) {
        try {
            UserProfileHandler handler = new UserProfileHandler();
            SAXParserFactory.newInstance().newSAXParser()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
            return handler.getProfile();
        } catch (Exception e) {
            AppLogger.logException("UserSessionManager", e);
            return null;
        }
    }

    private String fetchProfile(String userId) {
        InputStream in = new SsoClient(context).getSessionStream(
                ServiceEndpoints.PROFILE_URL + "?user=" + encode(userId), new ArrayList<NameValuePair>());
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            AppLogger.logException("UserSessionManager", e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // already read
            }
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * Signs the user in against the sign-in server and loads the user's profile.
 * A successful sign-in keeps the server's single-sign-on cookie (ObSSOCookie) in the app's
 * preferences and in the "SESSION" cookies that later requests send; the user's id is kept under
 * {@link AppConfig#userTokenKey}.
 */
public class UserSessionManager {

    /** The results that LoginActivity tells apart. */
    public static final int RESULT_ERROR = -1;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_SUCCESS = 2;
    public static final int RESULT_INVALID_CREDENTIALS = 3;

    static final String COOKIE_NAME = "ObSSOCookie";
    static final String PROFILE_XML_KEY = "USER_PROFILE_XML";
    private static final int TIMEOUT_MS = 15000;

    private final Context context;

    public UserSessionManager(Context context) {
        this.context = context;
        if (AppConfig.preferences == null) {
            AppConfig.preferences = context.getSharedPreferences(AppConfig.preferencesName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Posts the user name and password to the sign-in address.
     *
     * @return {@link #RESULT_SUCCESS}, {@link #RESULT_INVALID_CREDENTIALS} when the server refuses
     * them, {@link #RESULT_FAILED} on any other answer, {@link #RESULT_ERROR} when the server
     * cannot be reached
     */
    public int authenticate(String url, String user, String password) {
        HttpURLConnection connection = null;
        try {
            String body = "username=" + URLEncoder.encode(user == null ? "" : user, "UTF-8")
                    + "&password=" + URLEncoder.encode(password == null ? "" : password, "UTF-8");
            connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                return RESULT_INVALID_CREDENTIALS;
            }
            String cookie = findCookie(connection.getHeaderFields());
            if (status != HttpURLConnection.HTTP_OK || cookie == null) {
                return RESULT_FAILED;
            }
            saveSession(user, cookie);
            return RESULT_SUCCESS;
        } catch (IOException e) {
            AppLogger.logException("UserSessionManager", e);
            return RESULT_ERROR;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Asks the sign-in server whether a kept single-sign-on cookie is still valid. */
    public boolean validateCredentials(String url, String cookie) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            connection.setRequestProperty("Cookie", COOKIE_NAME + "=" + cookie);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            AppLogger.logException("UserSessionManager", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Loads the user's profile: from the copy kept at the last load when {@code fromCache} is
     * set, else from the server (keeping the answer as the new copy). The profile also fills the
     * user fields of {@link AppConfig}.
     *
     * @return the profile, or null when none could be had
     */
    public UserProfile loadProfile(Context context, String userId, boolean fromCache) {
        String xml;
        if (fromCache) {
            xml = AppConfig.preferences.getString(PROFILE_XML_KEY, "");
        } else {
            xml = fetchProfile(userId);
            if (xml != null) {
                AppConfig.preferences.edit().putString(PROFILE_XML_KEY, xml).commit();
            }
        }
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        UserProfile profile = parseProfile(xml);
        if (profile != null) {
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
        HttpURLConnection connection = null;
        try {
            connection = open(ServiceEndpoints.PROFILE_URL + "?user=" + URLEncoder.encode(userId == null ? "" : userId, "UTF-8"));
            connection.setRequestProperty("Cookie", COOKIE_NAME + "=" + AppConfig.preferences.getString(COOKIE_NAME, ""));
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            AppLogger.logException("UserSessionManager", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void saveSession(String user, String cookie) {
        AppConfig.preferences.edit().putString(COOKIE_NAME, cookie).putString(AppConfig.userTokenKey, user).commit();
        AppConfig.cachedUser = user;
        SharedPreferences session = context.getSharedPreferences(AppConfig.sessionPrefsName, Context.MODE_PRIVATE);
        session.edit().putString(COOKIE_NAME, cookie).commit();
    }

    /** The sign-on cookie among the answer's Set-Cookie headers, whose name may come in any case. */
    private static String findCookie(Map<String, List<String>> headers) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                String pair = value.split(";", 2)[0].trim();
                if (pair.startsWith(COOKIE_NAME + "=")) {
                    return pair.substring(COOKIE_NAME.length() + 1);
                }
            }
        }
        return null;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setInstanceFollowRedirects(false);
        return connection;
    }
}

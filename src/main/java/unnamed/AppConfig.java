package unnamed;

import android.content.SharedPreferences;

/**
 * The app's global state: the signed-in user and session, the names of its preference files and
 * keys, feature flags, and the search, paging and click counters that analytics events carry.
 */
public class AppConfig {

    // Preference files and keys
    public static final String sessionPrefsName = "SESSION";
    public static final String preferencesName = "SalesEnablementPreferences";
    public static final String sharedPreferencesName = "SESSION";
    public static final String loginPrefsName = "LoginPreferences";
    public static final String keyUserName = "USER_NAME";
    public static final String userTokenKey = "USER_TOKEN";

    public static SharedPreferences prefs;
    public static SharedPreferences preferences;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences cookiePreferences;

    // The signed-in user
    public static UserProfile currentUser;
    public static String cachedUser = "";
    public static String userName;
    public static String userId;
    public static String loginId;
    public static String firstName;
    public static String lastName;
    public static String userCountry;
    public static String userType;
    public static String userProfileType;
    public static String USER_PROFILE_TYPE;
    public static String deviceId;
    public static String latitude;
    public static String longitude;
    public static String locationTown;
    public static String locationCity;
    public static boolean profileSource;

    // Session
    public static String sessionId;
    public static String searchWebSessionId;
    public static boolean loggedIn;
    public static boolean isLoggedIn;
    public static boolean isLoggedInSucessfully;
    public static boolean isLoginInitiated;
    public static boolean newSessionActive;
    public static boolean sessionCookieSet;
    public static boolean useDefaultSession;
    /** On while an admin acts as another user: from loading that user's profile until sign-out. */
    public static boolean proxying;
    public static boolean validatePasscode;
    public static boolean passcodeOnResume;
    public static boolean passcodeOnBackground;
    public static long loginTime;
    public static long sessionTime;

    // Flags
    public static boolean analyticsEnabled = true;
    public static boolean usageTrackingEnabled = true;
    /** While proxying, UsageEventRecorder records usage only when this is on (the proxy view's track usage). */
    public static boolean trackUsage = true;
    public static boolean smartLoggerEnabled;
    public static boolean isSmartLoggerEnabled;
    public static boolean isOfflineMode;
    /** Set when a screen starts another one, so that saving its state is not taken for leaving the app. */
    public static boolean isStartingActivity;
    public static boolean initialLoadComplete;
    public static boolean splashFlag;
    public static boolean reorderEnabled;
    public static boolean skipDownloadedContent;
    public static boolean finishOfflineContent;
    public static boolean offlineContentLaunched;
    public static boolean upgradeFromV1;
    public static boolean upgradeCloudWithDeviceDb;
    public static boolean isBrowseByCategory;
    public static boolean requestEventPending;
    public static boolean filterEventPending;
    public static boolean sortEventPending;
    public static int lastOrientation = -1;
    public static boolean onlineMode = true;
    public static boolean networkAlertShowing;

    // Search state
    public static String category;
    /** The locales a content search is limited to (its locale:OR(...) filter); the default locale. */
    public static String defaultCategory = "en_US";
    public static String country;
    public static String sector;
    public static String queryId;
    public static String eventId;
    public static int searchCount;
    public static int lastSearchCount;
    public static int searchRequestCount;
    public static int searchRound;
    public static int searchStartIndex;
    public static int searchOffset;
    public static long searchQueryIdCount;
    public static int pendingResults;
    public static int m_requestId;

    // Paging and clicks
    public static int pageNumber;
    public static int pagePosition;
    public static int pageClicks;
    public static int index;
    public static int globalIndex;
    public static int clickCount;
    public static int clickThroughCount;
    public static int countSinceClick;
    public static int clickedPosition;
    public static int clickedPositionInPage;
    public static int lastPosition;
}

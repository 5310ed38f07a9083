package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Loads the saved session into AppConfig off the main thread: the cached user, the user name,
 * whether a signed-in session is kept, and then that user's profile from its saved copy. When it
 * is done it sets {@link AppConfig#initialLoadComplete}, which screens wait for. A sync turned off
 * before the thread runs loads nothing.
 */
public class PrefsLoaderThread extends Thread {

    private final Context context;
    private volatile boolean syncEnabled = true;

    public PrefsLoaderThread(Context context) {
        super("PrefsLoaderThread");
        this.context = context;
    }

    public void setSyncEnabled(boolean enabled) {
        syncEnabled = enabled;
    }

    @Override
    public void run() {
        if (syncEnabled) {
            loadSavedValue();
        } else {
            AppConfig.initialLoadComplete = true;
        }
    }

    public void loadSavedValue() {
        if (AppConfig.preferences == null) {
            AppConfig.preferences = context.getSharedPreferences(AppConfig.preferencesName, Context.MODE_PRIVATE);
        }
        if (AppConfig.prefs == null) {
            AppConfig.prefs = context.getSharedPreferences(AppConfig.sessionPrefsName, Context.MODE_PRIVATE);
        }
        AppConfig.cachedUser = AppConfig.preferences.getString(AppConfig.userTokenKey, "");
        AppConfig.userName = AppConfig.prefs.getString(AppConfig.keyUserName, "");
        AppConfig.loggedIn = !TextUtils.isEmpty(AppConfig.cachedUser)
                && !TextUtils.isEmpty(AppConfig.preferences.getString(UserSessionManager.COOKIE_NAME, ""));
        if (AppConfig.loggedIn) {
            AppConfig.currentUser = new UserSessionManager(context).loadProfile(context, AppConfig.cachedUser, true);
        }
        AppConfig.initialLoadComplete = true;
    }
}

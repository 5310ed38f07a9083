package unnamed;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * The study library's facade: one StudyCoordinator for the app, made on the first start and
 * made anew on a start after its study ended (the ended one no longer hears the activities).
 * Settings given before a start (cookies cleared, exit survey) are applied to the next one.
 */
public final class Sdk {
    private static StudyCoordinator coordinator;
    private static boolean clearCookiesPending;
    private static boolean exitSurveyEnabled;

    private Sdk() {
    }

    public static void setLogLevel(LogLevel level) {
        Logger2.setLevel(level);
    }

    /**
     * The study cookies (the PREF_UZ preferences) are removed when the next study starts.
     */
    public static void clearCookies() {
        clearCookiesPending = true;
    }

    /**
     * The next study runs as an exit survey.
     */
    public static void enableExitSurvey() {
        exitSurveyEnabled = true;
    }

    public static void start(Activity activity, String tag) {
        coordinatorFor(activity).activateTag(tag, false);
    }

    public static void startWithInit(Activity activity, String tag) {
        coordinatorFor(activity).activateTag(tag, true);
    }

    /**
     * Opens a survey whose settings and resources were handed over (by the closed-app
     * notification or the exit survey): they are cached under their URLs, so the start reads
     * them from there.
     */
    public static void openSurvey(Context context, EntryPoint entryPoint, String tag,
                                  String validUrl, String validData, String resourceUrl,
                                  String resourceData, String welcomeUrl) {
        if (welcomeUrl != null) {
            coordinator = StudyCoordinator.create(context, validUrl, validData, resourceUrl,
                    resourceData, welcomeUrl);
        } else {
            coordinator = StudyCoordinator.create(context, validUrl, validData, resourceUrl,
                    resourceData);
        }
        coordinator.activateTag(tag, false);
    }

    /**
     * Starts the study an invitation link carried: its settings are the validation data and its
     * token the invitation's.
     */
    public static void openInvitation(Activity activity, String token, String url,
                                      JSONObject validationData) {
        StudyCoordinator study = coordinatorFor(activity);
        study.setCustomJson(validationData);
        study.setSessionId(token);
        study.initStudyWithTag(url);
    }

    /**
     * Ends the running study, if any, and forgets the coordinator.
     */
    public static void reset() {
        if (coordinator != null) {
            coordinator.finalizeStudy();
            coordinator = null;
        }
    }

    static StudyCoordinator coordinatorFor(Activity activity) {
        if (coordinator == null || coordinator.isStudyFinalized()) {
            coordinator = new StudyCoordinator(activity.getApplication());
        }
        coordinator.setCurrentActivity(activity);
        if (clearCookiesPending) {
            coordinator.clearPreferences();
            clearCookiesPending = false;
        }
        if (exitSurveyEnabled) {
            coordinator.setStudyFromInvitation(true);
            exitSurveyEnabled = false;
        }
        return coordinator;
    }
}

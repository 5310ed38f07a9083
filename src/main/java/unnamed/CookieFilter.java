package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A filter that fails while any stored cookie timestamp (in epoch seconds) is still in the future.
 */
public final class CookieFilter implements TaskInfo {
    /**
     * Application context instance.
     */
    Context context;
    Logger2 logger;
    /**
     * Study settings.
     */
    StudySettings settings;
    /**
     * True when this filter is disabled.
     */
    private boolean bypassed;
    /**
     * Description failure reason, enabling the study on the device.
     */
    private String failureReason;
    ParamStore recorder;

    /**
     * @param settings settings for the study.
     * @return Returns the cookie tag for the study.
     */
    private static String buildBaseCookieKey(StudySettings settings) {
        // The key depends on the base URL, so each base URL has its own timed cookie.
        return settings == null ? null : "UZ_COOKIE_" + settings.getBaseUrl();
    }

    /**
     * Saves the cookie.
     *
     * @param context           application context instance.
     * @param preferenceKey     Cookie preference key.
     * @param cookieExpiryTimes Cookie expire time.
     */
    private void saveCookieTime(Context context, String preferenceKey, long cookieExpiryTimes) {
        logger.debug("UZCookieSaveHours", "cookie: " + preferenceKey);
        // Store cookie expiry time.
        SharedPreferences.Editor putLong = context.getSharedPreferences("PREF_UZ", 0).edit();
        putLong.putLong(preferenceKey, cookieExpiryTimes);
        putLong.apply();
    }

    /**
     * Checks whether the cookie lets the study pass.
     *
     * @param cookieTimeLong Cookie expiry time.
     * @param cookieKey      Cookie key value.
     * @return True if the filter is bypassed, no cookie is stored or the cookie time has passed.
     */
    private boolean checkCookieExpired(Long cookieTimeLong, String cookieKey) {
        boolean isDebugDevice = false;
        // Is cookie expired?
        if (!bypassed && cookieTimeLong.longValue() != 0) {
            ParamStore recorder = this.recorder;
            // A cookie passes only once its time is strictly in the past; at the exact same second
            // it still blocks.
            if ((System.currentTimeMillis() / 1000L) - cookieTimeLong.longValue() > 0) {
                isDebugDevice = true;
            } else {
                isDebugDevice = false;
            }
            // Update the failure reason when the cookie is still set.
            if (!isDebugDevice) {
                failureReason = cookieKey + " already set.";
            }
        } else {
            // Bypassed or no cookie stored.
            isDebugDevice = true;
        }
        // Return whether the cookie lets the study pass.
        return isDebugDevice;
    }

    /**
     * @param settings Settings for the study.
     * @return Returns the cookie tag for completed re-run.
     */
    private static String buildCompleteCookieKey(StudySettings settings) {
        if (settings == null || settings.getStartCode() == null) {
            return null;
        }
        String campaignName = settings.getCampaignName();
        // Without a campaign name, the complete and incomplete keys differ by suffix; with one,
        // both are "UZ_COOKIE_" plus the campaign name and share one value.
        if (campaignName == null || campaignName.equalsIgnoreCase("")) {
            return "UZ_COOKIE_" + settings.getStartCode() + "_COMPLETE";
        }
        return "UZ_COOKIE_" + campaignName;
    }

    /**
     * @param settings Settings for the study.
     * @return Returns the cookie tag for incomplete re-run.
     */
    private static String buildIncompleteCookieKey(StudySettings settings) {
        if (settings == null || settings.getStartCode() == null) {
            return null;
        }
        String campaignName = settings.getCampaignName();
        if (campaignName == null || campaignName.equalsIgnoreCase("")) {
            return "UZ_COOKIE_" + settings.getStartCode() + "_INCOMPLETE";
        }
        return "UZ_COOKIE_" + campaignName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isCompleted() {
        boolean completed = false;
        // If this filter was disabled, skip all checks and consider the filter completed.
        if (bypassed) {
            completed = true;
        } else {
            String cookieTag = buildBaseCookieKey(settings);
            String completeCookieTag = buildCompleteCookieKey(settings);
            String incompleteCookieTag = buildIncompleteCookieKey(settings);
            Long cookieTime = Long.valueOf(PreferenceReader.getLong(context, "UZ_COOKIE"));
            // Check main cookie.
            completed = checkCookieExpired(cookieTime, "UZ_COOKIE");
            // If main filter is passed, and we have a study-specific tag, then check that as well.
            if (completed && cookieTag != null) {
                completed = checkCookieExpired(Long.valueOf(PreferenceReader.getLong(context, cookieTag)), cookieTag);
            }
            // If the other filter is completed and the complete cookie tag is not Null.
            if (completed && completeCookieTag != null) {
                completed = checkCookieExpired(Long.valueOf(PreferenceReader.getLong(context, completeCookieTag)), completeCookieTag);
            }
            // If the other filter is completed and the incomplete cookie tag is not Null.
            if (completed && incompleteCookieTag != null) {
                completed = checkCookieExpired(Long.valueOf(PreferenceReader.getLong(context, incompleteCookieTag)), incompleteCookieTag);
            }
        }
        return completed;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTitle() {
        return failureReason;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isVisible() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dismiss() {
    }

    /**
     * @return Name of this filter.
     */
    @Override
    public final String getUrl() {
        return "CookieFilter";
    }

    /**
     * Disables this filter.
     */
    public final void bypass() {
        bypassed = true;
    }

    /**
     * Saves the incomplete cookie that blocks the study for the configured number of days.
     */
    public final void setIncompleteCookie() {
        String cookieKey = buildIncompleteCookieKey(settings);
        if (cookieKey != null) {
            // Days become seconds; for example, the default 1835 days gives 158544000 seconds. The
            // multiplication is done in int, so very large day counts overflow before the widening
            // to long.
            long futureTimeUntilBlock = (long) (settings.getCpExpiry() * 86400);
            ParamStore recorder = this.recorder;
            saveCookieTime(context, cookieKey, ((System.currentTimeMillis() / 1000L) + futureTimeUntilBlock));
        }
    }

    /**
     * Saves the complete cookie that blocks the study for the configured number of days.
     */
    public final void setCompleteCookie() {
        StudySettings studySettings = settings;
        String cookieKey = buildCompleteCookieKey(studySettings);
        if (cookieKey != null) {
            long futureTimeUntilBlock = (long) (studySettings.getCpExpiry() * 86400);
            ParamStore recorder = this.recorder;
            saveCookieTime(context, cookieKey, ((System.currentTimeMillis() / 1000L) + futureTimeUntilBlock));
        }
    }

    /**
     * Saves the main cookie that blocks the study for the configured number of days. With zero days the
     * timed cookie is saved as well.
     */
    public final void setUzCookie() {
        // The expiry time is given in days.
        ParamStore recorder = this.recorder;
        long expiryTimestamp = (System.currentTimeMillis() / 1000L) + ((long) (86400 * settings.getExpiryTime()));
        // With an expiry of zero, the main cookie expires at once, so the hourly timed cookie is
        // what blocks instead.
        if (settings.getExpiryTime() == 0) {
            setTimedCookie();
        }
        saveCookieTime(context, "UZ_COOKIE", expiryTimestamp);
    }

    /**
     * Saves the study-specific cookie that blocks the study for the configured number of hours.
     */
    public final void setTimedCookie() {
        StudySettings studySettings = settings;
        String baseCookieKey = buildBaseCookieKey(studySettings);
        // With no sample hours, no timed cookie is written; for example, 24 hours blocks for 86400
        // seconds.
        if (studySettings.getSampleHours() > 0) {
            ParamStore recorder = this.recorder;
            saveCookieTime(context, baseCookieKey, ((System.currentTimeMillis() / 1000L) + ((long) (studySettings.getSampleHours() * 3600))));
        }
    }
}

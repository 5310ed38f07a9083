/*
 * Lets a study pass only when its parsed settings mark it enabled, and logs an intercept event
 * when dismissed.
 */
package unnamed;

public final class EnableFilter implements TaskInfo {
    Logger2 logger;
    StudySettings settings;
    private String failureReason = "";

    @Override
    public final boolean isCompleted() {
        boolean isEnabled = settings.getStudyEnabled();
        if (!isEnabled) {
            // Set only on failure and never cleared, so after a later pass getTitle still returns
            // this text.
            failureReason = "Profile not enabled";
        }
        return isEnabled;
    }

    @Override
    public final String getTitle() {
        return failureReason;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final void dismiss() {
        logger.event("Intercept", "Profile not enabled", "SDK");
    }

    @Override
    public final String getUrl() {
        return "EnableFilter";
    }
}

/*
 * Runs an exit-survey study that shows a notification once the app goes to the background.
 * startIntercept decides whether the study applies, records the active tag and registers a
 * background observer. shouldInterceptUrl takes every new tag and restarts configuration loading,
 * and the tag and download callbacks call setActiveTag after the resources arrive.
 * ExitSurveyNotificationCallback compares the tag strings held here to decide whether to show the
 * notification.
 */
package unnamed;

import android.app.Activity;

public final class ExitSurveyCoordinator extends BaseCoordinator {
    TaskData taskData;
    NotificationHelper notificationHelper;
    AppCloseDetector appCloseDetector;
    JsonInterceptor jsonInterceptor;
    ExpiringCache cache;
    /**
     * Hides BaseCoordinator's field of the same name; ExitSurveyInjector fills this one.
     */
    Logger2 logger;
    String currentTagUrl;
    String lastTagResourcesUrl;
    String currentActiveTag;
    String lastReceivedTag;
    private SdkNotifier tagCallback = new ExitSurveyTagCallback(this);
    private BackgroundObserver notificationCallback =
            new ExitSurveyNotificationCallback(this);

    void setActiveTag(StudySettings config) {
        currentActiveTag = config.getBaseUrl();
        currentTagUrl = urlBuilder.getInitialUrl(config.getBaseUrl());
        lastTagResourcesUrl = urlBuilder.getResourcesUrl(config.getStartCode(),
                String.valueOf(config.getLastDownloaded()));
        logger.log("CoordinatorExitSurvey", "new tag active " + config.getBaseUrl());
    }

    /**
     * Parsed as (type24 && iq && !fq) || type21, so a type-21 study is always active. A type-24
     * study needs iq on and fq off; for example, type24 with both flags on gives false.
     */
    final boolean isActive() {
        return config.isStudyType24() && (studyParams.isIqEnabled() && !studyParams.isFqEnabled())
                || config.isStudyType21();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        appCloseDetector.onActivityShown(activity);
    }

    @Override
    protected final void startCoordinator() {

    }

    @Override
    public final boolean shouldInterceptUrl(String url) {
        logger.log("CoordinatorExitSurvey", "processing new tag " + url);
        // Returning true keeps StudyCoordinator.activateTag from queuing the tag. lastReceivedTag
        // moves to the new URL at once, but currentActiveTag follows only after the resources
        // download succeeds.
        lastReceivedTag = url;
        config.setBaseUrl(url);
        jsonInterceptor.startStudy(tagCallback, false);
        return true;
    }

    @Override
    public final void onActivityHidden(Activity activity) {
        super.onActivityHidden(activity);
        appCloseDetector.onActivityHidden(activity);
    }

    @Override
    protected final void startIntercept() {
        if (isActive()) {
            setActiveTag(config);
            // Made equal to the tag just activated, so a background event that comes right away
            // passes the tag match in ExitSurveyNotificationCallback.
            lastReceivedTag = config.getBaseUrl();
            appCloseDetector.setBackgroundListener(notificationCallback);
            // An activity that started before interception began is replayed so appCloseDetector
            // also sees it.
            if (pendingActivity != null) {
                onActivityStarted(pendingActivity);
            }
        } else {
            // Neither study-type condition holds, so the study ends with false.
            this.endStudy(false);
        }
    }
}

/*
 * Reacts to the app moving to the background during an exit survey. When the active tag and the
 * last received tag match, it fills the coordinator's task data, shows the notification, ends the
 * study, sets two cookies and unregisters itself. Otherwise it only logs both tags.
 */
package unnamed;

final class ExitSurveyNotificationCallback implements BackgroundObserver {

    private ExitSurveyCoordinator coordinator;

    ExitSurveyNotificationCallback(ExitSurveyCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public final void onBackground() {
        // Case is ignored, so "Tag" and "tag" match. A tag that has been received but not yet
        // activated leaves the two different and suppresses the notification.
        if (coordinator.currentActiveTag != null && coordinator.lastReceivedTag != null
                && coordinator.currentActiveTag.equalsIgnoreCase(coordinator.lastReceivedTag))
        {
            final String name = coordinator.contentPresenter.getAppLabel().toString();
            coordinator.taskData.setContextUrl(name);
            coordinator.taskData.setTaskId(coordinator.studyParams.getTxtPnm());
            int notificationIcon;
            // fall back to the app icon when no icon was configured
            if (coordinator.taskData.getProgress() == -1) {
                notificationIcon = coordinator.context
                        .getApplicationInfo().icon;
                coordinator.taskData.setProgress(notificationIcon);
            }

            // Pairs each URL with the cache entry stored under that same URL.
            coordinator.taskData.setFiles(coordinator.currentTagUrl,
                    coordinator.cache.get(coordinator.currentTagUrl),
                    coordinator.lastTagResourcesUrl,
                    coordinator.cache.get(coordinator.lastTagResourcesUrl));

            coordinator.taskData.setStateFinished(coordinator.currentActiveTag);
            coordinator.notificationHelper.showNotification();
            coordinator.endStudy(false);
            coordinator.sessionManager.setUzCookie();
            coordinator.sessionManager.setTimedCookie();
            // Once the listener is cleared, later background events no longer reach this callback,
            // so the notification is shown at most once per registration.
            coordinator.appCloseDetector.setBackgroundListener(null);
        } else {
            coordinator.logger.log("CoordinatorExitSurvey",
                    "not shown notification  currentActiveTag "
                            + (coordinator.currentActiveTag == null
                            ? "null" : coordinator.currentActiveTag)
                            + " lastReceivedTag: "
                            + (coordinator.lastReceivedTag == null
                            ? "null" : coordinator.lastReceivedTag));
        }
    }
}

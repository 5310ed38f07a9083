/*
 * Reacts when the detector reports that the app went to the background. The first call marks the
 * coordinator backgrounded and detaches itself from the detector, so any later call returns at
 * once. If isFqEnabled is on and a close-window request is pending, it fills the TaskData and
 * shows the notification. That data is the app label, task id, an icon fallback and the signed
 * start and resources URLs. It then moves to NOTIFICATION. Every first call then ends tracking,
 * and ends the study when isWaitingForStudy holds.
 */
package unnamed;

final class BackgroundListener implements BackgroundObserver
{
    private ComponentHolder coordinator;

    BackgroundListener(ComponentHolder coordinator)
    {
        this.coordinator = coordinator;
    }

    @Override
    public final void onBackground()
    {
        if (coordinator.appBackgrounded)
            return;
        coordinator.appBackgrounded = true;
        coordinator.appCloseDetector.setBackgroundListener(null);

        if (coordinator.studyParams.isFqEnabled()
            && coordinator.closeWindowPending)
        {
            coordinator.closeWindowPending = false;
            // Arms the resume prompt only when isResumeEnabled; ComponentHolder.onActivityResumed
            // consumes this flag on the next resume.
            coordinator.notificationPending = coordinator.studyParams
                .isResumeEnabled();

            CharSequence contextUrl = coordinator.contentPresenter
                .getAppLabel();
            coordinator.notificationBuilder
                .setContextUrl(contextUrl.toString());
            coordinator.notificationBuilder
                .setTaskId(coordinator.studyParams.getTxtPnm());

            int progress = coordinator.notificationBuilder.getProgress();

            // When getProgress returns -1, the application's icon resource id from ApplicationInfo
            // is stored through setProgress instead.
            if (progress == -1)
            {
                int progressR = coordinator.context
                    .getApplicationInfo().icon;
                coordinator.notificationBuilder
                    .setProgress(progressR);
            }

            String start = coordinator.urlBuilder
                .getInitialUrl(coordinator.config.getBaseUrl());
            String resources = coordinator.urlBuilder
                .getResourcesUrl(coordinator.config.getStartCode(),
                    String.valueOf(coordinator.config
                        .getLastDownloaded()));

            String startSig = coordinator.urlSigner.get(start);
            String resourcesSig = coordinator.urlSigner
                .get(resources);

            // Files, state and result URL are set only when both URLs and both signatures are
            // non-null; otherwise the notification is shown without them.
            if (start != null && resources != null
                && startSig != null && resourcesSig != null)
            {
                coordinator.notificationBuilder.setFiles(start, startSig,
                    resources, resourcesSig);
                coordinator.notificationBuilder
                    .setState(coordinator.config.getBaseUrl());
                coordinator.notificationBuilder
                    .setResultUrl(coordinator.buildWelcomeUrl());
            }

            coordinator.notificationManager.showNotification();

            ComponentHolder.updateState(coordinator,
                CoordinatorState.NOTIFICATION);
        }

        coordinator.endTracking();

        if (coordinator.isWaitingForStudy())
        {
            coordinator.endStudy(false);
        }
    }

}

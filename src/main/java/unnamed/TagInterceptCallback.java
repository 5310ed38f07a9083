/*
 * Receives the outcome of a configuration load for StudyCoordinator. On success it picks a study
 * coordinator from the invitation flag or the study type, gives it the completion listener, the
 * current activity and the welcome-page flag, and starts its resource download, in a background
 * task when a user id is set. On failure it reports to the completion listener, clears
 * studyStarted and starts the next queued tag.
 */
package unnamed;

import android.util.Pair;

final class TagInterceptCallback implements SdkNotifier {

    final StudyCoordinator coordinator;

    TagInterceptCallback(StudyCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public final void onStateChanged(final StudySettings settings,
                                     final boolean fromInit) {
        BaseCoordinator newStudy = null;

        // A load with fromInit true whose settings disable interception is treated as an error,
        // which also moves on to the next queued tag.
        if (fromInit && !settings.getInterceptEnabled()) {
            onError("TAG is valid, but is a Custom " +
                    "TAG. Please, use ZalviriaSDK.show() " +
                    "method.");
        } else {
            // The invitation flag takes priority: when studyFromInvitation is true, the study-type
            // checks are never reached.
            if (coordinator.studyFromInvitation) {
                newStudy = (BaseCoordinator)
                        coordinator.invitationCoordinatorProvider
                                .get();
            } else if (settings.isStudyType24()) {
                newStudy = (BaseCoordinator)
                        coordinator.type24CoordinatorProvider.get();
            } else if (settings.isStudyType21()) {
                newStudy = (BaseCoordinator)
                        coordinator.type21CoordinatorProvider.get();
            } else {
                coordinator.logger.log("UZCoordinator",
                        "this library is not " + "compatible with this study type");
                coordinator.currentStudy = null;
                onError("this library is not compatible with this study type");
                return;
            }

            if (newStudy != null) {
                if (coordinator.completionListener != null) {
                    newStudy.setCompletionListener(coordinator.completionListener);
                }
            }

            // An unsupported study type has already cleared the current study and been reported
            // through onError.
            coordinator.currentStudy = newStudy;

            if (coordinator.currentStudy != null) {
                // The remembered activity goes to the study as a field, through setActivity, and
                // to the VideoCapture resolved from the study's service provider.
                coordinator.currentStudy.currentActivity =
                        coordinator.getCurrentActivity();
                ((VideoCapture) coordinator.currentStudy.serviceProvider.get()).attachActivity(
                        coordinator.getCurrentActivity());
                // For example, a userId of null or "" gives false and a direct
                // startResourceDownload on this thread, while "u1" gives true and a
                // ResourcesLoadTask.
                coordinator.currentStudy.showWelcomePage =
                        (coordinator.userId != null) && !coordinator.userId
                                .isEmpty();
                coordinator.currentStudy.setActivity(coordinator
                        .currentActivity);
                if (coordinator.currentStudy.showWelcomePage) {
                    ResourcesLoadTask task = new ResourcesLoadTask(this);
                    task.execute();
                } else {
                    coordinator.currentStudy.startResourceDownload();
                }
            }
        }
    }

    @Override
    public final void onError(String reason) {
        if (coordinator.completionListener != null) {
            coordinator.completionListener.onError(reason);
        }
        coordinator.logger.log("UZCoordinator", "InterceptJson failed with " +
                "reason: " + reason);
        // Cleared before dequeuing so that startStudy can set it again for the next tag.
        coordinator.studyStarted = false;
        // continue with the next queued tag, if any
        if (!coordinator.tagQueue.isEmpty()) {
            // Takes the oldest entry first: a queue [(a,true),(b,false)] starts a with preload
            // true and leaves [(b,false)]. If startStudy rejects an empty tag, studyStarted stays
            // false and the remaining entries stay queued.
            final Pair params = (Pair)
                    coordinator.tagQueue.get(0);
            coordinator.tagQueue.remove(0);
            coordinator.startStudy((String) params.first,
                    (boolean) params.second);
        }
    }
}

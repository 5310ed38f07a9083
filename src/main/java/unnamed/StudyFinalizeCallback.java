/*
 * Resets a StudyCoordinator when its study ends. onStudyEnd unregisters the lifecycle callbacks
 * when an application is known, then clears the component, current study, started flag and tag
 * queue. onStudyEndWithResult ends the running study with true.
 */
package unnamed;

final class StudyFinalizeCallback implements ViewListener {

    private StudyCoordinator coordinator;

    StudyFinalizeCallback(StudyCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public final void onStudyEnd() {
        if (coordinator.logger != null) {
            coordinator.logger.log("UZCoordinator", "finzalize study callback");
        }
        if (coordinator.application != null) {
            coordinator.application.unregisterActivityLifecycleCallbacks(coordinator);
        }
        // A null static component makes the next startStudy rebuild and reinject it.
        coordinator.component = null;
        coordinator.currentStudy = null;
        coordinator.studyStarted = false;
        coordinator.studyFinalized = true;
        coordinator.clearTagQueue();
    }

    @Override
    public final void onStudyEndWithResult(boolean result) {
        if (coordinator.currentStudy != null) {
            coordinator.currentStudy.endStudy(true);
        }
    }
}

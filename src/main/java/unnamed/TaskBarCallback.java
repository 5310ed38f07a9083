/*
 * Maps the task bar's five user actions onto the coordinator. Four of them switch capture off:
 * returning to chat heads, reporting task success or abandonment to the browser page, and opening
 * the read-more screen. Quitting instead ends the study with resume set to true.
 */
package unnamed;

final class TaskBarCallback implements TaskActions {
    private TaskBarCoordinator coordinator;

    TaskBarCallback(TaskBarCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public final void onShow() {
        this.coordinator.logger.log("UZCoordinatorTB", "TaskBar dismissed");
        TaskBarCoordinator.stopCapturing(this.coordinator, false);
        // The display mode changes before the chat heads fade in.
        this.coordinator.displayMode = SurveyStage.CHAT_HEADS;
        this.coordinator.chatHeadsController.fadeIn();
    }

    @Override
    public final void onHide() {
        this.coordinator.logger.log("UZCoordinatorTB", "TaskBar success button");
        this.coordinator.createBrowserController().reportTaskSuccess();
        TaskBarCoordinator.stopCapturing(this.coordinator, false);
    }

    @Override
    public final void onNext() {
        this.coordinator.logger.log("UZCoordinatorTB", "TaskBar abandon button");
        this.coordinator.createBrowserController().reportTaskAbandon();
        TaskBarCoordinator.stopCapturing(this.coordinator, false);
    }

    @Override
    public final void onPrevious() {
        this.coordinator.logger.log("UZCoordinatorTB", "TaskBar quit study");
        this.coordinator.endStudy(true);
    }

    /**
     * Hands the coordinator's command forwarder to queueManager before the read-more screen opens.
     */
    @Override
    public final void onDismiss() {
        TaskBarCoordinator.stopCapturing(this.coordinator, false);
        this.coordinator.queueManager.setPreferences(this.coordinator.commandListener);
        this.coordinator.openReadMore();
    }
}

/*
 * Opens the task bar when chat heads request it, setting TASK_BAR before the launch. A request
 * while already in that mode is ignored, so the activity is not started twice.
 */
package unnamed;

final class TaskBarRequestListener implements ChatHeadListener {
    private TaskBarCoordinator coordinator;

    TaskBarRequestListener(TaskBarCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public final void onTaskBarRequested() {
        if (this.coordinator.displayMode != SurveyStage.TASK_BAR) {
            this.coordinator.displayMode = SurveyStage.TASK_BAR;
            TaskBarCoordinator.openTaskBar(this.coordinator);
        }
    }
}

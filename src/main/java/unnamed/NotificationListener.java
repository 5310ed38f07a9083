/*
 * Handles taps on the closed-app notification. Only in NOTIFICATION does a tap switch to
 * INNER_BROWSER and reopen the browser, so repeat taps or taps after the resume prompt do nothing.
 */
package unnamed;

final class NotificationListener implements Timer2
{

    private ComponentHolder coordinator;

    NotificationListener(ComponentHolder coordinator)
    {
        this.coordinator = coordinator;
    }

    @Override
    public final void onNotificationTapped()
    {
        this.coordinator.logger.info("CoordinatorTI",
            "onClosedAppNotification Tapped");
        boolean waitingForAppTack = this.coordinator.getState() == CoordinatorState.NOTIFICATION;

        if (waitingForAppTack)
        {
            ComponentHolder.updateState(this.coordinator,
                CoordinatorState.INNER_BROWSER);
            this.coordinator.openInnerBrowser();

        }
    }

}

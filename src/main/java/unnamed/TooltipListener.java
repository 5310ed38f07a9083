/*
 * On the tooltip's action, lifts chat-head suppression, marks the tooltip as shown so the next
 * resume rebinds broadcasts, and asks the page to hide the tooltip.
 */
package unnamed;

final class TooltipListener implements ActionListener2 {
    private TaskBarCoordinator coordinator;

    TooltipListener(TaskBarCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public final void onAction() {
        this.coordinator.minimizedSuppressed = false;
        this.coordinator.tooltipShown = true;
        this.coordinator.createBrowserController().loadUrl("javascript:UZ.bridge.sdk.do_tooltip({show: 0});");
    }
}

/*
 * Callback given to the closed-app prompt. Open reopens the inner browser; end ends the study
 * silently, then sets END again.
 */
package unnamed;

final class CoordinatorCallback implements CoordinatorEvents
{
    private ComponentHolder coordinator;

    CoordinatorCallback(ComponentHolder coordinator)
    {
        this.coordinator = coordinator;
    }

    @Override
    public final void onOpenBrowser()
    {
        this.coordinator.openInnerBrowser();
    }

    @Override
    public final void onEnd()
    {
        this.coordinator.endStudy(true);
        ComponentHolder.updateState(this.coordinator, CoordinatorState.END);
    }

}

/*
 * Continues after the resource download. Success moves on to startIntercept; failure logs the
 * exception and ends the study with its message.
 */
package unnamed;

final class ResourceDownloadCallback implements ResultCallback
{
    private BaseCoordinator coordinator;

    ResourceDownloadCallback(BaseCoordinator coordinator)
    {
        this.coordinator = coordinator;
    }

    @Override
    public final void onSuccess()
    {
        this.coordinator.startIntercept();
    }

    @Override
    public final void onError(Exception e)
    {
        this.coordinator.logger.info("UZCoordinatorBase",
            "Resource download failed " + e);
        this.coordinator.endWithError("Resources failed: " + e.getMessage());
    }
}

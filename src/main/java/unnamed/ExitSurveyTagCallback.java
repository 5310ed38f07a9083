/*
 * Handles a finished configuration load for the exit survey by downloading the study resources and
 * then, through ResourceDownloadCallback2, activating the tag. Load errors are only logged.
 */
package unnamed;

final class ExitSurveyTagCallback implements SdkNotifier {

    final ExitSurveyCoordinator coordinator;

    ExitSurveyTagCallback(ExitSurveyCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public final void onStateChanged(StudySettings settings, boolean fromInit) {
        String resourcesUrl;
        try {
            // Built from the coordinator's current config, not from the settings argument. A
            // malformed URL ends the study with an error and skips the download.
            resourcesUrl = coordinator.urlBuilder.getResourcesUrl(
                    coordinator.config.getStartCode(),
                    String.valueOf(coordinator.config.getLastDownloaded()));

        } catch (IllegalArgumentException e) {
            coordinator.endWithError("Resources URL malformed.");
            return;
        }
        final ResourceRequest request = new ResourceRequest();
        request.url = resourcesUrl;
        coordinator.resourceDownloader.downloadResources(request, new
                ResourceDownloadCallback2(this, settings));
    }

    @Override
    public final void onError(String message) {
        coordinator.logger.log("CoordinatorExitSurvey", "tag not active message: " + message);
    }
}

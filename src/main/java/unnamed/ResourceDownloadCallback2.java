/*
 * Completes a tag switch once its resources have downloaded, activating the tag only if the study
 * is still active when the download finishes. A failed download only logs, so the previous tag
 * stays active.
 */
package unnamed;

final class ResourceDownloadCallback2 implements ResultCallback {
    private ExitSurveyTagCallback tagCallback;
    private StudySettings settings;

    ResourceDownloadCallback2(
            ExitSurveyTagCallback tagCallback, StudySettings settings) {
        this.tagCallback = tagCallback;
        this.settings = settings;
    }

    @Override
    public final void onSuccess() {
        if (tagCallback.coordinator.isActive()) {
            tagCallback.coordinator.setActiveTag(settings);
        }
    }

    @Override
    public final void onError(Exception e) {
        tagCallback.coordinator.logger.log("CoordinatorExitSurvey",
                "tag not active message: resources not downloaded...");
    }
}

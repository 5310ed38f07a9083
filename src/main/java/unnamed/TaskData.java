/*
 * A mutable holder for one task's record: id, context and result URLs, four file paths set
 * together, a state string, a progress integer and a finished flag. It performs no validation.
 * Fields start null except progress, which starts at -1, and finished, which starts false.
 */
package unnamed;

public final class TaskData {
    private String taskId;
    private String contextUrl;
    private String videoFile;
    private String audioFile;
    private String imageFile;
    private String uploadFile;
    private String resultUrl;
    private String state;
    private int progress = -1;
    /**
     * Boxed, but never null, because it is initialized and only ever assigned true; isFinished
     * therefore cannot fail when unboxing.
     */
    private Boolean finished = false;

    public final String getTaskId() {
        return this.taskId;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setTaskId(String resultsId) {
        this.taskId = resultsId;
    }

    /**
     * All four paths are replaced at once; passing null clears that path.
     */
    public final void setFiles(String videoFile, String audioFile, String imageFile, String uploadFile) {
        this.videoFile = videoFile;
        this.audioFile = audioFile;
        this.imageFile = imageFile;
        this.uploadFile = uploadFile;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setContextUrl(String contextUrl) {
        this.contextUrl = contextUrl;
    }

    public final String getContextUrl() {
        return this.contextUrl;
    }

    public final void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public final String getVideoFile() {
        return this.videoFile;
    }

    /**
     * Only this setter marks completion, and nothing sets finished back to false. setState changes
     * the state alone.
     */
    public final void setStateFinished(String state) {
        this.finished = true;
        this.state = state;
    }

    public final String getAudioFile() {
        return this.audioFile;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final String getImageFile() {
        return this.imageFile;
    }

    public final String getUploadFile() {
        return this.uploadFile;
    }

    public final String getResultUrl() {
        return this.resultUrl;
    }

    public final boolean isFinished() {
        return this.finished.booleanValue();
    }

    public final String getState() {
        return this.state;
    }
}

/*
 * Adds VideoManager's SurveyOptions for the key to the shared SnapshotBuffer list, then emits an
 * empty CaptureResult and completes.
 */
package unnamed;

final class EnqueueTask implements Observer {
    private SnapshotBuffer buffer;
    private String key;

    EnqueueTask(SnapshotBuffer snapshotBuffer, String key) {
        this.buffer = snapshotBuffer;
        this.key = key;
    }

    @Override
    public final void onNext(Object value) {
        RequestCallback emitter = (RequestCallback) value;
        SurveyOptions surveyOptions = VideoManager.getInstance().getSurveyOptions(this.key);
        this.buffer.items.add(surveyOptions);
        emitter.onNext(new CaptureResult(null, ""));
        emitter.onCompleted();
    }
}

package unnamed;

/**
 * Looks up the options for one key on the IO scheduler and appends them to the buffer.
 */
final class EnqueueTask implements bvr {
    private SnapshotBuffer buffer;
    private String key;

    EnqueueTask(SnapshotBuffer snapshotBuffer, String key) {
        this.buffer = snapshotBuffer;
        this.key = key;
    }

    @Override
    public final void a(Object value) {
        bxa emitter = (bxa) value;
        SurveyOptions surveyOptions = VideoManager.getInstance().getSurveyOptions(this.key);
        this.buffer.items.add(surveyOptions);
        emitter.a(new CaptureResult(null, ""));
        emitter.a();
    }
}

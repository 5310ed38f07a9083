/*
 * Maps each captured frame to a new VideoResult that saves the bitmap through SaveBitmapTask on
 * the IO scheduler, then passes the saved key through UploadMapper into this mapper's
 * SnapshotBuffer.
 */
package unnamed;

final class SaveBitmapMapper implements Func1 {
    final SnapshotBuffer buffer;
    private ScreenCapture capture;

    SaveBitmapMapper(ScreenCapture screenCapture, SnapshotBuffer snapshotBuffer) {
        this.capture = screenCapture;
        this.buffer = snapshotBuffer;
    }

    @Override
    public final Object call(Object value) {
        CaptureResult captureResult = (CaptureResult) value;
        BitmapCache bitmapCache = this.capture.cache;
        return VideoResult.create(new SaveBitmapTask(bitmapCache, captureResult)).subscribeOn(IoScheduler.getInstance()).map(new UploadMapper(this));
    }
}

/*
 * Takes a saved frame's CRC key and returns the SnapshotBuffer enqueue job for it on the parent
 * mapper's buffer.
 */
package unnamed;

final class UploadMapper implements Func1 {
    private SaveBitmapMapper parent;

    UploadMapper(SaveBitmapMapper saveBitmapMapper) {
        this.parent = saveBitmapMapper;
    }

    @Override
    public final Object call(Object value) {
        return this.parent.buffer.enqueue(((CaptureResult) value).getKey());
    }
}

package unnamed;

final class UploadMapper implements bvs {
    private SaveBitmapMapper parent;

    UploadMapper(SaveBitmapMapper saveBitmapMapper) {
        this.parent = saveBitmapMapper;
    }

    @Override
    public final Object a(Object value) {
        // The key is the CRC text that the save step produced.
        return this.parent.buffer.enqueue(((CaptureResult) value).getKey());
    }
}

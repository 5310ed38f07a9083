/*
 * Compresses the frame, takes its CRC and emits a CaptureResult holding only that CRC as the key.
 */
package unnamed;

final class SaveBitmapTask implements Observer {
    private BitmapCache cache;
    private CaptureResult result;

    SaveBitmapTask(BitmapCache bitmapCache, CaptureResult captureResult) {
        this.cache = bitmapCache;
        this.result = captureResult;
    }

    @Override
    public final void onNext(Object value) {
        RequestCallback emitter = (RequestCallback) value;
        byte[] compress = BitmapCache.compress(this.cache, this.result.getBitmap());
        String computeCrc = BitmapCache.computeCrc(compress);
        // The hash is recorded before writing, so a frame seen before, or one whose CRC could not
        // be computed, is not written; the key is emitted either way and may be null.
        if (!(computeCrc == null || this.cache.savedHashes.contains(computeCrc))) {
            this.cache.savedHashes.add(computeCrc);
            BitmapCache.saveFile(this.cache, compress, computeCrc);
        }
        emitter.onNext(new CaptureResult(null, computeCrc));
    }
}

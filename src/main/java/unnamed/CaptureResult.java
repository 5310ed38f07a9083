/*
 * Carries a bitmap and a key: capture fills only the bitmap, and saving fills only the key with
 * the image's CRC.
 */
package unnamed;

import android.graphics.Bitmap;

public final class CaptureResult {
    private Bitmap bitmap;
    private String key;

    public CaptureResult(Bitmap bitmap, String key) {
        this.bitmap = bitmap;
        this.key = key;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final String getKey() {
        return this.key;
    }
}

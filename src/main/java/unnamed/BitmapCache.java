/*
 * Turns a captured Bitmap into JPEG bytes, names them by their CRC32 and writes each image as
 * "<crc>.jpeg" in the configured directory, skipping any CRC already saved. SaveBitmapTask calls
 * compress, then computeCrc, checks and fills savedHashes, then calls saveFile. The hash set is
 * the only state kept between calls, and clear empties it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

final class BitmapCache {
    public File directory;
    HashSet savedHashes = new HashSet();

    BitmapCache() {
    }

    static String computeCrc(byte[] bytes) {
        try {
            Checksum checksum = new CRC32();
            checksum.update(bytes, 0, bytes.length);
            // getValue holds the unsigned 32-bit result, so the text is a decimal from 0 to
            // 4294967295 and is never negative.
            return Long.toString(checksum.getValue());
        } catch (Exception e) {
            VideoLogger.log("SessionReplayBitmapProcessingObservable", "Some error getting CRC32");
            return null;
        }
    }

    static void saveFile(BitmapCache bitmapCache, byte[] bytes, String name) {
        File file = new File(bitmapCache.directory, name + ".jpeg");
        try {
            file.createNewFile();
            OutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            VideoLogger.logError("SessionReplayBitmapProcessingObservable", "Error on captureImage " + e);
        }
    }

    static byte[] compress(BitmapCache bitmapCache, Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality is read from VideoManager on every call, so a change applies from the next
        // frame.
        bitmap.compress(Bitmap.CompressFormat.JPEG, VideoManager.getInstance().getQuality(), byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public final void clear() {
        if (this.savedHashes != null) {
            this.savedHashes.clear();
        }
    }
}

/*
 * Stand-in for the media player engine's bandwidth meter: data sources report the bytes they
 * move through it, and it keeps a bitrate estimate from them.
 */
package unnamed;

import android.os.SystemClock;

public final class DefaultBandwidthMeter {

  private long transferStartMs;
  private long bytesTransferred;
  private long bitrateEstimate = -1;

  public synchronized void onTransferStart() {
    transferStartMs = SystemClock.elapsedRealtime();
    bytesTransferred = 0;
  }

  public synchronized void onBytesTransferred(int bytes) {
    bytesTransferred += bytes;
  }

  public synchronized void onTransferEnd() {
    long elapsedMs = SystemClock.elapsedRealtime() - transferStartMs;
    if (elapsedMs > 0) {
      bitrateEstimate = bytesTransferred * 8000 / elapsedMs;
    }
  }

  /** Bits per second, or -1 before a transfer has ended. */
  public synchronized long getBitrateEstimate() {
    return bitrateEstimate;
  }
}

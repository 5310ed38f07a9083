/*
 * Stand-in for the media player engine's error for a DRM scheme it can't use: reason 1 is an
 * unsupported scheme, 2 a failure to set up the platform's DRM.
 */
package unnamed;

public final class UnsupportedDrmException extends Exception {

  public static final int REASON_UNSUPPORTED_SCHEME = 1;
  public static final int REASON_INSTANTIATION_ERROR = 2;

  public final int reason;

  public UnsupportedDrmException(int reason) {
    this.reason = reason;
  }
}

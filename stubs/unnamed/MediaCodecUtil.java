/*
 * Stand-in for the media player engine's decoder lookup; only the error of a failed decoder
 * query is kept.
 */
package unnamed;

public final class MediaCodecUtil {

  private MediaCodecUtil() {
  }

  public static class DecoderQueryException extends Exception {
    public DecoderQueryException(Throwable cause) {
      super("Failed to query underlying media codecs", cause);
    }
  }
}

/*
 * Stand-in for the media player engine's decoder renderer; only the error it reports when a
 * decoder can't be set up is kept. The stand-in decodes nothing, so it never raises it.
 */
package unnamed;

public final class MediaCodecRenderer {

  private MediaCodecRenderer() {
  }

  public static class DecoderInitializationException extends Exception {
    public final String mimeType;
    public final boolean secureDecoderRequired;
    /** The decoder that failed, or null if none was found. */
    public final String decoderName;

    public DecoderInitializationException(String mimeType, boolean secureDecoderRequired,
        String decoderName, Throwable cause) {
      super("Decoder init failed: " + decoderName + ", " + mimeType, cause);
      this.mimeType = mimeType;
      this.secureDecoderRequired = secureDecoderRequired;
      this.decoderName = decoderName;
    }
  }
}

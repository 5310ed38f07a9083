/*
 * Stand-in for the media player engine's media source: what the player plays. The stand-in
 * player opens it, then reads it through to its end in place of playing it; both run on the
 * player's loading thread.
 */
package unnamed;

import java.io.IOException;

public interface MediaSource {

  /** Opens the source and returns its timeline. */
  Timeline prepareSource() throws IOException;

  /** Reads the next part of the media into the buffer; returns false at the end. */
  boolean continueLoading(byte[] buffer) throws IOException;

  void releaseSource();
}

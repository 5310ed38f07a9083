/*
 * Stand-in for the media player engine's listener of the adaptive (DASH, SmoothStreaming, HLS)
 * media sources; the stand-in reports only load errors.
 */
package unnamed;

import java.io.IOException;

public interface AdaptiveMediaSourceEventListener {
  void onLoadError(IOException error);
}

/*
 * Stand-in for the media player engine's HLS media source: it opens and reads the playlist.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

public final class HlsMediaSource extends UriMediaSource {

  private final AdaptiveMediaSourceEventListener eventListener;

  public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory,
      Handler eventHandler, AdaptiveMediaSourceEventListener eventListener) {
    super(manifestUri, dataSourceFactory, eventHandler);
    this.eventListener = eventListener;
  }

  @Override
  void onLoadError(IOException error) {
    if (eventListener != null) {
      eventListener.onLoadError(error);
    }
  }
}

/*
 * Stand-in for the media player engine's DASH (.mpd) media source: it opens and reads the manifest
 * through the manifest data source; the chunk source factory, for the media chunks, is kept.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

public final class DashMediaSource extends UriMediaSource {

  private final DefaultDashChunkSource.Factory chunkSourceFactory;
  private final AdaptiveMediaSourceEventListener eventListener;

  public DashMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
      DefaultDashChunkSource.Factory chunkSourceFactory, Handler eventHandler,
      AdaptiveMediaSourceEventListener eventListener) {
    super(manifestUri, manifestDataSourceFactory, eventHandler);
    this.chunkSourceFactory = chunkSourceFactory;
    this.eventListener = eventListener;
  }

  @Override
  void onLoadError(IOException error) {
    if (eventListener != null) {
      eventListener.onLoadError(error);
    }
  }
}

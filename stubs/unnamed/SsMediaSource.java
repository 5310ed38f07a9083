/*
 * Stand-in for the media player engine's SmoothStreaming (.ism) media source: it opens and reads the manifest
 * through the manifest data source; the chunk source factory, for the media chunks, is kept.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

public final class SsMediaSource extends UriMediaSource {

  private final DefaultSsChunkSource.Factory chunkSourceFactory;
  private final AdaptiveMediaSourceEventListener eventListener;

  public SsMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
      DefaultSsChunkSource.Factory chunkSourceFactory, Handler eventHandler,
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

/*
 * Stand-in for the media player engine's source of plain media files (MP4, MP3, WebM, ...): it
 * opens the file and reads it through; the extractors factory is kept.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

public final class ExtractorMediaSource extends UriMediaSource {

  /** Receives the source's load errors. */
  public interface EventListener {
    void onLoadError(IOException error);
  }

  private final DefaultExtractorsFactory extractorsFactory;
  private final EventListener eventListener;

  public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
      DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
      EventListener eventListener) {
    super(uri, dataSourceFactory, eventHandler);
    this.extractorsFactory = extractorsFactory;
    this.eventListener = eventListener;
  }

  @Override
  void onLoadError(IOException error) {
    if (eventListener != null) {
      eventListener.onLoadError(error);
    }
  }
}

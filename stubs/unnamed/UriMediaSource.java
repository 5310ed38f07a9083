/*
 * Part of the media player engine stand-in: a media source that reads one URI through a data
 * source, and tells a listener (on the listener's handler) why it could not.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

abstract class UriMediaSource implements MediaSource {

  private final Uri uri;
  private final DataSource.Factory dataSourceFactory;
  private final Handler eventHandler;
  private DataSource dataSource;

  UriMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler) {
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
    this.eventHandler = eventHandler;
  }

  @Override
  public Timeline prepareSource() throws IOException {
    releaseSource();
    dataSource = dataSourceFactory.createDataSource();
    try {
      dataSource.open(uri);
    } catch (IOException e) {
      reportLoadError(e);
      throw e;
    }
    Timeline.Window window = new Timeline.Window();
    window.isSeekable = true;
    window.isDynamic = false;
    window.durationMs = -9223372036854775807L;
    return new Timeline(window);
  }

  @Override
  public boolean continueLoading(byte[] buffer) throws IOException {
    try {
      return dataSource.read(buffer, 0, buffer.length) != -1;
    } catch (IOException e) {
      reportLoadError(e);
      throw e;
    }
  }

  @Override
  public void releaseSource() {
    if (dataSource != null) {
      try {
        dataSource.close();
      } catch (IOException e) {
        // Closing is best effort; the source is dropped either way.
      }
      dataSource = null;
    }
  }

  private void reportLoadError(final IOException error) {
    if (eventHandler != null) {
      eventHandler.post(new Runnable() {
        @Override
        public void run() {
          onLoadError(error);
        }
      });
    }
  }

  /** Tells the source's listener, on its handler, about a load error. */
  abstract void onLoadError(IOException error);
}

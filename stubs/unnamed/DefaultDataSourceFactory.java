/*
 * Stand-in for the media player engine's default data source factory: its sources read local
 * files, app assets and content URIs themselves, and hand other URIs (http, https) to the HTTP
 * data sources of the factory they were given.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DefaultDataSourceFactory implements DataSource.Factory {

  private final Context context;
  private final DefaultBandwidthMeter listener;
  private final DataSource.Factory baseDataSourceFactory;

  public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener,
      DataSource.Factory baseDataSourceFactory) {
    this.context = context.getApplicationContext();
    this.listener = listener;
    this.baseDataSourceFactory = baseDataSourceFactory;
  }

  @Override
  public DataSource createDataSource() {
    return new DefaultDataSource();
  }

  private final class DefaultDataSource implements DataSource {
    private InputStream localStream;
    private DataSource remoteSource;

    @Override
    public long open(Uri uri) throws IOException {
      String scheme = uri.getScheme();
      String path = uri.getPath();
      if (scheme == null || "file".equals(scheme)) {
        if (path != null && path.startsWith("/android_asset/")) {
          localStream = context.getAssets().open(path.substring("/android_asset/".length()));
        } else {
          localStream = new FileInputStream(path);
        }
      } else if ("asset".equals(scheme)) {
        localStream = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
      } else if ("content".equals(scheme)) {
        localStream = context.getContentResolver().openInputStream(uri);
        if (localStream == null) {
          throw new IOException("No content at " + uri);
        }
      } else {
        remoteSource = baseDataSourceFactory.createDataSource();
        return remoteSource.open(uri);
      }
      if (listener != null) {
        listener.onTransferStart();
      }
      return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
      if (remoteSource != null) {
        return remoteSource.read(buffer, offset, length);
      }
      int read = localStream.read(buffer, offset, length);
      if (read > 0 && listener != null) {
        listener.onBytesTransferred(read);
      }
      return read;
    }

    @Override
    public void close() throws IOException {
      if (remoteSource != null) {
        remoteSource.close();
        remoteSource = null;
      } else if (localStream != null) {
        localStream.close();
        localStream = null;
        if (listener != null) {
          listener.onTransferEnd();
        }
      }
    }
  }
}

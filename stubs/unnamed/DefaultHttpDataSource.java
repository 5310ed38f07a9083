/*
 * Stand-in for the media player engine's HTTP data source: an HttpURLConnection GET with the
 * user agent, timeouts and headers it is given. openConnection is the place where a subclass can
 * set up the connection (for instance its TLS socket factory).
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DefaultHttpDataSource implements HttpDataSource {

  private final String userAgent;
  private final DefaultBandwidthMeter listener;
  private final int connectTimeoutMillis;
  private final int readTimeoutMillis;
  private final boolean allowCrossProtocolRedirects;
  private final Map<String, String> requestProperties = new HashMap<>();
  private HttpURLConnection connection;
  private InputStream inputStream;

  public DefaultHttpDataSource(String userAgent, DefaultBandwidthMeter listener,
      int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
    this.userAgent = userAgent;
    this.listener = listener;
    this.connectTimeoutMillis = connectTimeoutMillis;
    this.readTimeoutMillis = readTimeoutMillis;
    this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
  }

  @Override
  public void setRequestProperty(String name, String value) {
    requestProperties.put(name, value);
  }

  protected HttpURLConnection openConnection(URL url) throws IOException {
    return (HttpURLConnection) url.openConnection();
  }

  @Override
  public long open(Uri uri) throws IOException {
    URL url = new URL(uri.toString());
    // HttpURLConnection follows redirects only within one protocol; cross-protocol redirects
    // (http to https) are followed by hand, at most 20 times.
    for (int redirects = 0; ; redirects++) {
      connection = openConnection(url);
      connection.setConnectTimeout(connectTimeoutMillis);
      connection.setReadTimeout(readTimeoutMillis);
      connection.setRequestProperty("User-Agent", userAgent);
      for (Map.Entry<String, String> property : requestProperties.entrySet()) {
        connection.setRequestProperty(property.getKey(), property.getValue());
      }
      connection.setInstanceFollowRedirects(true);
      int responseCode = connection.getResponseCode();
      String location = connection.getHeaderField("Location");
      if (allowCrossProtocolRedirects && location != null && redirects < 20
          && responseCode >= 300 && responseCode <= 308) {
        connection.disconnect();
        url = new URL(url, location);
        continue;
      }
      if (responseCode < 200 || responseCode > 299) {
        close();
        throw new IOException("Response code: " + responseCode + " for " + uri);
      }
      break;
    }
    inputStream = connection.getInputStream();
    if (listener != null) {
      listener.onTransferStart();
    }
    return connection.getContentLength();
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    int read = inputStream.read(buffer, offset, length);
    if (read > 0 && listener != null) {
      listener.onBytesTransferred(read);
    }
    return read;
  }

  @Override
  public void close() throws IOException {
    try {
      if (inputStream != null) {
        inputStream.close();
        if (listener != null) {
          listener.onTransferEnd();
        }
      }
    } finally {
      inputStream = null;
      if (connection != null) {
        connection.disconnect();
        connection = null;
      }
    }
  }
}

package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Makes the player's HTTP data sources: HTTPS connections use the app's socket factory (its
 * trusted certificates), and each request carries the session cookies, so streams behind the
 * sign-in open.
 */
public class SecureHttpDataSourceFactory implements HttpDataSource.Factory {

  private final String userAgent;
  private final DefaultBandwidthMeter listener;
  private final int connectTimeoutMillis;
  private final int readTimeoutMillis;
  private final boolean allowCrossProtocolRedirects;
  private final SSLSocketFactory socketFactory;
  private final String cookies;

  public SecureHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener,
      int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects,
      SSLSocketFactory socketFactory, String cookies) {
    this.userAgent = userAgent;
    this.listener = listener;
    this.connectTimeoutMillis = connectTimeoutMillis;
    this.readTimeoutMillis = readTimeoutMillis;
    this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    this.socketFactory = socketFactory;
    this.cookies = cookies;
  }

  @Override
  public HttpDataSource createDataSource() {
    HttpDataSource dataSource = new DefaultHttpDataSource(userAgent, listener,
        connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects) {
      @Override
      protected HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = super.openConnection(url);
        if (connection instanceof HttpsURLConnection) {
          ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
        }
        return connection;
      }
    };
    if (!TextUtils.isEmpty(cookies)) {
      dataSource.setRequestProperty("Cookie", cookies);
    }
    return dataSource;
  }
}

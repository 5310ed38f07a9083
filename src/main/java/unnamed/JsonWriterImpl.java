package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpClient2 over HttpURLConnection. Requests run one after another on the client's own thread,
 * which also calls the callbacks. With a certificate path, HTTPS requests present the client key
 * of that PKCS12 file.
 */
class JsonWriterImpl implements HttpClient2 {
  private static final int TIMEOUT_MS = 30000;

  private final boolean cacheEnabled;
  private final SSLSocketFactory clientKeyFactory;
  private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable task) {
      Thread thread = new Thread(task, "JsonWriterImpl");
      thread.setDaemon(true);
      return thread;
    }
  });
  private volatile boolean closed;

  JsonWriterImpl(boolean cacheEnabled, String certificatePath, String certificatePassword, HttpConfig config) {
    this.cacheEnabled = cacheEnabled;
    this.clientKeyFactory = (certificatePath == null || certificatePath.length() == 0)
        ? null : clientKeyFactory(certificatePath, certificatePassword);
  }

  private static SSLSocketFactory clientKeyFactory(String path, String password) {
    char[] secret = (password == null) ? new char[0] : password.toCharArray();
    try (InputStream in = new FileInputStream(path)) {
      KeyStore keys = KeyStore.getInstance("PKCS12");
      keys.load(in, secret);
      KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      managers.init(keys, secret);
      SSLContext ssl = SSLContext.getInstance("TLS");
      ssl.init(managers.getKeyManagers(), null, null);
      return ssl.getSocketFactory();
    } catch (IOException | GeneralSecurityException e) {
      throw new IllegalArgumentException("client certificate " + path + " can't be loaded", e);
    }
  }

  @Override
  public void send(int method, String url, String contentType, String body, HttpCallback callback) {
    send(method, url, contentType, body, callback, null);
  }

  @Override
  public void send(final int method, final String url, final String contentType, final String body,
      final HttpCallback callback, final Map<String, String> headers) {
    if (closed) {
      return;
    }
    worker.execute(new Runnable() {
      @Override
      public void run() {
        request(method, url, contentType, body, headers, callback);
      }
    });
  }

  private void request(int method, String url, String contentType, String body,
      Map<String, String> headers, HttpCallback callback) {
    HttpURLConnection connection = null;
    int status = 0;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      if (clientKeyFactory != null && connection instanceof HttpsURLConnection) {
        ((HttpsURLConnection) connection).setSSLSocketFactory(clientKeyFactory);
      }
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);
      connection.setUseCaches(cacheEnabled);
      connection.setRequestMethod(method == 1 ? "POST" : "GET");
      if (headers != null) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
          connection.setRequestProperty(header.getKey(), header.getValue());
        }
      }
      if (body != null) {
        connection.setRequestProperty("Content-Type", contentType);
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
      }
      status = connection.getResponseCode();
      if (status >= 200 && status < 300) {
        String reply = read(connection.getInputStream());
        if (!closed) callback.onSuccess(reply);
      } else {
        InputStream error = connection.getErrorStream();
        String reply = (error == null) ? null : read(error);
        if (!closed) callback.onError(HttpErrorType.HTTP_ERROR, status, reply);
      }
    } catch (SocketTimeoutException e) {
      if (!closed) callback.onError(HttpErrorType.TIMEOUT, status, null);
    } catch (IOException e) {
      if (!closed) callback.onError(HttpErrorType.NETWORK_UNAVAILABLE, status, null);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  private static String read(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) != -1; ) {
        bytes.write(buffer, 0, n);
      }
      return bytes.toString("UTF-8");
    } finally {
      in.close();
    }
  }

  @Override
  public void close() {
    closed = true;
    worker.shutdownNow();
  }
}

package unnamed;

import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple HTTP client built on HttpURLConnection.
 */
public final class HttpClient3 {

  private final Logger3 logger;

  /**
   * Without a logger argument, output goes through DefaultLogger.
   */
  public HttpClient3() {
    this.logger = new DefaultLogger();
  }

  public HttpClient3(Logger3 logger) {
    this.logger = logger;
  }

  /**
   * Never throws and never returns null. Only a 2xx status with a fully read body clears failed;
   * every other outcome comes back with failed set and exception filled in.
   */
  final HttpResponse2 execute2(URI uri, String method,
                               Map<String, String> headers, byte[] payload) {

    HttpResponse2 resp = new HttpResponse2();
    // Starts as failed so every exit, thrown or not, reports failure unless the success path
    // clears it.
    resp.failed = true;
    HttpURLConnection connection = null;

    try {
      connection = (HttpURLConnection) uri.toURL().openConnection();
      connection.setRequestMethod(method);

      // Request an uncompressed response
      connection.setRequestProperty("Accept-Encoding", "identity");

      // Add the headers to the request
      if (headers != null) {
        // Caller headers are applied after Accept-Encoding, so a caller can replace that value
        // under the same key.
        for (String key : headers.keySet()) {
          connection.setRequestProperty(key, headers.get(key));
        }
      }

      // Add send data to the request
      if (method.equalsIgnoreCase("POST") && payload != null) {
        // A body is written only for POST with a payload; a payload passed with GET is ignored. It
        // must be written before getResponseCode sends the request.
        connection.setDoOutput(true);
        DataOutputStream stream = new DataOutputStream(connection.getOutputStream());
        stream.write(payload, 0, payload.length);
        stream.flush();
        stream.close();
      }

      // This sends the request if it is not yet sent and may throw, which lands in the catch.
      resp.statusCode = connection.getResponseCode();
      // This is -1 when the server sends no Content-Length.
      resp.contentLength = connection.getContentLength();
      logger.log("UZNetworking", "url " + uri.toString() + " status: " + resp.statusCode);

      // Non-2xx responses leave body null, and the error stream is not read.
      if (resp.statusCode >= 200 && resp.statusCode < 300) {
        InputStreamReader reader = new InputStreamReader(connection.getInputStream(),
            resolveCharset(connection.getContentEncoding(), connection.getContentType()));
        StringBuffer sb = new StringBuffer();
        char[] buffer = new char[1024];
        // Reads in 1024-char chunks until end of stream, e.g. a 2500-char body takes three reads
        // with data.
        while (true) {
          int n = reader.read(buffer);
          if (-1 == n) {
            break;
          }
          sb.append(buffer, 0, n);
        }
        reader.close();
        resp.body = sb.toString();
        resp.failed = false;
        return resp;
      } else {
        resp.exception = new Exception("status code not valid");
      }

    } catch (Exception e) {
      // Any exception, including an I/O error or an unknown charset name, is logged and stored
      // rather than thrown.
      logger.log("UZNetworking", "Exception (" + e + ") on UZNetworkUtils::load with message: " + e.getMessage());
      resp.exception = e;

    } finally {
      if (connection != null) {
        // Runs on every path, including the early return on success.
        connection.disconnect();
      }
    }

    return resp;
  }

  /**
   * Determines the charset used to read the response. The content encoding
   * is used when present, otherwise the charset parameter of the content
   * type, otherwise UTF-8.
   *
   * @param dataContentType  data content type
   * @param contentEncoding  content encoding
   * @return charset
   */
  private String resolveCharset(String contentEncoding, String dataContentType) {
    if (contentEncoding == null || contentEncoding.equals("")) {
      if (dataContentType == null) {
        return "UTF-8";
      }
      String[] arr = dataContentType.split(";");
      for (String ct : arr) {
        ct = ct.trim();
        // The prefix match ignores case, e.g. "text/html; Charset=UTF-16" yields UTF-16LE.
        if (ct.toLowerCase().startsWith("charset=")) {
          return normalizeCharset(ct.substring(8));
        }
      }
      return "UTF-8";
    } else {
      return normalizeCharset(contentEncoding);
    }
  }

  /**
   * A non-null map is changed in place, so the caller's own map gains the Content-type header.
   */
  private static Map<String, String> nonNullMap(Map<String, String> headers) {
    if (headers == null) {
      headers = new HashMap<String, String>();
    }
    return headers;
  }

  /**
   * Asynchronous jsonGET operation. The callback is always invoked on the
   * background thread.
   *
   * @param uri the uri
   * @param sync not used
   * @param delegate json callback
   */
  @SuppressWarnings("unchecked")
  public final void getAsync(URI uri, boolean sync, JsonCallback delegate) {
    // This always passes true, so the callback runs from doInBackground rather than onPostExecute.
    new AsyncRequestTask(this, true, delegate).execute(new URI[]{uri});
  }

  /**
   * GET operation.
   *
   * @param uri the uri
   * @return the http response
   */
  public final HttpResponse2 get(URI uri) {
    return execute2(uri, "GET", null, null);
  }

  /**
   * POST operation with form-url-encoded body.
   *
   * @param uri the uri
   * @param formUrlEncodedBody the form url encoded body
   * @return the http response
   */
  public final HttpResponse2 postForm(URI uri, String formUrlEncodedBody) {
    Map<String, String> headers = nonNullMap(null);
    headers.put("Content-type", "application/x-www-form-urlencoded");
    // getBytes uses the platform default charset, and a null body throws before any request is
    // made.
    return execute2(uri, "POST", headers, formUrlEncodedBody.getBytes());
  }

  /**
   * POST operation with json body.
   *
   * @param uri the uri
   * @param headers the headers
   * @param jsonBody the body
   * @return the http response
   */
  public final HttpResponse2 postJson(URI uri, Map<String, String> headers, String jsonBody) {
    headers = nonNullMap(headers);
    // This replaces any value the caller put under the same key.
    headers.put("Content-type", "application/json");
    return execute2(uri, "POST", headers, jsonBody.getBytes());
  }

  /**
   * POST operation with json body as array of bytes.
   *
   * @param uri the uri
   * @param headers the headers
   * @param payload the payload
   * @return the http response
   */
  public final HttpResponse2 postJsonBytes(URI uri, Map<String, String> headers, byte[] payload) {
    headers = nonNullMap(headers);
    headers.put("Content-type", "application/json");
    return execute2(uri, "POST", headers, payload);
  }

  /**
   * Normalize charset.
   *
   * @param charset the charset
   * @return the normalized charset
   */
  private static String normalizeCharset(String charset) {
    // Plain UTF-16 is read as little-endian; a missing or empty charset falls back to UTF-8
    if (charset != null && charset.toUpperCase().equals("UTF-16")) {
      charset = "UTF-16LE";
    }
    return (charset == null || charset.equals("")) ? "UTF-8" : charset;
  }

}

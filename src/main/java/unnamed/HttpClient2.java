package unnamed;

import java.util.Map;

/**
 * Sends an HTTP request off the calling thread and answers through a callback. The method is 0 for
 * GET and 1 for POST; the body is sent with the given content type and extra headers.
 */
public interface HttpClient2 {
  String CONTENT_TYPE_JSON = "application/json";
  String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

  enum HttpErrorType {
    NETWORK_UNAVAILABLE,
    TIMEOUT,
    /** The server answered with an error status. */
    HTTP_ERROR
  }

  interface HttpCallback {
    void onSuccess(String response);

    /** httpErrorCode and response are those of the server's answer, 0 and null without one. */
    void onError(HttpErrorType type, int httpErrorCode, String response);
  }

  void send(int method, String url, String contentType, String body, HttpCallback callback);

  void send(int method, String url, String contentType, String body, HttpCallback callback,
      Map<String, String> headers);

  /** Ends the client; requests still running are dropped. */
  void close();
}

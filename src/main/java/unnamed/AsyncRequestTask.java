package unnamed;

import android.os.AsyncTask;

import java.net.URI;

/**
 * Request in background
 */
final class AsyncRequestTask extends AsyncTask {

  /**
   * If the result is delivered on the background thread
   */
  private boolean sync;

  /**
   * Result callback
   */
  private JsonCallback callback;

  /**
   * Client
   */
  private HttpClient3 client;

  /**
   * @param client http client
   * @param sync is sync
   * @param callback callback
   */
  AsyncRequestTask(HttpClient3 client, boolean sync, JsonCallback callback) {
    this.client = client;
    this.sync = sync;
    this.callback = callback;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    // Always a GET with no headers; the URI is the first execute argument.
    HttpResponse2 temp = client.execute2((URI) params[0], "GET", null, null);
    // With sync the callback runs on the background thread; otherwise onPostExecute delivers it on
    // the main thread.
    if (sync) {
      dispatchResult(temp);
    }
    return temp;

  }

  @Override
  protected final void onPostExecute(Object o) {
    HttpResponse2 response = (HttpResponse2) o;
    if (!sync) {
      dispatchResult(response);
    }

  }

  /**
   * Dispatch results
   *
   * @param response recorded result
   */
  private void dispatchResult(HttpResponse2 response) {
    // Exactly one callback runs per response, and on success the body is never null.
    if (response.failed) {
      callback.onFailure();
    } else {
      callback.onSuccess(response.getBody());
    }
  }
}

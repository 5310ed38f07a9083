/*
 * Receives a request's outcome: the body text or a failure signal.
 */
package unnamed;

public interface JsonCallback {

  void onSuccess(String jsonString);

  void onFailure();

}

/*
 * Receives items, completion and errors pushed from a source.
 */
package unnamed;

public interface RequestCallback {

  void onCompleted();

  void onNext(Object o);

  void onError(Throwable e);

}

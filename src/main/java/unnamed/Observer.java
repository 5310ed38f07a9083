package unnamed;

/**
 * What a VideoResult runs when a subscriber subscribes: it is handed the subscriber (a
 * RequestCallback) and emits to it.
 */
public interface Observer {
  void onNext(Object subscriber);
}

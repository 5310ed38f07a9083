package unnamed;

/**
 * Observable forwarder
 */
final class ObservableForwarder implements Observer {

  private VideoResult owner;
  private ResultTransform operator;

  ObservableForwarder(VideoResult owner, ResultTransform operator) {
    this.owner = owner;
    this.operator = operator;
  }

  /**
   * Notify forwarding subscriber that got notified
   *
   * @param o source subscriber
   */
  @Override
  public final void onNext(Object o) {
    // A non-Subscriber argument throws ClassCastException here, outside both try blocks.
    Subscriber sub = (Subscriber) o;
    try {
      LiftHook hook = VideoResult.liftHook;
      // Errors while lifting go to sub; errors from the source go to the lifted subscriber.
      Subscriber lifted = (Subscriber) hook.lift(operator).call(sub);
      try {
        lifted.onStart();
        owner.source.onNext(lifted);
      } catch (Throwable e) {
        //errors thrown during subscription are non-fatal, notify subscriber
        if (e instanceof OnErrorNotImplementedException) {
          // This exception is always rethrown; every other error is delivered through onError.
          throw (OnErrorNotImplementedException) e;
        }
        lifted.onError(e);
      }
    } catch (Throwable e) {
      //errors thrown during subscription are non-fatal, notify subscriber
      if (e instanceof OnErrorNotImplementedException) {
        throw (OnErrorNotImplementedException) e;
      }
      sub.onError(e);
    }
  }
}

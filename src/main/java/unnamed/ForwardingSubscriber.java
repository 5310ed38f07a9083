/*
 * Adapts a RequestCallback into a Subscriber by passing each completion, item and error straight
 * through to the stored target.
 */
package unnamed;

/**
 * Video forwarder
 */
final class ForwardingSubscriber extends Subscriber {

  private RequestCallback target;

  ForwardingSubscriber(VideoResult videoResult, RequestCallback target) {
    this.target = target;
  }

  @Override
  public final void onCompleted() {
    this.target.onCompleted();
  }

  @Override
  public final void onNext(Object o) {
    this.target.onNext(o);
  }

  @Override
  public final void onError(Throwable e) {
    this.target.onError(e);
  }
}

package unnamed;

/**
 * A small observable: a source that emits values, capture results for the video upload, to the
 * subscriber it is given. Operators wrap the subscriber (lift); subscribeOn moves the source's
 * work onto a scheduler.
 */
public class VideoResult {
  static LiftHook liftHook = new LiftHook();

  final Observer source;

  protected VideoResult(Observer source) {
    this.source = source;
  }

  public static VideoResult create(Observer source) {
    return new VideoResult(source);
  }

  /**
   * A VideoResult whose subscribers are first passed through the operator.
   */
  public final VideoResult lift(ResultTransform operator) {
    return new VideoResult(new ObservableForwarder(this, operator));
  }

  /**
   * Each value is replaced by what the function returns for it.
   */
  public final VideoResult map(final ResultTransform function) {
    return lift(new ResultTransform() {
      @Override
      public Object call(Object value) {
        final Subscriber child = (Subscriber) value;
        return new Subscriber(child) {
          boolean done;

          @Override
          public void onCompleted() {
            if (done) {
              return;
            }
            child.onCompleted();
          }

          @Override
          public void onNext(Object o) {
            if (done) {
              return;
            }
            Object mapped;
            try {
              mapped = function.call(o);
            } catch (Throwable e) {
              onError(e);
              return;
            }
            child.onNext(mapped);
          }

          @Override
          public void onError(Throwable e) {
            if (done) {
              return;
            }
            done = true;
            child.onError(e);
          }
        };
      }
    });
  }

  /**
   * The source runs on a worker of the given scheduler; unsubscribing stops the worker.
   */
  public final VideoResult subscribeOn(final SchedulerFactory2 scheduler) {
    return create(new Observer() {
      @Override
      public void onNext(Object value) {
        final Subscriber subscriber = (Subscriber) value;
        final AbstractScheduler worker = scheduler.createScheduler();
        subscriber.addSubscription(worker);
        worker.schedule(new Action0() {
          @Override
          public void run() {
            source.onNext(subscriber);
          }
        });
      }
    });
  }

  /**
   * Runs the source for the given callback and returns the subscription that stops it.
   */
  public final Subscription subscribe(RequestCallback callback) {
    Subscriber subscriber = callback instanceof Subscriber
        ? (Subscriber) callback : new ForwardingSubscriber(this, callback);
    new ObservableForwarder(this, new ResultTransform() {
      @Override
      public Object call(Object value) {
        return value;
      }
    }).onNext(subscriber);
    return subscriber;
  }
}

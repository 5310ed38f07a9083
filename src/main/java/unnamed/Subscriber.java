package unnamed;

/**
 * Abstract forwarder
 */
public abstract class Subscriber implements RequestCallback, Subscription {

  /**
   * Producer that delivers data to subscribers
   */
  private Producer producer;

  /**
   * Amount requested before a producer was set
   */
  private long requested = Long.MIN_VALUE; // default to not/set

  /**
   * Parent subscriber
   */
  private final Subscriber parent;

  /**
   * Subordinate subscribers
   */
  private final CompositeSubscription subscriptions;

  /**
   * A root subscriber owns a new CompositeSubscription.
   */
  protected Subscriber() {
    this.parent = null;
    this.subscriptions = new CompositeSubscription();
  }

  protected Subscriber(Subscriber parent) {
    this.parent = parent;
    // A child shares the parent's subscriptions, so unsubscribing either one stops both.
    this.subscriptions = parent.subscriptions;
  }

  /**
   * Before a producer exists, only the latest n is kept; earlier amounts are overwritten, not
   * added.
   */
  protected final void requestMore(long n) {
    Producer producer;
    synchronized (this) {
      if (this.producer != null) {
        producer = this.producer;
      } else {
        producer = null;
        requested = n;
      }
    }
    // request is called outside the lock so a producer that emits synchronously does not run while
    // holding this monitor.
    if (producer != null) {
      // call outside lock
      producer.request(n);
    }
  }

  /**
   * Sets data producer
   * @param producer the producer
   */
  public void setProducer(Producer producer) {
    long toRequest;
    boolean setProducer = false;
    synchronized (this) {
      toRequest = requested;
      this.producer = producer;
      if (parent != null) {
        // nothing requested yet: hand the producer to the parent
        setProducer = toRequest == Long.MIN_VALUE;
      }

    }

    // do after releasing lock
    if (setProducer) {
      // The parent then makes the request, so this child issues none itself.
      parent.setProducer(this.producer);
    } else {
      if (toRequest == Long.MIN_VALUE) {
        this.producer.request(Long.MAX_VALUE); // request everything
      } else {
        //before producer is set could have been a request for data
        this.producer.request(toRequest);
      }
    }
  }

  /**
   * Adds new subscription to contained ones
   *
   * @param subscription to add
   */
  public final void addSubscription(Subscription subscription) {
    this.subscriptions.add(subscription);
  }

  @Override
  public final boolean isUnsubscribed() {
    // This reads the shared composite, so a child sees its parent's unsubscribe.
    return subscriptions.isUnsubscribed();
  }

  public void onStart() { }

  @Override
  public final void unsubscribe () {
    this.subscriptions.unsubscribe();
  }

}

package unnamed;

/**
 * Holds one subscription at a time: setting a new one unsubscribes the old one, and once this is
 * unsubscribed, anything set later is unsubscribed at once.
 */
public final class SerialSubscription implements Subscription {
  private Subscription current;
  private boolean unsubscribed;

  public void set(Subscription next) {
    Subscription old;
    synchronized (this) {
      if (!unsubscribed) {
        old = current;
        current = next;
      } else {
        old = next;
      }
    }
    if (old != null) {
      old.unsubscribe();
    }
  }

  @Override
  public void unsubscribe() {
    Subscription old;
    synchronized (this) {
      if (unsubscribed) {
        return;
      }
      unsubscribed = true;
      old = current;
      current = null;
    }
    if (old != null) {
      old.unsubscribe();
    }
  }

  @Override
  public synchronized boolean isUnsubscribed() {
    return unsubscribed;
  }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of subscriptions unsubscribed together; one added after that is unsubscribed at once.
 */
public final class CompositeSubscription implements Subscription {
  private final List<Subscription> subscriptions = new ArrayList<>();
  private boolean unsubscribed;

  public void add(Subscription subscription) {
    synchronized (this) {
      if (!unsubscribed) {
        subscriptions.add(subscription);
        return;
      }
    }
    subscription.unsubscribe();
  }

  @Override
  public void unsubscribe() {
    List<Subscription> toUnsubscribe;
    synchronized (this) {
      if (unsubscribed) {
        return;
      }
      unsubscribed = true;
      toUnsubscribe = new ArrayList<>(subscriptions);
      subscriptions.clear();
    }
    for (Subscription s : toUnsubscribe) {
      s.unsubscribe();
    }
  }

  @Override
  public synchronized boolean isUnsubscribed() {
    return unsubscribed;
  }
}

package unnamed;

/**
 * Subscription
 */
public interface Subscription {

  /**
   * Stops the receipt of notifications on the {@link Subscriber} that was registered
   */
  void unsubscribe();

  /**
   * @return true if this subscription is currently unsubscribed
   */
  boolean isUnsubscribed();
}

/*
 * Runs a wrapped action and then reschedules itself on the same scheduler. Each new subscription
 * replaces the previous one in the shared SerialSubscription, so unsubscribing that subscription
 * stops any further runs.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Action that runs a wrapped action and reschedules itself
 */
final class PeriodicAction implements Action0 {

  private AbstractScheduler scheduler;

  private SerialSubscription subscription;

  private Action0 action;

  private long startNanos;

  private long periodNanos;

  private long runCount;

  PeriodicAction(AbstractScheduler scheduler, SerialSubscription subscription, Action0 action, long startNanos, long periodNanos) {
    this.scheduler = scheduler;
    this.subscription = subscription;
    this.action = action;
    this.startNanos = startNanos;
    this.periodNanos = periodNanos;
    this.runCount = 0;
  }

  @Override
  public final void run() {
    if (subscription.isUnsubscribed()) return;
    action.run();
    long cur = runCount + 1;
    this.runCount = cur;
    // Ticks are anchored to the start time, not to the end of the last run, so delays do not
    // accumulate. For example, with start 1000 and period 500, the third run targets 2500, and a
    // late run gets a shorter delay.
    long nextTick = startNanos + cur * periodNanos;
    subscription.set(scheduler.scheduleDelayed(this, nextTick - TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()), TimeUnit.NANOSECONDS));
  }

}

package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Inner VideoCapture
 */
public abstract class AbstractScheduler implements Subscription {
    public abstract Subscription schedule(Action0 action);

    public abstract Subscription scheduleDelayed(Action0 action, long delayTime, TimeUnit timeUnit);

    /**
     * Schedules a cancellable action to be executed periodically. The action is
     * rescheduled after each run, so runs do not overlap.
     *
     * @param action
     * The action to execute periodically.
     * @param initialTime
     * Time to wait before executing the action for the first time.
     * @param interval
     * Time to wait between executions of the action.
     * @param unit
     * The time unit the interval above is given in.
     * @return A subscription to be able to unsubscribe from action.
     */
    public final Subscription schedulePeriodically(Action0 action, final long initialTime, final long interval, final TimeUnit unit) {
        // Run times are fixed from the start instant, so a slow run does not push later runs back.
        // E.g. initial 100 ms and interval 1 s give runs at 0.1 s, 1.1 s, 2.1 s from now.
        final long nanoInterval = unit.toNanos(interval);
        // Wall-clock milliseconds in nanoseconds; PeriodicAction subtracts readings of the same
        // clock.
        final long firstNowNanos = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()) + unit.toNanos(initialTime);
        /*
         * The wrapping PeriodicAction keeps its own run count and reschedules
         * itself, replacing the subscription held by the SerialSubscription.
         */
        SerialSubscription first = new SerialSubscription();
        final SerialSubscription mas = first;
        PeriodicAction r = new PeriodicAction(this, mas, action, firstNowNanos, nanoInterval);
        Subscription d = scheduleDelayed(r, initialTime, unit);
        // Each run swaps its next scheduled run into this holder, so unsubscribing the returned
        // one stops all further runs.
        mas.set(d);
        return first;
    }
}

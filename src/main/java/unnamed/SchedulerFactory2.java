/*
 * Subclasses decide which AbstractScheduler implementation createScheduler returns.
 */
package unnamed;

/**
 * Creates schedulers.
 */
public abstract class SchedulerFactory2 {
    public abstract AbstractScheduler createScheduler();
}

/*
 * Empty module object that SchedulerFactory and AnalyticsTrackerFactory need at construction.
 */
package unnamed;

public final class SchedulerModule {        
    public SchedulerModule() {
        
    }
}

/*
 * Supplies the shared instance from VideoManager.getInstance and switches it on with
 * setEnabled(true) on every get call before returning it. create is the only way to build one. The
 * private constructor asserts a non-null module while assertions are enabled.
 */
package unnamed;

public final class AnalyticsTrackerFactory implements Provider {
    /**
     * Read from desiredAssertionStatus once per class load; when true, the constructor's null
     * assertion is skipped.
     */
    private static boolean checksDisabled = !AnalyticsTrackerFactory.class.desiredAssertionStatus();
    private final SchedulerModule module;
    
    @Override
    public final Object get() {
        SchedulerModule schedulerModule = this.module;
        VideoManager result = VideoManager.getInstance();
        
        result.setEnabled(true);
        
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else {
            return result;
        }
    }
    
    public static Provider create(SchedulerModule schedulerModule) {
        return new AnalyticsTrackerFactory(schedulerModule);
    }
    
    private AnalyticsTrackerFactory(SchedulerModule schedulerModule) {
        if (!checksDisabled && schedulerModule == null) {
            throw new AssertionError();
        }
        this.module = schedulerModule;
    }
}

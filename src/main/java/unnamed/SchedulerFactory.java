/*
 * Supplies a new VideoCapture on each get, filled in by the members injector, and rejects a null
 * result with NullPointerException. create is the only way to build one. The private constructor
 * asserts, while assertions are enabled, that the module and the injector are non-null. The static
 * getScheduler is separate from get and returns the shared instance from
 * MainThreadScheduler.getInstance.
 */
package unnamed;

public final class SchedulerFactory implements Provider {
    /**
     * Read from desiredAssertionStatus once per class load; when true, the constructor's null
     * assertions are skipped.
     */
    private static boolean checksDisabled = !SchedulerFactory.class.desiredAssertionStatus();
    private final SchedulerModule module;    
    private final MembersInjector injector;
    
    @Override
    public final Object get() {
        SchedulerModule schedulerModule = this.module;
        
        final MembersInjector injector = this.injector;
        VideoCapture result = new VideoCapture();
        
        // Injection runs after construction, so the VideoCapture constructor sees none of the
        // injected members.
        injector.injectMembers(result);

        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        else
            return result;
    }
    
    public static Provider create(SchedulerModule schedulerModule, 
            MembersInjector injector) {
        return new SchedulerFactory(schedulerModule, injector);
    }

    private SchedulerFactory(SchedulerModule schedulerModule, 
            MembersInjector injector) {
        if (!SchedulerFactory.checksDisabled && schedulerModule == null) {
            throw new AssertionError();
        }
        this.module = schedulerModule;
        
        if (!checksDisabled && injector == null) {
            throw new AssertionError();
        }
        this.injector = injector;
    }

    /** The scheduler the screen captures run on: the main thread, where views may be drawn. */
    public static SchedulerFactory2 getScheduler() {
        return MainThreadScheduler.getInstance();
    }
}

/*
 * Supplies a new TaskData on each get, filled in by the members injector before it is returned; a
 * null result raises NullPointerException. It is built only through create. The private
 * constructor asserts, while assertions are enabled, that the module and the injector are
 * non-null.
 */
package unnamed;

public final class ClockFactory implements Provider {
    /**
     * Read from desiredAssertionStatus once per class load; when true, the constructor's null
     * assertions are skipped.
     */
    private static boolean checksDisabled = !ClockFactory.class.desiredAssertionStatus();
    private final AppModule module;
    private final MembersInjector injector;

    @Override
    public final Object get() {
        AppModule appModule = this.module;
        
        final MembersInjector injector = this.injector;
        TaskData result = new TaskData();
        
        injector.injectMembers(result);

        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else
            return result;
    }

    public static Provider create(AppModule appModule,
            MembersInjector membersInjector) {
        return new ClockFactory(appModule, membersInjector);
    }

    private ClockFactory(AppModule appModule,
            MembersInjector membersInjector) {
        if (!checksDisabled && appModule == null) {
            throw new AssertionError();
        }
        this.module = appModule;

        if (!checksDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.injector = membersInjector;
    }
}

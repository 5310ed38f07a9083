/*
 * Supplies a ScreenFilter built by the static FiltersModule.createScreenFilter from the stored
 * members injector, and throws NullPointerException if that returns null. Instances come only from
 * create. The private constructor asserts that both arguments are non-null, but only while
 * assertions are enabled for this class.
 */
package unnamed;

public final class AnalyticsFactory implements Provider {
    /**
     * True when assertions are disabled for this class; the constructor's null assertions are then
     * skipped and null arguments are stored as given.
     */
    private static boolean checksDisabled = !AnalyticsFactory.class.desiredAssertionStatus();
    private final FiltersModule module;
    private final MembersInjector injector;

    @Override
    public final Object get() {
        FiltersModule filtersModule = this.module;
        ScreenFilter result = FiltersModule.createScreenFilter(injector);

        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else
            return result;
    }

    public static Provider create(
            FiltersModule filtersModule,
            MembersInjector membersInjector) {
        return new AnalyticsFactory(filtersModule, membersInjector);
    }

    private AnalyticsFactory(FiltersModule filtersModule,
            MembersInjector membersInjector) {
        if (!checksDisabled && filtersModule == null) {
            throw new AssertionError();
        }
        this.module = filtersModule;

        if (!checksDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.injector = membersInjector;
    }
}

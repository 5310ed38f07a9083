/*
 * Supplies a DeviceAndOsFilter from the static FiltersModule.createDeviceAndOsFilter, passing the
 * stored members injector, and throws NullPointerException if that returns null. Instances come
 * only from create. The private constructor asserts a non-null module and injector while
 * assertions are enabled for this class.
 */
package unnamed;

public final class SessionStoreFactory implements Provider {
    /**
     * True when assertions are disabled, so the constructor stores null arguments unchecked.
     */
    private static boolean checksDisabled = !SessionStoreFactory.class.desiredAssertionStatus();
    private final FiltersModule module;
    private final MembersInjector injector;

    @Override
    public final Object get() {
        FiltersModule filtersModule = this.module;
        DeviceAndOsFilter result = FiltersModule.createDeviceAndOsFilter(injector);

        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else
            return result;
    }

    public static Provider create(
            FiltersModule filtersModule,
            MembersInjector membersInjector) {
        return new SessionStoreFactory(filtersModule, membersInjector);
    }

    private SessionStoreFactory(FiltersModule filtersModule,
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

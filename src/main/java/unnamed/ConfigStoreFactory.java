/*
 * Supplies a RandomFilter from the static FiltersModule.createRandomFilter, passing the stored
 * members injector, and throws NullPointerException if that returns null. The private constructor,
 * reached only through create, asserts a non-null module and injector while assertions are enabled
 * for this class.
 */
package unnamed;

public final class ConfigStoreFactory implements Provider {
    /**
     * True when assertions are disabled, so null arguments pass the constructor unchecked.
     */
    private static boolean checksDisabled = !ConfigStoreFactory.class.desiredAssertionStatus();
    private final FiltersModule module;
    private final MembersInjector injector;

    @Override
    public final Object get() {
        FiltersModule filtersModule = this.module;
        RandomFilter result = FiltersModule.createRandomFilter(injector);

        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else
            return result;
    }

    public static Provider create(
            FiltersModule filtersModule,
            MembersInjector membersInjector) {
        return new ConfigStoreFactory(filtersModule, membersInjector);
    }

    private ConfigStoreFactory(FiltersModule filtersModule,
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

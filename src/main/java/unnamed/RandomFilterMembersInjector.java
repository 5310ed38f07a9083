/*
 * Injector that fills a RandomFilter's config field from one provider, which RandomFilter reads in
 * isCompleted.
 */
package unnamed;

public final class RandomFilterMembersInjector implements MembersInjector {
    private static boolean assertionsDisabled = !RandomFilterMembersInjector.class.desiredAssertionStatus();
    private final Provider provider;

    private RandomFilterMembersInjector(Provider provider) {
        if (!assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public static MembersInjector create(Provider configProvider) {
        return new RandomFilterMembersInjector(configProvider);
    }

    @Override
    public final void injectMembers(Object o) {
        // The cast comes before the null check, so an object of another type throws
        // ClassCastException, while null passes the cast and reaches the explicit check.
        RandomFilter instance = (RandomFilter) o;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.config = (StudySettings) this.provider.get();
    }
}

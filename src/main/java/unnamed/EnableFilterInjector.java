/*
 * Supplies an EnableFilter's settings and logger fields from two providers each time injectMembers
 * runs.
 */
package unnamed;

public final class EnableFilterInjector implements MembersInjector {
    /**
     * When assertions are disabled for this class, the constructor accepts null providers without
     * complaint.
     */
    private static boolean assertionsDisabled = !EnableFilterInjector.class.desiredAssertionStatus();
    private final Provider loggerProvider;
    private final Provider settingsProvider;

    /**
     * The first argument becomes the settings provider and the second the logger provider; create
     * keeps this order.
     */
    private EnableFilterInjector(Provider provider, Provider provider2) {
        Provider provider3 = provider;
        if (!assertionsDisabled && provider3 == null) {
            throw new AssertionError();
        }
        settingsProvider = provider3;
        Provider provider4 = provider2;
        if (!assertionsDisabled && provider4 == null) {
            throw new AssertionError();
        }
        loggerProvider = provider4;
    }

    public static MembersInjector create(Provider provider, Provider provider2) {
        EnableFilterInjector enableFilterInjector = new EnableFilterInjector(provider, provider2);
        return enableFilterInjector;
    }

    @Override
    public final void injectMembers(Object obj) {
        // A null argument passes the cast and is rejected by the explicit check below; any other
        // type throws ClassCastException.
        EnableFilter instance = (EnableFilter) obj;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.settings = (StudySettings) settingsProvider.get();
        instance.logger = (Logger2) loggerProvider.get();
    }
}

/*
 * Fills a DeviceAndOsFilter's settings, device and logger fields from providers on each
 * injectMembers call; a fourth provider is queried first, but its result is stored nowhere.
 */
package unnamed;

public final class DeviceAndOsFilterInjector
        implements MembersInjector {
    /**
     * The constructor's null checks run only when assertions are enabled for this class.
     */
    private static boolean assertionsDisabled = !DeviceAndOsFilterInjector.class.desiredAssertionStatus();
    private final Provider deviceProvider;
    private final Provider initProvider;
    private final Provider loggerProvider;
    private final Provider settingsProvider;

    /**
     * Arguments map by position to the init, settings, device and logger providers, so create must
     * receive them in that order.
     */
    private DeviceAndOsFilterInjector(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        Provider provider5 = provider;
        if (!assertionsDisabled && provider5 == null) {
            throw new AssertionError();
        }
        initProvider = provider5;
        Provider provider6 = provider2;
        if (!assertionsDisabled && provider6 == null) {
            throw new AssertionError();
        }
        settingsProvider = provider6;
        Provider provider7 = provider3;
        if (!assertionsDisabled && provider7 == null) {
            throw new AssertionError();
        }
        deviceProvider = provider7;
        Provider provider8 = provider4;
        if (!assertionsDisabled && provider8 == null) {
            throw new AssertionError();
        }
        loggerProvider = provider8;
    }

    public static MembersInjector create(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        DeviceAndOsFilterInjector deviceAndOsFilterInjector = new DeviceAndOsFilterInjector(provider, provider2, provider3, provider4);
        return deviceAndOsFilterInjector;
    }

    @Override
    public final void injectMembers(Object obj) {
        // Casting a null argument succeeds, so the explicit check below is what rejects it; other
        // types fail at the cast.
        DeviceAndOsFilter instance = (DeviceAndOsFilter) obj;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The value is discarded, and this call is made before the other three providers are
        // queried.
        initProvider.get();
        instance.settings = (StudySettings) settingsProvider.get();
        instance.device = (ScreenInfo) deviceProvider.get();
        instance.logger = (Logger2) loggerProvider.get();
    }
}

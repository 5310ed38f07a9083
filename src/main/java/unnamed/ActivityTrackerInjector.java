/*
 * Fills the four package-visible dependency fields of an ActivityTracker from Provider instances.
 * create builds the injector once with its providers. Each injectMembers call then pulls one value
 * from every provider and assigns it, so the tracker can be used only after that call.
 */
package unnamed;

public final class ActivityTrackerInjector implements MembersInjector {
    /**
     * Holds the inverse of the desired assertion status. When assertions are enabled this is
     * false, so the constructor's null checks run and throw AssertionError.
     */
    private static boolean assertionsDisabled = !ActivityTrackerInjector.class.desiredAssertionStatus();
    private final Provider deviceInfoProvider;
    private final Provider loggerProvider;
    private final Provider settingsProvider;
    private final Provider fragmentTrackerProvider;

    private ActivityTrackerInjector(Provider deviceInfoProvider, Provider loggerProvider, Provider settingsProvider, Provider fragmentTrackerProvider) {
        if (!assertionsDisabled && deviceInfoProvider == null) {
            throw new AssertionError();
        }
        this.deviceInfoProvider = deviceInfoProvider;
        if (!assertionsDisabled && loggerProvider == null) {
            throw new AssertionError();
        }
        this.loggerProvider = loggerProvider;
        if (!assertionsDisabled && settingsProvider == null) {
            throw new AssertionError();
        }
        this.settingsProvider = settingsProvider;
        if (!assertionsDisabled && fragmentTrackerProvider == null) {
            throw new AssertionError();
        }
        this.fragmentTrackerProvider = fragmentTrackerProvider;
    }

    public static MembersInjector create(Provider deviceInfoProvider, Provider loggerProvider, Provider settingsProvider, Provider fragmentTrackerProvider) {
        return new ActivityTrackerInjector(deviceInfoProvider, loggerProvider, settingsProvider, fragmentTrackerProvider);
    }

    @Override
    public final void injectMembers(Object instance) {
        // Casting null succeeds, so a null argument reaches the explicit check below. An object of
        // any other type fails here with ClassCastException.
        ActivityTracker memberView = (ActivityTracker) instance;
        if (memberView == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on every injection, so whether trackers share instances depends on each
        // provider.
        memberView.deviceInfo = (TrackingPacket) this.deviceInfoProvider.get();
        memberView.eventLogger = (TrackingManager) this.loggerProvider.get();
        memberView.activityFilter = (ScreenInfo) this.settingsProvider.get();
        memberView.fragmentTracker = (FragmentTracker) this.fragmentTrackerProvider.get();
    }
}

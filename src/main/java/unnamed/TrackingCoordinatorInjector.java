/*
 * Fills ComponentHolder's own fields after the parent injector fills the inherited ones. Each
 * provider's result is cast to its field's type, so callers must pass providers in this order. The
 * order is: CookieFilter, TaskData, NotificationHelper, AutoTouchInterceptManager, Session2,
 * AppCloseDetector, ExpiringCache. A provider out of place makes injectMembers throw
 * ClassCastException.
 */
package unnamed;

public final class TrackingCoordinatorInjector implements MembersInjector
{

    private final MembersInjector parentInjector;

    /**
     * The parameter names do not match the fields they fill; injectMembers shows the mapping, for
     * example sessionProvider supplies the TaskData.
     */
    public static MembersInjector create(MembersInjector parentInjector,
        Provider settingsProvider, Provider sessionProvider,
        Provider notificationBuilderProvider,
        Provider notificationManagerProvider,
        Provider appTrackerProvider,
        Provider closedAppNotifierProvider,
        Provider urlSignerProvider)
    {
        return new TrackingCoordinatorInjector(parentInjector,
            settingsProvider, sessionProvider,
            notificationBuilderProvider,
            notificationManagerProvider, appTrackerProvider,
            closedAppNotifierProvider, urlSignerProvider);
    }

    private final Provider settingsProvider;

    private final Provider sessionProvider;
    private final Provider notificationBuilderProvider;
    private final Provider notificationManagerProvider;
    private final Provider appTrackerProvider;
    private final Provider closedAppNotifierProvider;
    private final Provider urlSignerProvider;

    private TrackingCoordinatorInjector(MembersInjector parentInjector,
        Provider settingsProvider, Provider sessionProvider,
        Provider notificationBuilderProvider,
        Provider notificationManagerProvider,
        Provider appTrackerProvider, Provider closedAppNotifierProvider,
        Provider urlSignerProvider)
    {
        // Asserts only run when assertions are enabled; otherwise a null provider surfaces later
        // as a NullPointerException at get().
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert notificationBuilderProvider != null;
        this.notificationBuilderProvider = notificationBuilderProvider;
        assert notificationManagerProvider != null;
        this.notificationManagerProvider = notificationManagerProvider;
        assert appTrackerProvider != null;
        this.appTrackerProvider = appTrackerProvider;
        assert closedAppNotifierProvider != null;
        this.closedAppNotifierProvider = closedAppNotifierProvider;
        assert urlSignerProvider != null;
        this.urlSignerProvider = urlSignerProvider;
    }

    @Override
    public final void injectMembers(Object object)
    {
        ComponentHolder componentHolder = (ComponentHolder)object;
        if (componentHolder == null)
        {
            throw new NullPointerException(
                "Cannot inject members into a null reference");
        }
        // The parent runs first, so any field it also sets is overwritten by the assignments
        // below.
        parentInjector.injectMembers(componentHolder);
        componentHolder.sessionManager2 = (CookieFilter)this.settingsProvider.get();
        componentHolder.notificationBuilder = (TaskData)this.sessionProvider.get();
        componentHolder.notificationManager = (NotificationHelper)this.notificationBuilderProvider
            .get();
        componentHolder.appTracker = (AutoTouchInterceptManager)this.notificationManagerProvider
            .get();
        componentHolder.closedAppNotifier = (Session2)this.appTrackerProvider
            .get();

        // ComponentHolder's activity callbacks and startCoordinator use the detector without null
        // checks, so injection must finish before any activity event reaches the holder.
        componentHolder.appCloseDetector = (AppCloseDetector)this.closedAppNotifierProvider
            .get();
        componentHolder.urlSigner = (ExpiringCache)this.urlSignerProvider
            .get();

    }

}

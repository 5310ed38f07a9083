/*
 * Injects an ExitSurveyCoordinator in two stages. It first hands the object to the wrapped base
 * injector, which fills the BaseCoordinator members, and then sets the six exit-survey members
 * from its own providers. create passes its arguments through to the private constructor in the
 * same order.
 */
package unnamed;

public final class ExitSurveyInjector implements MembersInjector {

    /**
     * Receives the same object in injectMembers before any exit-survey member is set, so it has to
     * accept an ExitSurveyCoordinator.
     */
    private final MembersInjector baseCoordinatorInjector;
    private final Provider appCloseDetectorProvider;
    private final Provider taskDataProvider;
    private final Provider notificationHelperProvider;
    private final Provider jsonInterceptorProvider;
    private final Provider cacheProvider;
    private final Provider loggerProvider;

    private ExitSurveyInjector(
            MembersInjector baseCoordinatorInjector,
            Provider appCloseDetectorProvider,
            Provider taskDataProvider,
            Provider notificationHelperProvider,
            Provider jsonInterceptorProvider,
            Provider cacheProvider,
            Provider loggerProvider) {
        assert baseCoordinatorInjector != null;
        this.baseCoordinatorInjector = baseCoordinatorInjector;
        // These asserts, like those in the base injector, are checked only when assertions are
        // enabled.
        assert appCloseDetectorProvider != null;
        this.appCloseDetectorProvider = appCloseDetectorProvider;
        assert taskDataProvider != null;
        this.taskDataProvider = taskDataProvider;
        assert notificationHelperProvider != null;
        this.notificationHelperProvider = notificationHelperProvider;
        assert jsonInterceptorProvider != null;
        this.jsonInterceptorProvider = jsonInterceptorProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector create(
            MembersInjector baseCoordinatorInjector,
            Provider appCloseDetectorProvider,
            Provider taskDataProvider,
            Provider notificationHelperProvider,
            Provider jsonInterceptorProvider,
            Provider cacheProvider,
            Provider loggerProvider) {
        return new ExitSurveyInjector(
                baseCoordinatorInjector,
                appCloseDetectorProvider,
                taskDataProvider,
                notificationHelperProvider,
                jsonInterceptorProvider,
                cacheProvider,
                loggerProvider);
    }

    @Override
    public final void injectMembers(Object org) {
        // A null argument passes the cast and is rejected just below. A non-ExitSurveyCoordinator
        // throws ClassCastException here instead.
        ExitSurveyCoordinator coordinator = (ExitSurveyCoordinator) org;
        if (coordinator == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        // Runs first so the base members exist before the exit-survey ones. If it throws, none of
        // the members below are set.
        baseCoordinatorInjector.injectMembers(coordinator);
        coordinator.appCloseDetector = (AppCloseDetector) appCloseDetectorProvider
                .get();
        coordinator.taskData = (TaskData) taskDataProvider.get();
        coordinator.notificationHelper = (NotificationHelper) notificationHelperProvider
                .get();
        coordinator.jsonInterceptor = (JsonInterceptor) jsonInterceptorProvider
                .get();
        coordinator.cache = (ExpiringCache) cacheProvider.get();
        // Writes the subclass's own logger field, which hides the base field of the same name; the
        // base injector has already filled the hidden one.
        coordinator.logger = (Logger2) loggerProvider.get();
    }
}

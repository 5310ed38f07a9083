package unnamed;

/**
 * Injector for ExitSurveyCoordinator; runs the base injector first, then sets the subclass
 * members.
 */
public final class ExitSurveyInjector implements bwn {

    private final bwn baseCoordinatorInjector;
    private final bwm appCloseDetectorProvider;
    private final bwm taskDataProvider;
    private final bwm notificationHelperProvider;
    private final bwm jsonInterceptorProvider;
    private final bwm cacheProvider;
    private final bwm loggerProvider;

    /**
     * All providers must be non-null; checked only when assertions are enabled.
     */
    private ExitSurveyInjector(
            bwn baseCoordinatorInjector,
            bwm appCloseDetectorProvider,
            bwm taskDataProvider,
            bwm notificationHelperProvider,
            bwm jsonInterceptorProvider,
            bwm cacheProvider,
            bwm loggerProvider) {
        assert baseCoordinatorInjector != null;
        this.baseCoordinatorInjector = baseCoordinatorInjector;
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

    public static bwn create(
            bwn baseCoordinatorInjector,
            bwm appCloseDetectorProvider,
            bwm taskDataProvider,
            bwm notificationHelperProvider,
            bwm jsonInterceptorProvider,
            bwm cacheProvider,
            bwm loggerProvider) {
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
    public final void a(Object org) {
        ExitSurveyCoordinator coordinator = (ExitSurveyCoordinator) org;
        if (coordinator == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        // Base injection must come first: logger is set there too, and the later assignment here
        // overrides it with this injector's logger.
        baseCoordinatorInjector.a(coordinator);
        coordinator.appCloseDetector = (AppCloseDetector) appCloseDetectorProvider
                .a();
        coordinator.taskData = (TaskData) taskDataProvider.a();
        coordinator.notificationHelper = (NotificationHelper) notificationHelperProvider
                .a();
        coordinator.jsonInterceptor = (JsonInterceptor) jsonInterceptorProvider
                .a();
        coordinator.cache = (ExpiringCache) cacheProvider.a();
        // Replaces the logger the base injector already set, so the ExitSurvey logger provider
        // wins.
        coordinator.logger = (Logger2) loggerProvider.a();
    }
}

package unnamed;

/**
 * Field injector for StudyCoordinator; assigns each member from its provider.
 */
public final class StudyCoordinatorInjector implements bwn {
    private final bwm studySettingsProvider;
    private final bwm jsonInterceptorProvider;
    private final bwm urlBuilderProvider;
    private final bwm paramMatcherProvider;
    private final bwm type24CoordinatorProvider;
    private final bwm type21CoordinatorProvider;
    private final bwm invitationCoordinatorProvider;
    private final bwm loggerProvider;
    private final bwm trackingManagerProvider;
    private final bwm videoCaptureProvider;
    private final bwm taskDataProvider;
    private final bwm cacheProvider;
    /**
     * All providers must be non-null; checked only when assertions are enabled.
     */
    private StudyCoordinatorInjector(
            bwm studySettingsProvider,
            bwm jsonInterceptorProvider,
            bwm urlBuilderProvider,
            bwm paramMatcherProvider,
            bwm type24CoordinatorProvider,
            bwm type21CoordinatorProvider,
            bwm invitationCoordinatorProvider,
            bwm loggerProvider,
            bwm trackingManagerProvider,
            bwm videoCaptureProvider,
            bwm taskDataProvider,
            bwm cacheProvider) {
        assert studySettingsProvider != null;
        this.studySettingsProvider = studySettingsProvider;
        assert jsonInterceptorProvider != null;
        this.jsonInterceptorProvider = jsonInterceptorProvider;
        assert urlBuilderProvider != null;
        this.urlBuilderProvider = urlBuilderProvider;
        assert paramMatcherProvider != null;
        this.paramMatcherProvider = paramMatcherProvider;
        assert type24CoordinatorProvider != null;
        this.type24CoordinatorProvider = type24CoordinatorProvider;
        assert type21CoordinatorProvider != null;
        this.type21CoordinatorProvider = type21CoordinatorProvider;
        assert invitationCoordinatorProvider != null;
        this.invitationCoordinatorProvider = invitationCoordinatorProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
        assert trackingManagerProvider != null;
        this.trackingManagerProvider = trackingManagerProvider;
        assert videoCaptureProvider != null;
        this.videoCaptureProvider = videoCaptureProvider;
        assert taskDataProvider != null;
        this.taskDataProvider = taskDataProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    public static bwn create(
            bwm studySettingsProvider,
            bwm jsonInterceptorProvider,
            bwm urlBuilderProvider,
            bwm paramMatcherProvider,
            bwm type24CoordinatorProvider,
            bwm type21CoordinatorProvider,
            bwm invitationCoordinatorProvider,
            bwm loggerProvider,
            bwm trackingManagerProvider,
            bwm videoCaptureProvider,
            bwm taskDataProvider,
            bwm cacheProvider) {
        return new StudyCoordinatorInjector(studySettingsProvider,
                jsonInterceptorProvider,
                urlBuilderProvider,
                paramMatcherProvider,
                type24CoordinatorProvider,
                type21CoordinatorProvider,
                invitationCoordinatorProvider,
                loggerProvider,
                trackingManagerProvider,
                videoCaptureProvider,
                taskDataProvider,
                cacheProvider);
    }

    @Override
    public final void a(Object org) {
        StudyCoordinator coordinator = (StudyCoordinator) org;
        if (coordinator == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        coordinator.studySettings = (StudySettings) studySettingsProvider.a();
        coordinator.jsonInterceptor = (JsonInterceptor) jsonInterceptorProvider
                .a();
        coordinator.urlBuilder = (UrlBuilder) urlBuilderProvider.a();
        coordinator.paramMatcher = (ParamMatcher) paramMatcherProvider.a();
        // The three study coordinator providers are wrapped rather than resolved, so a coordinator
        // is made only when TagInterceptCallback asks for one.
        coordinator.type24CoordinatorProvider = bwo.a(type24CoordinatorProvider);
        coordinator.type21CoordinatorProvider = bwo.a(type21CoordinatorProvider);
        coordinator.invitationCoordinatorProvider = bwo.a(invitationCoordinatorProvider);
        coordinator.logger = (Logger2) loggerProvider.a();
        coordinator.trackingManager = (TrackingManager) trackingManagerProvider
                .a();
        coordinator.videoCapture = (VideoCapture) videoCaptureProvider.a();
        coordinator.taskData = (TaskData) taskDataProvider.a();
        // The cache must be set before create calls put on it, so injection has to run first.
        coordinator.cache = (ExpiringCache) cacheProvider.a();
    }
}

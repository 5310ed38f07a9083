/*
 * Fills the dependency fields of a StudyCoordinator from twelve providers. create passes its
 * arguments unchanged to the private constructor. injectMembers resolves nine members with get and
 * a cast to each field's type, and stores the three study coordinator providers themselves,
 * wrapped by ProviderHelper.of, so TagInterceptCallback resolves one study only once the study
 * type is known.
 */
package unnamed;

public final class StudyCoordinatorInjector implements MembersInjector {
    private final Provider studySettingsProvider;
    private final Provider jsonInterceptorProvider;
    private final Provider urlBuilderProvider;
    private final Provider paramMatcherProvider;
    /**
     * These three are never resolved here; each StudyCoordinator keeps a wrapper and calls get
     * when a study is chosen.
     */
    private final Provider type24CoordinatorProvider;
    private final Provider type21CoordinatorProvider;
    private final Provider invitationCoordinatorProvider;
    private final Provider loggerProvider;
    private final Provider trackingManagerProvider;
    private final Provider videoCaptureProvider;
    private final Provider taskDataProvider;
    private final Provider cacheProvider;
    private StudyCoordinatorInjector(
            Provider studySettingsProvider,
            Provider jsonInterceptorProvider,
            Provider urlBuilderProvider,
            Provider paramMatcherProvider,
            Provider type24CoordinatorProvider,
            Provider type21CoordinatorProvider,
            Provider invitationCoordinatorProvider,
            Provider loggerProvider,
            Provider trackingManagerProvider,
            Provider videoCaptureProvider,
            Provider taskDataProvider,
            Provider cacheProvider) {
        // Checked only when Java assertions are enabled; with them off, a null provider is stored
        // silently.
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

    /**
     * Returns a new injector on each call. Every parameter has the type Provider, so the order
     * must match the constructor's or values land in the wrong fields.
     */
    public static MembersInjector create(
            Provider studySettingsProvider,
            Provider jsonInterceptorProvider,
            Provider urlBuilderProvider,
            Provider paramMatcherProvider,
            Provider type24CoordinatorProvider,
            Provider type21CoordinatorProvider,
            Provider invitationCoordinatorProvider,
            Provider loggerProvider,
            Provider trackingManagerProvider,
            Provider videoCaptureProvider,
            Provider taskDataProvider,
            Provider cacheProvider) {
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
    public final void injectMembers(Object org) {
        // A null argument passes the cast and is rejected by the explicit check; an object of
        // another type fails with ClassCastException first.
        StudyCoordinator coordinator = (StudyCoordinator) org;
        if (coordinator == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        // Fields not set here, such as currentStudy, userId, tagQueue and the flags, keep their
        // values, so the reinjection in startStudy does not reset study state.
        coordinator.studySettings = (StudySettings) studySettingsProvider.get();
        coordinator.jsonInterceptor = (JsonInterceptor) jsonInterceptorProvider
                .get();
        coordinator.urlBuilder = (SurveyUrls) urlBuilderProvider.get();
        coordinator.paramMatcher = (ParamStore) paramMatcherProvider.get();
        coordinator.type24CoordinatorProvider = ProviderHelper.of(type24CoordinatorProvider);
        coordinator.type21CoordinatorProvider = ProviderHelper.of(type21CoordinatorProvider);
        coordinator.invitationCoordinatorProvider = ProviderHelper.of(invitationCoordinatorProvider);
        coordinator.logger = (Logger2) loggerProvider.get();
        coordinator.trackingManager = (TrackingManager) trackingManagerProvider
                .get();
        coordinator.videoCapture = (VideoCapture) videoCaptureProvider.get();
        coordinator.taskData = (TaskData) taskDataProvider.get();
        // This is the cache the create factories seed with URL-to-resources pairs right after
        // injection.
        coordinator.cache = (ExpiringCache) cacheProvider.get();
    }
}

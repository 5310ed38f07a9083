/*
 * Fills the dependency fields of a BaseCoordinator from twenty-three providers captured at
 * construction. create passes its arguments unchanged to the private constructor, and
 * injectMembers later copies values onto one coordinator. Twenty-one members are resolved at once
 * with get and cast to the field's type, while the browser and service members are stored as
 * providers so they can be resolved later. ExitSurveyInjector runs this injector first and then
 * sets its own members, so these base fields are already in place when the subclass fields are
 * written.
 */
package unnamed;

import android.content.Context;

/**
 * Field injector for BaseCoordinator: holds one Provider per injected member and writes each member
 * straight onto the coordinator in a.
 */
public final class BaseCoordinatorInjector implements MembersInjector {
    /**
     * Every provider field is final and set once in the constructor, so one injector applies the
     * same providers to each coordinator passed to injectMembers.
     */
    private final Provider configProvider;
    private final Provider studyParamsProvider;
    private final Provider contextProvider;
    private final Provider interceptorProvider;
    /**
     * Not resolved at injection: injectMembers wraps this provider with ProviderHelper.of and
     * stores it in the coordinator's browserProvider field without calling get.
     */
    private final Provider browserProvider;
    private final Provider videoStatsReporterProvider;
    private final Provider webNavigatorProvider;
    private final Provider eventQueueProvider;
    /**
     * Also stored as a provider rather than a value. TagInterceptCallback later calls get on the
     * coordinator's copy and casts the result to VideoCapture to attach the current activity.
     */
    private final Provider serviceProvider;
    private final Provider sessionManagerProvider;
    private final Provider networkInfoProvider;
    private final Provider urlBuilderProvider;
    private final Provider resourceDownloaderProvider;
    private final Provider userCodeStoreProvider;
    private final Provider loggerProvider;
    private final Provider unusedHelperProvider;
    private final Provider endListenerProvider;
    private final Provider activityTrackerProvider;
    private final Provider eventLoggerProvider;
    private final Provider contentPresenterProvider;
    private final Provider uploadRequestProvider;
    private final Provider resultRecordProvider;
    private final Provider uploaderProvider;

    /**
     * Private, so instances come only from create. It only stores the providers, so no provider's
     * get runs before injectMembers.
     */
    private BaseCoordinatorInjector(
            Provider configProvider,
            Provider studyParamsProvider,
            Provider contextProvider,
            Provider interceptorProvider,
            Provider browserProvider,
            Provider videoStatsReporterProvider,
            Provider webNavigatorProvider,
            Provider eventQueueProvider,
            Provider serviceProvider,
            Provider sessionManagerProvider,
            Provider networkInfoProvider,
            Provider urlBuilderProvider,
            Provider resourceDownloaderProvider,
            Provider userCodeStoreProvider,
            Provider loggerProvider,
            Provider unusedHelperProvider,
            Provider endListenerProvider,
            Provider activityTrackerProvider,
            Provider eventLoggerProvider,
            Provider contentPresenterProvider,
            Provider uploadRequestProvider,
            Provider resultRecordProvider,
            Provider uploaderProvider) {
        // Argument order matters: all parameters share the type Provider, so swapping two compiles but
        // injects the wrong object and fails later at the cast in a.
        assert configProvider != null;
        this.configProvider = configProvider;
        // Each assert is checked only when Java assertions are enabled. With assertions off, a
        // null provider is stored without complaint and shows up only when injectMembers uses it.
        assert studyParamsProvider != null;
        this.studyParamsProvider = studyParamsProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert interceptorProvider != null;
        this.interceptorProvider = interceptorProvider;
        assert browserProvider != null;
        this.browserProvider = browserProvider;
        assert videoStatsReporterProvider != null;
        this.videoStatsReporterProvider = videoStatsReporterProvider;
        assert webNavigatorProvider != null;
        this.webNavigatorProvider = webNavigatorProvider;
        assert eventQueueProvider != null;
        this.eventQueueProvider = eventQueueProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
        assert sessionManagerProvider != null;
        this.sessionManagerProvider = sessionManagerProvider;
        assert networkInfoProvider != null;
        this.networkInfoProvider = networkInfoProvider;
        assert urlBuilderProvider != null;
        this.urlBuilderProvider = urlBuilderProvider;
        assert resourceDownloaderProvider != null;
        this.resourceDownloaderProvider = resourceDownloaderProvider;
        assert userCodeStoreProvider != null;
        this.userCodeStoreProvider = userCodeStoreProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
        assert unusedHelperProvider != null;
        this.unusedHelperProvider = unusedHelperProvider;
        assert endListenerProvider != null;
        this.endListenerProvider = endListenerProvider;
        assert activityTrackerProvider != null;
        this.activityTrackerProvider = activityTrackerProvider;
        assert eventLoggerProvider != null;
        this.eventLoggerProvider = eventLoggerProvider;
        assert contentPresenterProvider != null;
        this.contentPresenterProvider = contentPresenterProvider;
        assert uploadRequestProvider != null;
        this.uploadRequestProvider = uploadRequestProvider;
        assert resultRecordProvider != null;
        this.resultRecordProvider = resultRecordProvider;
        assert uploaderProvider != null;
        this.uploaderProvider = uploaderProvider;
    }

    /**
     * Static factory; callers get the MembersInjector interface rather than the concrete injector.
     */
    public static MembersInjector create(
            Provider configProvider,
            Provider studyParamsProvider,
            Provider contextProvider,
            Provider interceptorProvider,
            Provider browserProvider,
            Provider videoStatsReporterProvider,
            Provider webNavigatorProvider,
            Provider eventQueueProvider,
            Provider serviceProvider,
            Provider sessionManagerProvider,
            Provider networkInfoProvider,
            Provider urlBuilderProvider,
            Provider resourceDownloaderProvider,
            Provider userCodeStoreProvider,
            Provider loggerProvider,
            Provider unusedHelperProvider,
            Provider endListenerProvider,
            Provider activityTrackerProvider,
            Provider eventLoggerProvider,
            Provider contentPresenterProvider,
            Provider uploadRequestProvider,
            Provider resultRecordProvider,
            Provider uploaderProvider) {
        // Builds a new injector on every call and caches nothing, so two calls with the same
        // providers give two independent injectors.
        return new BaseCoordinatorInjector(
                configProvider,
                studyParamsProvider,
                contextProvider,
                interceptorProvider,
                browserProvider,
                videoStatsReporterProvider,
                webNavigatorProvider,
                eventQueueProvider,
                serviceProvider,
                sessionManagerProvider,
                networkInfoProvider,
                urlBuilderProvider,
                resourceDownloaderProvider,
                userCodeStoreProvider,
                loggerProvider,
                unusedHelperProvider,
                endListenerProvider,
                activityTrackerProvider,
                eventLoggerProvider,
                contentPresenterProvider,
                uploadRequestProvider,
                resultRecordProvider,
                uploaderProvider);
    }

    /**
     * Takes Object and narrows it to BaseCoordinator. A null argument passes the cast and is
     * rejected by the explicit check, while an object of another type fails earlier with
     * ClassCastException.
     */
    @Override
    public final void injectMembers(Object org) {
        BaseCoordinator coordinator = (BaseCoordinator) org;
        if (coordinator == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        // Members are assigned in declaration order, with one get per member per call. If a
        // provider yields an object of the wrong type, the cast throws ClassCastException: the
        // members above it stay set and those below stay untouched.
        coordinator.config = (StudySettings) configProvider.get();
        coordinator.studyParams = (SurveyResources) studyParamsProvider.get();
        coordinator.context = (Context) contextProvider.get();
        coordinator.interceptor = (SessionHolder) interceptorProvider.get();
        // ProviderHelper.of wraps the raw provider instead of calling get, so the code that reads
        // coordinator.browserProvider decides when it is resolved.
        coordinator.browserProvider = ProviderHelper.of(browserProvider);
        coordinator.videoStatsReporter = (SystemInfoSender) videoStatsReporterProvider
                .get();
        coordinator.webNavigator = (BrowserState) webNavigatorProvider.get();
        coordinator.eventQueue = (TrackingManager) eventQueueProvider.get();
        // Deferred in the same way as the browser member. TagInterceptCallback resolves it after a
        // study has been chosen.
        coordinator.serviceProvider = ProviderHelper.of(serviceProvider);
        coordinator.sessionManager = (CookieFilter) sessionManagerProvider
                .get();
        coordinator.networkInfo = (ScreenInfo) networkInfoProvider.get();
        coordinator.urlBuilder = (SurveyUrls) urlBuilderProvider.get();
        coordinator.resourceDownloader = (ResourceManager) resourceDownloaderProvider
                .get();
        coordinator.userCodeStore = (ParamStore) userCodeStoreProvider.get();
        // Sets BaseCoordinator's own logger field. ExitSurveyCoordinator declares a logger of its
        // own that hides this one, and ExitSurveyInjector fills that one instead.
        coordinator.logger = (Logger2) loggerProvider.get();
        coordinator.unusedHelper = (GestureManager) unusedHelperProvider.get();
        coordinator.endListener = (ViewListener) endListenerProvider.get();
        coordinator.activityTracker = (ActivityTracker) activityTrackerProvider
                .get();
        coordinator.eventLogger = (CoordinatorManager) eventLoggerProvider
                .get();
        coordinator.contentPresenter = (AppInfo) contentPresenterProvider
                .get();
        coordinator.uploadRequest = (HttpPacketSender) uploadRequestProvider
                .get();
        coordinator.resultRecord = (PacketInfo) resultRecordProvider.get();
        coordinator.uploader = (PacketQueueManager) uploaderProvider.get();
    }
}

package unnamed;

import android.content.Context;

/**
 * Field injector for BaseCoordinator: holds one bwm per injected member and writes each member
 * straight onto the coordinator in a.
 */
public final class BaseCoordinatorInjector implements bwn {
    private final bwm configProvider;
    private final bwm studyParamsProvider;
    private final bwm contextProvider;
    private final bwm interceptorProvider;
    private final bwm browserProvider;
    private final bwm videoStatsReporterProvider;
    private final bwm webNavigatorProvider;
    private final bwm eventQueueProvider;
    private final bwm serviceProvider;
    private final bwm sessionManagerProvider;
    private final bwm networkInfoProvider;
    private final bwm urlBuilderProvider;
    private final bwm resourceDownloaderProvider;
    private final bwm userCodeStoreProvider;
    private final bwm loggerProvider;
    private final bwm unusedHelperProvider;
    private final bwm endListenerProvider;
    private final bwm activityTrackerProvider;
    private final bwm eventLoggerProvider;
    private final bwm contentPresenterProvider;
    private final bwm uploadRequestProvider;
    private final bwm resultRecordProvider;
    private final bwm uploaderProvider;

    /**
     * Every provider must be non-null; the asserts only check this when assertions are enabled, so
     * create gives no runtime guard otherwise.
     */
    private BaseCoordinatorInjector(
            bwm configProvider,
            bwm studyParamsProvider,
            bwm contextProvider,
            bwm interceptorProvider,
            bwm browserProvider,
            bwm videoStatsReporterProvider,
            bwm webNavigatorProvider,
            bwm eventQueueProvider,
            bwm serviceProvider,
            bwm sessionManagerProvider,
            bwm networkInfoProvider,
            bwm urlBuilderProvider,
            bwm resourceDownloaderProvider,
            bwm userCodeStoreProvider,
            bwm loggerProvider,
            bwm unusedHelperProvider,
            bwm endListenerProvider,
            bwm activityTrackerProvider,
            bwm eventLoggerProvider,
            bwm contentPresenterProvider,
            bwm uploadRequestProvider,
            bwm resultRecordProvider,
            bwm uploaderProvider) {
        // Argument order matters: all parameters share the type bwm, so swapping two compiles but
        // injects the wrong object and fails later at the cast in a.
        assert configProvider != null;
        this.configProvider = configProvider;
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
     * Static factory; callers get the bwn interface rather than the concrete injector.
     */
    public static bwn create(
            bwm configProvider,
            bwm studyParamsProvider,
            bwm contextProvider,
            bwm interceptorProvider,
            bwm browserProvider,
            bwm videoStatsReporterProvider,
            bwm webNavigatorProvider,
            bwm eventQueueProvider,
            bwm serviceProvider,
            bwm sessionManagerProvider,
            bwm networkInfoProvider,
            bwm urlBuilderProvider,
            bwm resourceDownloaderProvider,
            bwm userCodeStoreProvider,
            bwm loggerProvider,
            bwm unusedHelperProvider,
            bwm endListenerProvider,
            bwm activityTrackerProvider,
            bwm eventLoggerProvider,
            bwm contentPresenterProvider,
            bwm uploadRequestProvider,
            bwm resultRecordProvider,
            bwm uploaderProvider) {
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

    @Override
    public final void a(Object org) {
        // The cast runs before the null check, so a wrong type fails with ClassCastException while
        // a null passes the cast and reaches the explicit NullPointerException.
        BaseCoordinator coordinator = (BaseCoordinator) org;
        if (coordinator == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        // Each a() call is made once per injection, so a coordinator gets whatever instance its
        // provider hands out at that moment.
        coordinator.config = (StudySettings) configProvider.a();
        coordinator.studyParams = (SurveyResources) studyParamsProvider.a();
        coordinator.context = (Context) contextProvider.a();
        coordinator.interceptor = (SessionHolder) interceptorProvider.a();
        // browserProvider and serviceProvider are stored as wrapped providers via bwo.a rather
        // than resolved, so the coordinator obtains those objects only when it asks for them.
        coordinator.browserProvider = bwo.a(browserProvider);
        coordinator.videoStatsReporter = (SystemInfoSender) videoStatsReporterProvider
                .a();
        coordinator.webNavigator = (BrowserState) webNavigatorProvider.a();
        coordinator.eventQueue = (TrackingManager) eventQueueProvider.a();
        coordinator.serviceProvider = bwo.a(serviceProvider);
        coordinator.sessionManager = (CookieFilter) sessionManagerProvider
                .a();
        coordinator.networkInfo = (ScreenInfo) networkInfoProvider.a();
        coordinator.urlBuilder = (UrlBuilder) urlBuilderProvider.a();
        coordinator.resourceDownloader = (ResourceManager) resourceDownloaderProvider
                .a();
        coordinator.userCodeStore = (ParamMatcher) userCodeStoreProvider.a();
        coordinator.logger = (Logger2) loggerProvider.a();
        coordinator.unusedHelper = (GestureManager) unusedHelperProvider.a();
        coordinator.endListener = (StudyEndListener) endListenerProvider.a();
        coordinator.activityTracker = (ActivityTracker) activityTrackerProvider
                .a();
        coordinator.eventLogger = (CoordinatorManager) eventLoggerProvider
                .a();
        coordinator.contentPresenter = (AppInfo) contentPresenterProvider
                .a();
        coordinator.uploadRequest = (HttpPacketSender) uploadRequestProvider
                .a();
        coordinator.resultRecord = (PacketInfo) resultRecordProvider.a();
        // Every cast must match the provider's actual object type; a mismatch throws
        // ClassCastException with earlier members already assigned.
        coordinator.uploader = (PacketQueueManager) uploaderProvider.a();
    }
}

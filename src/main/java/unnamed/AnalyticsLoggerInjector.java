package unnamed;

/**
 * Members injector of AnalyticsLogger (AnalyticsLoggerFactory runs it on each new one): the
 * study's addresses, parameters, logger, HTTP client and packet queue.
 */
public final class AnalyticsLoggerInjector implements MembersInjector {
    private final Provider urlsProvider;
    private final Provider paramsProvider;
    private final Provider loggerProvider;
    private final Provider httpClientProvider;
    private final Provider queueManagerProvider;

    private AnalyticsLoggerInjector(Provider urlsProvider, Provider paramsProvider, Provider loggerProvider,
            Provider httpClientProvider, Provider queueManagerProvider) {
        this.urlsProvider = urlsProvider;
        this.paramsProvider = paramsProvider;
        this.loggerProvider = loggerProvider;
        this.httpClientProvider = httpClientProvider;
        this.queueManagerProvider = queueManagerProvider;
    }

    public static MembersInjector create(Provider urlsProvider, Provider paramsProvider, Provider loggerProvider,
            Provider httpClientProvider, Provider queueManagerProvider) {
        return new AnalyticsLoggerInjector(urlsProvider, paramsProvider, loggerProvider, httpClientProvider,
                queueManagerProvider);
    }

    @Override
    public final void injectMembers(Object instance) {
        AnalyticsLogger logger = (AnalyticsLogger) instance;
        if (logger == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        logger.urls = (SurveyUrls) urlsProvider.get();
        logger.params = (ParamStore) paramsProvider.get();
        logger.logger = (Logger2) loggerProvider.get();
        logger.httpClient = (HttpClient3) httpClientProvider.get();
        logger.queueManager = (PacketQueueManager) queueManagerProvider.get();
    }
}

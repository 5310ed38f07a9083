package unnamed;

/**
 * The study library's analytics logger, as SdkComponentImpl hands it out (getSession). It is made
 * by AnalyticsLoggerFactory, which passes each new one to the members injector it was given
 * (AnalyticsLoggerInjector in SdkComponentImpl); what it holds is what that injector sets. No
 * caller reads anything from it.
 */
public class AnalyticsLogger {
    SurveyUrls urls;
    ParamStore params;
    Logger2 logger;
    HttpClient3 httpClient;
    PacketQueueManager queueManager;
}

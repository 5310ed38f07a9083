/*
 * Fills a TrackingPacket2's config, HTTP client, queue manager and logger from four Providers;
 * these fields must be set before send is called.
 */
package unnamed;

public final class TrackingPacketMembersInjector implements MembersInjector {
    private static boolean assertionsDisabled;
    private final Provider configProvider;
    private final Provider httpClientProvider;
    private final Provider queueManagerProvider;
    private final Provider loggerProvider;

    static {
        // assertionsDisabled is true when assertions are off, so the null checks in the
        // constructor run only with assertions enabled.
        assertionsDisabled = !TrackingPacketMembersInjector.class.desiredAssertionStatus();
    }

    private TrackingPacketMembersInjector(Provider configProvider, Provider httpClientProvider,
                                          Provider queueManagerProvider, Provider loggerProvider) {
        // Providers are checked in argument order, and the first null one throws AssertionError,
        // so the injector is not built.
        if (!assertionsDisabled && configProvider == null) {
            throw new AssertionError();
        } else {
            this.configProvider = configProvider;
            if (!assertionsDisabled && httpClientProvider == null) {
                throw new AssertionError();
            } else {
                this.httpClientProvider = httpClientProvider;
                if (!assertionsDisabled && queueManagerProvider == null) {
                    throw new AssertionError();
                } else {
                    this.queueManagerProvider = queueManagerProvider;
                    if (!assertionsDisabled && loggerProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.loggerProvider = loggerProvider;
                    }
                }
            }
        }
    }

    public static MembersInjector create(Provider configProvider, Provider httpClientProvider,
                             Provider queueManagerProvider, Provider loggerProvider) {
        return new TrackingPacketMembersInjector(configProvider, httpClientProvider, queueManagerProvider, loggerProvider);
    }

    @Override
    public final void injectMembers(Object target) {
        TrackingPacket2 instance = (TrackingPacket2) target;
        // Casting null succeeds, so this explicit check is what rejects a null target before any
        // provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each provider's get is called on every injection, in this order; whether it returns
            // a shared or a new object depends on the provider.
            instance.config = (SurveyUrls) this.configProvider.get();
            instance.httpClient = (HttpClient3) this.httpClientProvider.get();
            instance.queueManager = (PacketQueueManager) this.queueManagerProvider.get();
            instance.logger = (Logger2) this.loggerProvider.get();
        }
    }
}

package unnamed;

/**
 * Fills the injectable fields of a tracking packet from four providers.
 */
public final class TrackingPacketMembersInjector implements bwn {
    private static boolean assertionsDisabled;
    private final bwm configProvider;
    private final bwm httpClientProvider;
    private final bwm queueManagerProvider;
    private final bwm loggerProvider;

    static {
        // Null checks on the providers run only when assertions are enabled for this class.
        assertionsDisabled = !TrackingPacketMembersInjector.class.desiredAssertionStatus();
    }

    private TrackingPacketMembersInjector(bwm configProvider, bwm httpClientProvider,
                                          bwm queueManagerProvider, bwm loggerProvider) {
        // Checks each provider in order, so the first null one raises the error.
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

    public static bwn create(bwm configProvider, bwm httpClientProvider,
                             bwm queueManagerProvider, bwm loggerProvider) {
        return new TrackingPacketMembersInjector(configProvider, httpClientProvider, queueManagerProvider, loggerProvider);
    }

    /**
     * Each call asks every provider again, so this target receives whatever instance the providers
     * return at that time.
     */
    @Override
    public final void a(Object target) {
        TrackingPacket2 instance = (TrackingPacket2) target;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.config = (ServerUrls) this.configProvider.a();
            instance.httpClient = (HttpClient3) this.httpClientProvider.a();
            instance.queueManager = (PacketQueueManager) this.queueManagerProvider.a();
            instance.logger = (Logger2) this.loggerProvider.a();
        }
    }
}

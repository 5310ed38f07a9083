package unnamed;

/**
 * Fills the httpClient, logger and retryScheduler fields of an HttpPacketSender after it is
 * constructed.
 */
public final class InjectorFactory implements MembersInjector {
    private final Provider httpClientProvider;
    private final Provider loggerProvider;
    private final Provider retrySchedulerProvider;

    private InjectorFactory(Provider httpClientProvider, Provider provider, Provider provider2) {
        // These checks only fire when assertions are enabled for this class; otherwise a null
        // provider is stored and fails later on use.
        if (!$assertionsDisabled && httpClientProvider == null) throw new AssertionError();
        this.httpClientProvider = httpClientProvider;
        if (!$assertionsDisabled && provider == null) throw new AssertionError();
        this.loggerProvider = provider;
        if (!$assertionsDisabled && provider2 == null) throw new AssertionError();
        this.retrySchedulerProvider = provider2;
    }

    public static MembersInjector create(Provider httpClientProvider,
                             Provider loggerProvider,
                             Provider retrySchedulerProvider) {
        return new InjectorFactory(httpClientProvider, loggerProvider, retrySchedulerProvider);
    }

    @Override
    public final void injectMembers(Object instance) {
        // A wrong instance type fails here with ClassCastException before the null check.
        HttpPacketSender httpPacketSender = (HttpPacketSender) instance;
        if (httpPacketSender == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider is asked once per injected instance.
        httpPacketSender.httpClient = (HttpClient3) this.httpClientProvider.get();
        httpPacketSender.logger = (Logger2) this.loggerProvider.get();
        httpPacketSender.retryScheduler = (PacketQueueManager) this.retrySchedulerProvider.get();
    }

    static {
        $assertionsDisabled = !InjectorFactory.class.desiredAssertionStatus();
    }

    private static boolean $assertionsDisabled;
}

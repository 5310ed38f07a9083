/*
 * Builds an injector that wires a SystemInfoSender. Seven fields get a value fetched from their
 * provider at injection time. packetProvider instead gets ProviderHelper.of wrapped around the URL
 * provider, so SystemInfoSender calls get on it only inside send, when it builds the status URL.
 * All eight providers are required when assertions are enabled.
 */
package unnamed;

public final class SystemInfoSenderMembersInjector implements MembersInjector {
    /**
     * True when assertions are off; the constructor's null checks then never fire.
     */
    private static boolean assertionsDisabled = !SystemInfoSenderMembersInjector.class.desiredAssertionStatus();
    private final Provider deviceProvider;
    private final Provider httpClientProvider;
    private final Provider loggerProvider;
    private final Provider paramsProvider;
    private final Provider productProvider;
    private final Provider queueProvider;
    private final Provider screenProvider;
    private final Provider urlProvider;

    /**
     * The parameter order differs from the field declaration order. create and this constructor
     * share the same order, so callers must pass providers in this order, not in the order of the
     * fields.
     */
    private SystemInfoSenderMembersInjector(Provider paramsProvider, Provider screenProvider, Provider deviceProvider, Provider productProvider, Provider urlProvider, Provider httpClientProvider, Provider loggerProvider, Provider queueProvider) {
        if (!assertionsDisabled && paramsProvider == null) {
            throw new AssertionError();
        }
        this.paramsProvider = paramsProvider;
        if (!assertionsDisabled && screenProvider == null) {
            throw new AssertionError();
        }
        this.screenProvider = screenProvider;
        if (!assertionsDisabled && deviceProvider == null) {
            throw new AssertionError();
        }
        this.deviceProvider = deviceProvider;
        if (!assertionsDisabled && productProvider == null) {
            throw new AssertionError();
        }
        this.productProvider = productProvider;
        if (!assertionsDisabled && urlProvider == null) {
            throw new AssertionError();
        }
        this.urlProvider = urlProvider;
        if (!assertionsDisabled && httpClientProvider == null) {
            throw new AssertionError();
        }
        this.httpClientProvider = httpClientProvider;
        if (!assertionsDisabled && loggerProvider == null) {
            throw new AssertionError();
        }
        this.loggerProvider = loggerProvider;
        if (!assertionsDisabled && queueProvider == null) {
            throw new AssertionError();
        }
        this.queueProvider = queueProvider;
    }

    public static MembersInjector create(Provider paramsProvider, Provider screenProvider, Provider deviceProvider, Provider productProvider, Provider urlProvider, Provider httpClientProvider, Provider loggerProvider, Provider queueProvider) {
        return new SystemInfoSenderMembersInjector(paramsProvider, screenProvider, deviceProvider, productProvider, urlProvider, httpClientProvider, loggerProvider, queueProvider);
    }

    @Override
    public final void injectMembers(Object o) {
        // The cast precedes the null check, so an object of another type throws ClassCastException
        // instead of the NullPointerException.
        SystemInfoSender instance = (SystemInfoSender) o;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }   else {
            // Each get runs once per injection, so the sender keeps the instances handed out now;
            // e.g. the queue it re-enqueues itself on during retries is the one fetched here.
            instance.params = (SystemInfoParams) this.paramsProvider.get();
            instance.screen = (ScreenInfo) this.screenProvider.get();
            instance.deviceInfo = (AppInfo) this.deviceProvider.get();
            instance.productInfo = (CoordinatorManager) this.productProvider.get();
            instance.packetProvider = ProviderHelper.of(this.urlProvider);
            instance.httpClient = (HttpClient3) this.httpClientProvider.get();
            instance.logger = (Logger2) this.loggerProvider.get();
            instance.queue = (PacketQueueManager) this.queueProvider.get();
            return;
        }
    }
}

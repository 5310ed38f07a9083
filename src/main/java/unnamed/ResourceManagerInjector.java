package unnamed;

/**
 * Fills the config, httpClient, logger and cache fields of a ResourceManager.
 */
public final class ResourceManagerInjector implements MembersInjector {
    private final Provider configProvider;
    private final Provider httpClientProvider;
    private final Provider loggerProvider;
    private final Provider cacheProvider;

    private ResourceManagerInjector(Provider configProvider, Provider httpClientProvider, Provider loggerProvider, Provider cacheProvider) {
        // Null checks only run with assertions enabled for this class.
        if (!$assertionsDisabled && configProvider == null) throw new AssertionError();
        this.configProvider = configProvider;
        if (!$assertionsDisabled && httpClientProvider == null) throw new AssertionError();
        this.httpClientProvider = httpClientProvider;
        if (!$assertionsDisabled && loggerProvider == null) throw new AssertionError();
        this.loggerProvider = loggerProvider;
        if (!$assertionsDisabled && cacheProvider == null) throw new AssertionError();
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector create(Provider configProvider,
                             Provider httpClientProvider,
                             Provider loggerProvider,
                             Provider cacheProvider) {
        return new ResourceManagerInjector(configProvider, httpClientProvider, loggerProvider, cacheProvider);
    }

    @Override
    public final void injectMembers(Object instance) {
        // A non-ResourceManager instance fails with ClassCastException before the null check.
        ResourceManager resourceManager = (ResourceManager) instance;
        if (resourceManager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The order of assignment does not matter here; each field is set from its own provider.
        resourceManager.config = (SurveyResources) this.configProvider.get();
        resourceManager.httpClient = (HttpClient3) this.httpClientProvider.get();
        resourceManager.logger = (Logger2) this.loggerProvider.get();
        resourceManager.cache = (ExpiringCache) this.cacheProvider.get();
    }

    static {
        $assertionsDisabled = !ResourceManagerInjector.class.desiredAssertionStatus();
    }

    private static boolean $assertionsDisabled;
}

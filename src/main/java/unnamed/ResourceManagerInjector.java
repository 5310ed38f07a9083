package unnamed;

/**
 * Fills the config, httpClient, logger and cache fields of a ResourceManager.
 */
public final class ResourceManagerInjector implements bwn {
    private final bwm configProvider;
    private final bwm httpClientProvider;
    private final bwm loggerProvider;
    private final bwm cacheProvider;

    private ResourceManagerInjector(bwm configProvider, bwm httpClientProvider, bwm loggerProvider, bwm cacheProvider) {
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

    public static bwn create(bwm configProvider,
                             bwm httpClientProvider,
                             bwm loggerProvider,
                             bwm cacheProvider) {
        return new ResourceManagerInjector(configProvider, httpClientProvider, loggerProvider, cacheProvider);
    }

    @Override
    public final void a(Object instance) {
        // A non-ResourceManager instance fails with ClassCastException before the null check.
        ResourceManager resourceManager = (ResourceManager) instance;
        if (resourceManager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The order of assignment does not matter here; each field is set from its own provider.
        resourceManager.config = (SurveyResources) this.configProvider.a();
        resourceManager.httpClient = (HttpClient3) this.httpClientProvider.a();
        resourceManager.logger = (Logger2) this.loggerProvider.a();
        resourceManager.cache = (ExpiringCache) this.cacheProvider.a();
    }

    static {
        $assertionsDisabled = !ResourceManagerInjector.class.desiredAssertionStatus();
    }

    private static boolean $assertionsDisabled;
}

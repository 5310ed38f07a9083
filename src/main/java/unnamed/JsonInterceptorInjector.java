/*
 * Wires a JsonInterceptor's nine package-private collaborators from nine providers, querying each
 * once per injectMembers call and overwriting the fields. The interceptor must be injected before
 * startStudy or startWithTag, because both read settings and urlBuilder at once, and fetching then
 * uses the cookie filter, cache, HTTP client and filter list.
 */
package unnamed;

import java.util.List;

public final class JsonInterceptorInjector implements MembersInjector {
    /**
     * When assertions are off for this class, the nine constructor null checks below never fire.
     */
    private static boolean assertionsDisabled = !JsonInterceptorInjector.class.desiredAssertionStatus();
    private final Provider cookieFilterProvider;
    private final Provider deviceInfoProvider;
    private final Provider filtersProvider;
    private final Provider httpClientProvider;
    private final Provider jsonCacheProvider;
    private final Provider loggerProvider;
    private final Provider recorderProvider;
    private final Provider settingsProvider;
    private final Provider urlBuilderProvider;

    /**
     * Positional arguments map in this order: URL builder, device info, settings, recorder,
     * filters, cookie filter, logger, HTTP client, JSON cache; swapped providers surface only as a
     * ClassCastException during injection.
     */
    private JsonInterceptorInjector(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9) {
        Provider provider10 = provider;
        if (!assertionsDisabled && provider10 == null) {
            throw new AssertionError();
        }
        urlBuilderProvider = provider10;
        Provider provider11 = provider2;
        if (!assertionsDisabled && provider11 == null) {
            throw new AssertionError();
        }
        deviceInfoProvider = provider11;
        Provider provider12 = provider3;
        if (!assertionsDisabled && provider12 == null) {
            throw new AssertionError();
        }
        settingsProvider = provider12;
        Provider provider13 = provider4;
        if (!assertionsDisabled && provider13 == null) {
            throw new AssertionError();
        }
        recorderProvider = provider13;
        Provider provider14 = provider5;
        if (!assertionsDisabled && provider14 == null) {
            throw new AssertionError();
        }
        filtersProvider = provider14;
        Provider provider15 = provider6;
        if (!assertionsDisabled && provider15 == null) {
            throw new AssertionError();
        }
        cookieFilterProvider = provider15;
        Provider provider16 = provider7;
        if (!assertionsDisabled && provider16 == null) {
            throw new AssertionError();
        }
        loggerProvider = provider16;
        Provider provider17 = provider8;
        if (!assertionsDisabled && provider17 == null) {
            throw new AssertionError();
        }
        httpClientProvider = provider17;
        Provider provider18 = provider9;
        if (!assertionsDisabled && provider18 == null) {
            throw new AssertionError();
        }
        jsonCacheProvider = provider18;
    }

    public static MembersInjector create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9) {
        JsonInterceptorInjector jsonInterceptorInjector = new JsonInterceptorInjector(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
        return jsonInterceptorInjector;
    }

    @Override
    public final void injectMembers(Object obj) {
        // Null survives the cast and is caught by the check below; an object of another class
        // fails at the cast.
        JsonInterceptor instance = (JsonInterceptor) obj;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.urlBuilder = (SurveyUrls) urlBuilderProvider.get();
        instance.deviceInfo = (ScreenInfo) deviceInfoProvider.get();
        instance.settings = (StudySettings) settingsProvider.get();
        instance.recorder = (ParamStore) recorderProvider.get();
        // Raw List: JsonInterceptor.runFilters casts each element to TaskInfo, so a non-TaskInfo
        // element fails only when the filters run, where the exception is caught and logged.
        instance.filters = (List) filtersProvider.get();
        // Used on its own, outside the filter loop: fetchJson checks it before any JSON is
        // fetched, and runFilters sets its timed cookie when a visible filter fails.
        instance.cookieFilter = (CookieFilter) cookieFilterProvider.get();
        instance.logger = (Logger2) loggerProvider.get();
        instance.httpClient = (HttpClient3) httpClientProvider.get();
        instance.jsonCache = (ExpiringCache) jsonCacheProvider.get();
    }
}

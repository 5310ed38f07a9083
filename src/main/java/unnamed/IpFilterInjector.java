/*
 * Supplies an IpFilter's settings, URL source, HTTP client and logger fields from four providers,
 * calling each provider's get() once per injectMembers call.
 */
package unnamed;

public final class IpFilterInjector
        implements MembersInjector {
    /**
     * The constructor's null-provider checks are skipped unless assertions are enabled for this
     * class.
     */
    private static boolean assertionsDisabled = !IpFilterInjector.class.desiredAssertionStatus();
    private final Provider httpClientProvider;
    private final Provider loggerProvider;
    private final Provider settingsProvider;
    private final Provider urlSourceProvider;

    /**
     * Arguments map by position to settings, URL source, HTTP client and logger; create forwards
     * them unchanged, so callers must keep this order.
     */
    private IpFilterInjector(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        Provider provider5 = provider;
        if (!assertionsDisabled && provider5 == null) {
            throw new AssertionError();
        }
        settingsProvider = provider5;
        Provider provider6 = provider2;
        if (!assertionsDisabled && provider6 == null) {
            throw new AssertionError();
        }
        urlSourceProvider = provider6;
        Provider provider7 = provider3;
        if (!assertionsDisabled && provider7 == null) {
            throw new AssertionError();
        }
        httpClientProvider = provider7;
        Provider provider8 = provider4;
        if (!assertionsDisabled && provider8 == null) {
            throw new AssertionError();
        }
        loggerProvider = provider8;
    }

    public static MembersInjector create(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        IpFilterInjector ipFilterInjector = new IpFilterInjector(provider, provider2, provider3, provider4);
        return ipFilterInjector;
    }

    @Override
    public final void injectMembers(Object obj) {
        // The cast precedes the null check because null casts without error; an object of the
        // wrong type fails at the cast instead.
        IpFilter instance = (IpFilter) obj;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // IpFilter reads settings, urlSource and httpClient in isCompleted, so it must be injected
        // before its first check runs.
        instance.settings = (StudySettings) settingsProvider.get();
        instance.urlSource = (SurveyUrls) urlSourceProvider.get();
        instance.httpClient = (HttpClient3) httpClientProvider.get();
        instance.logger = (Logger2) loggerProvider.get();
    }
}

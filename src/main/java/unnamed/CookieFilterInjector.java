/*
 * Fills a CookieFilter's package-private context, settings, recorder and logger fields from four
 * providers, calling each provider's get() once per injectMembers call, so the filter is usable
 * only after injection.
 */
package unnamed;

import android.content.Context;

public final class CookieFilterInjector implements MembersInjector {
    /**
     * True when assertions are off for this class, which turns every constructor null check into a
     * no-op; with assertions on, a null provider fails at construction rather than at injection.
     */
    private static boolean assertionsDisabled = !CookieFilterInjector.class.desiredAssertionStatus();
    private final Provider contextProvider;
    private final Provider loggerProvider;
    private final Provider recorderProvider;
    private final Provider settingsProvider;

    /**
     * Arguments map by position to context, settings, recorder and logger, and create forwards
     * them unchanged, so swapped providers show up only as a ClassCastException in injectMembers.
     */
    private CookieFilterInjector(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        Provider provider5 = provider;
        if (!assertionsDisabled && provider5 == null) {
            throw new AssertionError();
        }
        contextProvider = provider5;
        Provider provider6 = provider2;
        if (!assertionsDisabled && provider6 == null) {
            throw new AssertionError();
        }
        settingsProvider = provider6;
        Provider provider7 = provider3;
        if (!assertionsDisabled && provider7 == null) {
            throw new AssertionError();
        }
        recorderProvider = provider7;
        Provider provider8 = provider4;
        if (!assertionsDisabled && provider8 == null) {
            throw new AssertionError();
        }
        loggerProvider = provider8;
    }

    public static MembersInjector create(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        CookieFilterInjector cookieFilterInjector = new CookieFilterInjector(provider, provider2, provider3, provider4);
        return cookieFilterInjector;
    }

    @Override
    public final void injectMembers(Object obj) {
        // The cast comes before the null check because casting null succeeds; an argument that is
        // not a CookieFilter throws ClassCastException here instead.
        CookieFilter instance = (CookieFilter) obj;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.context = (Context) contextProvider.get();
        instance.settings = (StudySettings) settingsProvider.get();
        instance.recorder = (ParamStore) recorderProvider.get();
        instance.logger = (Logger2) loggerProvider.get();
    }
}

/*
 * Every get first pulls a Context from the provider and then injects into the new view, so each
 * call yields a separate SurveyWebView. A null result raises NullPointerException. create is the
 * only way in. The constructor asserts, in order, that the module, the context provider and the
 * injector are non-null, but only while assertions are enabled for this class.
 */
package unnamed;

import android.content.Context;

/**
 * Builds a new SurveyWebView from the provided context on every call, then injects its members before
 * returning it.
 */
public final class StorageFactory implements Provider {
    /**
     * Read from desiredAssertionStatus once per class load; when true, all three constructor
     * assertions are skipped.
     */
    private static boolean checksDisabled = !StorageFactory.class.desiredAssertionStatus();
    
    private final StorageModule module;
    private final Provider contextProvider;
    private final MembersInjector injector;
    
    @Override
    public final Object get() {
        StorageModule storageModule = this.module;
        
        // Anything other than a Context from the provider throws ClassCastException here.
        Context context = (Context)this.contextProvider.get();
        final MembersInjector injector = this.injector;
        SurveyWebView result = new SurveyWebView(context);
        // Injection happens after construction, so the SurveyWebView constructor sees none of the
        // injected members.
        injector.injectMembers(result);
        
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else {
            return result;
        }
    }
    
    public static Provider create(StorageModule storageModule,
            Provider contextProvider,
            MembersInjector injector) {
        return new StorageFactory(storageModule, contextProvider, injector);
    }
    
    private StorageFactory(StorageModule storageModule, 
            Provider contextProvider, 
            MembersInjector injector) {
        if (!checksDisabled && storageModule == null) {
            throw new AssertionError();
        }
        this.module = storageModule;
        
        if (!checksDisabled && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        
        if (!checksDisabled && injector == null) {
            throw new AssertionError();
        }
        this.injector = injector;
    }
}

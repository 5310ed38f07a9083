/*
 * On each get, takes a Context from the context provider, builds a new NotificationHelper with it
 * and lets the members injector fill it in. It then returns the helper, or throws
 * NullPointerException if the result is null. The private constructor, used only by create,
 * asserts all three dependencies are non-null while assertions are enabled.
 */
package unnamed;

import android.content.Context;

public final class PreferencesFactory implements Provider {
    /**
     * Read from desiredAssertionStatus once per class load; when true, the three constructor
     * assertions are skipped.
     */
    private static boolean checksDisabled = !PreferencesFactory.class.desiredAssertionStatus();
    private final AppModule module;
    private final MembersInjector injector;
    private final Provider contextProvider;

    @Override
    public final Object get() {
        AppModule appModule = this.module;
        final MembersInjector injector = this.injector;
        
        // The context is fetched on every call, so each helper gets whatever the provider returns
        // at that moment; anything other than a Context throws ClassCastException.
        Context context = (Context)this.contextProvider.get();
        NotificationHelper result = new NotificationHelper(context);
        
        // Injection runs after construction, so the NotificationHelper constructor sees none of
        // the injected members.
        injector.injectMembers(result);
        
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else {
            return result;
        }
    }

    public static Provider create(AppModule appModule,
            MembersInjector membersInjector,
            Provider contextProvider) {
        return new PreferencesFactory(appModule, membersInjector, contextProvider);
    }

    private PreferencesFactory(AppModule appModule,
            MembersInjector membersInjector,
            Provider contextProvider) {
        if (!checksDisabled && appModule == null) {
            throw new AssertionError();
        }
        this.module = appModule;

        if (!checksDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.injector = membersInjector;

        if (!checksDisabled && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }
}

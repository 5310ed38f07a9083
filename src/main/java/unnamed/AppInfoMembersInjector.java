/*
 * Fills AppInfo's package-private context field from a Provider. create is the public entry point,
 * and injectMembers must run before AppInfo's getters are used, because both of them dereference
 * that field.
 */
package unnamed;

import android.content.Context;

public final class AppInfoMembersInjector implements MembersInjector<AppInfo> {
    private final Provider<Context> contextProvider;

    private AppInfoMembersInjector(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<AppInfo> create(Provider<Context> contextProvider) {
        return new AppInfoMembersInjector(contextProvider);
    }

    @Override
    public void injectMembers(AppInfo instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.context = contextProvider.get();
        }
    }
}

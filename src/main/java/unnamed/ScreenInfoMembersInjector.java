/*
 * Supplies ScreenInfo's context field from a Provider. Every ScreenInfo instance method reads that
 * field, so injectMembers must run first. A null target throws NullPointerException rather than
 * being skipped.
 */
package unnamed;

import android.content.Context;

public final class ScreenInfoMembersInjector implements MembersInjector<ScreenInfo> {
    private final Provider<Context> contextProvider;

    private ScreenInfoMembersInjector(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<ScreenInfo> create(Provider<Context> contextProvider) {
        return new ScreenInfoMembersInjector(contextProvider);
    }

    @Override
    public void injectMembers(ScreenInfo instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.context = contextProvider.get();
        }
    }
}

/*
 * Sets DensityHelper's context field from a Provider. dpToPx uses the resources fetched in the
 * constructor, so this injection changes only the context field and not the scale factor.
 */
package unnamed;

import android.content.Context;

public final class DensityHelperMembersInjector implements MembersInjector<DensityHelper> {
    private final Provider<Context> contextProvider;

    private DensityHelperMembersInjector(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<DensityHelper> create(Provider<Context> contextProvider) {
        return new DensityHelperMembersInjector(contextProvider);
    }

    @Override
    public void injectMembers(DensityHelper instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.context = contextProvider.get();
        }
    }
}

/*
 * Sets DatacenterConfig.logger from a Provider; the provider is checked for null only when
 * assertions are enabled.
 */
package unnamed;

public final class DatacenterConfigMembersInjector implements MembersInjector {
    private static boolean assertionsDisabled = !DatacenterConfigMembersInjector.class.desiredAssertionStatus();
    private final Provider logger;

    private DatacenterConfigMembersInjector(Provider provider) {
        if (!assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.logger = provider;
    }

    public static MembersInjector create(Provider provider) {
        return new DatacenterConfigMembersInjector(provider);
    }

    @Override
    public final void injectMembers(Object target) {
        DatacenterConfig datacenterConfig = (DatacenterConfig) target;
        // A null reference casts without error, so this check is what rejects a null target.
        if (datacenterConfig == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Provider.get is called on every injection.
        datacenterConfig.logger = (Logger2) this.logger.get();
    }
}

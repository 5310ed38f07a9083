/*
 * Builds an injector for EventBatcher instances from one provider; injecting checks the target,
 * then calls the provider but stores nothing into the batcher.
 */
package unnamed;

public final class BatcherMembersInjector implements MembersInjector {
    private static boolean assertionsDisabled = !BatcherMembersInjector.class.desiredAssertionStatus();
    private final Provider provider;

    private BatcherMembersInjector(Provider provider) {
        // The flag is true when assertions are off, so a null provider is rejected only when
        // assertions are enabled.
        if (!assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public static MembersInjector create(Provider contextProvider) {
        return new BatcherMembersInjector(contextProvider);
    }

    @Override
    public final void injectMembers(Object instance) {
        if ((EventBatcher) instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        provider.get();
    }
}

/*
 * Supplies the InterceptSession stored in the session field of the SessionHolder that the holder
 * provider returns. It throws NullPointerException while that field is null. Nothing in this class
 * sets the field, so it must be filled on the holder before get is called. The constructor asserts
 * a non-null module and provider while assertions are enabled.
 */
package unnamed;

public final class SessionFactory implements Provider {
    private static boolean checksDisabled = !SessionFactory.class.desiredAssertionStatus();
    private final SessionModule module;
    private final Provider holderProvider;
    
    @Override
    public final Object get() {
        SessionModule sessionModule = this.module;
        // Throws ClassCastException if the provider yields something other than a SessionHolder.
        SessionHolder sessionHolder = (SessionHolder)this.holderProvider.get();
        InterceptSession result = sessionHolder.session;
        
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else {
            return result;
        }
    }
    
    public static Provider create(SessionModule sessionModule, 
            Provider holderProvider) {
        return new SessionFactory(sessionModule, holderProvider);
    }
    
    private SessionFactory(SessionModule sessionModule, Provider holderProvider) {
        if (!checksDisabled && sessionModule == null) {
            throw new AssertionError();
        }
        this.module = sessionModule;
        
        if (!checksDisabled && holderProvider == null) {
            throw new AssertionError();
        }
        this.holderProvider = holderProvider;
    }
}

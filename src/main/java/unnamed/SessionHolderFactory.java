/*
 * Supplies a new SessionHolder on every get, so two calls never return the same holder. create is
 * the only way to build one. The module is asserted non-null, but only while assertions are
 * enabled for this class.
 */
package unnamed;

public final class SessionHolderFactory implements Provider {
    /**
     * True when assertions are disabled, so a null module is stored unchecked.
     */
    private static boolean checksDisabled = !SessionHolderFactory.class.desiredAssertionStatus();
    private final SessionModule module;
    
    @Override
    public final Object get() {
        SessionModule sessionModule = this.module;
        SessionHolder result = new SessionHolder();
        
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else {
            return result;
        }
    }
    
    public static Provider create(SessionModule sessionModule) {
        return new SessionHolderFactory(sessionModule);
    }
    
    private SessionHolderFactory(SessionModule sessionModule) {
        if (!checksDisabled && sessionModule == null) {
            throw new AssertionError();
        }
        this.module = sessionModule;
    }
}

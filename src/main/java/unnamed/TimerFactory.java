/*
 * Each get asks the component provider for a ComponentHolder and returns its getClosedAppListener
 * result, throwing NullPointerException when that is null. The holder must therefore have one
 * ready before get is called. The private constructor, reached only through create, asserts a
 * non-null module and provider while assertions are enabled.
 */
package unnamed;

/**
 * Provides the Timer2 that the ComponentHolder returns from getClosedAppListener.
 */
public final class TimerFactory implements Provider {
    /**
     * True when assertions are disabled, so null arguments pass the constructor unchecked.
     */
    private static boolean checksDisabled = !TimerFactory.class.desiredAssertionStatus();
    private final AppModule module;
    private final Provider componentProvider;
    
    @Override
    public final Object get() {
        AppModule appModule = this.module;
        // The provider is called on every get; a result that is not a ComponentHolder throws
        // ClassCastException.
        ComponentHolder trackingCoordinator = (ComponentHolder)componentProvider.get();
        Timer2 result = trackingCoordinator.getClosedAppListener();
        
        if (result == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else {
            return result;
        }
    }
    
    public static Provider create(AppModule appModule, 
            Provider componentProvider) {
        return new TimerFactory(appModule, componentProvider);
    }
    
    private TimerFactory(AppModule appModule, Provider componentProvider) {
        if (!checksDisabled && appModule == null) {
            throw new AssertionError();
        }
        this.module = appModule;
        
        if (!checksDisabled && componentProvider == null) {
            throw new AssertionError();
        }
        this.componentProvider = componentProvider;
    }
}

/*
 * Builds an injector that sets a ScreenFilter's config, screen and logger fields from three
 * providers. It also calls a fourth provider, superProvider, and does not store its result. All
 * four providers must be non-null when assertions are enabled. The create factory passes its
 * arguments in the same order as the constructor.
 */
package unnamed;

public final class ScreenFilterMembersInjector implements MembersInjector
{
    /**
     * True when assertions are off, so the constructor's null checks throw AssertionError only
     * when assertions are enabled.
     */
    private static boolean assertionsDisabled = !ScreenFilterMembersInjector.class.desiredAssertionStatus();
    private final Provider configProvider;
    private final Provider loggerProvider;
    private final Provider screenProvider;
    private final Provider superProvider;

    private ScreenFilterMembersInjector(Provider superProvider, Provider configProvider, Provider screenProvider, Provider loggerProvider) 
    {
        if (!assertionsDisabled && superProvider == null) 
        {
            throw new AssertionError();
        }
        
        this.superProvider = superProvider;
        if (!assertionsDisabled && configProvider == null) 
        {
            throw new AssertionError();
        }
        
        this.configProvider = configProvider;
        if (!assertionsDisabled && screenProvider == null) 
        {
            throw new AssertionError();
        }
        
        this.screenProvider = screenProvider;
        if (!assertionsDisabled && loggerProvider == null) 
        {
            throw new AssertionError();
        }
        
        this.loggerProvider = loggerProvider;
    }

    public static MembersInjector create(Provider superProvider, Provider configProvider, Provider screenProvider, Provider loggerProvider) 
    {
        return new ScreenFilterMembersInjector(superProvider, configProvider, screenProvider, loggerProvider);
    }

    @Override
    public final void injectMembers(Object o) 
    {
        // Casting first means an object of another type fails with ClassCastException; null passes
        // the cast and reaches the explicit check.
        ScreenFilter instance = (ScreenFilter) o;
        if (instance == null) 
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        } 
        else 
        {
            this.superProvider.get();
            instance.config = (StudySettings) this.configProvider.get();
            instance.screen = (ScreenInfo) this.screenProvider.get();
            instance.logger = (Logger2) this.loggerProvider.get();
        }
    }
}

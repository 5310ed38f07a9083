/*
 * Builds a ParamStore on each get, passes it through the stored injector and returns it.
 */
package unnamed;

/**
 * The component passes a no-op injector, so ParamStore is returned as constructed.
 */
public final class ProvidesPreferencesFactory implements Provider {
  private static boolean assertionsDisabled = !ProvidesPreferencesFactory.class.desiredAssertionStatus();
  private final AppModule2 utilModule;
  private final MembersInjector injector;

  private ProvidesPreferencesFactory(AppModule2 utilModule, MembersInjector injector) {
    if (!assertionsDisabled) {
      if (utilModule == null) {
        throw new AssertionError();
      }
    }
    this.utilModule = utilModule;
    if (!assertionsDisabled) {
      if (injector == null) {
        throw new AssertionError();
      }
    }
    this.injector = injector;
  }

  public static Provider create(AppModule2 utilModule, MembersInjector injector) {
    return new ProvidesPreferencesFactory(utilModule, injector);
  }

  @Override
  public final Object get() {
    // The component wraps this provider in MemoizedProvider.of and passes it, as
    // preferencesProvider, to the cookie filter, JSON interceptor, analytics logger and other
    // injectors.
    ParamStore paramPattern = new ParamStore();
    injector.injectMembers(paramPattern);
    if (paramPattern == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return paramPattern;
  }
}

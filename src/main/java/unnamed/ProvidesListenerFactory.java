/*
 * Provider that creates a JsonInterceptor on every get, fills it with the stored injector and
 * returns it. Its module is a SessionModule2 rather than an AppModule2. In the component the
 * injector is a JsonInterceptorInjector over nine providers, including the filter list and cookie
 * filter providers, and the result is wrapped as factoryProvider.
 */
package unnamed;

public final class ProvidesListenerFactory implements Provider {
  private static boolean assertionsDisabled = !ProvidesListenerFactory.class.desiredAssertionStatus();
  private final SessionModule2 sessionModule;
  private final MembersInjector injector;

  private ProvidesListenerFactory(SessionModule2 sessionModule, MembersInjector injector) {
    if (!assertionsDisabled) {
      if (sessionModule == null) {
        throw new AssertionError();
      }
    }
    this.sessionModule = sessionModule;
    if (!assertionsDisabled) {
      if (injector == null) {
        throw new AssertionError();
      }
    }
    this.injector = injector;
  }

  public static Provider create(SessionModule2 sessionModule, MembersInjector injector) {
    return new ProvidesListenerFactory(sessionModule, injector);
  }

  @Override
  public final Object get() {
    JsonInterceptor jsonInterceptor = new JsonInterceptor();
    injector.injectMembers(jsonInterceptor);
    if (jsonInterceptor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return jsonInterceptor;
  }
}

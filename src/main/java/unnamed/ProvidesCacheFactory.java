/*
 * Provider that constructs a Logger2 on each get, fills its members through the stored injector
 * and returns it. In the component the injector draws on the queue manager provider, and the
 * wrapped result, cacheProvider, is passed to most other injectors and to ProvidesWrapperFactory.
 */
package unnamed;

public final class ProvidesCacheFactory implements Provider {
  private static boolean assertionsDisabled = !ProvidesCacheFactory.class.desiredAssertionStatus();
  private final AppModule2 utilModule;
  private final MembersInjector injector;

  private ProvidesCacheFactory(AppModule2 utilModule, MembersInjector injector) {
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
    return new ProvidesCacheFactory(utilModule, injector);
  }

  @Override
  public final Object get() {
    Logger2 logger2 = new Logger2();
    injector.injectMembers(logger2);
    if (logger2 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return logger2;
  }
}

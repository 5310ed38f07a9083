/*
 * Provider that builds an HttpClient3 around the Logger2 taken from cacheProvider, with no
 * injection step.
 */
package unnamed;

public final class ProvidesWrapperFactory implements Provider {
  private static boolean assertionsDisabled = !ProvidesWrapperFactory.class.desiredAssertionStatus();
  private final AppModule2 utilModule;
  private final Provider cacheProvider;

  private ProvidesWrapperFactory(AppModule2 utilModule, Provider cacheProvider) {
    if (!assertionsDisabled) {
      if (utilModule == null) {
        throw new AssertionError();
      }
    }
    this.utilModule = utilModule;
    if (!assertionsDisabled) {
      if (cacheProvider == null) {
        throw new AssertionError();
      }
    }
    this.cacheProvider = cacheProvider;
  }

  public static Provider create(AppModule2 utilModule, Provider cacheProvider) {
    return new ProvidesWrapperFactory(utilModule, cacheProvider);
  }

  @Override
  public final Object get() {
    // The cast needs cacheProvider to yield a Logger2, as ProvidesCacheFactory does. The component
    // wraps this provider as wrapperProvider, which the IP filter, JSON interceptor and several
    // other injectors consume.
    HttpClient3 httpClient3 = new HttpClient3((Logger2) cacheProvider.get());
    if (httpClient3 == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return httpClient3;
  }
}

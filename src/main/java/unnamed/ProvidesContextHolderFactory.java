/*
 * Three dependencies are fixed through create: the module, the DensityHelper injector and the
 * Context provider. Each is null-checked only when assertions are enabled for this class.
 */
package unnamed;

import android.content.Context;

/**
 * Builds DensityHelper from the application context, then runs the injector on it.
 */
public final class ProvidesContextHolderFactory implements Provider {
  private static boolean assertionsDisabled = !ProvidesContextHolderFactory.class.desiredAssertionStatus();
  private final AppModule2 utilModule;
  private final MembersInjector injector;
  private final Provider contextProvider;

  private ProvidesContextHolderFactory(AppModule2 utilModule, MembersInjector injector, Provider contextProvider) {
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
    if (!assertionsDisabled) {
      if (contextProvider == null) {
        throw new AssertionError();
      }
    }
    this.contextProvider = contextProvider;
  }

  public static Provider create(AppModule2 utilModule, MembersInjector injector, Provider contextProvider) {
    return new ProvidesContextHolderFactory(utilModule, injector, contextProvider);
  }

  @Override
  public final Object get() {
    // The cast requires contextProvider to yield a Context; the component passes the
    // ContextProvider made from applicationContextModule, which build refuses to leave unset. Each
    // call constructs another helper, and the component wraps this provider in MemoizedProvider.of
    // as browserProvider.
    DensityHelper dimens = new DensityHelper((Context) contextProvider.get());
    injector.injectMembers(dimens);
    if (dimens == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dimens;
  }
}

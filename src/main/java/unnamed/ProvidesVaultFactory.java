/*
 * Provider that constructs an HttpPacketSender on each get and runs the stored injector on it. The
 * component builds it with an injector over the wrapper, cache and queue manager providers and
 * does not wrap it in MemoizedProvider.of, so each get returns a new sender.
 */
package unnamed;

public final class ProvidesVaultFactory implements Provider {
  private static boolean assertionsDisabled = !ProvidesVaultFactory.class.desiredAssertionStatus();
  private final AppModule2 utilModule;
  private final MembersInjector injector;

  private ProvidesVaultFactory(AppModule2 utilModule, MembersInjector injector) {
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
    return new ProvidesVaultFactory(utilModule, injector);
  }

  @Override
  public final Object get() {
    HttpPacketSender httpPacketSender = new HttpPacketSender();
    injector.injectMembers(httpPacketSender);
    if (httpPacketSender == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return httpPacketSender;
  }
}

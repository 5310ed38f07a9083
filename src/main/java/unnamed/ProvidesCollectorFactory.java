/*
 * Provider that creates a new PacketInfo on each get and passes it to the stored injector before
 * returning it. The component gives it Sinks.nullSink() as the injector and does not wrap it in
 * MemoizedProvider.of, so each get returns a separate PacketInfo.
 */
package unnamed;

public final class ProvidesCollectorFactory implements Provider {
  private static boolean assertionsDisabled = !ProvidesCollectorFactory.class.desiredAssertionStatus();
  private final AppModule2 utilModule;
  private final MembersInjector injector;

  private ProvidesCollectorFactory(AppModule2 utilModule, MembersInjector injector) {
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
    return new ProvidesCollectorFactory(utilModule, injector);
  }

  @Override
  public final Object get() {
    PacketInfo packetInfo = new PacketInfo();
    injector.injectMembers(packetInfo);
    if (packetInfo == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return packetInfo;
  }
}

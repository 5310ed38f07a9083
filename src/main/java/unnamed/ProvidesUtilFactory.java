/*
 * Provider that hands out the PacketQueueManager from its static getInstance instead of
 * constructing one.
 */
package unnamed;

public final class ProvidesUtilFactory implements Provider {
  private static boolean assertionsDisabled = !ProvidesUtilFactory.class.desiredAssertionStatus();
  private final AppModule2 utilModule;

  private ProvidesUtilFactory(AppModule2 utilModule) {
    if (!assertionsDisabled) {
      if (utilModule == null) {
        throw new AssertionError();
      }
    }
    this.utilModule = utilModule;
  }

  public static Provider create(AppModule2 utilModule) {
    return new ProvidesUtilFactory(utilModule);
  }

  @Override
  public final Object get() {
    PacketQueueManager packetQueueManager = PacketQueueManager.getInstance();
    // A null from getInstance surfaces here as a NullPointerException with this message instead of
    // reaching the injectors that consume queueManagerProvider.
    if (packetQueueManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return packetQueueManager;
  }
}

/*
 * Provider that returns a newly constructed StudySettings on each get, with no member injection
 * step.
 */
package unnamed;

public final class ProvidesRegistryFactory implements Provider {
  private static boolean assertionsDisabled = !ProvidesRegistryFactory.class.desiredAssertionStatus();
  private final SessionModule2 sessionModule;

  private ProvidesRegistryFactory(SessionModule2 sessionModule) {
    if (!assertionsDisabled) {
      if (sessionModule == null) {
        throw new AssertionError();
      }
    }
    this.sessionModule = sessionModule;
  }

  public static Provider create(SessionModule2 sessionModule) {
    return new ProvidesRegistryFactory(sessionModule);
  }

  @Override
  public final Object get() {
    // The component wraps this in MemoizedProvider.of as registryProvider, which the filter
    // injectors and the study coordinator injector read.
    StudySettings settings = new StudySettings();
    if (settings == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return settings;
  }
}

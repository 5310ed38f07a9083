/*
 * Factory that creates a fresh coordinator manager on each get and fills its fields through the
 * members injector before returning it.
 */
package unnamed;

public final class ConfigProvider implements Provider {
  private final ConfigModule module;
  private final MembersInjector injector;

  private ConfigProvider(ConfigModule module, MembersInjector injector) {
    assert module != null;
    this.module = module;
    assert injector != null;
    this.injector = injector;
  }

  /**
   * Creates a new factory with members injection for the given {@code module} and {@code injector}.
   */
  public static Provider create(ConfigModule module,
      MembersInjector injector) {
    return new ConfigProvider(module, injector);
  }

  @Override
  public final Object get() {
    ConfigModule module = this.module;
    MembersInjector injector = this.injector;
    CoordinatorManager coordinatorManager = new CoordinatorManager();
    // Injection runs on every call, so each returned manager gets its own pass; an exception from
    // the injector leaves get without a result.
    injector.injectMembers(coordinatorManager);
    if (coordinatorManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return coordinatorManager;
    }
  }
}

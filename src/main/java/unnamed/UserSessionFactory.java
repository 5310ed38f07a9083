/*
 * Provider that creates a new AppInfo on each get() and runs the injector on it before returning,
 * so every caller gets a separate, populated instance.
 */
package unnamed;

public final class UserSessionFactory implements Provider {
  private final AppModule2 module;
  private final MembersInjector injector;

  private UserSessionFactory(AppModule2 module, MembersInjector injector) {
    assert module != null;
    this.module = module;
    assert injector != null;
    this.injector = injector;
  }

  public static Provider create(AppModule2 module, MembersInjector injector) {
    return new UserSessionFactory(module, injector);
  }

  @Override
  public final Object get() {
    AppInfo userSession = new AppInfo();
    // An exception from the injector leaves get() and no instance is returned.
    injector.injectMembers(userSession);
    if (userSession == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return userSession;
  }
}

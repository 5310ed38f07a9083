/*
 * Provider that creates a new DatacenterConfig on each get() and runs the injector on it before
 * returning, so every caller gets a separate, populated instance.
 */
package unnamed;

public final class PageNavigatorFactory implements Provider {
  private final AppModule2 module;
  private final MembersInjector injector;

  private PageNavigatorFactory(AppModule2 module, MembersInjector injector) {
    assert module != null;
    this.module = module;
    assert injector != null;
    this.injector = injector;
  }

  public static Provider create(AppModule2 module, MembersInjector injector) {
    return new PageNavigatorFactory(module, injector);
  }

  @Override
  public final Object get() {
    DatacenterConfig pageNavigator = new DatacenterConfig();
    // An exception from the injector leaves get() and no instance is returned.
    injector.injectMembers(pageNavigator);
    if (pageNavigator == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return pageNavigator;
  }
}

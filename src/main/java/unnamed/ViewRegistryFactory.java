/*
 * Turns a MembersInjector into a Provider of FragmentTracker objects, running injection inside
 * get() so that no caller sees an unpopulated tracker.
 */
package unnamed;

/**
 * Provider that returns a fresh, injected FragmentTracker on each get(); callers do not share
 * instances.
 */
public final class ViewRegistryFactory implements Provider {
  private final AppModule2 module;
  private final MembersInjector injector;

  private ViewRegistryFactory(AppModule2 module, MembersInjector injector) {
    assert module != null;
    this.module = module;
    assert injector != null;
    this.injector = injector;
  }

  public static Provider create(AppModule2 module, MembersInjector injector) {
    return new ViewRegistryFactory(module, injector);
  }

  @Override
  public final Object get() {
    FragmentTracker viewRegistry = new FragmentTracker();
    // An exception from the injector leaves get() and no tracker is returned.
    injector.injectMembers(viewRegistry);
    if (viewRegistry == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return viewRegistry;
  }
}

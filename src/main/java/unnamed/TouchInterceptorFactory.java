/*
 * Supplies ScreenInfo objects that are already populated by the wrapped MembersInjector, with
 * injection done inside get() so no caller sees an uninjected instance.
 */
package unnamed;

/**
 * Provider that creates a new ScreenInfo on each get() and runs the injector on it.
 */
public final class TouchInterceptorFactory implements Provider {
  private final AppModule2 module;
  private final MembersInjector injector;

  private TouchInterceptorFactory(AppModule2 module, MembersInjector injector) {
    assert module != null;
    this.module = module;
    assert injector != null;
    this.injector = injector;
  }

  public static Provider create(AppModule2 module, MembersInjector injector) {
    return new TouchInterceptorFactory(module, injector);
  }

  @Override
  public final Object get() {
    ScreenInfo touchInterceptor = new ScreenInfo();
    // An exception from the injector leaves get() and no instance is returned.
    injector.injectMembers(touchInterceptor);
    if (touchInterceptor == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return touchInterceptor;
  }
}

/*
 * Provider that builds a new AnalyticsLogger on every get() call and fills its fields through the
 * supplied MembersInjector before returning it, so callers never share an instance.
 */
package unnamed;

public final class AnalyticsLoggerFactory implements Provider {
  private final AppModule2 module;
  private final MembersInjector injector;

  private AnalyticsLoggerFactory(AppModule2 module, MembersInjector injector) {
    assert module != null;
    this.module = module;
    assert injector != null;
    this.injector = injector;
  }

  public static Provider create(AppModule2 module, MembersInjector injector) {
    return new AnalyticsLoggerFactory(module, injector);
  }

  @Override
  public final Object get() {
    AnalyticsLogger analyticsLogger = new AnalyticsLogger();
    // Injection runs before the object is handed out, so the caller only ever receives a populated
    // logger; an exception from the injector leaves get() and nothing is returned.
    injector.injectMembers(analyticsLogger);
    if (analyticsLogger == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return analyticsLogger;
  }
}

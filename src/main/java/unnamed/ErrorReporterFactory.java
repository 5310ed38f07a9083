package unnamed;

/**
 * Provider that returns a new ExpiringCache (the JSON and resources cache) per get(). No
 * injection is done, and the module is stored but unused here.
 */
public final class ErrorReporterFactory implements Provider {
  private final AppModule2 module;

  private ErrorReporterFactory(AppModule2 module) {
    assert module != null;
    this.module = module;
  }

  public static Provider create(AppModule2 module) {
    return new ErrorReporterFactory(module);
  }

  @Override
  public final Object get() {
    ExpiringCache errorReporter = new ExpiringCache();
    // Never true after new; this guards the non-null provider contract.
    if (errorReporter == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return errorReporter;
  }
}

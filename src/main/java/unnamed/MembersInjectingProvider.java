/*
 * Factory that creates a new resource manager on each get and runs the members injector on it
 * before returning it.
 */
package unnamed;

public final class MembersInjectingProvider implements Provider {
  private final EncoderModule module;
  private final MembersInjector injector;

  /**
   * Null arguments are rejected here only when assertions are enabled.
   */
  private MembersInjectingProvider(EncoderModule module, MembersInjector injector) {
    assert module != null;
    this.module = module;
    assert injector != null;
    this.injector = injector;
  }

  /**
   * Creates a new factory with members injection for the given {@code module} and {@code injector}.
   */
  public static Provider create(EncoderModule module,
      MembersInjector injector) {
    return new MembersInjectingProvider(module, injector);
  }

  @Override
  public final Object get() {
    EncoderModule module = this.module;
    MembersInjector injector = this.injector;
    ResourceManager multipartEncoder = new ResourceManager();
    // Any exception from injection propagates out of get.
    injector.injectMembers(multipartEncoder);
    if (multipartEncoder == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return multipartEncoder;
    }
  }
}

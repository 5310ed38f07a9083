/*
 * Factory that creates a new app close detector with the value 1000 on each get and fills its
 * fields through the members injector before returning it.
 */
package unnamed;

public final class TimeoutProvider implements Provider {
  private final ChatHeadsBuilder builder;
  private final MembersInjector injector;

  private TimeoutProvider(ChatHeadsBuilder builder, MembersInjector injector) {
    assert builder != null;
    this.builder = builder;
    assert injector != null;
    this.injector = injector;
  }

  /**
   * Creates a new factory with members injection for the given {@code builder} and {@code injector}.
   */
  public static Provider create(ChatHeadsBuilder builder,
      MembersInjector injector) {
    return new TimeoutProvider(builder, injector);
  }

  @Override
  public final Object get() {
    ChatHeadsBuilder builder = this.builder;
    MembersInjector injector = this.injector;
    // The 1000 passed here is fixed for every detector this factory produces.
    AppCloseDetector appCloseDetector = new AppCloseDetector(1000);
    // Injection runs after construction, so the constructor cannot rely on injected fields.
    injector.injectMembers(appCloseDetector);
    if (appCloseDetector == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return appCloseDetector;
    }
  }
}

/*
 * Factory that asks the builder for a configured component holder, passing it the members
 * injector. The builder creates a new holder on each get, so every call yields a new instance.
 */
package unnamed;

public final class ChatConfigProvider implements Provider {
  private final ChatHeadsBuilder builder;
  private final MembersInjector injector;

  private ChatConfigProvider(ChatHeadsBuilder builder, MembersInjector injector) {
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
    return new ChatConfigProvider(builder, injector);
  }

  @Override
  public final Object get() {
    // A null from the builder becomes a NullPointerException rather than being returned.
    ComponentHolder trackingCoordinator = builder.buildChatConfig(injector);
    if (trackingCoordinator == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return trackingCoordinator;
    }
  }
}

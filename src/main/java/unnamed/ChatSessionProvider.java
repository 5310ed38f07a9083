/*
 * Factory that has the builder create a new, injected and configured task bar coordinator on each
 * get, using the builder's dismissable and title settings at that moment.
 */
package unnamed;

public final class ChatSessionProvider implements Provider {
  private final ChatHeadsBuilder builder;
  private final MembersInjector injector;

  private ChatSessionProvider(ChatHeadsBuilder builder, MembersInjector injector) {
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
    return new ChatSessionProvider(builder, injector);
  }

  @Override
  public final Object get() {
    // Settings changed on the shared builder after this call affect only later gets.
    TaskBarCoordinator taskBarCoordinator = builder.buildChatSession(injector);
    if (taskBarCoordinator == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return taskBarCoordinator;
    }
  }
}

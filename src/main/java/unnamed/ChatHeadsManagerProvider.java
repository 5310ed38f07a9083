/*
 * Factory that creates a new chat heads manager on each get and has the given members injector
 * fill its fields before returning it.
 */
package unnamed;

public final class ChatHeadsManagerProvider implements Provider {
  private final ManagerModule module;
  private final MembersInjector injector;

  private ChatHeadsManagerProvider(ManagerModule module, MembersInjector injector) {
    assert module != null;
    this.module = module;
    assert injector != null;
    this.injector = injector;
  }

  /**
   * Creates a new factory with members injection for the given {@code module} and {@code injector}.
   */
  public static Provider create(ManagerModule module,
      MembersInjector injector) {
    return new ChatHeadsManagerProvider(module, injector);
  }

  @Override
  public final Object get() {
    ManagerModule module = this.module;
    MembersInjector injector = this.injector;
    ChatHeadsManager chatHeadsManager = new ChatHeadsManager();
    // Any exception from the injector, such as one from a failing provider, propagates out of get,
    // and no manager is returned.
    injector.injectMembers(chatHeadsManager);
    if (chatHeadsManager == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return chatHeadsManager;
    }
  }
}

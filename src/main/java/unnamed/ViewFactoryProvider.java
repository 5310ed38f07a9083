/*
 * Factory that returns a new ViewFactory on each get, with no members injection.
 */
package unnamed;

public final class ViewFactoryProvider implements Provider {
  private final ManagerModule module;

  private ViewFactoryProvider(ManagerModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Creates a new factory for the given {@code module}.
   */
  public static Provider create(ManagerModule module) {
    return new ViewFactoryProvider(module);
  }

  @Override
  public final Object get() {
    ManagerModule module = this.module;
    // Because each get builds a new ViewFactory, callers holding different factories share no
    // state through them.
    ViewFactory viewFactory = new ViewFactory();
    if (viewFactory == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return viewFactory;
    }
  }
}

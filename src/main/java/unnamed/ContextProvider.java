/*
 * Factory that returns the module's stored context on each get, which is the same object every
 * time.
 */
package unnamed;

import android.content.Context;

public final class ContextProvider implements Provider {
  private final ContextModule module;

  private ContextProvider(ContextModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Creates a new factory for the given {@code module}.
   */
  public static Provider create(ContextModule module) {
    return new ContextProvider(module);
  }

  @Override
  public final Object get() {
    Context context = module.getContext();
    // A module built with a null context makes every get throw NullPointerException.
    if (context == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return context;
    }
  }
}

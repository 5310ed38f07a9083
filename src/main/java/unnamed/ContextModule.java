/*
 * Holds the context given at construction and hands it to providers through getContext.
 */
package unnamed;

import android.content.Context;

public class ContextModule {
  private final Context context;

  public ContextModule(Context context) {
    this.context = context;
  }

  final Context getContext() {
    return context;
  }
}

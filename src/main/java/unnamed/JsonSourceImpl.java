package unnamed;

import android.content.Context;

/**
 * The HttpConfig that ValueFactory.wrap makes of the app's Context: the file storage and the app
 * description read the context back from it.
 */
class JsonSourceImpl implements HttpConfig {
  private final Context context;

  JsonSourceImpl(Object context) {
    this.context = (Context) context;
  }

  Context getContext() {
    return context;
  }
}

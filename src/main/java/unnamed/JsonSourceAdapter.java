package unnamed;

import android.content.Context;

/**
 * Describes the app that the wrapped Context belongs to as a NamedInfo. Id, name and version come
 * from AppInfo3; the path is the app's package file.
 */
final class JsonSourceAdapter {
  private JsonSourceAdapter() {
  }

  static NamedInfo create(HttpConfig config) {
    final Context context = ((JsonSourceImpl) config).getContext();
    AppInfo3.initialize(context);
    final AppInfo3 app = AppInfo3.getInstance();
    return new NamedInfo() {
      @Override
      public String getId() {
        return app.getValue("&aid");
      }

      @Override
      public String getName() {
        return app.getValue("&an");
      }

      @Override
      public String getVersion() {
        return app.getValue("&av");
      }

      @Override
      public String getPath() {
        return context.getPackageCodePath();
      }

      /** The manifest's android:description, null when it sets none. */
      @Override
      public String getDescription() {
        CharSequence description = context.getApplicationInfo().loadDescription(context.getPackageManager());
        return description == null ? null : description.toString();
      }
    };
  }
}

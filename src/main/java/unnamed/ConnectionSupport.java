package unnamed;

import android.content.Context;

/**
 * What a server connection needs from the app: its context.
 */
class ConnectionSupport {
   final Context context;

   private ConnectionSupport(Context context) {
      this.context = context;
   }

   static ConnectionSupport forContext(Context context) {
      return new ConnectionSupport(context == null ? null : context.getApplicationContext());
   }
}

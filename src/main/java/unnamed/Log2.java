package unnamed;

import android.util.Log;

/**
 * Logging for the speech client: each line is tagged with the simple name of the source's class
 * (or of the class itself when a Class is passed).
 */
final class Log2 {
   private Log2() {
   }

   static String tag(Object source) {
      if (source == null) {
         return "Speech";
      }
      Class<?> type = source instanceof Class ? (Class<?>) source : source.getClass();
      String name = type.getSimpleName();
      return name.isEmpty() ? type.getName() : name;
   }

   static void verbose(Object source, String message) {
      Log.v(tag(source), message);
   }

   static void d(Object source, String message) {
      Log.d(tag(source), message);
   }

   static void debug(Object source, String message) {
      Log.d(tag(source), message);
   }

   static void info(Object source, String message) {
      Log.i(tag(source), message);
   }

   static void w(Object source, String message) {
      Log.w(tag(source), message);
   }

   static void warn(Object source, String message) {
      Log.w(tag(source), message);
   }

   static void e(Object source, String message) {
      Log.e(tag(source), message);
   }

   static void e(Object source, String message, Throwable cause) {
      Log.e(tag(source), message, cause);
   }

   static void error(Object source, String message) {
      Log.e(tag(source), message);
   }

   static void errorWithCause(Object source, String message, Throwable cause) {
      Log.e(tag(source), message, cause);
   }

   static void logError(Object source, String message, Throwable cause) {
      Log.e(tag(source), message, cause);
   }
}

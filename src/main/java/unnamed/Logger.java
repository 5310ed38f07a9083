/*
 * Singleton created on first use that forwards each logError source and message to
 * Diagnostics.error.
 */
package unnamed;

class Logger {
   private static Logger INSTANCE;

   public static Logger getInstance() {
      if (INSTANCE == null) {
         INSTANCE = new Logger();
      }

      return INSTANCE;
   }

   private Logger() {
   }

   public void logError(Object source, String message) {
      Diagnostics.error(source, message);
   }
}

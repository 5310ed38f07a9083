package unnamed;

/**
 * Where the speech client's Logger reports errors: the log.
 */
final class Diagnostics {
   private Diagnostics() {
   }

   static void error(Object source, String message) {
      Log2.error(source, message);
   }
}

package unnamed;

/**
 * Argument and state checks of the speech client; each throws with the name of what failed.
 */
final class Preconditions {
   private Preconditions() {
   }

   static void checkNotNull(String name, Object value) {
      if (value == null) {
         throw new NullPointerException(name + " must not be null");
      }
   }

   static void checkArgNotNull(String name, Object value) {
      if (value == null) {
         throw new IllegalArgumentException(name + " must not be null");
      }
   }

   static void checkArgCondition(String name, String expected, boolean condition) {
      if (!condition) {
         throw new IllegalArgumentException(name + " must be " + expected);
      }
   }

   static void checkArgument(String name, String expected, boolean condition) {
      checkArgCondition(name, expected, condition);
   }

   static void checkState(Object source, boolean condition, String message) {
      if (!condition) {
         throw new IllegalStateException(Log2.tag(source) + ": " + message);
      }
   }

   /**
    * Logs a debug parameter and hands its value back; null values are allowed.
    */
   static Object checkParam(String name, Object value) {
      Log2.d(Preconditions.class, name + " = " + value);
      return value;
   }
}

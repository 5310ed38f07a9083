/*
 * Singleton created on first use. setParam passes each name and value to Preconditions.checkParam
 * and returns its result.
 */
package unnamed;

class DebugParams {
   private static DebugParams INSTANCE;

   public static DebugParams getInstance() {
      if (INSTANCE == null) {
         INSTANCE = new DebugParams();
      }

      return INSTANCE;
   }

   private DebugParams() {
   }

   public Object setParam(String name, Object value) {
      return Preconditions.checkParam(name, value);
   }
}

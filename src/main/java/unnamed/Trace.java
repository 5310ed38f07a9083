package unnamed;

/**
 * Debug trace of what the speech client does, by topic.
 */
final class Trace {
   private Trace() {
   }

   static void log(String topic, Object what) {
      Log2.verbose(Trace.class, topic + ": " + what);
   }
}

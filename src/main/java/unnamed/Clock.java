package unnamed;

/**
 * Wall-clock time for audio chunk timestamps.
 */
public class Clock {
   public static long now() {
      return System.currentTimeMillis();
   }
}

package unnamed;

/**
 * Logging entry points. Both methods currently discard the message.
 */
public final class VideoLogger {

  private static boolean debugEnabled = false;

  public static void logDebug(String tag, String message) {
  }

  /**
   * Info messages from DefaultLogger end here.
   */
  public static void logInfo(String tag, String message) {
  }

}

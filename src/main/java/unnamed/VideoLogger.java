package unnamed;

/**
 * Logging entry points. All of them currently discard the message.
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

  public static void log(String tag, String message) {
  }

  public static void logError(String tag, String message) {
  }

}

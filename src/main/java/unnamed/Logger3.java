package unnamed;

/**
 * Log handler definition
 */
public interface Logger3 {

  /**
   * The client reports request status and caught exceptions through this, always with the same
   * tag.
   */
  void log(String tag, String message);

}

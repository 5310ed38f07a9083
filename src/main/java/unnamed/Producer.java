package unnamed;

/**
 * Receives Long.MAX_VALUE when nothing was requested before it was set.
 */
public interface Producer {

  /**
   * @param stream request to the source
   */
  void request(long stream);
}

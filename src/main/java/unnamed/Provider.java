package unnamed;

/**
 * Provides instances.
 */
public interface Provider {

  /**
   * Provides an instance.
   *
   * @return the instance
   */
  Object get();
}

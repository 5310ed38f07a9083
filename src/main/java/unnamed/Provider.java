package unnamed;

/**
 * Provides instances.
 */
public interface Provider<T> {

  /**
   * Provides an instance.
   *
   * @return the instance
   */
  T get();
}

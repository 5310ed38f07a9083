package unnamed;

/**
 * Utility methods for creating and working with {@link MembersInjector}s.
 *
 */
public class Sinks {

  /**
   * Returns a members injector that only rejects null.
   *
   * @return a null-checking injector
   */
  @SuppressWarnings("unchecked")
  public static <T> MembersInjector<T> nullSink() {
    // Every call returns the same shared enum instance.
    return NullCheckingSink.INSTANCE;
  }

}

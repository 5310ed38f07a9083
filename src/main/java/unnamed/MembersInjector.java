package unnamed;

/**
 * Accepts an existing instance.
 */
public interface MembersInjector<T> {

  /**
   * Accepts {@code instance}.
   *
   * @param instance existing object
   */
  void injectMembers(T instance);

}

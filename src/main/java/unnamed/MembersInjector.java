package unnamed;

/**
 * Accepts an existing instance.
 */
public interface MembersInjector {

  /**
   * Accepts {@code instance}.
   *
   * @param instance existing object
   */
  void accept(Object instance);

}

package unnamed;

/**
 * Region enumeration
 */
public enum Region {

  EU,
  USA;

  /**
   * Copy values
   *
   * @return enum values
   */
  public static Region[] copyValues() {
    // Returns a fresh array, so callers may change it without affecting later calls.
    return values().clone();
  }

}

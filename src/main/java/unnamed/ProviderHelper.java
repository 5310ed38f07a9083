package unnamed;

/**
 * Provider that computes the delegate's value once and caches it.
 */
public final class ProviderHelper implements Provider {

  /**
   * A private sentinel, so a delegate result of null is still cached and not computed again.
   */
  private static final Object UNSET = new Object();
  private volatile Object value = UNSET;
  private final Provider delegate;

  private ProviderHelper(Provider delegate) {
    assert delegate != null;
    this.delegate = delegate;
  }

  /**
   * Creates a provider
   *
   * @param provider delegate provider
   * @return provider ProviderHelper
   */
  public static Provider of(Provider provider) {
    if (provider == null) throw new NullPointerException();
    return new ProviderHelper(provider);
  }

  @Override
  @SuppressWarnings("DoubleCheckedLocking")
  public final Object get() {
    // The volatile read skips the lock once a value is set. The second read under the lock keeps
    // the delegate to one successful call.
    Object result = value;
    if (result == UNSET) {
      synchronized (this) {
        result = value;
        if (result == UNSET) {
          result = delegate.get();
          value = result;
        }
      }
    }
    return result;
  }

}

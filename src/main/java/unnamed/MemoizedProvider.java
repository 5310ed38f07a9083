/*
 * Wraps a Provider so that its delegate's get runs until one call returns. That result, even null,
 * is cached and returned afterwards.
 */
package unnamed;

/**
 * Memoizing provider.
 */
public final class MemoizedProvider implements Provider {

  /**
   * Private sentinel that no delegate result can equal, so a null result still counts as cached.
   */
  private static final Object UNSET = new Object();
  private volatile Object value = UNSET;
  private final Provider delegate;

  private MemoizedProvider(Provider delegate) {
    assert delegate != null;
    this.delegate = delegate;
  }

  /**
   * Parametrized delegation factory
   *
   * @param delegate provider
   * @return memoized provider of delegate
   */
  public static Provider of(Provider delegate) {
    if (delegate == null) throw new NullPointerException();
    return new MemoizedProvider(delegate);
  }

  @SuppressWarnings("DoubleCheckedLocking")
  @Override
  public final Object get() {
    Object result = value;
    if (result == UNSET) {
      // The volatile read skips the lock once a value is set. The re-read under the lock stops two
      // racing threads from both calling the delegate.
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

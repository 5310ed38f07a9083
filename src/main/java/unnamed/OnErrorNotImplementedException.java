package unnamed;

/**
 * Thrown when an error reaches a subscriber that has no way to handle it; never swallowed.
 */
public class OnErrorNotImplementedException extends RuntimeException {
  public OnErrorNotImplementedException(Throwable cause) {
    super(cause == null ? null : cause.getMessage(), cause);
  }
}

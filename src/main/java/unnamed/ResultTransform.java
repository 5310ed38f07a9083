package unnamed;

/**
 * A one-argument function: an operator from subscriber to subscriber, or a mapping of values.
 */
public interface ResultTransform {
  Object call(Object value);
}

package unnamed;

/**
 * The Rx function type: maps one value to another, as VideoResult.map applies it to each item.
 */
public interface Func1 extends ResultTransform {

    Object call(Object value);
}

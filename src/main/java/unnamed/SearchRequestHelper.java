package unnamed;

/**
 * The search screen keeps a field of this type and never sets or reads it; the class has no
 * members because no caller uses any.
 */
public class SearchRequestHelper {
}

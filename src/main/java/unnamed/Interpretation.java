package unnamed;

/**
 * What the server understood from a request, beside the recognised text.
 */
public interface Interpretation {
}

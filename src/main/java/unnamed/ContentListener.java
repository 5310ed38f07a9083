package unnamed;

/**
 * The shared content constants and item click callback, under the name most of their users give
 * them: one type with ContentConstants.
 */
public interface ContentListener extends ContentConstants {
}

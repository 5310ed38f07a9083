/*
 * Stand-in for the media player engine's factory of container parsers. The stand-in parses no
 * container, so it holds nothing.
 */
package unnamed;

public final class DefaultExtractorsFactory {
}

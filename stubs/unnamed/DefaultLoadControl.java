/*
 * Stand-in for the media player engine's load control, which decides how much media to buffer.
 * The stand-in player loads its source in one pass, so it holds no settings.
 */
package unnamed;

public final class DefaultLoadControl {
}

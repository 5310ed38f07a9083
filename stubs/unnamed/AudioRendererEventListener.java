/*
 * Stand-in for the media player engine's audio renderer debug listener. The stand-in renders no
 * audio, so it reports no audio events.
 */
package unnamed;

public interface AudioRendererEventListener {
}

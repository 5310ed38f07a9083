/*
 * Stand-in for the media player engine's video renderer debug listener. The stand-in renders no
 * video, so it reports no video events.
 */
package unnamed;

public interface VideoRendererEventListener {
}

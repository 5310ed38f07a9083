/*
 * Stand-in for the media player engine's track selections: one entry per renderer and the
 * selector's information about the tracks it found.
 */
package unnamed;

public final class TrackSelections<T> {

  /** The selector's information about the tracks. */
  public final T info;
  /** The number of renderers. */
  public final int length;

  public TrackSelections(T info, int length) {
    this.info = info;
    this.length = length;
  }
}

/*
 * Stand-in for the media player engine's mapping track selector, which maps the tracks of a
 * source to the player's renderers. The stand-in reads no track formats, so it maps no tracks.
 */
package unnamed;

import android.os.Handler;

public abstract class MappingTrackSelector extends TrackSelector<MappingTrackSelector.MappedTrackInfo> {

  /** The track groups mapped to one renderer. */
  public static final class TrackGroupArray {
    public final int length;

    public TrackGroupArray(int length) {
      this.length = length;
    }
  }

  /** The tracks mapped to each renderer. */
  public static final class MappedTrackInfo {
    private final TrackGroupArray[] trackGroups;

    public MappedTrackInfo(TrackGroupArray[] trackGroups) {
      this.trackGroups = trackGroups;
    }

    public TrackGroupArray getTrackGroups(int rendererIndex) {
      return trackGroups[rendererIndex];
    }

    /**
     * Whether tracks of the type exist and none of them can be played. With no tracks mapped,
     * nothing is unplayable.
     */
    public boolean hasOnlyUnplayableTracks(int trackType) {
      return false;
    }
  }

  protected MappingTrackSelector(Handler eventHandler) {
    super(eventHandler);
  }

  @Override
  protected TrackSelections<MappedTrackInfo> doSelectTracks(int[] rendererTypes) {
    TrackGroupArray[] groups = new TrackGroupArray[rendererTypes.length];
    for (int i = 0; i < groups.length; i++) {
      groups[i] = new TrackGroupArray(0);
    }
    return new TrackSelections<>(new MappedTrackInfo(groups), rendererTypes.length);
  }
}

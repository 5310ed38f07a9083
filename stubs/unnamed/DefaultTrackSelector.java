/*
 * Stand-in for the media player engine's default track selector (see MappingTrackSelector).
 */
package unnamed;

import android.os.Handler;

public class DefaultTrackSelector extends MappingTrackSelector {

  private final AdaptiveVideoTrackSelection.Factory adaptiveVideoTrackSelectionFactory;

  public DefaultTrackSelector(Handler eventHandler,
      AdaptiveVideoTrackSelection.Factory adaptiveVideoTrackSelectionFactory) {
    super(eventHandler);
    this.adaptiveVideoTrackSelectionFactory = adaptiveVideoTrackSelectionFactory;
  }
}

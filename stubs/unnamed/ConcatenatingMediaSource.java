/*
 * Stand-in for the media player engine's source that plays several sources back to back: its
 * timeline holds one window per source, and they are read in turn.
 */
package unnamed;

import java.io.IOException;

public final class ConcatenatingMediaSource implements MediaSource {

  private final MediaSource[] mediaSources;
  private int loadingIndex;

  public ConcatenatingMediaSource(MediaSource... mediaSources) {
    this.mediaSources = mediaSources;
  }

  @Override
  public Timeline prepareSource() throws IOException {
    Timeline.Window[] windows = new Timeline.Window[mediaSources.length];
    for (int i = 0; i < mediaSources.length; i++) {
      windows[i] = mediaSources[i].prepareSource().getWindow(0, new Timeline.Window());
    }
    loadingIndex = 0;
    return new Timeline(windows);
  }

  @Override
  public boolean continueLoading(byte[] buffer) throws IOException {
    while (loadingIndex < mediaSources.length) {
      if (mediaSources[loadingIndex].continueLoading(buffer)) {
        return true;
      }
      loadingIndex++;
    }
    return false;
  }

  @Override
  public void releaseSource() {
    for (MediaSource mediaSource : mediaSources) {
      mediaSource.releaseSource();
    }
  }
}

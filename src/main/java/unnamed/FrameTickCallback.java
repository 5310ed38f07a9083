package unnamed;

import android.view.Choreographer;

/**
 * Per-frame callback that calls the scheduler's feature.onStop() and reposts itself while the
 * scheduler is running.
 */
final class FrameTickCallback implements Choreographer.FrameCallback {
  private ChoreographerTickScheduler frameLoop;

  FrameTickCallback(ChoreographerTickScheduler loop) {
    this.frameLoop = loop;
  }

  @Override
  public final void doFrame(long frameTimeNanos) {
    // Once running is false or feature is null, nothing is reposted and the loop ends.
    if (this.frameLoop.running && this.frameLoop.feature != null) {
      this.frameLoop.feature.onStop();
      this.frameLoop.choreographer.postFrameCallback(this.frameLoop.frameCallback);
    }
  }
}

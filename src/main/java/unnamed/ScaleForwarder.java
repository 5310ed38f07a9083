package unnamed;

import android.view.ScaleGestureDetector;

import java.util.List;

/**
 * Scale listener that notifies every TouchListener in the GestureManager's list with onGestureEnd
 * when a pinch ends; individual scale steps are not reported.
 */
final class ScaleForwarder implements ScaleGestureDetector.OnScaleGestureListener {
  private GestureManager host;

  ScaleForwarder(GestureManager manager) {
    this.host = manager;
  }

  @Override
  public final boolean onScale(ScaleGestureDetector scaleDetector) {
    return false;
  }

  @Override
  public final boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
    // Returning true accepts the gesture, so the detector keeps tracking it until onScaleEnd.
    return true;
  }

  @Override
  public final void onScaleEnd(ScaleGestureDetector scaleDetector) {
    scaleDetector.getFocusX();
    scaleDetector.getFocusY();
    for (TouchListener listener : (List<TouchListener>) this.host.listeners) {
      listener.onGestureEnd();
    }
  }
}

package unnamed;

import java.util.List;

/**
 * TapListener that turns a single tap into onDragStart and a double tap into onDragEnd on every
 * TouchListener in the GestureManager's list, ignoring coordinates.
 */
final class ScrollForwarder implements TapListener {
  private GestureManager host;

  ScrollForwarder(GestureManager manager) {
    this.host = manager;
  }

  @Override
  public final void onSingleTap(float x, float y) {
    for (TouchListener l : (List<TouchListener>) this.host.listeners) {
      l.onDragStart();
    }
  }

  @Override
  public final void onDoubleTap(float x, float y) {
    for (TouchListener t : (List<TouchListener>) this.host.listeners) {
      t.onDragEnd();
    }
  }
}

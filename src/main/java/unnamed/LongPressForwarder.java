package unnamed;

import java.util.List;

/**
 * ScrollListener that ignores the coordinates and calls onPress on every TouchListener in the
 * GestureManager's list.
 */
final class LongPressForwarder implements ScrollListener {
  private GestureManager host;

  LongPressForwarder(GestureManager manager) {
    this.host = manager;
  }

  @Override
  public final void onScroll(float x, float y) {
    for (TouchListener listener : (List<TouchListener>) this.host.listeners) {
      listener.onPress();
    }
  }
}

/*
 * GestureDetector whose constructor picks the listener adapter from the static type of the
 * listener passed: scroll, swipe or tap.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;

public class BridgedGestureDetector extends GestureDetector {
  public BridgedGestureDetector(Context context, ScrollListener scrollListener) {
    // With this adapter only long presses are reported, as onScroll calls.
    super(context, new ForwardingGestureListener(scrollListener));
  }

  public BridgedGestureDetector(Context context, SwipeListener swipeListener) {
    super(context, new SwipeDetector(swipeListener));
  }

  public BridgedGestureDetector(Context context, TapListener tapListener) {
    super(context, new TapDetector(tapListener));
  }
}

package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the touches of a tracked window into gestures for its listeners (video capture and
 * tracking): taps, double taps, long presses, swipes left or right and the end of a scale.
 */
public final class GestureManager implements SwipeListener {
    /** The TouchListeners told of every touch and gesture. */
    List listeners = new ArrayList();
    TrackingPacket touchLog;
    Logger2 logger;

    private final GestureDetector tapDetector;
    private final GestureDetector swipeDetector;
    private final GestureDetector longPressDetector;
    private final ScaleGestureDetector scaleDetector;

    public GestureManager(Context context) {
        // Built while a study starts, off the main thread: the detectors' timers use its looper.
        Handler handler = new Handler(Looper.getMainLooper());
        tapDetector = new GestureDetector(context, new TapDetector(new ScrollForwarder(this)), handler);
        swipeDetector = new GestureDetector(context, new SwipeDetector(this), handler);
        longPressDetector = new GestureDetector(context,
                new ForwardingGestureListener(new LongPressForwarder(this)), handler);
        scaleDetector = new ScaleGestureDetector(context, new ScaleForwarder(this), handler);
    }

    public void handleTouch(MotionEvent event, View view) {
        for (TouchListener listener : (List<TouchListener>) listeners) {
            listener.onTouchEvent(event);
        }
        tapDetector.onTouchEvent(event);
        swipeDetector.onTouchEvent(event);
        longPressDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
    }

    @Override
    public void onSwipe(String direction, float pointerInitialX, float pointerInitialY) {
        for (TouchListener listener : (List<TouchListener>) listeners) {
            listener.onMessage(direction);
        }
    }
}

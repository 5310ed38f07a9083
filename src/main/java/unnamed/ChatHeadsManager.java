/*
 * Keeps one floating chat-head view per activity, added through that activity's WindowManager as a
 * top-left-anchored overlay. All views share one position, one set of layout params and one fade
 * state. show creates the view, wires its touch and drag listeners, adds it with delayed retries
 * and places it on first use; drag listeners and posted tasks write back into the package-visible
 * fields. Timers run on a main-looper handler: resetHideTimer dims the head after three seconds,
 * fadeOut hides it and fadeIn restores it. destroy removes every view, unregisters the receiver
 * and resets initialization, so the next show places the head again.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zalviria.sdk.task.TaskBarActivity;

import java.util.Iterator;
import java.util.WeakHashMap;

public final class ChatHeadsManager {
    SurveyResources viewStyle;
    
    ViewFactory viewFactory;
    
    MotionState motion;
    
    ChatHeadListener listener;
    
    /**
     * Set by fadeOut and cleared by fadeIn or by show(activity, true); while it is set, newly
     * shown views start invisible and FadeOutListener makes a faded view invisible.
     */
    boolean hidden = false;
    
    private BroadcastReceiver configReceiver;
    
    /**
     * Maps each activity to its head view; the keys are weak, so an entry goes away once its
     * activity is no longer strongly reachable elsewhere.
     */
    private WeakHashMap viewsByActivity;
    
    private boolean receiverRegistered = false;
    
    /**
     * Set by fadeTo and cleared only by fadeIn; while it is set, show uses alpha 0.7 without
     * starting the hide timer, and DimHeadTask does nothing.
     */
    boolean faded = false;
    
    ScreenInfo screen;
    Activity activity;
    WindowManager.LayoutParams params;
    /**
     * Last known left and top of the head in pixels; starts at {1, 1}, and initializePosition
     * treats a top of 1 or less as unset.
     */
    int[] position;
    Handler handler;
    Logger2 logger;
    private boolean initialized = false;
    DensityHelper viewTheme;
    Context context;
    
    /**
     * Counts drag frames that land exactly on the right edge; ChatHeadDragListener resets it at
     * drag start and stops the motion once it exceeds 1.
     */
    int edgeHits = 0;
    
    private TouchSource touchSource;
    
    Runnable hideTask;
    
    /**
     * Left position as a fraction of the screen width; snapToEdge treats anything above 0.5 as the
     * right half and then sets the fraction to exactly 0 or 1.
     */
    float horizontalRatio;
    
    GestureDetector.OnGestureListener gestureListener;
    
    private int centerVertically(View view) {
        // Example: a screen height of 1920 and a view height of 200 give 960 - 100 = 860, which is
        // both stored and returned.
        position[1] = getScreenHeight() / 2 - view.getHeight() / 2;
        return position[1];
    }
    
    // Snaps to the nearest horizontal edge and returns the new left position.
    int snapToEdge(View view) {
        int halfWidth = view.getWidth() / 2;
        int x;
        
        // Example: on a screen 1080 wide with a view 100 wide, a ratio of 0.7 gives x = 1030 and
        // returns 980, flush right; a ratio of 0.3 gives x = 50 and returns 0.
        if (horizontalRatio > 0.5) {
            x = getScreenWidth() - halfWidth;
            horizontalRatio = 1.0f;
        } else {
            horizontalRatio = 0.0f;
            x = halfWidth;
        }
        
        return x - halfWidth;
    }
    
    void fadeTo(float f) {
        // The flag is set before any animation, so the dim task and show treat the head as faded
        // even when the current activity has no view.
        faded = true;
        
        View v = viewFor(activity);
        
        if (v != null) {
            // The listener hides the view at the end only when hidden is set, so a dim to 0.7
            // leaves the view visible.
            v.animate().alpha(f).setDuration(100).setListener(new FadeOutListener(this, v));
        }
    }
    
    /**
     * Keeps params and position in step, so later createLayoutParams calls reuse this spot;
     * exceptions from updateViewLayout are caught and ignored.
     */
    void updatePosition(int x, int y, WindowManager wm, View view) {
        params.x = x;
        params.y = y;
        position[0] = x;
        position[1] = y;
        
        try {
            wm.updateViewLayout(view, params);
        } catch (Exception e) {
            
        }
    }
    
    void initializePosition(View view, WindowManager windowManager) {
        // show calls this directly and again through InitPositionTask 100 ms later; the flag makes
        // the second call do nothing unless destroy has reset it in between.
        if (!initialized) {
            Log.d("ChatHeadsManager", "initializePosition ");
            
            // Puts the left edge at the full screen width, which makes horizontalRatio exactly
            // 1.0.
            position[0] = getScreenWidth();
            
            // Only an unset top (1 or less, as the constructor leaves it) is centered; a top set
            // earlier is kept.
            if (position[1] <= 1) {
                position[1] = centerVertically(view);
            }
            
            horizontalRatio = (float)position[0] / getScreenWidth();
            updatePosition(position[0], position[1], windowManager, view);
            
            postVisibility(false);
            
            initialized = true;
        }
    }
    
    void addViewWithRetry(WindowManager windowManager, Window window, View view, 
            int retryCount) {
        // Attempts are numbered from 0 and stop after 5. RetryAddViewTask comes back with the
        // count plus one, 100 ms later each time, so a window that stays inactive gets six
        // attempts.
        if (retryCount <= 5) {
            // Fresh params are built from the current position on each attempt, replacing the ones
            // show created.
            params = createLayoutParams();
            
            try {
                if (window.isActive()) {
                    windowManager.addView(view, params);
                } else {
                    retryAddView(windowManager, window, view, retryCount);
                }
            } catch (IllegalStateException e) {
                // On IllegalStateException the view is removed at once and added again right away
                // with the same count, without a delay.
                windowManager.removeViewImmediate(view);
                addViewWithRetry(windowManager, window, view, retryCount);
            } catch (Exception e) {
                // Any other failure schedules a delayed retry.
                retryAddView(windowManager, window, view, retryCount);
            }
        }
    }
    
    void postVisibility(boolean startTimer) {
        View view = viewFor(activity);
        
        if (view != null) {
            handler.postDelayed(new BoundsConstraintRunnable(this, view, startTimer), 100);
        }
    }

    final View viewFor(Activity activity) {
        // Returns null for a null activity or for an activity without a head view.
        return activity == null ? null : (View) viewsByActivity.get(activity);
    }

    private void removeView(Activity activity, boolean removeFromMap) {
        // TaskBarActivity instances are skipped, so their views are neither removed nor dropped
        // from the map here.
        if (activity.getClass() != TaskBarActivity.class) {
            WindowManager windowManager = activity.getWindowManager();
            View view = viewFor(activity);
            
            if (view != null) {
                try {
                    windowManager.removeViewImmediate(view);
                    
                    // destroy passes false because removing entries while iterating over the key
                    // set would throw ConcurrentModificationException; it clears the map
                    // afterwards instead.
                    if (removeFromMap) {
                        viewsByActivity.remove(activity);
                    }
                } catch (IllegalArgumentException e) {
                    // A failed removal leaves the map entry in place.
                    logger.log("ChatHeadsManager", "ERROR: removeViewImmediate" + e);
                } catch (IllegalStateException e) {
                    logger.log("ChatHeadsManager", "Error: IllegalStateException " + e);
                }
            }
        }
    }
    
    private void retryAddView(WindowManager windowManager, Window window, View view, 
            int retryCount) {
        logger.logError("ChatHeadsManager", "Error addView retry: " + retryCount);
        handler.postDelayed(
                new RetryAddViewTask(
                        this, windowManager, window, view, retryCount), 
                100);
    }
    
    private WindowManager.LayoutParams createLayoutParams() {
        // Not focusable, so key input stays with the activity; not touch modal, so touches outside
        // the head reach the windows behind it. FLAG_LAYOUT_NO_LIMITS lets the head extend past
        // the screen edges.
        WindowManager.LayoutParams params = 
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, 
                        WindowManager.LayoutParams.WRAP_CONTENT, 
                        WindowManager.LayoutParams.LAST_SUB_WINDOW, 
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | 
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | 
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, 
                        PixelFormat.TRANSLUCENT);

        // Top-left gravity makes x and y plain offsets from the top-left corner, the same frame
        // that position uses.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = position[0];
        params.y = position[1];
        
        return params;
    }
    
    final int getScreenHeight() {
        return screen.getFullDisplayRect().height();
    }
    
    final int getScreenWidth() {
        return screen.getFullDisplayRect().width();
    }
    
    private View createView() {
        return this.viewFactory
                .createView(this.context, this.viewStyle, this.viewTheme);
    }

    final void resetHideTimer() {
        // Removing any pending task first keeps a single DimHeadTask queued, so the dim happens
        // 3000 ms after the latest call.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 3000);
    }

    // Shrinks the head briefly, then scales it back to full size.
    void animatePress() {
        View view = viewFor(activity);
        
        if (view != null) {
            ObjectAnimator shrinkX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.9f).setDuration(100);
            ObjectAnimator shrinkY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.9f).setDuration(100);
            ObjectAnimator restoreX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f).setDuration(100);
            ObjectAnimator restoreY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f).setDuration(100);
            AnimatorSet shrinkSet = new AnimatorSet();
            AnimatorSet restoreSet = new AnimatorSet();
            shrinkSet.playTogether(shrinkX, shrinkY);
            shrinkSet.setInterpolator(new AccelerateDecelerateInterpolator());
            shrinkSet.start();
            shrinkSet.addListener(new ScaleBackListener(this, restoreSet, restoreX, restoreY));
        }
    }

    public final void register() {
        Context context = this.context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // receiverRegistered lets destroy unregister the receiver only after a call to register.
        context.registerReceiver(configReceiver, filter);
        
        this.receiverRegistered = true;
    }

    public final void remove(Activity activity) {
        removeView(activity, true);
    }
    
    public final void show(Activity activity, boolean hidden) {
        // Skips activities that ScreenInfo.isZalviRiaActivity accepts and activities that already
        // have a head, so repeated calls for one activity add no second view.
        if (!ScreenInfo.isZalviRiaActivity(activity) && 
                !viewsByActivity.containsKey(activity)) {
            final WindowManager windowManager = activity.getWindowManager();
            View view = createView();
            view.setOnTouchListener(new ChatHeadDragListener2(this, windowManager, view));
            
            viewsByActivity.put(activity, view);
            // Becomes the activity whose view the fade, press and visibility methods look up
            // through viewFor.
            this.activity = activity;
            params = createLayoutParams();
            
            addViewWithRetry(windowManager, activity.getWindow(), view, 0);
            
            touchSource = TouchSource.create();
            motion = touchSource.createMotion();
            
            WindowManager wm = activity.getWindowManager();
            
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            
            // Drag motion goes through ChatHeadDragListener, which uses these display metrics for
            // its right-edge check.
            motion.addListener(new ChatHeadDragListener(
                    this, windowManager, view, displayMetrics));
            
            if (!initialized) {
                initializePosition(view, windowManager);
                
                handler.postDelayed(
                        new InitPositionTask(
                                this, view, windowManager), 
                        100);
            }
            
            // A true argument forces the head visible and clears hidden; otherwise the stored
            // hidden flag decides.
            if (hidden) {
                this.hidden = false;
                view.setVisibility(View.VISIBLE);
            } else if (this.hidden) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            
            // A faded head comes back at 0.7 alpha with no timer; an unfaded head is fully opaque
            // and restarts the 3 s dim timer.
            if (this.faded) {
                view.setAlpha(0.7f);
            } else {
                view.setAlpha(1);
                resetHideTimer();
            }
            
            postVisibility(false);
        }
    }
    
    public final void setListener2(ChatHeadListener listener) {
        this.listener = listener;
    }
    
    public final void destroy() {
        for (Iterator<Activity> it = viewsByActivity.keySet().iterator(); it
                .hasNext();) {
            Activity activity = it
                    .next();
            
            removeView(activity, false);
        }
        
        if (receiverRegistered) {
            context.unregisterReceiver(configReceiver);
            receiverRegistered = false;
        }
        
        viewsByActivity.clear();

        configReceiver = null;
        activity = null;
        // With this flag cleared, the next show places the head again through initializePosition.
        initialized = false;
    }

    public final Point getPosition() {
        return new Point(position[0], position[1]);
    }

    public final int getCenterY() {
        // Measures a new view from createView that has not been added; the result is also written
        // into position[1].
        return centerVertically(createView());
    }

    public final void fadeOut() {
        // hidden is set before the fade, so FadeOutListener makes the view invisible once alpha
        // reaches 0.
        hidden = true;
        fadeTo(0.0f);
    }
    
    public final void fadeIn() {
        faded = false;
        hidden = false;
        
        View view = viewFor(activity);
        
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1).setDuration(100);
            resetHideTimer();
        }
    }

    public ChatHeadsManager() {
        this.configReceiver = new OrientationReceiver(this);
        this.gestureListener = new ChatHeadGestureListener(this);
        this.viewsByActivity = new WeakHashMap();
        this.position = new int[] {1, 1};
        // The main looper runs the posted retry, placement, visibility and dim tasks on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.hideTask = new DimHeadTask(this);
    }
}

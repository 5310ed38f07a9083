package unnamed;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * Moves the chat head horizontally as a drag motion reports new values. Each x is written into the
 * owner's shared layout params and into its stored position.
 */
final class ChatHeadDragListener implements DragListener {
    private WindowManager windowManager;
    private View view;
    private DisplayMetrics metrics;
    private ChatHeadsManager owner;
    
    @Override
    public final void onDragStart() {
        owner.logger.log("ChatHeadsManager", 
                "lastX " + owner.position[0]);
        // Resetting the count at drag start lets each new drag touch the right edge once; the
        // second touch stops the motion.
        owner.edgeHits = 0;
    }
    
    @Override
    public final void onDragMove(MotionState motion) {
        owner.params.x = (int) motion.getValue();
        
        try {
            windowManager.updateViewLayout(view, owner.params);
            
            // Example: on a 1080 px wide screen with a 100 px wide head, the right edge is x =
            // 980, and the second frame that lands exactly there stops the motion.
            if (owner.params.x == metrics.widthPixels - view.getWidth()) {
                owner.edgeHits++;
            }
            
            if (owner.edgeHits > 1) {
                motion.stop();
            }
        } catch (Exception e) { }
        
        // This runs after the try block, so the stored position follows params even when
        // updateViewLayout throws.
        owner.position[0] = owner.params.x;
    }

    ChatHeadDragListener(ChatHeadsManager chatHeadsManager, WindowManager wm, View headView, DisplayMetrics displayMetrics) {
        this.owner = chatHeadsManager;
        this.windowManager = wm;
        this.view = headView;
        this.metrics = displayMetrics;
    }
}

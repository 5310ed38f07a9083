package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * One horizontal motion of the chat head: from a start x to a target x, slowing down as it
 * arrives. Its listeners get each frame's value and may stop it early.
 */
public final class MotionState {
    private static final long DURATION_MS = 300;

    private final List<DragListener> listeners = new ArrayList<DragListener>();
    private float startX;
    private float value;
    private ValueAnimator animator;

    public void addListener(DragListener listener) {
        listeners.add(listener);
    }

    public void setStartX(float x) {
        startX = x;
        value = x;
    }

    public float getValue() {
        return value;
    }

    public void animateToX(float x) {
        stop();
        animator = ValueAnimator.ofFloat(startX, x);
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (DragListener listener : new ArrayList<DragListener>(listeners)) {
                    listener.onDragStart();
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (Float) animation.getAnimatedValue();
                for (DragListener listener : new ArrayList<DragListener>(listeners)) {
                    listener.onDragMove(MotionState.this);
                }
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }
}

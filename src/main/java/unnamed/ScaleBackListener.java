package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * When the chat head's press shrink ends, scales it back to full size.
 */
final class ScaleBackListener extends AnimatorListenerAdapter {
    private final ChatHeadsManager manager;
    private final AnimatorSet restoreSet;
    private final ObjectAnimator restoreX;
    private final ObjectAnimator restoreY;

    ScaleBackListener(ChatHeadsManager manager, AnimatorSet restoreSet, ObjectAnimator restoreX, ObjectAnimator restoreY) {
        this.manager = manager;
        this.restoreSet = restoreSet;
        this.restoreX = restoreX;
        this.restoreY = restoreY;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        restoreSet.playTogether(restoreX, restoreY);
        restoreSet.setInterpolator(new AccelerateDecelerateInterpolator());
        restoreSet.start();
    }
}

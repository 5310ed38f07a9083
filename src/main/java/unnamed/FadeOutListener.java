/*
 * Completes a fade started by ChatHeadsManager.fadeTo: when the animation ends while the owner is
 * hidden, the view becomes invisible. The other callbacks do nothing.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

final class FadeOutListener implements Animator.AnimatorListener {
    private ChatHeadsManager owner;
    private View view;
    
    @Override
    public final void onAnimationCancel(Animator animation) { }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (owner.hidden) {
            view.setVisibility(View.INVISIBLE);
            // Detaches this listener from the view's property animator, so later animations on the
            // view do not call it again.
            view.animate().setListener(null);
        }
    }
    
    @Override
    public final void onAnimationRepeat(Animator animation) { }
    @Override
    public final void onAnimationStart(Animator animation) { }

    FadeOutListener(ChatHeadsManager chatHeadsManager, View view) {
        this.owner = chatHeadsManager;
        this.view = view;
    }
}

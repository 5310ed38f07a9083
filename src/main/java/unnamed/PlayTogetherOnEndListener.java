/*
 * Chains animations: when the animation it listens to ends, it starts the stored set with the two
 * stored animators running together under an accelerate-decelerate interpolator. Cancel, repeat
 * and start are ignored.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

final class PlayTogetherOnEndListener
    implements Animator.AnimatorListener {
  private AnimatorSet animatorSet;
  private ObjectAnimator firstAnimator;
  private ObjectAnimator secondAnimator;

  PlayTogetherOnEndListener(ChatHeadsManager manager,
                            AnimatorSet set,
                            ObjectAnimator firstAnim,
                            ObjectAnimator secondAnim) {
    animatorSet = set;
    firstAnimator = firstAnim;
    secondAnimator = secondAnim;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    animatorSet.playTogether(firstAnimator, secondAnimator);
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorSet.start();
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }
}

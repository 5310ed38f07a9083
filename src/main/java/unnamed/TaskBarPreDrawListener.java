/*
 * One-shot pre-draw listener that switches TaskBarView between its landscape and portrait
 * arrangements. It sets the arrow direction, the Quit button's visibility and the arrow and row
 * layout params, and resets the container width from createContainerParams().
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

final class TaskBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private TaskBarView view;

    TaskBarPreDrawListener(TaskBarView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        if (this.view.isLandscape()) {
            view.arrow.setDirection(2);
            view.quitButton.setVisibility(View.GONE);
            view.arrow.setLayoutParams(this.view.arrowLandscapeParams);
            view.buttonRow.setLayoutParams(this.view.rowLandscapeParams);
        } else {
            view.arrow.setDirection(1);
            view.quitButton.setVisibility(View.VISIBLE);
            view.arrow.setLayoutParams(this.view.arrowPortraitParams);
            view.buttonRow.setLayoutParams(this.view.rowPortraitParams);
        }

        view.container.setLayoutParams(this.view.createContainerParams());

        // It removes view.preDrawListener, the field that holds this instance, so only a later
        // changed layout in onLayout registers it again. Returning false cancels this frame, so
        // the next frame draws with the new params.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this.view.preDrawListener);

        return false;
    }
}

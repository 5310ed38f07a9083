/*
 * Schedules per-frame work on an Android Choreographer as a BaseFeature: onStart sets running and
 * posts the single FrameTickCallback built in the constructor, and onStop clears running and
 * removes that callback.
 */
package unnamed;

import android.view.Choreographer;

final class ChoreographerTickScheduler extends BaseFeature {

    final Choreographer choreographer;
    final Choreographer.FrameCallback frameCallback;
    boolean running;
    /** The feature ticked on each frame while running; no tick without one. */
    BaseFeature feature;

    public ChoreographerTickScheduler(Choreographer choreographer) {
        super();
        this.choreographer = choreographer;
        this.frameCallback = new FrameTickCallback(this);
    }

    @Override
    public final void onStart() {
        running = true;
        // Removing first keeps repeated onStart calls from queuing the same callback twice before
        // the next frame.
        choreographer.removeFrameCallback(frameCallback);
        choreographer.postFrameCallback(frameCallback);
    }

    @Override
    public final void onStop() {
        running = false;
        choreographer.removeFrameCallback(frameCallback);
    }
}

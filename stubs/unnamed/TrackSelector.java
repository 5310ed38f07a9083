/*
 * Stand-in for the media player engine's track selector: the player asks it to select tracks
 * for its renderers once a source is open, and it tells its listeners the selections on the
 * handler it was given.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class TrackSelector<T> {

  /** Receives the selections each time they change. */
  public interface EventListener<T> {
    void onTrackSelectionsChanged(TrackSelections<? extends T> trackSelections);
  }

  private final Handler eventHandler;
  private final CopyOnWriteArraySet<EventListener<? super T>> listeners =
      new CopyOnWriteArraySet<>();
  private TrackSelections<T> currentSelections;

  protected TrackSelector(Handler eventHandler) {
    this.eventHandler = eventHandler;
  }

  public final void addListener(EventListener<? super T> listener) {
    listeners.add(listener);
  }

  public final void removeListener(EventListener<? super T> listener) {
    listeners.remove(listener);
  }

  public final TrackSelections<T> getCurrentSelections() {
    return currentSelections;
  }

  /** Selects tracks for renderers of the given types (the player calls it). */
  final TrackSelections<T> selectTracks(int[] rendererTypes) {
    final TrackSelections<T> selections = doSelectTracks(rendererTypes);
    currentSelections = selections;
    Runnable notify = new Runnable() {
      @Override
      public void run() {
        for (EventListener<? super T> listener : listeners) {
          listener.onTrackSelectionsChanged(selections);
        }
      }
    };
    if (eventHandler != null) {
      eventHandler.post(notify);
    } else {
      notify.run();
    }
    return selections;
  }

  protected abstract TrackSelections<T> doSelectTracks(int[] rendererTypes);
}

package unnamed;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: screens register for the events of other screens (share, download, view,
 * add to briefcase) and get them through their public one-argument onEvent methods, on the thread
 * that posts. getDefault and getInstance both give the one shared bus.
 */
public class EventBus {

  private static final String TAG = "EventBus";
  private static final EventBus DEFAULT = new EventBus();

  private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

  public static EventBus getDefault() {
    return DEFAULT;
  }

  public static EventBus getInstance() {
    return DEFAULT;
  }

  /** Registers each public onEvent(EventType) method of the subscriber; a second call adds none. */
  public synchronized void register(Object subscriber) {
    if (isRegistered(subscriber)) {
      return;
    }
    for (Method method : subscriber.getClass().getMethods()) {
      if (method.getName().equals("onEvent") && method.getParameterTypes().length == 1) {
        subscriptions.add(new Subscription(subscriber, method));
      }
    }
  }

  public synchronized void unregister(Object subscriber) {
    List<Subscription> removed = new ArrayList<>();
    for (Subscription subscription : subscriptions) {
      if (subscription.subscriber == subscriber) {
        removed.add(subscription);
      }
    }
    subscriptions.removeAll(removed);
  }

  public boolean isRegistered(Object subscriber) {
    for (Subscription subscription : subscriptions) {
      if (subscription.subscriber == subscriber) {
        return true;
      }
    }
    return false;
  }

  /**
   * Hands the event to every registered method that takes its type. A subscriber that throws is
   * logged and the others still get the event.
   */
  public void post(Object event) {
    for (Subscription subscription : subscriptions) {
      if (subscription.method.getParameterTypes()[0].isInstance(event)) {
        try {
          subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
          Log.e(TAG, "Could not dispatch event " + event.getClass().getSimpleName() + " to "
              + subscription.subscriber.getClass().getName(), e.getCause());
        } catch (IllegalAccessException e) {
          Log.e(TAG, "Subscriber method not accessible: " + subscription.method, e);
        }
      }
    }
  }

  private static final class Subscription {
    final Object subscriber;
    final Method method;

    Subscription(Object subscriber, Method method) {
      this.subscriber = subscriber;
      this.method = method;
    }
  }
}

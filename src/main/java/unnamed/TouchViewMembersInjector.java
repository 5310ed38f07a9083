/*
 * Fills a GestureManager's listener list, touchLog and logger from three providers.
 * LongPressForwarder, ScaleForwarder and ScrollForwarder iterate this listener list, so whatever
 * list the provider returns receives their callbacks.
 */
package unnamed;

import java.util.List;

public final class TouchViewMembersInjector implements MembersInjector {
  private final Provider listProvider;
  private final Provider gestureConfigProvider;
  private final Provider loggerProvider;

  private TouchViewMembersInjector(
      Provider listProvider, Provider gestureConfigProvider, Provider loggerProvider) {
    assert listProvider != null;
    this.listProvider = listProvider;
    assert gestureConfigProvider != null;
    this.gestureConfigProvider = gestureConfigProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector create(
      Provider listProvider, Provider gestureConfigProvider, Provider loggerProvider) {
    return new TouchViewMembersInjector(listProvider, gestureConfigProvider, loggerProvider);
  }

  @Override
  public final void injectMembers(Object _instance) {
    // A null argument passes the cast and is reported by the check below; an object of another
    // type throws ClassCastException here.
    GestureManager instance = (GestureManager) _instance;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The returned list is stored by reference, so a provider that hands out one shared list makes
    // managers share listeners.
    instance.listeners = (List) listProvider.get();
    instance.touchLog = (TrackingPacket) gestureConfigProvider.get();
    instance.logger = (Logger2) loggerProvider.get();
  }
}

/*
 * Fills the four package-private collaborator fields of an AutoTouchInterceptManager from its
 * providers, calling each provider once per injectMembers call.
 */
package unnamed;

public final class AutoTouchInterceptManagerMembersInjector implements MembersInjector {
  private final Provider touchSurfaceProvider;
  private final Provider interceptorProvider;
  private final Provider loggerProvider;
  private final Provider eventSinkProvider;

  private AutoTouchInterceptManagerMembersInjector(
      Provider touchSurfaceProvider,
      Provider interceptorProvider,
      Provider loggerProvider,
      Provider eventSinkProvider) {
    // Asserts run only when the JVM enables assertions; otherwise a null provider is stored and
    // throws NullPointerException at its first get().
    assert touchSurfaceProvider != null;
    this.touchSurfaceProvider = touchSurfaceProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert eventSinkProvider != null;
    this.eventSinkProvider = eventSinkProvider;
  }

  public static MembersInjector create(
      Provider touchSurfaceProvider,
      Provider interceptorProvider,
      Provider loggerProvider,
      Provider eventSinkProvider) {
    return new AutoTouchInterceptManagerMembersInjector(
        touchSurfaceProvider, interceptorProvider, loggerProvider, eventSinkProvider);
  }

  @Override
  public final void injectMembers(Object _instance) {
    // A null argument passes the cast and is reported by the check below; a non-null object of
    // another type throws ClassCastException here.
    AutoTouchInterceptManager instance = (AutoTouchInterceptManager) _instance;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each value is cast to its field's type. If a provider returns another type,
    // ClassCastException is thrown and the fields assigned before it stay set.
    instance.touchSurface = (GestureManager) touchSurfaceProvider.get();
    instance.interceptor = (ScreenInfo) interceptorProvider.get();
    instance.logger = (Logger2) loggerProvider.get();
    instance.eventSink = (TrackingManager) eventSinkProvider.get();
  }
}

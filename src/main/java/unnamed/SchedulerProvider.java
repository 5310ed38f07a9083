/*
 * Factory that creates a new exit survey coordinator on each get and fills its fields through the
 * members injector before returning it.
 */
package unnamed;

public final class SchedulerProvider implements Provider {
  private final ChatHeadsBuilder builder;
  private final MembersInjector injector;

  /**
   * Null arguments are rejected here only when assertions are enabled.
   */
  private SchedulerProvider(ChatHeadsBuilder builder, MembersInjector injector) {
    assert builder != null;
    this.builder = builder;
    assert injector != null;
    this.injector = injector;
  }

  /**
   * Creates a new factory with members injection for the given {@code builder} and {@code injector}.
   */
  public static Provider create(ChatHeadsBuilder builder,
      MembersInjector injector) {
    return new SchedulerProvider(builder, injector);
  }

  @Override
  public final Object get() {
    ChatHeadsBuilder builder = this.builder;
    MembersInjector injector = this.injector;
    ExitSurveyCoordinator exitSurveyCoordinator = new ExitSurveyCoordinator();
    // An exception from the injector propagates out of get, so no partly injected coordinator is
    // returned.
    injector.injectMembers(exitSurveyCoordinator);
    if (exitSurveyCoordinator == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return exitSurveyCoordinator;
    }
  }
}

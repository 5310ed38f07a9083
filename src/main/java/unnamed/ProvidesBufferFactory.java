/*
 * Provider that builds a new SurveyUrls on each get and runs the stored MembersInjector on it
 * before returning it. The component creates it with a SurveyUrls injector over the page loader
 * provider and wraps it in MemoizedProvider.of as bufferProvider.
 */
package unnamed;

public final class ProvidesBufferFactory implements Provider {
  private static boolean assertionsDisabled = !ProvidesBufferFactory.class.desiredAssertionStatus();
  private final AppModule2 utilModule;
  private final MembersInjector injector;

  private ProvidesBufferFactory(AppModule2 utilModule, MembersInjector injector) {
    if (!assertionsDisabled) {
      if (utilModule == null) {
        throw new AssertionError();
      }
    }
    this.utilModule = utilModule;
    if (!assertionsDisabled) {
      if (injector == null) {
        throw new AssertionError();
      }
    }
    this.injector = injector;
  }

  public static Provider create(AppModule2 utilModule, MembersInjector injector) {
    return new ProvidesBufferFactory(utilModule, injector);
  }

  @Override
  public final Object get() {
    SurveyUrls surveyUrls = new SurveyUrls();
    injector.injectMembers(surveyUrls);
    if (surveyUrls == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return surveyUrls;
  }
}

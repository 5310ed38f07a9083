/*
 * Fills a ReadMoreActivity's injected fields. The parent injector runs first, then six fields are
 * set from providers, each called once per injection. Only argument position in create decides
 * which provider feeds which field, not the provider's name; for example the fourth argument,
 * networkClientProvider, feeds studyEndListener.
 */
package unnamed;

import com.zalviria.sdk.browser.ReadMoreActivity;

public final class ReadMoreActivityMembersInjector implements MembersInjector {
  private final MembersInjector parentInjector;
  private final Provider componentsProvider;
  private final Provider studyStateProvider;
  private final Provider networkClientProvider;
  private final Provider trackingSessionProvider;
  private final Provider navigationProvider;
  private final Provider loggerProvider;

  private ReadMoreActivityMembersInjector(
      MembersInjector parentInjector,
      Provider componentsProvider,
      Provider studyStateProvider,
      Provider networkClientProvider,
      Provider trackingSessionProvider,
      Provider navigationProvider,
      Provider loggerProvider) {
    // Checks run only with assertions enabled; otherwise a null is stored and throws
    // NullPointerException during the first injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert componentsProvider != null;
    this.componentsProvider = componentsProvider;
    assert studyStateProvider != null;
    this.studyStateProvider = studyStateProvider;
    assert networkClientProvider != null;
    this.networkClientProvider = networkClientProvider;
    assert trackingSessionProvider != null;
    this.trackingSessionProvider = trackingSessionProvider;
    assert navigationProvider != null;
    this.navigationProvider = navigationProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector create(
      MembersInjector parentInjector,
      Provider componentsProvider,
      Provider studyStateProvider,
      Provider networkClientProvider,
      Provider trackingSessionProvider,
      Provider navigationProvider,
      Provider loggerProvider) {
    return new ReadMoreActivityMembersInjector(
        parentInjector,
        componentsProvider,
        studyStateProvider,
        networkClientProvider,
        trackingSessionProvider,
        navigationProvider,
        loggerProvider);
  }

  @Override
  public final void injectMembers(Object _instance) {
    // A null argument passes the cast and is reported by the check below; an object of another
    // type throws ClassCastException here.
    ReadMoreActivity instance = (ReadMoreActivity) _instance;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent goes first, so the assignments below come later and win if the parent writes any
    // of the same fields.
    parentInjector.injectMembers(instance);
    instance.components = (ReadMoreComponents) componentsProvider.get();
    instance.confirmDialog = (ConfirmDialog) studyStateProvider.get();
    instance.studyEndListener = (ViewListener) networkClientProvider.get();
    instance.coordinatorManager = (CoordinatorManager) trackingSessionProvider.get();
    instance.urlBuilder = (SurveyUrls) navigationProvider.get();
    // This logger is the one ReadMoreWebViewClient uses to log page starts and load errors.
    instance.logger = (Logger2) loggerProvider.get();
  }
}

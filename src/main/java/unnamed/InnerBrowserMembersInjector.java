/*
 * Populates an InnerBrowser's injected fields. It runs the parent injector first, then assigns six
 * fields from their providers and stores a lazy wrapper around the last provider. Provider names
 * do not match the field types they feed, and only argument position in create decides which
 * provider fills which field, so callers must pass them in exactly this order.
 */
package unnamed;

import com.zalviria.sdk.browser.InnerBrowser;

public final class InnerBrowserMembersInjector implements MembersInjector {
  /**
   * Injector for the fields InnerBrowser inherits; it runs before this class's own assignments.
   */
  private final MembersInjector parentInjector;
  private final Provider browserConfigProvider;
  private final Provider browserNavigatorProvider;
  private final Provider trackingSessionProvider;
  private final Provider resourceLoaderProvider;
  private final Provider studyStateProvider;
  private final Provider networkClientProvider;
  private final Provider providerHelperProvider;

  private InnerBrowserMembersInjector(
      MembersInjector parentInjector,
      Provider browserConfigProvider,
      Provider browserNavigatorProvider,
      Provider trackingSessionProvider,
      Provider resourceLoaderProvider,
      Provider studyStateProvider,
      Provider networkClientProvider,
      Provider providerHelperProvider) {
    // Checks run only with assertions enabled; otherwise a null is stored and throws
    // NullPointerException during the first injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert browserConfigProvider != null;
    this.browserConfigProvider = browserConfigProvider;
    assert browserNavigatorProvider != null;
    this.browserNavigatorProvider = browserNavigatorProvider;
    assert trackingSessionProvider != null;
    this.trackingSessionProvider = trackingSessionProvider;
    assert resourceLoaderProvider != null;
    this.resourceLoaderProvider = resourceLoaderProvider;
    assert studyStateProvider != null;
    this.studyStateProvider = studyStateProvider;
    assert networkClientProvider != null;
    this.networkClientProvider = networkClientProvider;
    assert providerHelperProvider != null;
    this.providerHelperProvider = providerHelperProvider;
  }

  public static MembersInjector create(
      MembersInjector parentInjector,
      Provider browserConfigProvider,
      Provider browserNavigatorProvider,
      Provider trackingSessionProvider,
      Provider resourceLoaderProvider,
      Provider studyStateProvider,
      Provider networkClientProvider,
      Provider providerHelperProvider) {
    return new InnerBrowserMembersInjector(
        parentInjector,
        browserConfigProvider,
        browserNavigatorProvider,
        trackingSessionProvider,
        resourceLoaderProvider,
        studyStateProvider,
        networkClientProvider,
        providerHelperProvider);
  }

  @Override
  public final void injectMembers(Object _instance) {
    // A null argument passes the cast and is reported by the check below; an object of another
    // type throws ClassCastException here.
    InnerBrowser instance = (InnerBrowser) _instance;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent goes first, so the assignments below come later and win if the parent writes any
    // of the same fields.
    parentInjector.injectMembers(instance);
    // Each provider is called once per injection; a provider that builds new objects gives every
    // InnerBrowser its own instance.
    instance.zalviRiaWebView = (SurveyWebView) browserConfigProvider.get();
    instance.browserState = (BrowserState) browserNavigatorProvider.get();
    instance.coordinatorManager = (CoordinatorManager) trackingSessionProvider.get();
    instance.surveyResources = (SurveyResources) resourceLoaderProvider.get();
    instance.confirmDialog = (ConfirmDialog) studyStateProvider.get();
    instance.studyEndListener = (ViewListener) networkClientProvider.get();
    // Wrapped by ProviderHelper.of instead of calling get() now, so the value is not resolved
    // during injection.
    instance.providers = ProviderHelper.of(providerHelperProvider);
  }
}

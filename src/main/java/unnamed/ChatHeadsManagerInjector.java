/*
 * Fills a chat heads manager's dependency fields from six providers, one field per provider: style
 * resources, view factory, logger, density helper, context and screen info. Each injectMembers
 * call asks every provider for a value afresh, so whether instances are shared depends on the
 * providers. The factory method only stores the providers, and nothing is fetched until injection.
 */
package unnamed;

import android.content.Context;

public final class ChatHeadsManagerInjector implements MembersInjector {
  /**
   * This provider supplies the SurveyResources that is assigned to viewStyle.
   */
  private final Provider settingsProvider;
  private final Provider viewProvider;
  private final Provider loggerProvider;
  private final Provider themeProvider;
  private final Provider contextProvider;
  /**
   * This provider supplies the ScreenInfo that is assigned to screen.
   */
  private final Provider trackerProvider;

  private ChatHeadsManagerInjector(Provider settingsProvider,
      Provider viewProvider,
      Provider loggerProvider,
      Provider themeProvider,
      Provider contextProvider,
      Provider trackerProvider) {
    // These asserts check for null only when assertions are enabled; otherwise a null provider
    // fails later, during injection.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert themeProvider != null;
    this.themeProvider = themeProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Creates a new members injector for the given {@code settingsProvider}, {@code viewProvider}, {@code loggerProvider}, {@code themeProvider}, {@code contextProvider}, {@code trackerProvider}.
   */
  public static MembersInjector create(Provider settingsProvider,
      Provider viewProvider,
      Provider loggerProvider,
      Provider themeProvider,
      Provider contextProvider,
      Provider trackerProvider) {
    return new ChatHeadsManagerInjector(settingsProvider,
        viewProvider,
        loggerProvider,
        themeProvider,
        contextProvider,
        trackerProvider);
  }

  @Override
  public final void injectMembers(Object instance) {
    // The argument must be a ChatHeadsManager; any other type fails with ClassCastException at the
    // first cast.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      ((ChatHeadsManager) instance).viewStyle = (SurveyResources) settingsProvider.get();
      ((ChatHeadsManager) instance).viewFactory = (ViewFactory) viewProvider.get();
      ((ChatHeadsManager) instance).logger = (Logger2) loggerProvider.get();
      ((ChatHeadsManager) instance).viewTheme = (DensityHelper) themeProvider.get();
      ((ChatHeadsManager) instance).context = (Context) contextProvider.get();
      ((ChatHeadsManager) instance).screen = (ScreenInfo) trackerProvider.get();
    }
  }
}

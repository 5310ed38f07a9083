/*
 * Fills the injected fields of a SurveyWebView. injectMembers sets taskConfig from the Logger2
 * provider and htmlSource from the SurveyResources provider, calling each provider anew on every
 * injection.
 */
package unnamed;

public final class MembersInjectorImpl implements
		MembersInjector<SurveyWebView> {

	/**
	 * This is true when assertions are off, so null providers passed to the constructor are
	 * rejected only with assertions enabled.
	 */
	private static boolean assertionsDisabled = !MembersInjectorImpl.class.desiredAssertionStatus();
	private final Provider<Logger2> loggerProvider;
	private final Provider<SurveyResources> resourcesProvider;

	private MembersInjectorImpl(Provider<Logger2> loggerProvider,
			Provider<SurveyResources> resourcesProvider) {
		if (!assertionsDisabled && loggerProvider == null) {
			throw new AssertionError();
		}
		this.loggerProvider = loggerProvider;
		if (!assertionsDisabled && resourcesProvider == null) {
			throw new AssertionError();
		}
		this.resourcesProvider = resourcesProvider;
	}

	public static MembersInjector<SurveyWebView> create(
			Provider<Logger2> loggerProvider,
			Provider<SurveyResources> resourcesProvider) {
		return new MembersInjectorImpl(loggerProvider, resourcesProvider);
	}

	@Override
	public final void injectMembers(SurveyWebView instance) {
		// A null instance fails at once with NullPointerException, before either provider is
		// called.
		if (instance == null) {
			throw new NullPointerException(
					"Cannot inject members into a null reference");
		}
		instance.taskConfig = loggerProvider.get();
		instance.htmlSource = resourcesProvider.get();
	}
}

package unnamed;

/**
 * Fills TaskBarCoordinator fields after running the injector passed as superInjector.
 */
public final class SurveyActivityInjector implements MembersInjector {
    private final MembersInjector superInjector;
    private final Provider outputProvider;
    private final Provider participantProvider;
    private final Provider cacheProvider;
    private final Provider tokenProvider;
    private final Provider networkProvider;
    private final Provider surveyProvider;
    private final Provider browserProvider;
    private final Provider timerProvider;

    /**
     * Provider names do not match the fields they fill; see the mapping in a().
     */
    private SurveyActivityInjector(MembersInjector superInjector, Provider outputProvider, Provider participantProvider, Provider cacheProvider, Provider tokenProvider, Provider networkProvider, Provider surveyProvider, Provider browserProvider, Provider timerProvider) {
        super();
        // Null checks only run when assertions are enabled for this class.
        if (!$assertionsDisabled && superInjector == null) {
            throw new AssertionError();
        }
        this.superInjector = superInjector;
        if (!$assertionsDisabled && outputProvider == null) {
            throw new AssertionError();
        }
        this.outputProvider = outputProvider;
        if (!$assertionsDisabled && participantProvider == null) {
            throw new AssertionError();
        }
        this.participantProvider = participantProvider;
        if (!$assertionsDisabled && cacheProvider == null) {
            throw new AssertionError();
        }
        this.cacheProvider = cacheProvider;
        if (!$assertionsDisabled && tokenProvider == null) {
            throw new AssertionError();
        }
        this.tokenProvider = tokenProvider;
        if (!$assertionsDisabled && networkProvider == null) {
            throw new AssertionError();
        }
        this.networkProvider = networkProvider;
        if (!$assertionsDisabled && surveyProvider == null) {
            throw new AssertionError();
        }
        this.surveyProvider = surveyProvider;
        if (!$assertionsDisabled && browserProvider == null) {
            throw new AssertionError();
        }
        this.browserProvider = browserProvider;
        if (!$assertionsDisabled && timerProvider == null) {
            throw new AssertionError();
        }
        this.timerProvider = timerProvider;
    }

    public static MembersInjector create(MembersInjector superInjector, Provider outputProvider, Provider participantProvider, Provider cacheProvider, Provider tokenProvider, Provider networkProvider, Provider surveyProvider, Provider browserProvider, Provider timerProvider) {
        return new SurveyActivityInjector(superInjector, outputProvider, participantProvider, cacheProvider, tokenProvider, networkProvider, surveyProvider, browserProvider, timerProvider);
    }

    @Override
    public final void injectMembers(Object instance) {
        // A wrong type fails with ClassCastException before the null check.
        TaskBarCoordinator taskBarCoordinator = (TaskBarCoordinator) instance;
        if (taskBarCoordinator == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The super injector runs first, so these assignments take precedence.
        this.superInjector.injectMembers(taskBarCoordinator);
        // Each field is paired with a positional provider; swapping arguments in create gives a
        // ClassCastException at injection time.
        taskBarCoordinator.browserManager = (BrowserState) this.outputProvider.get();
        taskBarCoordinator.overlayManager = (AutoTouchInterceptManager) this.participantProvider.get();
        taskBarCoordinator.chatHeadsController = (ChatHeadsManager) this.cacheProvider.get();
        taskBarCoordinator.taskBarController = (TaskBarModel) this.tokenProvider.get();
        taskBarCoordinator.studyEngine = (CookieFilter) this.networkProvider.get();
        taskBarCoordinator.queueManager = (ReadMoreComponents) this.surveyProvider.get();
        taskBarCoordinator.lifecycleManager = (AppCloseDetector) this.browserProvider.get();
        taskBarCoordinator.tooltipHost = (ActionHolder) this.timerProvider.get();
    }

    static {
        $assertionsDisabled = !SurveyActivityInjector.class.desiredAssertionStatus();
    }

    private static boolean $assertionsDisabled;
}

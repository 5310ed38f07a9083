package unnamed;

/**
 * Fills TaskBarCoordinator fields after running the injector passed as superInjector.
 */
public final class SurveyActivityInjector implements bwn {
    private final bwn superInjector;
    private final bwm outputProvider;
    private final bwm participantProvider;
    private final bwm cacheProvider;
    private final bwm tokenProvider;
    private final bwm networkProvider;
    private final bwm surveyProvider;
    private final bwm browserProvider;
    private final bwm timerProvider;

    /**
     * Provider names do not match the fields they fill; see the mapping in a().
     */
    private SurveyActivityInjector(bwn superInjector, bwm outputProvider, bwm participantProvider, bwm cacheProvider, bwm tokenProvider, bwm networkProvider, bwm surveyProvider, bwm browserProvider, bwm timerProvider) {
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

    public static bwn create(bwn superInjector, bwm outputProvider, bwm participantProvider, bwm cacheProvider, bwm tokenProvider, bwm networkProvider, bwm surveyProvider, bwm browserProvider, bwm timerProvider) {
        return new SurveyActivityInjector(superInjector, outputProvider, participantProvider, cacheProvider, tokenProvider, networkProvider, surveyProvider, browserProvider, timerProvider);
    }

    @Override
    public final void a(Object instance) {
        // A wrong type fails with ClassCastException before the null check.
        TaskBarCoordinator taskBarCoordinator = (TaskBarCoordinator) instance;
        if (taskBarCoordinator == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The super injector runs first, so these assignments take precedence.
        this.superInjector.a(taskBarCoordinator);
        // Each field is paired with a positional provider; swapping arguments in create gives a
        // ClassCastException at injection time.
        taskBarCoordinator.browserManager = (BrowserState) this.outputProvider.a();
        taskBarCoordinator.overlayManager = (AutoTouchInterceptManager) this.participantProvider.a();
        taskBarCoordinator.chatHeadsController = (ChatHeadsManager) this.cacheProvider.a();
        taskBarCoordinator.taskBarController = (TaskBarModel) this.tokenProvider.a();
        taskBarCoordinator.studyEngine = (CookieFilter) this.networkProvider.a();
        taskBarCoordinator.queueManager = (ReadMoreComponents) this.surveyProvider.a();
        taskBarCoordinator.lifecycleManager = (AppCloseDetector) this.browserProvider.a();
        taskBarCoordinator.tooltipHost = (ActionHolder) this.timerProvider.a();
    }

    static {
        $assertionsDisabled = !SurveyActivityInjector.class.desiredAssertionStatus();
    }

    private static boolean $assertionsDisabled;
}

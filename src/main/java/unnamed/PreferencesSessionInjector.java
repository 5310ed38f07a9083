package unnamed;

/**
 * Fills a Session2 (the closed-app dialog) with the notification helper and the study's texts.
 */
public final class PreferencesSessionInjector implements MembersInjector<Session2> {
    private final Provider<NotificationHelper> notificationProvider;
    private final Provider<SurveyResources> resourcesProvider;

    private PreferencesSessionInjector(Provider<NotificationHelper> notificationProvider,
                                       Provider<SurveyResources> resourcesProvider) {
        this.notificationProvider = notificationProvider;
        this.resourcesProvider = resourcesProvider;
    }

    public static MembersInjector<Session2> create(Provider notificationProvider,
                                                   Provider resourcesProvider) {
        return new PreferencesSessionInjector(notificationProvider, resourcesProvider);
    }

    @Override
    public void injectMembers(Session2 instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.notificationHelper = notificationProvider.get();
        instance.resources = resourcesProvider.get();
    }
}

package unnamed;

import com.zalviria.sdk.intercept.InterceptActivity;

/**
 * Fills the intercept screen: what the study set up for it, the callback for its answers, and
 * the video capture it pauses while it shows (asked for only when used).
 */
public final class InterceptActivityInjector implements MembersInjector<InterceptActivity> {
    private final MembersInjector<InterceptActivity> parentInjector;
    private final Provider<SessionHolder> contentProvider;
    private final Provider<InterceptSession> settingsProvider;
    private final Provider<VideoCapture> sessionManagerProvider;

    private InterceptActivityInjector(MembersInjector<InterceptActivity> parentInjector,
                                      Provider contentProvider, Provider settingsProvider,
                                      Provider sessionManagerProvider) {
        this.parentInjector = parentInjector;
        this.contentProvider = contentProvider;
        this.settingsProvider = settingsProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    public static MembersInjector<InterceptActivity> create(
            MembersInjector<InterceptActivity> parentInjector, Provider contentProvider,
            Provider settingsProvider, Provider sessionManagerProvider) {
        return new InterceptActivityInjector(parentInjector, contentProvider, settingsProvider,
                sessionManagerProvider);
    }

    @Override
    public void injectMembers(InterceptActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentInjector.injectMembers(instance);
        instance.content = contentProvider.get();
        instance.settings = settingsProvider.get();
        instance.sessionManager = ProviderHelper.of(sessionManagerProvider);
    }
}

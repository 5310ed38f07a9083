/*
 * Fills an AppCloseDetector's activity filter and logger from the two providers given to create.
 * injectMembers must run before the detector's show or hide methods, because both of them log
 * through the logger.
 */
package unnamed;

public final class AppCloseDetectorInjector implements MembersInjector
{

    public static MembersInjector create(Provider provider,
        Provider provider2)
    {
        return new AppCloseDetectorInjector(provider, provider2);
    }

    private final Provider activityFilterProvider;
    private final Provider loggerProvider;

    private AppCloseDetectorInjector(Provider activityFilterProvider,
        Provider loggerProvider)
    {
        assert activityFilterProvider != null;
        this.activityFilterProvider = activityFilterProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final void injectMembers(Object object)
    {
        AppCloseDetector appClosedDetector = (AppCloseDetector)object;
        // The cast lets null through, so this check is what rejects a null target; an object of
        // another type has already failed the cast with ClassCastException.
        if (appClosedDetector == null)
        {
            throw new NullPointerException(
                "Cannot inject members into a null reference");
        }
        appClosedDetector.activityFilter = (ScreenInfo)this.activityFilterProvider
            .get();
        appClosedDetector.logger = (Logger2)this.loggerProvider.get();
    }

}

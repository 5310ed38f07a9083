package unnamed;

/**
 * Fills the settings field of a NotificationHelper.
 */
public final class NotificationHelperInjector implements MembersInjector {
    private final Provider settingsProvider;

    private NotificationHelperInjector(Provider settingsProvider) {
        // Checked only when assertions are enabled.
        if (!$assertionsDisabled && settingsProvider == null) throw new AssertionError();
        this.settingsProvider = settingsProvider;
    }

    public static MembersInjector create(Provider settingsProvider) {
        return new NotificationHelperInjector(settingsProvider);
    }

    @Override
    public final void injectMembers(Object instance) {
        // A wrong type fails with ClassCastException before the null check.
        NotificationHelper notificationHelper = (NotificationHelper) instance;
        if (notificationHelper == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        notificationHelper.settings = (TaskData) this.settingsProvider.get();
    }

    static {
        $assertionsDisabled = !NotificationHelperInjector.class.desiredAssertionStatus();
    }

    private static boolean $assertionsDisabled;
}

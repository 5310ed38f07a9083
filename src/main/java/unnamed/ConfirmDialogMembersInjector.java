/*
 * Assigns ConfirmDialog's strings field from a Provider of SurveyResources. That field supplies
 * every title, message and button label except the confirm dialog's fixed "Confirm" title, so
 * injection must precede showConfirm or showChoice.
 */
package unnamed;

public final class ConfirmDialogMembersInjector implements MembersInjector<ConfirmDialog> {
    private final Provider<SurveyResources> stringsProvider;

    private ConfirmDialogMembersInjector(Provider<SurveyResources> stringsProvider) {
        assert stringsProvider != null;
        this.stringsProvider = stringsProvider;
    }

    public static MembersInjector<ConfirmDialog> create(Provider<SurveyResources> stringsProvider) {
        return new ConfirmDialogMembersInjector(stringsProvider);
    }

    @Override
    public void injectMembers(ConfirmDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.strings = stringsProvider.get();
        }
    }
}

/*
 * Assigns SurveyUrls' config field from a Provider of DatacenterConfig. Every get...Url method and
 * the three config setters in SurveyUrls dereference that field, so injection must come first. A
 * null target throws NullPointerException.
 */
package unnamed;

public final class SurveyUrlsMembersInjector implements MembersInjector<SurveyUrls> {
    private final Provider<DatacenterConfig> configProvider;

    private SurveyUrlsMembersInjector(Provider<DatacenterConfig> configProvider) {
        assert configProvider != null;
        this.configProvider = configProvider;
    }

    public static MembersInjector<SurveyUrls> create(Provider<DatacenterConfig> configProvider) {
        return new SurveyUrlsMembersInjector(configProvider);
    }

    @Override
    public void injectMembers(SurveyUrls instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.config = configProvider.get();
        }
    }
}

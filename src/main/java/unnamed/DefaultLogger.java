package unnamed;

/**
 * Default logging
 */
public class DefaultLogger implements Logger3 {

    /**
     * Get url for a specific region
     *
     * @param region Server Region
     * @return URL for participant tracking
     */
    public static String getStatusUrl(Region region) {
        String url = "https://m.survey-host.example/init/updateParticipantStatus.ashx";
        // Only USA picks a different host; every other region, including EU, keeps the default
        // URL.
        switch (region) {
            case USA:
                url = "https://m2.survey-host.example/init/updateParticipantStatus.ashx";
                break;
        }
        return url;
    }

    @Override
    public final void log(String tag, String message) {
        // All log messages go to the info level.
        VideoLogger.logInfo(tag, message);
    }
}

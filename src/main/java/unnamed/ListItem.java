package unnamed;

/**
 * One version of the study library as the settings screen lists it.
 */
public class ListItem {
    private final String versionNo;
    private final String buildDate;
    private final String buildName;
    private final String buildDescription;

    public ListItem(String versionNo, String buildDate, String buildName, String buildDescription) {
        this.versionNo = versionNo;
        this.buildDate = buildDate;
        this.buildName = buildName;
        this.buildDescription = buildDescription;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getBuildDescription() {
        return buildDescription;
    }
}

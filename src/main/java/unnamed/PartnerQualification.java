package unnamed;

/**
 * One qualification of a partner user's profile (for instance type "CERT", description "Gold").
 * Its type is the key that the profile screens look it up by; its description is the value shown.
 */
public class PartnerQualification {

    private String qualCode;
    private String qualType;
    private String qualDescription;

    public String getQualCode() {
        return qualCode;
    }

    public void setQualCode(String qualCode) {
        this.qualCode = qualCode;
    }

    public String getType() {
        return qualType;
    }

    public String getKey() {
        return qualType;
    }

    public void setQualType(String qualType) {
        this.qualType = qualType;
    }

    public String getValue() {
        return qualDescription;
    }

    public void setQualDescription(String qualDescription) {
        this.qualDescription = qualDescription;
    }
}

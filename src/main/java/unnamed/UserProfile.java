package unnamed;

import java.util.ArrayList;

/**
 * The signed-in user's profile, as UserProfileHandler reads it from the profile XML.
 */
public class UserProfile {

    private String userId;
    private String userFirstName;
    private String userLastName;
    private String userType;
    private String jobTitle;
    private String company;
    private String email;
    private String phone;
    private String street;
    private String street2;
    private String city;
    private String state;
    private String postalCode;
    private String country;
    private ArrayList<PartnerQualification> qualifications = new ArrayList<PartnerQualification>();

    public String getCcoid() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The first and last name, as far as the profile has them. */
    public String getName() {
        StringBuilder name = new StringBuilder();
        for (String part : new String[] {userFirstName, userLastName}) {
            if (part != null && !part.trim().isEmpty()) {
                name.append(name.length() > 0 ? " " : "").append(part.trim());
            }
        }
        return name.toString();
    }

    public String getFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    /** The user's entitlement is the user type that the profile carries. */
    public String getEntitlement() {
        return userType;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddressLine1() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddressLine2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public ArrayList<PartnerQualification> getQualifications() {
        return qualifications;
    }

    public void setQualifications(ArrayList<PartnerQualification> qualifications) {
        this.qualifications = qualifications;
    }
}

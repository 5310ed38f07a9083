/*
 * Builds one UserProfile, with its partner qualifications, from XML read by a SAX parser.
 * startElement raises a flag for each known element name and empties the text buffer. characters
 * appends text and writes it to every profile field whose flag is up, but only inside User.
 * endElement lowers the flags, adds the current qualification when a Qualification element closes,
 * and sets the list on the profile. Read the result with getProfile once parsing ends.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserProfileHandler extends DefaultHandler {

    /**
     * Each flag is true between the start and end tags of the element it names; names are matched
     * against the qualified name exactly, case included.
     */
    boolean inJobTitle = false;
    boolean inCompany = false;
    boolean inCountry = false;
    boolean inUserId = false;
    boolean inStreet = false;
    boolean inStreet2 = false;
    boolean inPhone = false;
    boolean inUserType = false;
    boolean inUserLastName = false;
    boolean inUserFirstName = false;
    boolean inState = false;
    boolean inPostalCode = false;
    boolean inCity = false;
    boolean inEmail = false;
    boolean inUser = false;
    boolean inQualification = false;
    boolean inQualType = false;
    boolean inQualDescription = false;
    boolean inQualCode = false;
    boolean inPartnerProfile = false;
    /**
     * Reset at each Qualification start so that the first text inside that element creates a new
     * PartnerQualification.
     */
    boolean qualAdded = false;

    /**
     * Created in characters and added to the list when its Qualification element ends.
     */
    PartnerQualification currentQualification;
    UserProfile profile = new UserProfile();
    /**
     * Set on the profile again at every end tag.
     */
    ArrayList<PartnerQualification> qualifications = new ArrayList<PartnerQualification>();
    /**
     * Emptied at every start tag but not at end tags, so text after a child's end tag keeps
     * appending, and it is stored nowhere while no field flag is up.
     */
    StringBuilder text = new StringBuilder();

    /**
     * The parser may split one element's text over several calls; the pieces are collected
     * since the element opened, so each setter gets the whole text seen so far.
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        text.append(ch, start, length);
        // inUser gates every field, so same-named elements outside User are ignored.
        if (inUser && inJobTitle) {
                profile.setJobTitle(text.toString());
        }
        if (inUser && inCompany) {
                profile.setCompany(text.toString());
        }
        if (inUser && inCountry) {
                profile.setCountry(text.toString());
        }
        if (inUser && inUserId) {
                profile.setUserId(text.toString());
        }
        if (inUser && inStreet) {
                profile.setStreet(text.toString());
        }
        if (inUser && inStreet2) {
                profile.setStreet2(text.toString());
        }
        if (inUser && inPhone) {
                profile.setPhone(text.toString());
        }
        if (inUser && inUserType) {
                profile.setUserType(text.toString());
        }
        if (inUser && inUserLastName) {
                profile.setUserLastName(text.toString());
        }
        if (inUser && inUserFirstName) {
                profile.setUserFirstName(text.toString());
        }
        if (inUser && inState) {
                profile.setState(text.toString());
        }
        if (inUser && inPostalCode) {
                profile.setPostalCode(text.toString());
        }
        if (inUser && inCity) {
                profile.setCity(text.toString());
        }
        if (inUser && inEmail) {
                profile.setEmail(text.toString());
        }
        /**
         * A new qualification is created only once per Qualification element ("qualAdded"),
         * so that several qualifications in one response do not overwrite each other.
         */
        if (inUser && inPartnerProfile && inQualification && !qualAdded) {
                // This check runs before the setters below, so the first text chunk, even one
                // inside QualCode, creates the object before its code is set.
                currentQualification = new PartnerQualification();
                qualAdded = true;
        }
        // Qualification fields also need inPartnerProfile, so text in a Qualification outside
        // PartnerProfile is not stored.
        if (inUser && inPartnerProfile && inQualification && inQualCode) {
                currentQualification.setQualCode(text.toString());
        }
        if (inUser && inPartnerProfile && inQualification && inQualDescription) {
                currentQualification.setQualDescription(text.toString());
        }
        if (inUser && inPartnerProfile && inQualification && inQualType) {
                currentQualification.setQualType(text.toString());
        }
        }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        if (qName.equals("User"))
            inUser = false;

        if (qName.equals("JobTitle"))
            inJobTitle = false;

        if (qName.equals("Company"))
            inCompany = false;

        if (qName.equals("Country"))
            inCountry = false;

        if (qName.equals("UserID"))
            inUserId = false;

        if (qName.equals("Street"))
            inStreet = false;

        if (qName.equals("Street2"))
            inStreet2 = false;

        if (qName.equals("Phone"))
            inPhone = false;

        if (qName.equals("UserType"))
            inUserType = false;

        if (qName.equals("UserLastName"))
            inUserLastName = false;

        if (qName.equals("UserFirstName"))
            inUserFirstName = false;

        if (qName.equals("State"))
            inState = false;

        if (qName.equals("PostalCode"))
            inPostalCode = false;

        if (qName.equals("City"))
            inCity = false;

        if (qName.equals("Email"))
                inEmail = false;

        // The qualification is added when its element closes; a response with two Qualification
        // elements ends with two entries in the list.
        if (qName.equals("Qualification")) {
                inQualification = false;
        qualifications.add(currentQualification);
        }

        if (qName.equals("QualCode"))
                inQualCode = false;

        if (qName.equals("QualType"))
                inQualType = false;

        if (qName.equals("QualDescription"))
                inQualDescription = false;

        if (qName.equals("PartnerProfile"))
                inPartnerProfile = false;

        // Runs on every end tag, so the profile holds the list once any element has closed.
        profile.setQualifications(qualifications);

        }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes atts) throws SAXException {
        // Emptying here starts each element's text fresh; for example, City text delivered as "New
        // " and then "York" sets "New " and then "New York".
        text.setLength(0);
        if (qName.equals("User"))
            inUser = true;

        if (qName.equals("JobTitle"))
            inJobTitle = true;

        if (qName.equals("Company"))
            inCompany = true;

        if (qName.equals("Country"))
            inCountry = true;

        if (qName.equals("UserID"))
            inUserId = true;

        if (qName.equals("Street"))
            inStreet = true;

        if (qName.equals("Street2"))
            inStreet2 = true;

        if (qName.equals("Phone"))
            inPhone = true;

        if (qName.equals("UserType"))
            inUserType = true;

        if (qName.equals("UserLastName"))
            inUserLastName = true;

        if (qName.equals("UserFirstName"))
            inUserFirstName = true;

        if (qName.equals("State"))
            inState = true;

        if (qName.equals("PostalCode"))
            inPostalCode = true;

        if (qName.equals("City"))
            inCity = true;

        if (qName.equals("Email"))
                inEmail = true;

        if (qName.equals("PartnerProfile"))
                inPartnerProfile = true;

        if (qName.equals("Qualification")){
                inQualification = true;
        qualAdded = false;
        }

        if (qName.equals("QualCode"))
                inQualCode = true;

        if (qName.equals("QualType"))
                inQualType = true;

        if (qName.equals("QualDescription"))
                inQualDescription = true;

        }

    /**
     * Returns the instance filled during parsing; call it after the parse ends, since fields keep
     * changing while parsing runs.
     */
    public UserProfile getProfile() {
        return profile;
    }

}

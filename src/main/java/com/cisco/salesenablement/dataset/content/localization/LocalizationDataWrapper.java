/*
 * Bundles a country, a language and a profile user data set with an int type tag, so one object
 * can carry any of them. The setters do not check that the tag matches what is stored, and unset
 * references stay null.
 */
package com.cisco.salesenablement.dataset.content.localization;

public class LocalizationDataWrapper {


    private CountryDataSet country;
    private Language language;
    /**
     * Nothing in this class ties its values to the other fields. It defaults to 0 when never set.
     */
    private int dataType;
    private MyProfileUserDataSet userDataSet;

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public CountryDataSet getCountry() {
        return country;
    }

    public void setCountry(CountryDataSet country) {
        this.country = country;
    }

    public MyProfileUserDataSet getUserDataSet() {
        return userDataSet;
    }

    public void setUserDataSet(MyProfileUserDataSet userDataSet) {
        this.userDataSet = userDataSet;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}

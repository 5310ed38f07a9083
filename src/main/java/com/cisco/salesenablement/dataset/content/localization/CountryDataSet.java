/*
 * Pairs a country display name with a flag marking whether it is preferred. The misspelled
 * diplayName stays as written in the accessors.
 */
package com.cisco.salesenablement.dataset.content.localization;

public class CountryDataSet {

    private String diplayName;
    private boolean isPreferred;

    public String getDiplayName() {
        return diplayName;
    }

    public void setDiplayName(String diplayName) {
        this.diplayName = diplayName;
    }

    public boolean isPreferred() {
        return isPreferred;
    }

    /**
     * The setter's parameter lacks the is prefix, so it assigns the field without this.
     */
    public void setPreferred(boolean preferred) {
        isPreferred = preferred;
    }
}

package com.cisco.salesenablement.dataset.content.localization;

/**
 * One line of the profile page: a label and its value.
 */
public class MyProfileUserDataSet {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Holds one access-level entry as three public mutable fields: a title, a selection flag and a
 * filterBy string. They are set through the constructor or directly.
 */
package com.cisco.salesenablement.dataset.content;

public class AccessLevelListItem {

    public AccessLevelListItem(String title, boolean isSelected, String filterBy) {
        this.title = title;
        this.isSelected = isSelected;
        this.filterBy = filterBy;
    }

    public AccessLevelListItem() { }
    public String title;
    public boolean isSelected;
    public String filterBy;

}

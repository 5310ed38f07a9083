/*
 * Collects the parts of one search event as mutable state: a category and action, a query term and
 * sort option, six navigation filter strings, a growing list of integer event type IDs and a page
 * number. Callers fill it through the setters and addEventType, then read it back through the
 * getters. No method combines, validates or resets the values, so the calls can come in any order
 * and a field never set reads as null, or 0 for the page number.
 */
package com.cisco.salesenablement.dataset.content;

import java.util.ArrayList;

public class GASearchEventBuilder {

    /**
     * The fields have package-private access, so code in this package can read or write them
     * without going through the accessors.
     */
    String category;
    String action;

    String queryTerm;
    String sortOption;

    /**
     * The six nav fields are independent strings with no shared format enforced here. A caller may
     * set any subset of them.
     */
    String navDocType;
    String navFileType;
    String navAudience;
    String navLocation;
    String navSource;
    String navContentCategory;

    /**
     * Starts empty and only grows. addEventType appends without checking for duplicates, so adding
     * 3 twice gives [3, 3]. getArrEventType returns this same list object, so a caller that
     * changes the returned list also changes the builder's state.
     */
    ArrayList<Integer> arrEventType = new ArrayList<>();

    /**
     * Defaults to 0 until setPageNumber is called. No range check is applied, so negative values
     * are stored as given.
     */
    int pageNumber = 0;


    public String getQueryTerm() {
        return queryTerm;
    }

    public void setQueryTerm(String queryTerm) {
        this.queryTerm = queryTerm;
    }

    public String getSortOption() {
        return sortOption;
    }

    public void setSortOption(String sortOption) {
        this.sortOption = sortOption;
    }

    public String getNavContentCategory() {
        return navContentCategory;
    }

    public void setNavContentCategory(String navContentCategory) {
        this.navContentCategory = navContentCategory;
    }

    public String getNavDocType() {
        return navDocType;
    }

    public void setNavDocType(String navDocType) {
        this.navDocType = navDocType;
    }

    public String getNavFileType() {
        return navFileType;
    }

    public void setNavFileType(String navFileType) {
        this.navFileType = navFileType;
    }

    public String getNavAudience() {
        return navAudience;
    }

    public void setNavAudience(String navAudience) {
        this.navAudience = navAudience;
    }

    public String getNavLocation() {
        return navLocation;
    }

    public void setNavLocation(String navLocation) {
        this.navLocation = navLocation;
    }

    public String getNavSource() {
        return navSource;
    }

    public void setNavSource(String navSource) {
        this.navSource = navSource;
    }

    public ArrayList<Integer> getArrEventType() {
        return arrEventType;
    }

    /**
     * The int is autoboxed to an Integer on insertion. Nothing removes entries, so the list holds
     * every call made on this instance.
     */
    public void addEventType(int eventID) {
        this.arrEventType.add(eventID);
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}

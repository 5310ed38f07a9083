package com.cisco.salesenablement.dataset.savedsearch;

/**
 * A saved search of the user, as the saved search service stores and returns it ("searchreq").
 */
public class SavedSearchData implements Cloneable {
    private String id;
    private String appid;
    private String apptoken;
    private String userid;
    private String username;
    private String title;
    private String description;
    private SavedSearchKeywords keywords;
    private String lastupdatedate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public SavedSearchKeywords getKeywords() {
        return keywords;
    }

    public void setKeywords(SavedSearchKeywords keywords) {
        this.keywords = keywords;
    }

    public void setLastupdatedate(String lastupdatedate) {
        this.lastupdatedate = lastupdatedate;
    }

    /**
     * The copy gets its own keywords object, so editing the copy's keywords leaves this search
     * unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        SavedSearchData copy = (SavedSearchData) super.clone();
        if (keywords != null) {
            copy.keywords = (SavedSearchKeywords) keywords.clone();
        }
        return copy;
    }
}

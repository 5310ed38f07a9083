package com.cisco.salesenablement.dataset.savedsearch;

/**
 * Body of the saved search list request: a page of the user's saved searches.
 */
public class SavedSearchGetRequestData {
    private String appid;
    private String apptoken;
    private String userid;
    private String id;
    private String search_term;
    private int page_num;
    private int page_size;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSearch_term(String search_term) {
        this.search_term = search_term;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}

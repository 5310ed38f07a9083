package com.cisco.salesenablement.database;

import java.util.ArrayList;

/**
 * Body of the program (carousel) list request: the audiences the user may see, "1" for featured
 * programs only, and the page asked for.
 */
public class ProgramRequest {
    private String appid;
    private String apptoken;
    private String userid;
    private String active;
    private ArrayList<String> visibility;
    private String featured;
    private String page;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setVisibility(ArrayList<String> visibility) {
        this.visibility = visibility;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}

package com.cisco.salesenablement.dataset.dashboardOrder;

import com.google.gson.annotations.Expose;
import java.util.ArrayList;

/**
 * Body of the dashboard service requests (create, get, update, search). Creating a dashboard
 * sends only the fields marked @Expose.
 */
public class DashboardRequest {
    @Expose
    private String appid;
    @Expose
    private String apptoken;
    @Expose
    private String userid;
    @Expose
    private String username;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private String displayorder;
    @Expose
    private String isselected;
    @Expose
    private ArrayList<DashboardSubSectionContainerDetails> container;
    private String id;
    private String search_term;
    private String page_num;
    private String page_size;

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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public void setIsselected(String isselected) {
        this.isselected = isselected;
    }

    public void setContainer(ArrayList<DashboardSubSectionContainerDetails> container) {
        this.container = container;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSearch_term(String search_term) {
        this.search_term = search_term;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}

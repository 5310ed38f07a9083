package com.cisco.salesenablement.controller.cbundle;

import java.util.ArrayList;

/**
 * Body of the getcbundles request: which bundles of which user, type and scope, filtered by
 * search term, categories and technologies, one page at a time.
 */
public class CBGetRequest {
    private String appID;
    private String apptoken;
    private String userid;
    private ArrayList<String> companyid;
    private String scope;
    private ArrayList<String> type;
    private ArrayList<String> categories;
    private ArrayList<String> technologies;
    private ArrayList<String> accesslevel;
    private ArrayList<String> visibility;
    private String search_term;
    private String search_fields;
    private String active;
    private String publish;
    private String featured;
    private String page_num;
    private String page_size;
    private String id;

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setCompanyid(ArrayList<String> companyid) {
        this.companyid = companyid;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public ArrayList<String> getType() {
        return type;
    }

    public void setType(ArrayList<String> type) {
        this.type = type;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setTechnologies(ArrayList<String> technologies) {
        this.technologies = technologies;
    }

    public void setAccesslevel(ArrayList<String> accesslevel) {
        this.accesslevel = accesslevel;
    }

    public void setVisibility(ArrayList<String> visibility) {
        this.visibility = visibility;
    }

    public void setSearch_term(String search_term) {
        this.search_term = search_term;
    }

    public void setSearch_fields(String search_fields) {
        this.search_fields = search_fields;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public void setId(String id) {
        this.id = id;
    }
}

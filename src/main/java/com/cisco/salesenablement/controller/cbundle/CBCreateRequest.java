package com.cisco.salesenablement.controller.cbundle;

import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import java.util.ArrayList;

/**
 * Body of the createcbundle and updatecbundle requests: the bundle's fields and documents.
 */
public class CBCreateRequest {
    private String id;
    private String appID;
    private String apptoken;
    private String userid;
    private String username;
    private String title;
    private String type;
    private String description;
    private ArrayList<String> scopeid;
    private ArrayList<String> categories;
    private ArrayList<String> technologies;
    private String active;
    private String publish;
    private String featured;
    private String displayorder;
    private ArrayList<CBDocument> documents;
    private ArrayList<String> ownerids;
    private ArrayList<String> ownernames;

    public void setId(String id) {
        this.id = id;
    }

    public void setAppID(String appID) {
        this.appID = appID;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setScopeid(ArrayList<String> scopeid) {
        this.scopeid = scopeid;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setTechnologies(ArrayList<String> technologies) {
        this.technologies = technologies;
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

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public void setDocuments(ArrayList<CBDocument> documents) {
        this.documents = documents;
    }

    public void setOwnerids(ArrayList<String> ownerids) {
        this.ownerids = ownerids;
    }

    public void setOwnernames(ArrayList<String> ownernames) {
        this.ownernames = ownernames;
    }
}

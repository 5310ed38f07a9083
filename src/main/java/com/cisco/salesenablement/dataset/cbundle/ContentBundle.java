package com.cisco.salesenablement.dataset.cbundle;

import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryItemsData;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A content bundle (briefcase, sales kit, offline kit) as the bundle service returns it in
 * "cbundles". The last four fields are local state and never come from the server.
 */
public class ContentBundle implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String documentcount;
    private String type;
    private String description;
    private String userid;
    private ArrayList<String> scopeid;
    private ArrayList<String> categories;
    private ArrayList<String> technologies;
    private String lastupdatedate;
    private String createddate;
    private String publish;
    private String featured;
    private String displayorder;
    private List<String> ownerids;
    private List<CBDocument> documents;
    /** Index of the placeholder art picked for the bundle; -1 until one is picked. */
    private int imagePosition = -1;
    private boolean isUISelected;
    private boolean isSubscribedForNotifcation;
    private AccessHistoryItemsData accessHistoryItemsData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDocumentcount() {
        return documentcount;
    }

    public void setDocumentcount(String documentcount) {
        this.documentcount = documentcount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public ArrayList<String> getScopeid() {
        return scopeid;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public ArrayList<String> getTechnologies() {
        return technologies;
    }

    public String getLastupdatedate() {
        return lastupdatedate;
    }

    public void setLastupdatedate(String lastupdatedate) {
        this.lastupdatedate = lastupdatedate;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public String getPublish() {
        return publish;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public List<String> getOwnerids() {
        return ownerids;
    }

    public void setOwnerids(List<String> ownerids) {
        this.ownerids = ownerids;
    }

    public List<CBDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(List<CBDocument> documents) {
        this.documents = documents;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public boolean isUISelected() {
        return isUISelected;
    }

    public void setUISelected(boolean isUISelected) {
        this.isUISelected = isUISelected;
    }

    public boolean isSubscribedForNotifcation() {
        return isSubscribedForNotifcation;
    }

    public void setSubscribedForNotifcation(boolean isSubscribedForNotifcation) {
        this.isSubscribedForNotifcation = isSubscribedForNotifcation;
    }

    public AccessHistoryItemsData getAccessHistoryItemsData() {
        return accessHistoryItemsData;
    }

    public void setAccessHistoryItemsData(AccessHistoryItemsData accessHistoryItemsData) {
        this.accessHistoryItemsData = accessHistoryItemsData;
    }
}

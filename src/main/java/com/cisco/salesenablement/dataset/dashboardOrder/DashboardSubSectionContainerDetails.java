package com.cisco.salesenablement.dataset.dashboardOrder;

import com.google.gson.annotations.Expose;

/**
 * One component (container) of a dashboard: a recommendation strip, a saved search, a deal list...
 * Only the fields marked @Expose are sent when a dashboard is created; selected is local state.
 */
public class DashboardSubSectionContainerDetails {
    @Expose
    private String cid;
    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private String type;
    @Expose
    private String displayorder;
    private boolean selected;

    public String getCid() {
        return cid;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

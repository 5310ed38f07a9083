package com.cisco.salesenablement.dataset.dashboardOrder;

import java.util.ArrayList;

/**
 * One dashboard of the user, with its components. isselected is "1" for the dashboard in use.
 */
public class DashboardSubSectionInfo {
    private String id;
    private String title;
    private String isselected;
    private ArrayList<DashboardSubSectionContainerDetails> container;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIsselected() {
        return isselected;
    }

    public ArrayList<DashboardSubSectionContainerDetails> getContainer() {
        return container;
    }

    public void setContainer(ArrayList<DashboardSubSectionContainerDetails> container) {
        this.container = container;
    }
}

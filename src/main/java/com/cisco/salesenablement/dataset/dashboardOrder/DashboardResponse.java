package com.cisco.salesenablement.dataset.dashboardOrder;

import java.util.ArrayList;

/**
 * Reply of the dashboard service: status, the id of a created or updated dashboard, and the
 * user's dashboards.
 */
public class DashboardResponse {
    private String status;
    private String id;
    private ArrayList<DashboardSubSectionInfo> dashboards;

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public ArrayList<DashboardSubSectionInfo> getDashboards() {
        return dashboards;
    }
}

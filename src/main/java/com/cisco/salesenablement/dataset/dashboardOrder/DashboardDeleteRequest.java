package com.cisco.salesenablement.dataset.dashboardOrder;

import java.util.ArrayList;

/**
 * Body of the dashboard delete request: the ids of the dashboards to delete.
 */
public class DashboardDeleteRequest {
    private String appid;
    private String apptoken;
    private String userid;
    private ArrayList<String> id;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setId(ArrayList<String> id) {
        this.id = id;
    }
}

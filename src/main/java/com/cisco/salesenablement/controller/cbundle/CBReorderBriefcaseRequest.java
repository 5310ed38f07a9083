package com.cisco.salesenablement.controller.cbundle;

import java.util.ArrayList;

/**
 * Body of the updatecbundleorder request: the user's briefcase ids in their new order.
 */
public class CBReorderBriefcaseRequest {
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

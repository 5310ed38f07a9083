package com.cisco.salesenablement.controller.cbundle;

import java.util.ArrayList;

/**
 * Body of the deletecbundle request: the ids of the bundles to delete.
 */
public class CBDeleteRequest {
    private String appid;
    private String apptoken;
    private String userid;
    private String delete_type;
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

    public void setDelete_type(String delete_type) {
        this.delete_type = delete_type;
    }

    public void setId(ArrayList<String> id) {
        this.id = id;
    }
}

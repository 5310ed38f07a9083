package com.cisco.salesenablement.database;

/**
 * Body of the request for the user's language and country preferences.
 */
public class GetUserPrefRequest {
    private String appid;
    private String apptoken;
    private String userid;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}

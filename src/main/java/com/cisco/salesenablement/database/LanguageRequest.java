package com.cisco.salesenablement.database;

/**
 * Body of the language list request.
 */
public class LanguageRequest {
    private String appid;
    private String apptoken;
    private String preferred;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public void setPreferred(String preferred) {
        this.preferred = preferred;
    }
}

package com.cisco.salesenablement.database;

import java.util.List;

/**
 * Body of the request that stores the user's preferred locale, other locales and country.
 */
public class SetUserPreferenceRequest {
    private String appid;
    private String apptoken;
    private String userid;
    private String username;
    private List<String> otherlocales;
    private String preferredlocale;
    private String preferredcountry;

    public void setAppid(String appid) {
        this.appid = appid;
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

    public void setOtherlocales(List<String> otherlocales) {
        this.otherlocales = otherlocales;
    }

    public void setPreferredlocale(String preferredlocale) {
        this.preferredlocale = preferredlocale;
    }

    public void setPreferredcountry(String preferredcountry) {
        this.preferredcountry = preferredcountry;
    }
}

package com.cisco.salesenablement.controller.cbundle;

/**
 * Body of the carousel request: one page of the carousels of a type for the user's access level
 * and locale.
 */
public class CarousalGetRequest {
    private String appid;
    private String apptoken;
    private String userid;
    private String accesslevel;
    private String locale;
    private String type;
    private String page_num;
    private String page_size;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAccesslevel(String accesslevel) {
        this.accesslevel = accesslevel;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}

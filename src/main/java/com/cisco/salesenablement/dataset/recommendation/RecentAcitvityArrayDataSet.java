package com.cisco.salesenablement.dataset.recommendation;

/**
 * One entry of the user's recent activity (a viewed, shared, downloaded or rated item).
 */
public class RecentAcitvityArrayDataSet {
    private String objectid;
    private String source;
    private String time_stamp;

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }
}

package com.cisco.salesenablement.dataset.accesshistory;

/**
 * The end date of the last access history sync and the user it was made for (kept in the
 * preferences as JSON).
 */
public class AccessHistoryTimeStampData {
    private String endDate;
    private String userName;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

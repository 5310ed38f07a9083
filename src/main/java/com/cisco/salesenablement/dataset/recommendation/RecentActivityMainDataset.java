package com.cisco.salesenablement.dataset.recommendation;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's recent activity of one kind.
 */
public class RecentActivityMainDataset {
    private String total_count;
    private String page_size;
    private String page_num;
    private String status;
    private String error_code;
    private String message;
    private String rating;
    private List<RecentAcitvityArrayDataSet> recentAcivityList = new ArrayList<>();

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public List<RecentAcitvityArrayDataSet> getRecentAcivityList() {
        return recentAcivityList;
    }
}

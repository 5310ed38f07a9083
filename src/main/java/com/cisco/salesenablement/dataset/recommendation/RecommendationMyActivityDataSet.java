package com.cisco.salesenablement.dataset.recommendation;

/**
 * The user's activity counts, as strings from the server.
 */
public class RecommendationMyActivityDataSet {
    private String ratings;
    private String comments;
    private String views;
    private String downloads;
    private String shares;
    private String status;
    private String error_code;

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
}

package com.cisco.salesenablement.dataset.recommendation;

/**
 * Usage figures of one content item: average rating, number of ratings, views, downloads, shares.
 */
public class GetusageDataSet {
    private double avgRating;
    private double count;
    private String view;
    private String download;
    private String share;

    public double getAvgRating() {
        return avgRating;
    }

    public double getCount() {
        return count;
    }

    public String getView() {
        return view;
    }

    public String getDownload() {
        return download;
    }

    public String getShare() {
        return share;
    }
}

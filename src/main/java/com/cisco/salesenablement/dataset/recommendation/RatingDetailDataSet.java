/*
 * Holds rating statistics for one object: an average, a total, a count for each star level from
 * five down to one, a list of RatingsDetails, and a page size and page number. All values are
 * Strings, so a caller computing with them must parse them first. Only the details list is
 * initialized, to an empty ArrayList; every other field reads null until it is set.
 */
package com.cisco.salesenablement.dataset.recommendation;

import java.util.ArrayList;
import java.util.List;

public class RatingDetailDataSet {
    private String objectid;
    private String average_rating;
    /**
     * Nothing in this class ties this total to the five star counts or to the size of the details
     * list; keeping them consistent is up to whoever fills the object.
     */
    private String total_count;
    private String five_star_count;
    private String four_star_count;
    private String three_star_count;
    private String two_star_count;
    private String one_star_count;
    /**
     * Starts empty rather than null so a fresh instance can be iterated straight away.
     * setRaingDetailsList can still store null, after which the getter returns null.
     */
    private List<RatingsDetails> raingDetailsList=new ArrayList<RatingsDetails>();
    private String page_size;
    private String page_num;

    public List<RatingsDetails> getRaingDetailsList() {
        return raingDetailsList;
    }

    public void setRaingDetailsList(List<RatingsDetails> raingDetailsList) {
        this.raingDetailsList = raingDetailsList;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public String getAverage_rating() {
        return average_rating;
    }

    public void setAverage_rating(String average_rating) {
        this.average_rating = average_rating;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getFive_star_count() {
        return five_star_count;
    }

    public void setFive_star_count(String five_star_count) {
        this.five_star_count = five_star_count;
    }

    public String getFour_star_count() {
        return four_star_count;
    }

    public void setFour_star_count(String four_star_count) {
        this.four_star_count = four_star_count;
    }

    public String getThree_star_count() {
        return three_star_count;
    }

    public void setThree_star_count(String three_star_count) {
        this.three_star_count = three_star_count;
    }

    public String getTwo_star_count() {
        return two_star_count;
    }

    public void setTwo_star_count(String two_star_count) {
        this.two_star_count = two_star_count;
    }

    public String getOne_star_count() {
        return one_star_count;
    }

    public void setOne_star_count(String one_star_count) {
        this.one_star_count = one_star_count;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }
}

package com.cisco.salesenablement.dataset.recommendation;

/**
 * A rating to store (putrating) or the query for ratings and activity of an item; the rating
 * is kept twice, as the whole-star string and as the float value the user picked.
 */
public class PutRatingRequestDataSet {
    private String appid;
    private String apptoken;
    private String objectid;
    private String source;
    private String rating;
    private String floatRatingValue;
    private String title;
    private String comment;
    private String time_stamp;
    private String ratingDisplaydate;
    private String userid;
    private String user_name;
    private String page_num;
    private String page_size;
    private String start_date;
    private String end_date;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getFloatRatingValue() {
        return floatRatingValue;
    }

    public void setFloatRatingValue(String floatRatingValue) {
        this.floatRatingValue = floatRatingValue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getRatingDisplaydate() {
        return ratingDisplaydate;
    }

    public void setRatingDisplaydate(String ratingDisplaydate) {
        this.ratingDisplaydate = ratingDisplaydate;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPage_num() {
        return page_num;
    }

    public String getPage_size() {
        return page_size;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}

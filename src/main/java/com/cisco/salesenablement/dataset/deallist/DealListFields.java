/*
 * Maps the field set of one deal record, holding every value as an ArrayList of strings, so dates,
 * amounts and percentages stay unparsed text. When read with Gson, each key is expected to hold a
 * JSON array of strings. Gson SerializedName annotations bind keys that are not valid Java
 * identifiers, such as .id, .zone, .score and alerts.indexdate, to plain field names. Each getter
 * and setter stores or returns the list reference as given, with no copying, defaulting or
 * validation. Any field may be null when its key is absent.
 */
package com.cisco.salesenablement.dataset.deallist;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DealListFields {



    /**
     * The explicit no-arg constructor sets nothing, so every list field starts null. Gson can use
     * it to create an instance before filling the fields it finds.
     */
    public DealListFields() {

    }


    private ArrayList<String> table;
    private ArrayList<String> dealtype;
    /**
     * .id begins with a dot and cannot be a Java name, so it is bound to id. It is separate from
     * dealid, which has its own key.
     */
    @SerializedName(".id")
    private ArrayList<String> id;
    private ArrayList<String> marketsegment;
    /**
     * Dates are kept as strings in whatever format the source sends. Nothing here parses or
     * compares them.
     */
    private ArrayList<String> dealexpirationdate;
    /**
     * .zone is bound to zone for the same reason as .id.
     */
    @SerializedName(".zone")
    private ArrayList<String> zone;
    private ArrayList<String> dealstatus;
    /**
     * The value fields are strings, so a caller must parse them before doing arithmetic. For
     * example, "100" + "50" concatenates to "10050" instead of summing to 150.
     */
    private ArrayList<String> expectedservicevalue;
    private ArrayList<String> expectedproductvalue;
    private ArrayList<String> dealname;

    /**
     * The annotation repeats the field name, so the binding matches Gson's default but stays fixed
     * if the Java field is later renamed.
     */
    @SerializedName("competitorname")
    private ArrayList<String> competitorname;

    /**
     * As with competitorname, the annotation pins the JSON key to stagename.
     */
    @SerializedName("stagename")
    private ArrayList<String> stagename;

    /**
     * The accessors for expectedtechmixpercent come before the field's declaration, which is legal
     * inside a Java class body.
     */
    public ArrayList<String> getExpectedtechmixpercent() {
        return expectedtechmixpercent;
    }

    public void setExpectedtechmixpercent(ArrayList<String> expectedtechmixpercent) {
        this.expectedtechmixpercent = expectedtechmixpercent;
    }

    /**
     * The percent values are text too. Each element must be parsed before it is used as a number.
     */
    private ArrayList<String> expectedtechmixpercent;
    private ArrayList<String> serviceprogrammixpercent;
    private ArrayList<String> serviceprogrammix;
    private ArrayList<String> endcustomer;
    private ArrayList<String> dealcreatedon;
    private ArrayList<String> dealupdatedon;
    private ArrayList<String> dealid;
    private ArrayList<String> expectedtechmix;
    private ArrayList<String> extlistprice;

    /**
     * .score is a dotted key bound to score. Since scores are held as text, sorting them as
     * strings puts "10" before "9", so a caller must parse them to rank results.
     */
    @SerializedName(".score")
    private ArrayList<String> score;

    /**
     * As with expectedtechmixpercent, the promotioncode accessors precede the field's declaration.
     */
    public ArrayList<String> getPromotioncode() {
        return promotioncode;
    }

    public void setPromotioncode(ArrayList<String> promotioncode) {
        this.promotioncode = promotioncode;
    }

    private ArrayList<String> promotioncode;
    private ArrayList<String> dealcreatedby;

    /**
     * Gson matches alerts.indexdate as one whole key name containing a dot, not as a path into a
     * nested alerts object.
     */
    @SerializedName("alerts.indexdate")
    private ArrayList<String> alertsIndexdate;

    /**
     * Returns the list bound from the .id key, not the dealid list.
     */
    public ArrayList<String> getId() {
        return id;
    }

    public void setId(ArrayList<String> id) {
        this.id = id;
    }


    public ArrayList<String> getTable() {
        return table;
    }

    public ArrayList<String> getDealtype() {
        return dealtype;
    }
    public ArrayList<String> getMarketsegment() {
        return marketsegment;
    }


    /**
     * The getters and setters are ordered irregularly. Each one touches only its own field.
     */
    public void setTable(ArrayList<String> table) {
        this.table = table;
    }
    public void setMarketsegment(ArrayList<String> marketsegment) {
        this.marketsegment = marketsegment;
    }

    public void setDealtype(ArrayList<String> dealtype) {
        this.dealtype = dealtype;
    }

    public ArrayList<String> getDealexpirationdate() {
        return dealexpirationdate;
    }

    public void setDealexpirationdate(ArrayList<String> dealexpirationdate) {
        this.dealexpirationdate = dealexpirationdate;
    }

    public ArrayList<String> getZone() {
        return zone;
    }

    public ArrayList<String> getDealstatus() {
        return dealstatus;
    }

    public ArrayList<String> getExpectedservicevalue() {
        return expectedservicevalue;
    }

    public void setZone(ArrayList<String> zone) {
        this.zone = zone;
    }

    public void setDealstatus(ArrayList<String> dealstatus) {
        this.dealstatus = dealstatus;
    }

    public void setExpectedservicevalue(ArrayList<String> expectedservicevalue) {
        this.expectedservicevalue = expectedservicevalue;
    }
    public ArrayList<String> getExpectedproductvalue() {
        return expectedproductvalue;
    }
    public ArrayList<String> getDealname() {
        return dealname;
    }

    public void setExpectedproductvalue(ArrayList<String> expectedproductvalue) {
        this.expectedproductvalue = expectedproductvalue;
    }
    public void setDealname(ArrayList<String> dealname) {
        this.dealname = dealname;
    }
    public ArrayList<String> getExpectedtechmix() {
        return expectedtechmix;
    }
    public void setExpectedtechmix(ArrayList<String> expectedtechmix) {
        this.expectedtechmix = expectedtechmix;
    }

    public ArrayList<String> getServiceprogrammix() {
        return serviceprogrammix;
    }
    public ArrayList<String> getEndcustomer() {
        return endcustomer;
    }

    public ArrayList<String> getServiceprogrammixpercent() {
        return serviceprogrammixpercent;
    }



    public void setServiceprogrammix(ArrayList<String> serviceprogrammix) {
        this.serviceprogrammix = serviceprogrammix;
    }
    public void setEndcustomer(ArrayList<String> endcustomer) {
        this.endcustomer = endcustomer;
    }
    public void setServiceprogrammixpercent(ArrayList<String> serviceprogrammixpercent) {
        this.serviceprogrammixpercent = serviceprogrammixpercent;
    }

    public ArrayList<String> getDealcreatedon() {
        return dealcreatedon;
    }
    public ArrayList<String> getDealupdatedon() {
        return dealupdatedon;
    }
    public ArrayList<String> getDealid() {
        return dealid;
    }

    public void setDealcreatedon(ArrayList<String> dealcreatedon) {
        this.dealcreatedon = dealcreatedon;
    }

    public void setDealupdatedon(ArrayList<String> dealupdatedon) {
        this.dealupdatedon = dealupdatedon;
    }

    public void setDealid(ArrayList<String> dealid) {
        this.dealid = dealid;
    }

    /**
     * Like the other amounts, extlistprice is stored as strings and needs parsing before use.
     */
    public ArrayList<String> getExtlistprice() {
        return extlistprice;
    }

    public void setExtlistprice(ArrayList<String> extlistprice) {
        this.extlistprice = extlistprice;
    }
    public ArrayList<String> getDealcreatedby() {
        return dealcreatedby;
    }
    /**
     * Returns the list bound from .score, with each score still held as text.
     */
    public ArrayList<String> getScore() {
        return score;
    }

    public void setDealcreatedby(ArrayList<String> dealcreatedby) {
        this.dealcreatedby = dealcreatedby;
    }
    public void setScore(ArrayList<String> score) {
        this.score = score;
    }

    /**
     * Returns the list bound from the alerts.indexdate key.
     */
    public ArrayList<String> getAlertsIndexdate() {
        return alertsIndexdate;
    }

    public void setAlertsIndexdate(ArrayList<String> alertsIndexdate) {
        this.alertsIndexdate = alertsIndexdate;
    }

    public void setCompetitorname(ArrayList<String> competitorname) {
        this.competitorname = competitorname;
    }

    public ArrayList<String> getCompetitorname() {
        return competitorname;
    }

    public void setStagename(ArrayList<String> stagename) {
        this.stagename = stagename;
    }

    public ArrayList<String> getStagename() {
        return stagename;
    }
}

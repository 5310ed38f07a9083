/*
 * Holds one bundle record's attributes, each as a list of values, with Gson mapping the JSON keys
 * ".id" and ".score" onto id and score. Every getter normalizes its list before returning it. A
 * null list is replaced by a new one, and an empty list gets one placeholder element: "" for the
 * String lists and 0.0 for score. Callers can therefore read element 0 of any getter result
 * without a size check. Reads have side effects because the getters change stored state, and
 * setters store the caller's list by reference without copying it.
 */
package com.cisco.salesenablement.dataset.dealrecommendationwithbundle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DealBundle {
    private ArrayList<String> skid = new ArrayList<>();
    private ArrayList<String> createddate = new ArrayList<>();
    private ArrayList<String> skcreatedby = new ArrayList<>();

    /**
     * Gson reads and writes this field under the key ".id", not the Java name, so renaming the
     * field leaves the JSON unchanged but changing the annotation does not.
     */
    @SerializedName(".id")
    private ArrayList<String> id = new ArrayList<>();
    private ArrayList<String> skcategories = new ArrayList<>();
    private ArrayList<String> skdescription = new ArrayList<>();

    /**
     * Mapped to the JSON key ".score". It is the only numeric list here, which is why its
     * placeholder is 0.0 rather than an empty string.
     */
    @SerializedName(".score")
    private ArrayList<Double> score = new ArrayList<>();
    private ArrayList<String> lastupdatedate = new ArrayList<>();
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<String> contenttraceid = new ArrayList<>();
    private ArrayList<String> sktype = new ArrayList<>();
    private ArrayList<String> skdocumentcount = new ArrayList<>();
    private ArrayList<String> sktechnologies = new ArrayList<>();

    public ArrayList<String> getSkid() {

        // A null list, for example one passed to setSkid, is swapped for a new list that is stored
        // back into the field.
        if (skid == null)
            skid = new ArrayList<>();

        // Padding to one element makes get(0) valid for every caller, and because the size is then
        // 1, repeated calls add nothing more. Example: after setSkid(new ArrayList<>()), calling
        // getSkid() twice yields a list holding one empty string both times, and the caller's own
        // list now contains that element too.
        if (skid.size() == 0)
            skid.add("");

        return skid;
    }

    public void setSkid(ArrayList<String> skid) {
        // Stores the reference as given. A null or empty list is accepted here and only normalized
        // on the next getSkid call.
        this.skid = skid;
    }

    public ArrayList<String> getCreateddate() {
        if (createddate == null)
            createddate = new ArrayList<>();

        if (createddate.size() == 0)
            createddate.add("");
        return createddate;
    }

    public void setCreateddate(ArrayList<String> createddate) {
        this.createddate = createddate;
    }

    public ArrayList<String> getSkcreatedby() {

        if (skcreatedby == null)
            skcreatedby = new ArrayList<>();

        if (skcreatedby.size() == 0)
            skcreatedby.add("");
        return skcreatedby;
    }

    public void setSkcreatedby(ArrayList<String> skcreatedby) {
        this.skcreatedby = skcreatedby;
    }

    public ArrayList<String> getId() {

        if (id == null)
            id = new ArrayList<>();

        if (id.size() == 0)
            id.add("");
        return id;
    }

    public void setId(ArrayList<String> id) {
        this.id = id;
    }

    public ArrayList<String> getSkcategories() {

        if (skcategories == null)
            skcategories = new ArrayList<>();

        if (skcategories.size() == 0)
            skcategories.add("");
        return skcategories;
    }

    public void setSkcategories(ArrayList<String> skcategories) {
        this.skcategories = skcategories;
    }

    public ArrayList<String> getSkdescription() {

        if (skdescription == null)
            skdescription = new ArrayList<>();

        if (skdescription.size() == 0)
            skdescription.add("");
        return skdescription;
    }

    public void setSkdescription(ArrayList<String> skdescription) {
        this.skdescription = skdescription;
    }

    public ArrayList<Double> getScore() {

        if (score == null)
            score = new ArrayList<>();

        // With a 0.0 placeholder, a missing score reads as zero and cannot be told apart by value
        // from a real score of 0.0.
        if (score.size() == 0)
            score.add(0.0);
        return score;
    }

    public void setScore(ArrayList<Double> score) {
        this.score = score;
    }

    public ArrayList<String> getLastupdatedate() {
        if (lastupdatedate == null)
            lastupdatedate = new ArrayList<>();

        if (lastupdatedate.size() == 0)
            lastupdatedate.add("");
        return lastupdatedate;
    }

    public void setLastupdatedate(ArrayList<String> lastupdatedate) {
        this.lastupdatedate = lastupdatedate;
    }

    public ArrayList<String> getTitle() {
        if (title == null)
            title = new ArrayList<>();

        if (title.size() == 0)
            title.add("");
        return title;
    }

    public void setTitle(ArrayList<String> title) {
        this.title = title;
    }

    public ArrayList<String> getContenttraceid() {

        if (contenttraceid == null)
            contenttraceid = new ArrayList<>();

        if (contenttraceid.size() == 0)
            contenttraceid.add("");

        return contenttraceid;
    }

    public void setContenttraceid(ArrayList<String> contenttraceid) {
        this.contenttraceid = contenttraceid;
    }

    public ArrayList<String> getSktype() {

        if (sktype == null)
            sktype = new ArrayList<>();

        if (sktype.size() == 0)
            sktype.add("");

        return sktype;
    }

    public void setSktype(ArrayList<String> sktype) {
        this.sktype = sktype;
    }

    public ArrayList<String> getSkdocumentcount() {
        if (skdocumentcount == null)
            skdocumentcount = new ArrayList<>();

        if (skdocumentcount.size() == 0)
            skdocumentcount.add("");

        return skdocumentcount;
    }

    public void setSkdocumentcount(ArrayList<String> skdocumentcount) {
        this.skdocumentcount = skdocumentcount;
    }

    public ArrayList<String> getSktechnologies() {
        if (sktechnologies == null)
            sktechnologies = new ArrayList<>();

        if (sktechnologies.size() == 0)
            sktechnologies.add("");
        return sktechnologies;
    }

    public void setSktechnologies(ArrayList<String> sktechnologies) {
        this.sktechnologies = sktechnologies;
    }
}

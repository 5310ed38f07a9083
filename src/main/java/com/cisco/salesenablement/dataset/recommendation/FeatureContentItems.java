/*
 * Flat data holder for one featured content item, with one String property per attribute and no
 * logic beyond getters and setters. Every field starts as null, and unlike the list getters in
 * DealBundle, no getter substitutes a default, so callers must check for null. Values that look
 * numeric, such as score, avgrating, viewscnt and downloadscnt, are kept as text. Any comparison
 * or arithmetic on them needs a parse by the caller, which must also cope with null or non-numeric
 * input.
 */
package com.cisco.salesenablement.dataset.recommendation;

public class FeatureContentItems {
    /**
     * A mapper that keys on field names sees fileName with its capital N, while every other
     * property here is all lowercase.
     */
    private String fileName;
    /**
     * Shares its name with the contenttraceid list in DealBundle but is a single String here, so
     * copying across means choosing one element, such as index 0 of DealBundle's padded list.
     */
    private String contenttraceid;
    private String contenthierarchy;
    private String uri;
    private String targettheater;
    private String contentsubcategory;
    private String accesslevel;
    private String viewscnt;
    private String concept;
    /**
     * Kept as a String with no parsing, so the format is whatever the setter received, and
     * ordering by this field compares text, not dates.
     */
    private String date;
    private String description;
    private String title;
    private String filetype;
    /**
     * Text rather than a number: if these values are sorted as strings, "10" comes before "9".
     */
    private String avgrating;
    /**
     * A single String, whereas DealBundle keeps its score as a list of Double. Moving a value
     * between the two needs a parse, and Double.parseDouble throws NumberFormatException on
     * non-numeric text and NullPointerException on null.
     */
    private String score;
    private String contentdocversion;
    private String commentscnt;
    private String sharescnt;
    private String numberofratings;
    private String setags;
    /**
     * Also text; this class enforces no unit or format.
     */
    private String size;
    private String audience;
    private String certified;
    private String cdclanguage;
    private String machineconcept;
    private String author;
    private String downloadscnt;

    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public String getSetags() {
        return setags;
    }

    public void setSetags(String setags) {
        this.setags = setags;
    }

    public String getCdclanguage() {
        return cdclanguage;
    }

    public void setCdclanguage(String cdclanguage) {
        this.cdclanguage = cdclanguage;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvgrating() {
        return avgrating;
    }

    public void setAvgrating(String avgrating) {
        this.avgrating = avgrating;
    }

    public String getViewscnt() {
        return viewscnt;
    }

    public void setViewscnt(String viewscnt) {
        this.viewscnt = viewscnt;
    }

    public String getMachineconcept() {
        return machineconcept;
    }

    public void setMachineconcept(String machineconcept) {
        this.machineconcept = machineconcept;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCommentscnt() {
        return commentscnt;
    }

    public void setCommentscnt(String commentscnt) {
        this.commentscnt = commentscnt;
    }

    public String getConcept() {
        return concept;
    }

    public void setConcept(String concept) {
        this.concept = concept;
    }

    public String getSharescnt() {
        return sharescnt;
    }

    public void setSharescnt(String sharescnt) {
        this.sharescnt = sharescnt;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContentdocversion() {
        return contentdocversion;
    }

    public void setContentdocversion(String contentdocversion) {
        this.contentdocversion = contentdocversion;
    }

    public String getAccesslevel() {
        return accesslevel;
    }

    public void setAccesslevel(String accesslevel) {
        this.accesslevel = accesslevel;
    }

    public String getNumberofratings() {
        return numberofratings;
    }

    public void setNumberofratings(String numberofratings) {
        this.numberofratings = numberofratings;
    }

    public String getDownloadscnt() {
        return downloadscnt;
    }

    public void setDownloadscnt(String downloadscnt) {
        this.downloadscnt = downloadscnt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentsubcategory() {
        return contentsubcategory;
    }

    public void setContentsubcategory(String contentsubcategory) {
        this.contentsubcategory = contentsubcategory;
    }

    public String getTargettheater() {
        return targettheater;
    }

    public void setTargettheater(String targettheater) {
        this.targettheater = targettheater;
    }

    public String getContenthierarchy() {
        return contenthierarchy;
    }

    public void setContenthierarchy(String contenthierarchy) {
        this.contenthierarchy = contenthierarchy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAudience() {
        return audience;
    }

    public void setAudience(String audience) {
        this.audience = audience;
    }

    public String getContenttraceid() {
        return contenttraceid;
    }

    public void setContenttraceid(String contenttraceid) {
        this.contenttraceid = contenttraceid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}

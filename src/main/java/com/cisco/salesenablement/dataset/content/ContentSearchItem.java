/*
 * Holds one content record whose attributes are mostly lists of strings or doubles, filled by Gson
 * by field name, plus per-item app state such as list position, download progress, pause and
 * delete flags, and tile settings. The list fields under the search-attribute block use two setter
 * overloads: one replaces the whole list and one appends a single value, creating the list if it
 * is null. Many of their getters normalize on read, turning a null list into a new one and an
 * empty list into one blank or 0.0 entry, so callers can read index 0 without checks; that entry
 * stays stored in the object. Other list getters return the stored list as is, so emptiness checks
 * fall to the caller. A network connection, a request and a view are held in transient fields and
 * are gone after deserialization, while getAttribut2 derives and caches a value from the first
 * revision flag.
 */
package com.cisco.salesenablement.dataset.content;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryItemsData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;

import unnamed.SalesUtils;

public class ContentSearchItem implements Serializable {
    /**
     * Fixed at 1 so Java serialization accepts streams written by earlier builds of this class as
     * long as the value is left alone; fields absent from an older stream come back with their
     * Java defaults, not the initializers below.
     */
    private static final long serialVersionUID = 1L;
    private String parseObjectID;
    private String userId;
    private String createdBy;
    private String createdOn;
    private String updatedBy;
    private String updatedOn;
    /**
     * Generic slots with no setter logic, apart from attribut2, which its getter fills in lazily
     * when null or empty; the two long slots start at 0.
     */
    private String attribut1;
    private String attribut2;
    private long attribut3;
    private long attribut4;

    /**
     * Starts at 0 until set_id is called; nothing in this class assigns it otherwise.
     */
    private long _id;
    private String fileName;


    /**
     * Returns the object created by the field initializer unless replaced; passing null to the
     * setter makes this return null, since nothing here recreates it.
     */
    public AccessHistoryItemsData getAccessHistoryItemsData() {
        return accessHistoryItemsData;
    }

    public void setAccessHistoryItemsData(
            AccessHistoryItemsData accessHistoryItemsData) {
        this.accessHistoryItemsData = accessHistoryItemsData;
    }


    /**
     * Unlike most list getters here, this returns the stored list without adding a blank entry, so
     * an empty or null list reaches the caller as is and get(0) needs a size check first.
     */
    public ArrayList<String> getLastupdatedate() {
        return lastupdatedate;
    }

    public void setLastupdatedate(ArrayList<String> lastupdatedate) {
        this.lastupdatedate = lastupdatedate;
    }

    /**
     * Same raw behavior as getLastupdatedate: no placeholder is added, so the list may be empty or
     * null.
     */
    public ArrayList<String> getCreateddate() {
        return createddate;
    }

    public void setCreateddate(ArrayList<String> createddate) {
        this.createddate = createddate;
    }


    /**
     * Returns the list Gson filled from the ".zone" key, or the empty initial list; no placeholder
     * is added.
     */
    public ArrayList<String> getZone() {
        return zone;
    }

    public void setZone(ArrayList<String> zone) {
        this.zone = zone;
    }

    /**
     * The getter and setter read and write the flag directly; it starts false and is not tied to
     * any search field.
     */
    public boolean isSubscribedForNotifcation() {
        return isSubscribedForNotifcation;
    }

    public void setSubscribedForNotifcation(boolean isSubscribedForNotifcation) {
        this.isSubscribedForNotifcation = isSubscribedForNotifcation;
    }

    /**
     * App-side state kept per item: booleans start false and ints at 0 unless given a start value
     * below.
     */
    private boolean isSubscribedForNotifcation;
    private boolean isDownloadPaused;
    private boolean isToBeDeleted;
    private boolean isOnlyOnCloud = false;
    private int iListPosition;
    private int iDownloadProgress;
    /**
     * These three start at -1 rather than 0, so an item never given a tag or image position can be
     * told apart from one set to index 0.
     */
    private int dummyGraphicTag = -1;
    private int dummyBackgroundGraphicTag = -1;
    private int tileType;
    private boolean isViewFlipper = false;
    private int imagePosition = -1;

    /**
     * Each search attribute is a list built empty at construction, so an item made with new has no
     * null lists until a replacing setter stores null.
     */
    private ArrayList<String> cdcdescription=new ArrayList<String>();
    private ArrayList<String> cdctechnology=new ArrayList<String>();
    private ArrayList<String> externallinkfileduration=new ArrayList<String>();
    private ArrayList<String> cdcdoctype=new ArrayList<String>();
    private ArrayList<String> text=new ArrayList<String>();
    private ArrayList<String> contentdocversion=new ArrayList<String>();
    private ArrayList<String> concept=new ArrayList<String>();
    private ArrayList<String> contentsubcategory=new ArrayList<String>();
    private ArrayList<String> contenthierarchy=new ArrayList<String>();
    private ArrayList<String> certified=new ArrayList<String>();
    private ArrayList<String> machineconcepts=new ArrayList<String>();
    private ArrayList<String> date=new ArrayList<String>();
    private ArrayList<String> uri=new ArrayList<String>();
    /**
     * The JSON key begins with a dot, which cannot be a Java field name, so the annotation maps it
     * onto this field; the getter's placeholder for this Double list is 0.0.
     */
    @SerializedName(".score")
    private ArrayList<Double> score=new ArrayList<Double>();
    private ArrayList<Double> size=new ArrayList<Double>();
    private ArrayList<String> author=new ArrayList<String>();
    private ArrayList<String> email=new ArrayList<String>();
    private ArrayList<String> title=new ArrayList<String>();
    private ArrayList<String> setags=new ArrayList<String>();
    private ArrayList<String> accesslevel=new ArrayList<String>();
    private ArrayList<String> displaycontentcategory=new ArrayList<String>();
    /**
     * Created eagerly so getAccessHistoryItemsData returns a non-null object by default.
     */
    private AccessHistoryItemsData accessHistoryItemsData=new AccessHistoryItemsData();
    private ArrayList<String> lastupdatedate=new  ArrayList<String>();
    private ArrayList<String> createddate=new  ArrayList<String>();
    private ArrayList<String> viewable = new ArrayList<String>();
    private ArrayList<String> autoplay= new ArrayList<String>();
    private ArrayList<String> downloadable= new ArrayList<String>();
    private ArrayList<String> firewall = new ArrayList<String>();
    private ArrayList<String> vtbundleid = new ArrayList<String>();
    private ArrayList<String> vtbundlecount = new ArrayList<String>();
    private ArrayList<String> otherfiletypes = new ArrayList<String>();
    private ArrayList<String> vtbundlelangcount = new ArrayList<String>();
    private ArrayList<String> parenthubid = new ArrayList<String>();
    private ArrayList<String> parentcategoryid = new ArrayList<String>();
    private ArrayList<String> contenttraceid = new ArrayList<String>();
    private ArrayList<String> cdclanguage = new ArrayList<String>();
    private ArrayList<String> filetype = new ArrayList<String>();
    private ArrayList<String> doctype = new ArrayList<String>();
    private ArrayList<String> audience = new ArrayList<String>();
    private ArrayList<String> targettheater = new ArrayList<String>();
    private ArrayList<Double> avgrating = new ArrayList<Double>();
    private ArrayList<Double> numberofratings = new ArrayList<Double>();
    private ArrayList<Double> viewscnt = new ArrayList<Double>();
    private ArrayList<Double> sharescnt = new ArrayList<Double>();
    private ArrayList<Double> downloadscnt = new ArrayList<Double>();
    private ArrayList<Double> commentscnt = new ArrayList<Double>();
    private ArrayList<String> revisionflag = new ArrayList<String>();
    /**
     * The language-bundle lists, locale and source are returned raw by their getters, with no
     * placeholder added.
     */
    private  ArrayList<String> lbundleId  = new ArrayList<String>();
    private  ArrayList<String> lbundleCount = new ArrayList<String>();
    private  ArrayList<String> locale = new ArrayList<String>();
    private ArrayList<String> sesource = new ArrayList<String>();

    /**
     * Mapped from the dotted ".zone" key for the same reason as score.
     */
    @SerializedName(".zone")
    private ArrayList<String> zone = new  ArrayList<String>();

    /**
     * Transient, so Java serialization skips it and Gson ignores it by default; after either round
     * trip it is null and must be set again before use.
     */
    private transient View salesKitAnchorView;

    /**
     * A plain String outside the list scheme: null until set, with no placeholder.
     */
    public String getCdcfilepath() {
        return cdcfilepath;
    }

    public void setCdcfilepath(String cdcfilepath) {
        this.cdcfilepath = cdcfilepath;
    }

    private String cdcfilepath;

    /**
     * Returns whatever view was last stored, or null after deserialization, because the field is
     * transient.
     */
    public View getSalesKitAnchorView() {
        return salesKitAnchorView;
    }

    public void setSalesKitAnchorView(View salesKitAnchorView) {
        this.salesKitAnchorView = salesKitAnchorView;
    }

    /**
     * Returns the stored request object, which is transient and therefore null on an item rebuilt
     * from a serialized form.
     */
    public HttpPost getHttpPost() {
        return httpPost;
    }

    public void setHttpPost(HttpPost httpPost) {
        this.httpPost = httpPost;
    }

    private transient HttpPost httpPost;

    /**
     * Stored as given with no range check; it starts at 0, the same as the first list position.
     */
    public int getiListPosition() {
        return iListPosition;
    }

    public void setiListPosition(int iListPosition) {
        this.iListPosition = iListPosition;
    }

    /**
     * Only records the flag; nothing in this class reads it apart from isDownloadPaused.
     */
    public void setDownloadPaused(boolean isPaused) {
        this.isDownloadPaused = isPaused;
    }

    public boolean isDownloadPaused() {
        return isDownloadPaused;
    }

    /**
     * No range is enforced, so any int, including negatives or values above 100, is kept as given.
     */
    public int getiDownloadProgress() {
        return iDownloadProgress;
    }

    public void setiDownloadProgress(int iDownloadProgress) {
        this.iDownloadProgress = iDownloadProgress;
    }

    /**
     * Returns the connection passed to setHttpURLConnection, or null if none was set or the item
     * was deserialized.
     */
    public HttpURLConnection getHttpURLConnection() {
        return httpURLConnection;
    }

    private transient HttpURLConnection httpURLConnection;

    /**
     * Stores the connection and, only when it is non-null, adds a User-Agent header built from the
     * given context; passing null just clears the field and leaves the context unused.
     */
    public void setHttpURLConnection(HttpURLConnection httpURLConnection, Context caller) {
        this.httpURLConnection = httpURLConnection;
        // addRequestProperty throws IllegalStateException on a connection that is already
        // connected, so the connection must be stored here before it opens.
        if (this.httpURLConnection != null)
            this.httpURLConnection.addRequestProperty("User-Agent", SalesUtils.buildUserAgent(caller));
    }


    /**
     * The identifier and audit strings below are plain stored values, null until their setters
     * run.
     */
    public String getParseObjectID() {
        return parseObjectID;
    }

    public void setParseObjectID(String parseObjectID) {
        this.parseObjectID = parseObjectID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getAttribut1() {
        return attribut1;
    }

    public void setAttribut1(String attribut1) {
        this.attribut1 = attribut1;
    }

    // When unset, derived from the first revision flag: "2" for Yes/No/false, otherwise "0"
    public String getAttribut2() {
        // TextUtils.isEmpty is true for both null and "", so either triggers the derivation; once
        // a value is stored, later changes to revisionflag no longer affect the result unless
        // setAttribut2 is called with null or "".
        if (TextUtils.isEmpty(attribut2)){
            // Set before the list check so a null or empty revisionflag still yields "0".
            attribut2 = "0";
            if (revisionflag != null && !revisionflag.isEmpty()){
                // Only the first flag is read; later entries never affect the result.
                String revision = revisionflag.get(0);
                // Case-insensitive, so "NO", "no" and "No" all give "2", while "true", "Y" or a
                // null first entry fall to "0"; for example, revisionflag ["FALSE","Yes"] gives
                // "2" and ["true"] gives "0".
                if (revision != null && (revision.equalsIgnoreCase("Yes") || revision.equalsIgnoreCase("No")
                        || revision.equalsIgnoreCase("false")))
                    attribut2 = "2";
                else
                    attribut2 = "0";
            }
        }
        // The derived value is stored in the field, so repeat calls return it without recomputing.
        return attribut2;
    }

    public void setAttribut2(String attribut2) {
        this.attribut2 = attribut2;
    }

    /**
     * Plain long slots, 0 until set.
     */
    public long getAttribut3() {
        return attribut3;
    }

    public void setAttribut3(long attribut3) {
        this.attribut3 = attribut3;
    }

    public long getAttribut4() {
        return attribut4;
    }

    public void setAttribut4(long attribut4) {
        this.attribut4 = attribut4;
    }


    /**
     * A null list is replaced and an empty one receives "", so the result always has at least one
     * element; for example, a fresh item returns [""] and keeps that entry afterwards.
     */
    public ArrayList<String> getCdcdescription() {
        if(cdcdescription==null)
            cdcdescription=new ArrayList<String>();
        if(cdcdescription.size()==0)
            cdcdescription.add("");
        return cdcdescription;
    }

    /**
     * Stores the caller's list reference rather than copying it, so later changes by the caller
     * show up here; storing null is allowed and the next getter call replaces it.
     */
    public void setCdcdescription(ArrayList<String> cdcdescription) {
        this.cdcdescription = cdcdescription;
    }

    /**
     * Appends one value; if the getter already ran on an empty list, the "" placeholder holds
     * index 0 and this value lands at index 1, so call this before reading when building an item.
     */
    public void setCdcdescription(String cdcdescription) {
        if(this.cdcdescription==null)
            this.cdcdescription=new ArrayList<String>();
        this.cdcdescription.add(cdcdescription);
    }

    /**
     * Same normalization as getCdcdescription: a null list is replaced and an empty one gets a
     * single "" stored permanently.
     */
    public ArrayList<String> getCdctechnology() {
        if(cdctechnology==null)
            cdctechnology=new ArrayList<String>();
        if(cdctechnology.size()==0)
            cdctechnology.add("");

        return cdctechnology;
    }

    public void setCdctechnology(ArrayList<String> cdctechnology) {
        this.cdctechnology = cdctechnology;
    }

    /**
     * Appends after any existing entries, including a placeholder left by the getter.
     */
    public void setCdctechnology(String cdctechnology) {
        if(this.cdctechnology==null)
            this.cdctechnology=new ArrayList<String>();
        this.cdctechnology.add(cdctechnology);
    }

    /**
     * Normalized on read like the other search-attribute getters, so index 0 is always readable.
     */
    public ArrayList<String> getExternallinkfileduration() {
        if(externallinkfileduration==null)
            externallinkfileduration=new ArrayList<String>();
        if(externallinkfileduration.size()==0)
            externallinkfileduration.add("");
        return externallinkfileduration;
    }

    public void setExternallinkfileduration(ArrayList<String> externallinkfileduration) {
        this.externallinkfileduration = externallinkfileduration;
    }

    public void setExternallinkfileduration(String externallinkfileduration) {
        if(this.externallinkfileduration==null)
            this.externallinkfileduration=new ArrayList<String>();
        this.externallinkfileduration.add(externallinkfileduration);
    }

    /**
     * A document type read before any value arrives comes back as [""].
     */
    public ArrayList<String> getCdcdoctype() {
        if(cdcdoctype==null)
            cdcdoctype=new ArrayList<String>();
        if(cdcdoctype.size()==0)
            cdcdoctype.add("");
        return cdcdoctype;
    }

    public void setCdcdoctype(ArrayList<String> cdcdoctype) {
        this.cdcdoctype = cdcdoctype;
    }

    /**
     * Appends, creating the list if a replacing setter stored null.
     */
    public void setCdcdoctype(String cdcdoctype) {
        if(this.cdcdoctype==null)
            this.cdcdoctype=new ArrayList<String>();
        this.cdcdoctype.add(cdcdoctype);
    }

    /**
     * Normalized on read; an empty text list becomes [""].
     */
    public ArrayList<String> getText() {
        if(text==null)
            text=new ArrayList<String>();
        if(text.size()==0)
            text.add("");
        return text;
    }

    public void setText(ArrayList<String> text) {
        this.text = text;
    }

    public void setText(String text) {
        if(this.text==null)
            this.text=new ArrayList<String>();
        this.text.add(text);
    }

    /**
     * Normalized on read; the version list returned has at least one entry.
     */
    public ArrayList<String> getContentdocversion() {
        if(contentdocversion==null)
            contentdocversion=new ArrayList<String>();
        if(contentdocversion.size()==0)
            contentdocversion.add("");
        return contentdocversion;
    }

    public void setContentdocversion(ArrayList<String> contentdocversion) {
        this.contentdocversion = contentdocversion;
    }

    public void setContentdocversion(String contentdocversion) {
        if(this.contentdocversion==null)
            this.contentdocversion=new ArrayList<String>();
        this.contentdocversion.add(contentdocversion);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getConcept() {
        if(concept==null)
            concept=new ArrayList<String>();
        if(concept.size()==0)
            concept.add("");
        return concept;
    }

    public void setConcept(ArrayList<String> concept) {
        this.concept = concept;
    }

    public void setConcept(String concept) {
        if(this.concept==null)
            this.concept=new ArrayList<String>();
        this.concept.add(concept);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getContentsubcategory() {
        if(contentsubcategory==null)
            contentsubcategory=new ArrayList<String>();
        if(contentsubcategory.size()==0)
            contentsubcategory.add("");
        return contentsubcategory;
    }

    public void setContentsubcategory(ArrayList<String> contentsubcategory) {
        this.contentsubcategory = contentsubcategory;
    }

    public void setContentsubcategory(String contentsubcategory) {
        if(this.contentsubcategory==null)
            this.contentsubcategory=new ArrayList<String>();
        this.contentsubcategory.add(contentsubcategory);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getContenthierarchy() {
        if(contenthierarchy==null)
            contenthierarchy=new ArrayList<String>();
        if(contenthierarchy.size()==0)
            contenthierarchy.add("");
        return contenthierarchy;
    }

    public void setContenthierarchy(ArrayList<String> contenthierarchy) {
        this.contenthierarchy = contenthierarchy;
    }

    public void setContenthierarchy(String contenthierarchy) {
        if(this.contenthierarchy==null)
            this.contenthierarchy=new ArrayList<String>();
        this.contenthierarchy.add(contenthierarchy);
    }

    /**
     * Normalized on read; the placeholder is "", not a boolean-like value.
     */
    public ArrayList<String> getCertified() {
        if(certified==null)
            certified=new ArrayList<String>();
        if(certified.size()==0)
            certified.add("");
        return certified;
    }

    public void setCertified(ArrayList<String> certified) {
        this.certified = certified;
    }

    public void setCertified(String certified) {
        if(this.certified==null)
            this.certified=new ArrayList<String>();
        this.certified.add(certified);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getMachineconcepts() {
        if(machineconcepts==null)
            machineconcepts=new ArrayList<String>();
        if(machineconcepts.size()==0)
            machineconcepts.add("");
        return machineconcepts;
    }

    public void setMachineconcepts(ArrayList<String> machineconcepts) {
        this.machineconcepts = machineconcepts;
    }

    public void setMachineconcepts(String machineconcepts) {
        if(this.machineconcepts==null)
            this.machineconcepts=new ArrayList<String>();
        this.machineconcepts.add(machineconcepts);
    }

    /**
     * Normalized on read; the dates are strings and no parsing happens here.
     */
    public ArrayList<String> getDate() {
        if(date==null)
            date=new ArrayList<String>();
        if(date.size()==0)
            date.add("");
        return date;
    }

    public void setDate(ArrayList<String> date) {
        this.date = date;
    }

    public void setDate(String date) {
        if(this.date==null)
            this.date=new ArrayList<String>();
        this.date.add(date);
    }

    /**
     * Normalized on read, so an item without a URI returns [""] rather than an empty list.
     */
    public ArrayList<String> getUri() {
        if(uri==null)
            uri=new ArrayList<String>();
        if(uri.size()==0)
            uri.add("");
        return uri;
    }

    public void setUri(ArrayList<String> uri) {
        this.uri = uri;
    }

    public void setUri(String uri) {
        if(this.uri==null)
            this.uri=new ArrayList<String>();
        this.uri.add(uri);
    }

    /**
     * The Double lists use 0.0 as the placeholder, so an unscored item reads 0.0 at index 0.
     */
    public ArrayList<Double> getScore() {
        if(score==null)
            score=new ArrayList<Double>();
        if(score.size()==0)
            score.add(0.0);
        return score;
    }

    public void setScore(ArrayList<Double> score) {
        this.score = score;
    }

    /**
     * Appends the boxed value as given; a null Double is added as a null element, and getScore
     * will not replace it because the list is then non-empty.
     */
    public void setScore(Double score) {
        if(this.score==null)
            this.score=new ArrayList<Double>();
        this.score.add(score);
    }

    /**
     * size.size() is the element count of the list field named size; an empty list gets 0.0.
     */
    public ArrayList<Double> getSize() {
        if(size==null)
            size=new ArrayList<Double>();
        if(size.size()==0)
            size.add(0.0);
        return size;
    }

    public void setSize(ArrayList<Double> size) {
        this.size = size;
    }

    public void setSize(Double size) {
        if(this.size==null)
            this.size=new ArrayList<Double>();
        this.size.add(size);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getAuthor() {
        if(author==null)
            author=new ArrayList<String>();
        if(author.size()==0)
            author.add("");
        return author;
    }

    public void setAuthor(ArrayList<String> author) {
        this.author = author;
    }

    public void setAuthor(String author) {
        if(this.author==null)
            this.author=new ArrayList<String>();
        this.author.add(author);
    }

    /**
     * Normalized on read with a "" placeholder; toString reads the field directly and so does not
     * trigger this.
     */
    public ArrayList<String> getTitle() {
        if(title==null)
            title=new ArrayList<String>();
        if(title.size()==0)
            title.add("");
        return title;
    }

    public void setTitle(ArrayList<String> title) {
        this.title = title;
    }

    public void setTitle(String title) {
        if(this.title==null)
            this.title=new ArrayList<String>();
        this.title.add(title);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getSetags() {
        if(setags==null)
            setags=new ArrayList<String>();
        if(setags.size()==0)
            setags.add("");
        return setags;
    }

    public void setSetags(ArrayList<String> setags) {
        this.setags = setags;
    }

    public void setSetags(String setags) {
        if(this.setags==null)
            this.setags=new ArrayList<String>();
        this.setags.add(setags);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getAccesslevel() {
        if(accesslevel==null)
            accesslevel=new ArrayList<String>();
        if(accesslevel.size()==0)
            accesslevel.add("");
        return accesslevel;
    }

    public void setAccesslevel(ArrayList<String> accesslevel) {
        this.accesslevel = accesslevel;
    }

    public void setAccesslevel(String accesslevel) {
        if(this.accesslevel==null)
            this.accesslevel=new ArrayList<String>();
        this.accesslevel.add(accesslevel);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getContenttraceid() {
        if(contenttraceid==null)
            contenttraceid=new ArrayList<String>();
        if(contenttraceid.size()==0)
            contenttraceid.add("");
        return contenttraceid;
    }

    public void setContenttraceid(ArrayList<String> contenttraceid) {
        this.contenttraceid = contenttraceid;
    }

    public void setContenttraceid(String contenttraceid) {
        if(this.contenttraceid==null)
            this.contenttraceid=new ArrayList<String>();
        this.contenttraceid.add(contenttraceid);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getCdclanguage() {
        if(cdclanguage==null)
            cdclanguage=new ArrayList<String>();
        if(cdclanguage.size()==0)
            cdclanguage.add("");
        return cdclanguage;
    }

    public void setCdclanguage(ArrayList<String> cdclanguage) {
        this.cdclanguage = cdclanguage;
    }

    public void setCdclanguage(String cdclanguage) {
        if(this.cdclanguage==null)
            this.cdclanguage=new ArrayList<String>();
        this.cdclanguage.add(cdclanguage);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getFiletype() {
        if(filetype==null)
            filetype=new ArrayList<String>();
        if(filetype.size()==0)
            filetype.add("");
        return filetype;
    }

    public void setFiletype(ArrayList<String> filetype) {
        this.filetype = filetype;
    }

    public void setFiletype(String filetype) {
        if(this.filetype==null)
            this.filetype=new ArrayList<String>();
        this.filetype.add(filetype);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getDoctype() {
        if(doctype==null)
            doctype=new ArrayList<String>();
        if(doctype.size()==0)
            doctype.add("");
        return doctype;
    }

    public void setDoctype(ArrayList<String> doctype) {
        this.doctype = doctype;
    }

    public void setDoctype(String doctype) {
        if(this.doctype==null)
            this.doctype=new ArrayList<String>();
        this.doctype.add(doctype);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getAudience() {
        if(audience==null)
            audience=new ArrayList<String>();
        if(audience.size()==0)
            audience.add("");
        return audience;
    }

    public void setAudience(ArrayList<String> audience) {
        this.audience = audience;
    }

    public void setAudience(String audience) {
        if(this.audience==null)
            this.audience=new ArrayList<String>();
        this.audience.add(audience);
    }

    /**
     * Normalized on read with a "" placeholder.
     */
    public ArrayList<String> getTargettheater() {
        if(targettheater==null)
            targettheater=new ArrayList<String>();
        if(targettheater.size()==0)
            targettheater.add("");
        return targettheater;
    }

    public void setTargettheater(ArrayList<String> targettheater) {
        this.targettheater = targettheater;
    }

    public void setTargettheater(String targettheater) {
        if(this.targettheater==null)
            this.targettheater=new ArrayList<String>();
        this.targettheater.add(targettheater);
    }

    /**
     * Normalized on read; an unrated item reads 0.0.
     */
    public ArrayList<Double> getAvgrating() {
        if(avgrating==null)
            avgrating=new ArrayList<Double>();
        if(avgrating.size()==0)
            avgrating.add(0.0);
        return avgrating;
    }

    public void setAvgrating(ArrayList<Double> avgrating) {
        this.avgrating = avgrating;
    }

    public void setAvgrating(Double avgrating) {
        if(this.avgrating==null)
            this.avgrating=new ArrayList<Double>();
        this.avgrating.add(avgrating);
    }

    /**
     * Normalized on read with a 0.0 placeholder.
     */
    public ArrayList<Double> getNumberofratings() {
        if(numberofratings==null)
            numberofratings=new ArrayList<Double>();
        if(numberofratings.size()==0)
            numberofratings.add(0.0);
        return numberofratings;
    }

    public void setNumberofratings(ArrayList<Double> numberofratings) {
        this.numberofratings = numberofratings;
    }

    public void setNumberofratings(Double numberofratings) {
        if(this.numberofratings==null)
            this.numberofratings=new ArrayList<Double>();
        this.numberofratings.add(numberofratings);
    }

    /**
     * Normalized on read with a 0.0 placeholder, and likewise for the share, download and comment
     * counts below.
     */
    public ArrayList<Double> getViewscnt() {
        if(viewscnt==null)
            viewscnt=new ArrayList<Double>();
        if(viewscnt.size()==0)
            viewscnt.add(0.0);
        return viewscnt;
    }

    public void setViewscnt(ArrayList<Double> viewscnt) {
        this.viewscnt = viewscnt;
    }

    public void setViewscnt(Double viewscnt) {
        if(this.viewscnt==null)
            this.viewscnt=new ArrayList<Double>();
        this.viewscnt.add(viewscnt);
    }

    public ArrayList<Double> getSharescnt() {
        if(sharescnt==null)
            sharescnt=new ArrayList<Double>();
        if(sharescnt.size()==0)
            sharescnt.add(0.0);
        return sharescnt;
    }

    public void setSharescnt(ArrayList<Double> sharescnt) {
        this.sharescnt = sharescnt;
    }

    public void setSharescnt(Double sharescnt) {
        if(this.sharescnt==null)
            this.sharescnt=new ArrayList<Double>();
        this.sharescnt.add(sharescnt);
    }

    public ArrayList<Double> getDownloadscnt() {
        if(downloadscnt==null)
            downloadscnt=new ArrayList<Double>();
        if(downloadscnt.size()==0)
            downloadscnt.add(0.0);
        return downloadscnt;
    }

    public void setDownloadscnt(ArrayList<Double> downloadscnt) {
        this.downloadscnt = downloadscnt;
    }

    public void setDownloadscnt(Double downloadscnt) {
        if(this.downloadscnt==null)
            this.downloadscnt=new ArrayList<Double>();
        this.downloadscnt.add(downloadscnt);
    }

    public ArrayList<Double> getCommentscnt() {
        if(commentscnt==null)
            commentscnt=new ArrayList<Double>();
        if(commentscnt.size()==0)
            commentscnt.add(0.0);
        return commentscnt;
    }

    public void setCommentscnt(ArrayList<Double> commentscnt) {
        this.commentscnt = commentscnt;
    }

    /**
     * Appends one count; as with the other append setters, a placeholder left by an earlier getter
     * call stays at index 0.
     */
    public void setCommentscnt(Double commentscnt) {
        if(this.commentscnt==null)
            this.commentscnt=new ArrayList<Double>();
        this.commentscnt.add(commentscnt);
    }


    /**
     * Plain long identifier with no validation.
     */
    public void set_id(long _id) {
        this._id = _id;
    }

    public long get_id() {
        return _id;
    }

    /**
     * Returns -1 until a tag is set.
     */
    public int getDummyGraphicTag() {
        return dummyGraphicTag;
    }

    public void setDummyGraphicTag(int dummyGraphicTag) {
        this.dummyGraphicTag = dummyGraphicTag;
    }

    /**
     * Plain string, null until set; separate from the uri and title lists.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Only records the flag; this class does not act on it.
     */
    public boolean isToBeDeleted() {
        return isToBeDeleted;
    }

    public void setToBeDeleted(boolean isToBeDeleted) {
        this.isToBeDeleted = isToBeDeleted;
    }

    /**
     * Starts false through its explicit initializer, the same as the Java default.
     */
    public boolean isOnlyOnCloud() {
        return isOnlyOnCloud;
    }

    public void setOnlyOnCloud(boolean isOnlyOnCloud) {
        this.isOnlyOnCloud = isOnlyOnCloud;
    }

    /**
     * Stored as given; 0 until set, with no range check.
     */
    public int getTileType() {
        return tileType;
    }

    public void setTileType(int tileType) {
        this.tileType = tileType;
    }

    @Override
    public String toString() {
        // Reads the title field directly, not through getTitle, so printing an item never inserts
        // a placeholder.
        String title = "";
        try {
            // A null list throws NullPointerException and an empty one throws
            // IndexOutOfBoundsException; both are swallowed and title stays "".
            title = this.title.get(0);
        } catch (Exception e) {
        }
        // Falls back to Object's default string when the first title is null or empty, so a title
        // of "" also prints that default.
        return TextUtils.isEmpty(title) ? super.toString() : title;
    }

    /**
     * Returns -1 until a background tag is set.
     */
    public int getDummyBackgroundGraphicTag() {
        return dummyBackgroundGraphicTag;
    }

    public void setDummyBackgroundGraphicTag(int dummyBackgroundGraphicTag) {
        this.dummyBackgroundGraphicTag = dummyBackgroundGraphicTag;
    }

    /**
     * Returned raw with no placeholder; getAttribut2 reads its first element only while attribut2
     * is still null or empty.
     */
    public ArrayList<String> getRevisionflag() {
        return revisionflag;
    }

    public void setRevisionflag(ArrayList<String> revisionflag) {
        this.revisionflag = revisionflag;
    }

    /**
     * Starts false through its explicit initializer.
     */
    public boolean isViewFlipper() {
        return isViewFlipper;
    }

    public void setViewFlipper(boolean isViewFlipper) {
        this.isViewFlipper = isViewFlipper;
    }

    /**
     * Returns -1 until a position is stored.
     */
    public int getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    /**
     * Raw getter: the list may be empty or null, and no placeholder is added.
     */
    public ArrayList<String> getLbundleId() {
        return lbundleId;
    }

    public void setLbundleId(ArrayList<String> lbundleId) {
        this.lbundleId = lbundleId;
    }

    public ArrayList<String> getLbundleCount() {
        return lbundleCount;
    }

    public void setLbundleCount(ArrayList<String> lbundleCount) {
        this.lbundleCount = lbundleCount;
    }

    /**
     * Raw getter: the list may be empty or null.
     */
    public ArrayList<String> getLocale() {
        return locale;
    }

    public void setLocale(ArrayList<String> locale) {
        this.locale = locale;
    }

    public ArrayList<String> getSesource() {
        return sesource;
    }

    public void setSesource(ArrayList<String> sesource) {
        this.sesource = sesource;
    }

    /**
     * Appends, but because getSesource adds no placeholder, a value appended to an empty list
     * lands at index 0.
     */
    public void setSesource(String sesource) {
        if (this.sesource == null)
            this.sesource = new ArrayList<String>();
        this.sesource.add(sesource);
    }

    /**
     * Appends to the locale list, creating it if null; the raw getter means the first appended
     * value is at index 0.
     */
    public void setLocale(String locale) {
        if(this.locale==null)
            this.locale=new ArrayList<String>();
        this.locale.add(locale);
    }

    /**
     * The flag-like lists from here on are returned raw, with no placeholder; their values stay
     * strings and are not parsed.
     */
    public ArrayList<String> getViewable() {
        return viewable;
    }

    public void setViewable(ArrayList<String> viewable) {
        this.viewable = viewable;
    }

    public ArrayList<String> getAutoplay() {
        return autoplay;
    }

    public void setAutoplay(ArrayList<String> autoplay) {
        this.autoplay = autoplay;
    }

    public ArrayList<String> getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(ArrayList<String> downloadable) {
        this.downloadable = downloadable;
    }

    public ArrayList<String> getFirewall() {
        return firewall;
    }

    public void setFirewall(ArrayList<String> firewall) {
        this.firewall = firewall;
    }

    /**
     * Raw getter; bundle ids and counts stay strings even when numeric.
     */
    public ArrayList<String> getVtbundleid() {
        return vtbundleid;
    }

    public void setVtbundleid(ArrayList<String> vtbundleid) {
        this.vtbundleid = vtbundleid;
    }

    public ArrayList<String> getVtbundlecount() {
        return vtbundlecount;
    }

    public void setVtbundlecount(ArrayList<String> vtbundlecount) {
        this.vtbundlecount = vtbundlecount;
    }

    public ArrayList<String> getOtherfiletypes() {
        return otherfiletypes;
    }

    public void setOtherfiletypes(ArrayList<String> otherfiletypes) {
        this.otherfiletypes = otherfiletypes;
    }

    public ArrayList<String> getVtbundlelangcount() {
        return vtbundlelangcount;
    }

    public void setVtbundlelangcount(ArrayList<String> vtbundlelangcount) {
        this.vtbundlelangcount = vtbundlelangcount;
    }

    /**
     * Raw getter, unlike most lists of the search-attribute block; an empty category list reaches
     * the caller unchanged.
     */
    public ArrayList<String> getDisplaycontentcategory() {
        return displaycontentcategory;
    }

    public void setDisplaycontentcategory(ArrayList<String> displaycontentcategory) {
        this.displaycontentcategory = displaycontentcategory;
    }

    public ArrayList<String> getParenthubid() {
        return parenthubid;
    }

    public void setParenthubid(ArrayList<String> parenthubid) {
        this.parenthubid = parenthubid;
    }

    public ArrayList<String> getParentcategoryid() {
        return parentcategoryid;
    }

    public void setParentcategoryid(ArrayList<String> parentcategoryid) {
        this.parentcategoryid = parentcategoryid;
    }

    /**
     * Raw getter; the list has no append overload, so it is only set whole.
     */
    public ArrayList<String> getEmail() {
        return email;
    }

    public void setEmail(ArrayList<String> email) {
        this.email = email;
    }
}

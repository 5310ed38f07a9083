/*
 * Builds the request objects for content-bundle, briefcase, reorder and carousel API calls, and
 * turns them into JSON strings with Gson. Callers get the shared instance from init(), fill a
 * request object with one of the builder methods, then pass that object to the matching
 * serializer. Each serializer returns the JSON text, or an empty string if Gson throws. Every
 * builder stamps the instance's appId and appToken into the request, so the credentials always
 * come from this object and not from the caller's arguments. Most builders swap null lists for
 * empty ones, so the JSON carries an empty array instead of leaving the field out.
 */
package com.cisco.salesenablement.controller.cbundle;

import android.text.TextUtils;

import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceEndpoints;
import unnamed.SalesUtils;

/**
 * Class for Creating the Request for API Call
 *
 */
public class CBRequestHandler {
    /**
     * Holds the single instance handed out by init(); it stays null until the first call.
     */
    private static CBRequestHandler cbRequestHandler;
    String appId = "YOUR_APP_ID";
    /**
     * Read from ServiceEndpoints.searchApiKey once, when the instance is built, so this singleton
     * never sees a later change to that field.
     */
    String appToken = ServiceEndpoints.searchApiKey;

    /**
     * Private, so the only way to get an instance is through init().
     */
    private CBRequestHandler(){

    }
    /**
     * Returns the shared instance and creates it on the first call; later calls return the same
     * object.
     */
    public static CBRequestHandler init(){
        if (cbRequestHandler == null){
            cbRequestHandler = new CBRequestHandler();
        }
        return cbRequestHandler;
    }

    /**
     * Only categories and technologies are defaulted to empty lists. The other arguments,
     * companyid and type included, are stored exactly as given, so a null stays null and Gson by
     * default leaves that field out of the JSON.
     */
    public CBGetRequest getRequestForGetCB(String userid, ArrayList<String> companyid, String scope,
                                           ArrayList<String> type, ArrayList<String> categories, ArrayList<String> technologies,
                                           String searchTerm, String active, String publish, String featured,
                                           String pageNum, String pageSize){
        CBGetRequest cbGetRequest = new CBGetRequest();
        cbGetRequest.setUserid(userid);
        cbGetRequest.setAppID(appId);
        cbGetRequest.setApptoken(appToken);
        cbGetRequest.setCompanyid(companyid);
        cbGetRequest.setScope(scope);
        cbGetRequest.setType(type);
        cbGetRequest.setCategories(categories==null?new ArrayList<String>():categories);
        cbGetRequest.setTechnologies(technologies==null?new ArrayList<String>():technologies);
        cbGetRequest.setSearch_term(searchTerm);
        cbGetRequest.setActive(active);
        cbGetRequest.setPublish(publish);
        cbGetRequest.setFeatured(featured);
        cbGetRequest.setPage_num(pageNum);
        cbGetRequest.setPage_size(pageSize);
        return cbGetRequest;
    }
    /**
     * Delegates to the 12-argument version and then adds id only when it is neither null nor "".
     * Otherwise the request's id stays as the new object had it.
     */
    public CBGetRequest getRequestForGetCB(String userid, ArrayList<String> companyid, String scope,
                                           ArrayList<String> type, ArrayList<String> categories, ArrayList<String> technologies,
                                           String searchTerm, String active, String publish, String featured,
                                           String pageNum, String pageSize, String id){
        CBGetRequest cbGetRequest = getRequestForGetCB(userid,companyid,scope,type,categories,technologies,
                searchTerm,active,publish,featured,pageNum,pageSize);
        if (!TextUtils.isEmpty(id)){
            cbGetRequest.setId(id);
        }
        return cbGetRequest;
    }

    /**
     * Fills the same fields as getRequestForGetCB, but it also sets search_fields and does not set
     * publish or featured.
     */
    public CBGetRequest getRequestForBriefcaseGetCB(String userid, ArrayList<String> companyid, String scope,
                                                    ArrayList<String> type, ArrayList<String> categories, ArrayList<String> technologies,
                                                    String searchTerm, String search_fields, String active, String pageNum, String pageSize, String id){
        CBGetRequest cbGetRequest = new CBGetRequest();
        cbGetRequest.setUserid(userid);
        cbGetRequest.setAppID(appId);
        cbGetRequest.setApptoken(appToken);
        cbGetRequest.setCompanyid(companyid);
        cbGetRequest.setScope(scope);
        cbGetRequest.setType(type);
        cbGetRequest.setCategories(categories==null?new ArrayList<String>():categories);
        cbGetRequest.setTechnologies(technologies==null?new ArrayList<String>():technologies);
        cbGetRequest.setSearch_term(searchTerm);
        cbGetRequest.setSearch_fields(search_fields);
        cbGetRequest.setActive(active);
        cbGetRequest.setPage_num(pageNum);
        cbGetRequest.setPage_size(pageSize);
        // Overwrites the value just taken from the active argument, so the serialized active field
        // is "1" whatever the caller passes.
        cbGetRequest.setActive("1");
        if (!TextUtils.isEmpty(id)){
            cbGetRequest.setId(id);
        }
        return cbGetRequest;
    }

    /**
     * Text fields that are null or "" become "". Title and description go through
     * SalesUtils.escapeHtml before they are stored. Publish, featured and displayorder fall back
     * to "1", and active is always "1". Null lists become empty lists, so the JSON always carries
     * these arrays.
     */
    public CBCreateRequest createRequestForCB(String id, String appid, String userid,String username, String title, String type, String description,
                                    ArrayList<String> scopeid, ArrayList<String> categories, ArrayList<String> technologies,
                                    String publish, String featured, String displayorder, ArrayList<CBDocument> list){
        CBCreateRequest cbCreateRequest = new CBCreateRequest();
        cbCreateRequest.setActive("1");
        cbCreateRequest.setAppID(appId);
        cbCreateRequest.setApptoken(appToken);
        cbCreateRequest.setUserid(TextUtils.isEmpty(userid)?"":userid);
        cbCreateRequest.setUsername(TextUtils.isEmpty(username)?"":username);
        cbCreateRequest.setTitle(TextUtils.isEmpty(title)?"":SalesUtils.escapeHtml(title));
        cbCreateRequest.setType(TextUtils.isEmpty(type)?"":type);
        cbCreateRequest.setDescription(TextUtils.isEmpty(description)?"":SalesUtils.escapeHtml(description));
        cbCreateRequest.setScopeid(scopeid==null?new ArrayList<String>():scopeid);
        cbCreateRequest.setCategories(categories==null?new ArrayList<String>():categories);
        cbCreateRequest.setTechnologies(technologies ==null?new ArrayList<String>():technologies);
        cbCreateRequest.setPublish(TextUtils.isEmpty(publish)?"1":publish);
        cbCreateRequest.setFeatured(TextUtils.isEmpty(featured)?"1":featured);
        cbCreateRequest.setDisplayorder(TextUtils.isEmpty(displayorder)?"1":displayorder);
        cbCreateRequest.setDocuments(list==null?new ArrayList<CBDocument>():list);

        return cbCreateRequest;
    }

    /**
     * Builds the same request type as createRequestForCB with these differences: it sets id,
     * leaves username and active unset, and stores title and description without HTML escaping.
     * Publish, featured and displayorder still default to "1" when empty.
     */
    public CBCreateRequest updateRequestForCB(String id, String appid, String userid,String username, String title, String type, String description,
                                              ArrayList<String> scopeid, ArrayList<String> categories, ArrayList<String> technologies,
                                              String publish, String featured, String displayorder, ArrayList<CBDocument> list, List<String> owners) {
        CBCreateRequest cbCreateRequest = new CBCreateRequest();
        cbCreateRequest.setId(TextUtils.isEmpty(id)?"":id);
        cbCreateRequest.setAppID(appId);
        cbCreateRequest.setApptoken(appToken);
        cbCreateRequest.setUserid(TextUtils.isEmpty(userid)?"":userid);
        cbCreateRequest.setTitle(TextUtils.isEmpty(title)?"":title);
        cbCreateRequest.setType(TextUtils.isEmpty(type)?"":type);
        cbCreateRequest.setDescription(TextUtils.isEmpty(description)?"":description);

        cbCreateRequest.setScopeid(scopeid==null?new ArrayList<String>():scopeid);
        cbCreateRequest.setCategories(categories==null?new ArrayList<String>():categories);
        cbCreateRequest.setTechnologies(technologies ==null?new ArrayList<String>():technologies);
        cbCreateRequest.setPublish(TextUtils.isEmpty(publish)?"1":publish);
        cbCreateRequest.setFeatured(TextUtils.isEmpty(featured)?"1":featured);
        cbCreateRequest.setDisplayorder(TextUtils.isEmpty(displayorder)?"1":displayorder);
        cbCreateRequest.setDocuments(list==null?new ArrayList<CBDocument>():list);
        // Copies owners into a fresh list, so the request does not share the caller's list. The
        // same owner strings then fill both the owner ids and the owner names. owners must not be
        // null, because addAll(null) throws NullPointerException.
        ArrayList<String> idsNew = new ArrayList<>();
        idsNew.addAll(owners);
        cbCreateRequest.setOwnerids(idsNew);
        ArrayList<String> namesNew = new ArrayList<>();
        namesNew.addAll(owners);
        cbCreateRequest.setOwnernames(namesNew);
        return cbCreateRequest;
    }

    /**
     * The strings in delete_ids become the request's id list, and a null list becomes an empty
     * one. A null or empty delete_type is sent as "".
     */
    public CBDeleteRequest deleteRequestforCB(String id, String appid, String userid,ArrayList<String> delete_ids,
                                            String delete_type) {
        CBDeleteRequest cbDeleteRequest = new CBDeleteRequest();
        cbDeleteRequest.setAppid(appId);
        cbDeleteRequest.setApptoken(appToken);
        cbDeleteRequest.setUserid(TextUtils.isEmpty(userid)?"":userid);
        cbDeleteRequest.setDelete_type(TextUtils.isEmpty(delete_type)?"":delete_type);
        cbDeleteRequest.setId(delete_ids==null?new ArrayList<String>():delete_ids);
        return cbDeleteRequest;
    }

    /**
     * Every setter runs inside a try whose catch is empty. If one of them throws, the method still
     * returns the object, with the fields after that point left unset.
     */
    public CBUpdateCBundleContentRequest getRequestForUpdateCBundleContent(String userid, String id, String operation, ArrayList<CBDocument> documents){
        CBUpdateCBundleContentRequest cbUpdateCBundleContentRequest = new CBUpdateCBundleContentRequest();
        try {
            cbUpdateCBundleContentRequest.setAppid(appId);
            cbUpdateCBundleContentRequest.setApptoken(appToken);
            cbUpdateCBundleContentRequest.setUserid(TextUtils.isEmpty(userid) ? "" : userid);
            cbUpdateCBundleContentRequest.setId(TextUtils.isEmpty(id) ? "" : id);
            cbUpdateCBundleContentRequest.setOperation(TextUtils.isEmpty(operation) ? "" : operation);
            cbUpdateCBundleContentRequest.setDocuments(documents == null ? new ArrayList<CBDocument>() : documents);
        }
        catch (Exception e){
        }
        return cbUpdateCBundleContentRequest;
    }

    public String getRequestForCreateBundle(CBCreateRequest cbCreateRequest){
        Gson gson = new Gson();
        String json="";
        try {
            // Passes CBCreateRequest.class, so Gson serializes the fields of that declared type.
            // On failure the exception is logged, and the empty string is both logged and
            // returned.
            json = gson.toJson(cbCreateRequest, CBCreateRequest.class);
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
        // Log the data
        SalesUtils.logMessage("REQUEST FOR CREATE BUNDLE ",json);
        return  json;
    }

    public String getRequestForDeleteBundle(CBDeleteRequest cbCreateRequest){
        Gson gson = new Gson();
        String json="";
        try {
            // On failure the exception is logged, and the empty string is both logged and
            // returned.
            json = gson.toJson(cbCreateRequest);
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
        // Log the data
        SalesUtils.logMessage("REQUEST FOR DELETE BUNDLE ",json);
        return  json;
    }

    public String getRequestForUpdateCBundleContent(CBUpdateCBundleContentRequest cbUpdateCBundleContentRequest){
        Gson gson = new Gson();
        String json="";
        try {
            // Same flow as the delete serializer, including its log label. It logs the JSON after
            // the try, so an empty string is logged when Gson fails.
            json = gson.toJson(cbUpdateCBundleContentRequest);
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
        // Log the data
        SalesUtils.logMessage("REQUEST FOR DELETE BUNDLE ",json);
        return  json;
    }

    /**
     * The log tag calls toString() on getType() outside the try block, so a null getType() result
     * throws NullPointerException here instead of returning "".
     */
    public String getRequestForGetCBundle(CBGetRequest cbGetRequest){
        Gson gson = new Gson();
        String json="";
        try {
            json = gson.toJson(cbGetRequest);
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
        // Log the data
        SalesUtils.logMessage(cbGetRequest.getType().toString(),json);
        return  json;
    }

    /**
     * Same serialization as getRequestForUpdateCBundleContent, but it writes no log of the
     * request.
     */
    public String getRequestForUpdateContentCBundle(CBUpdateCBundleContentRequest cbUpdateCBundleContentRequest){
        Gson gson = new Gson();
        String json="";
        try {
            json = gson.toJson(cbUpdateCBundleContentRequest);
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
        return json;
    }

    /**
     * The strings in sort_ids are stored as the request's id list in the order given, and a null
     * list becomes empty.
     */
    public CBReorderBriefcaseRequest reorderRequestforCB(String id, String appid, String userid,ArrayList<String> sort_ids) {
        CBReorderBriefcaseRequest cbSortRequest = new CBReorderBriefcaseRequest();
        cbSortRequest.setAppid(appId);
        cbSortRequest.setApptoken(appToken);
        cbSortRequest.setUserid(TextUtils.isEmpty(userid)?"":userid);
        cbSortRequest.setId(sort_ids==null?new ArrayList<String>():sort_ids);
        return cbSortRequest;
    }
    public String getRequestForReorderBrifcaseList(CBReorderBriefcaseRequest cbReorderBriefcaseRequest){
        Gson gson = new Gson();
        String json="";
        try {
            // Same pattern as the other serializers: it returns "" if Gson throws and logs the
            // JSON afterwards in either case.
            json = gson.toJson(cbReorderBriefcaseRequest);
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
        // Log the data
        SalesUtils.logMessage("REQUEST FOR CREATE BUNDLE ",json);
        return  json;
    }

    /**
     * The access level is not a parameter. It is read from SalesUtils.getUserProfileType() each
     * time this is called, so it reflects the profile at build time.
     */
    public CarousalGetRequest getRequestForCarousal(String userid, String type, String pageNum, String pageSize, String locale) {
        CarousalGetRequest carousalGetRequest = new CarousalGetRequest();
        carousalGetRequest.setAppid(appId);
        carousalGetRequest.setApptoken(appToken);
        carousalGetRequest.setUserid(userid);
        String accessLevel = SalesUtils.getUserProfileType();
        carousalGetRequest.setAccesslevel(accessLevel);
        carousalGetRequest.setLocale(locale);
        carousalGetRequest.setType(type);
        carousalGetRequest.setPage_num(pageNum);
        carousalGetRequest.setPage_size(pageSize);
        return carousalGetRequest;
    }

    public String getRequestForCarousal(CarousalGetRequest request) {
        Gson gson = new Gson();
        String json="";
        try {
            // The log call sits inside the try, so nothing is logged when Gson fails and the
            // method returns "".
            json = gson.toJson(request);
            SalesUtils.logInfo("REQUEST FOR CAROUSAL "+json);
        } catch (Exception e) {
            SalesUtils.logException(e);
        }
        return  json;
    }
}

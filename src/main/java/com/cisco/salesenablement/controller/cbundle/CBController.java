/*
 * Sends requests to a content-bundle service and a search service, then returns the parsed results
 * or stores them in shared app state. For bundle operations, CBRequestHandler builds the JSON
 * body, getUrl picks the endpoint from a mode code, SearchServiceClient posts it, and
 * CBResponseHandler parses the reply. Deal-list, recommendation and popular-search bodies are
 * built here instead, by replacing #…# placeholders in fixed template strings. A fetched bundle
 * set can trigger one batched content search, whose results are merged into the AppState item
 * cache. Each network method catches its own exceptions, logs them, and returns null or nothing,
 * so a null result means failure.
 */
package com.cisco.salesenablement.controller.cbundle;

import android.content.Context;
import android.text.TextUtils;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.CarousalDataSet;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.deallist.Buckets;
import com.cisco.salesenablement.dataset.deallist.DealListDataset;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.DealContentDetails;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.DocumentsWithBundle;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.RecommendationWithBundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;

import unnamed.AppState;
import unnamed.SearchServiceClient;
import unnamed.ContentConstants;
import unnamed.FileUtils;
import unnamed.GlobalSearchDataHandler;
import unnamed.SalesUtils;
import unnamed.ServiceEndpoints;

/**
 * Each method builds new strings from the templates with replace, so the templates never change
 * and one instance can be reused across calls.
 */
public class CBController implements ContentConstants {



    /**
     * Ownership clause for the all-deals view of an employee: a deal matches when dealcreatedby,
     * sharee, approver or xam equals the placeholder, which getDealList later fills with its
     * constraints argument. Each \\\" in the source becomes \" in the string, an escaped quote
     * inside the JSON value. This instance field can use DEAL_CREATED_BY, declared below, because
     * that field is a static compile-time constant.
     */
    private String forAllDealsEmployee =
            "OR(dealcreatedby:EQUALS(\\\"" + DEAL_CREATED_BY + "\\\")," + "sharee:EQUALS(\\\"" + DEAL_CREATED_BY + "\\\")," + "approver:EQUALS(\\\"" + DEAL_CREATED_BY + "\\\")," + "xam:EQUALS(\\\"" + DEAL_CREATED_BY + "\\\"))";

    /**
     * Guest version of the all-deals clause: it matches only on creator or sharee, with no
     * approver or xam field.
     */
    private String forAllDealsGuest =
            "OR(dealcreatedby:EQUALS(\\\"" + DEAL_CREATED_BY + "\\\")," + "sharee:EQUALS(\\\"" + DEAL_CREATED_BY + "\\\"))";

    /**
     * Clause for every view other than all deals: it tests one field only, and getDealList edits
     * this text further after inserting it.
     */
    private String forSpecificDeals =
            "dealcreatedby:EQUALS(\\\"" + DEAL_CREATED_BY + "\\\")";


    /**
     * getDealList replaces this marker with replaceAll. '#' has no special meaning in a regex, so
     * the marker is matched literally.
     */
    private static final String DEAL_CREATED_BY = "#DEAL_CREATED_BY#";


    /**
     * Marks where the CCW deal-list template takes its ownership clause. Only that template
     * contains this marker.
     */
    private static final String DEAL_CONDITION = "#DEAL_CONDITION#";


    //--- Deal Recommendation
    private static final String RECO_APP_ID_HEADER = "#RECO_APP_ID_HEADER#";
    private static final String RECO_APP_ID_SUB_HEADER = "#RECO_APP_ID_SUB_HEADER#";
    private static final String RECO_ACCESS_LEVEL = "#RECO_ACCESS_LEVEL#";

    /**
     * Body for the recommendation plugin query, keyed by table and deal id.
     * getNewDealRecommendation fills it with String.replace, which changes every occurrence, so
     * both PRINCIPAL_ID slots get the same value.
     */
    private String newDealRecommendationRequest = "{\"appId\":\"" + RECO_APP_ID_HEADER + "\",\"query\":\"PLUGIN" +
            "(recommendation, story=\\\"Sales_Recommendations\\\", #table=\\\"" + DEAL_TABLE + "\\\", #dealid=" +
            "\\\"" + DEAAL_ID_CCW + "\\\")\",\"securityPrincipalId\":[\"" + PRINCIPAL_ID + "\"],\"websessionId\":" +
            "[\"1FEDBED236FBC9627CE712766A3BF9A3\"],\"securityPrincipalName\":[\"" + PRINCIPAL_ID + "\"]}";
    /**
     * This value picks the CCW template in getDealList and is also written into the #table slot of
     * the recommendation query.
     */
    public static final String DEAL_TABLE_SECCW = "SECCW";
    public static final String DEAL_TABLE_SESFDC = "SESFDC";

    private static final String DEAAL_ID_CCW = "#DEAAL_ID_CCW#";
    private static final String PRINCIPAL_ID = "#PRINCIPAL_ID#";
    /**
     * Filled with DEAL_TABLE_SECCW or DEAL_TABLE_SESFDC, depending on the byType flag.
     */
    private static final String DEAL_TABLE = "#DEAL_TABLE#";


    /**
     * Replaced by apiKeySecondary for the CCW deal list and by apiKeyTertiary for any other deal
     * type.
     */
    private static final String DEAL_APP_ID = "#DEAL_APP_ID#";

    //-------Dsplyng New Deal-----------
    private static final String OFFSET = "#OFFSET#";
    private static final String SEARCH = "#SEARCH#";
    private static final String DEAL_LOGGED_IN_UID = "#DEAL_LOGGED_IN_UID#";
    /**
     * The template and its replace call use this same constant, so the text matches however it is
     * spelled.
     */
    private static final String DEAL_DATE = "#DEAL_DATE";

    //-------Dsplyng New Deal Ends------


    private String newDealListRequestCCW = "{\"appId\":\"" + DEAL_APP_ID +
            "\"," + "\"query\":\"" + SEARCH + "\",\"filterQuery\":[\"AND(dealupdatedon:>" + DEAL_DATE +
            ",OR(dealstatus:\\\"Re-Opened\\\",dealstatus:\\\"Qualification in Progress\\\",dealstatus:\\\"More " +
            "Information Required\\\",dealstatus:\\\"Qualified\\\",dealstatus:\\\"More Information Required-BOM\\" +
            "\",dealstatus:\\\"Approved\\\",dealstatus:\\\"Approval In Progress\\\"),"+ DEAL_CONDITION+",OR" +
            "(NOT(OR(isnull(expectedtechmix),expectedtechmix:EQUALS(\\\"NA\\\")))," +
            " NOT(OR(isnull(serviceprogrammix),serviceprogrammix:EQUALS(\\\"NA\\\")))," +
            "NOT(OR(isnull(competitorname),competitorname:EQUALS(\\\"NA\\\")))))\"]," +
            "\"facets\":[\"expectedtechmix(sortBy=VALUE)\",\"serviceprogrammix(sortBy=VALUE)\",\"competitorname" +
            "(sortBy=VALUE)\"," +
            "\"dealstatus(sortBy=VALUE)\"],\"hits\":\"100\"," +
            "\"offset\":[\"" + OFFSET + "\"],\"sort\":[\"dealupdatedon:DESC\"]," +
            "\"websessionId\":[\"34415624-0C41-4530-BEAD-A47D571A4513\"]" +
            ",\"securityRealmId\":[\"cisco\"]," +
            "\"securityPrincipalName\":[\"" + DEAL_LOGGED_IN_UID + "\"]," +
            "\"securityPrincipalId\":[\"" + DEAL_LOGGED_IN_UID + "\"]}";


    /**
     * Same shape as the CCW template above. It matches deals updated after DEAL_DATE that have one
     * of the listed statuses, pass the ownership clause, and have at least one of expectedtechmix,
     * serviceprogrammix or competitorname present and not "NA". It requests four facets and 100
     * hits starting at OFFSET, newest update first. Unlike the CCW template it has no
     * DEAL_CONDITION slot: ownership is fixed to dealcreatedby equal to DEAL_CREATED_BY, and its
     * status list differs.
     */
    private String newDealListRequestDFDC = "{\"appId\":\"" + DEAL_APP_ID + "\"," +
            "\"query\":\"" + SEARCH + "\",\"filterQuery\":[\"AND(dealupdatedon:>" + DEAL_DATE + "" +
            " ,OR(dealstatus:\\\"Pending Qualification\\\"," +
            "dealstatus:\\\"Deals Desk Engaged\\\",dealstatus:\\\"Assurance in Process\\\",dealstatus:\\\"Assurance Complete\\" +
            "\",dealstatus:\\\"Approval in Process\\\",dealstatus:\\\"Product Approved\\\",dealstatus:\\" +
            "\"Approved\\\",dealstatus:\\\"Re-Opened\\\",dealstatus:\\\"Being Modified\\\",dealstatus:\\\"Not " +
            "Submitted\\\")," + "dealcreatedby:EQUALS(\\\""+DEAL_CREATED_BY+"\\\")," +
            "OR(NOT(OR(isnull(expectedtechmix),expectedtechmix:EQUALS(\\\"NA\\\")))," +
            " NOT(OR(isnull(serviceprogrammix),serviceprogrammix:EQUALS(\\\"NA\\\")))," +
            "NOT(OR(isnull(competitorname),competitorname:EQUALS(\\\"NA\\\")))))\"]," +
            "\"facets\":[\"expectedtechmix(sortBy=VALUE)\",\"serviceprogrammix(sortBy=VALUE)\",\"competitorname" +
            "(sortBy=VALUE)\"," +
            "\"dealstatus(sortBy=VALUE)\"],\"hits\":\"100\"," +
            "\"offset\":[\"" + OFFSET + "\"],\"sort\":[\"dealupdatedon:DESC\"]," +
            "\"websessionId\":[\"34415624-0C41-4530-BEAD-A47D571A4513\"]" +
            ",\"securityRealmId\":[\"cisco\"]," +
            "\"securityPrincipalName\":[\"" + DEAL_LOGGED_IN_UID + "\"]," +
            "\"securityPrincipalId\":[\"" + DEAL_LOGGED_IN_UID + "\"]}";


    /**
     * Mode codes given to getUrl to pick an endpoint. They are switch case labels there, so they
     * must stay distinct. getUrl also maps a bare 12, which has no constant here.
     */
    public static final int MODE_DELETE_CB = 4;
    public static final int MODE_RESTORE_CB = 5;
    public static final int MODE_UPDATE_CB_CONTENT = 6;
    public static final int MODE_SHARE_CB = 7;
    public static final int MODE_CLONE_CB = 8;
    public static final int MODE_GET_DEALLIST = 9;
    public static final int MODE_CREATE_CB = 1;
    public static final int MODE_GET_CB = 2;
    public static final int MODE_UPDATE_CB = 3;
    /**
     * This mode, MODE_GET_DEALLIST and MODE_GET_POPULAR_SEARCH all resolve to the same search URL,
     * so only the request body tells them apart.
     */
    public static final int MODE_GET_DEAL_recommendation = 10;
    public static final int MODE_GET_POPULAR_SEARCH = 11;

    /**
     * Filled with apiKeyQuaternary in getPopularSearchList.
     */
    private final String APP_ID_REPLACE = "#APP_ID_REPLACE#";

    /**
     * Matches all documents and asks for one facet on q, capped at 7 buckets. The filter removes
     * collection terms and two fixed terms from those buckets.
     */
    private String requestPopularSearchTerm = "{\"appId\": \"" + APP_ID_REPLACE + "\",\"query\": \"*\",\"facets\":[\"q(maxBuckets=7)\"],\"filterQuery\":[\"AND(" + " NOT( q:TERM(\\\"collection:*\\\"))," + "" + "NOT(q:TERM(and)), NOT(q:EQUALS(cisco)))\"]}";


    /**
     * Nothing to set up: every method creates its own client and handler objects per call.
     */
    public CBController() {
    }

    /**
     * The URL comes from the caller's mode, so MODE_CREATE_CB gives createcbundle and an unmapped
     * mode gives an empty URL. Any exception in building, posting or parsing leaves the result
     * null.
     */
    public ContentBundleDataset createCBundle(int mode, CBCreateRequest request, Context context) {
        ContentBundleDataset dataset = null;

        try {
            String data = CBRequestHandler.init().getRequestForCreateBundle(request);
            SalesUtils.logInfo("--------createCBundle--------" + data);
            String strResponse = new SearchServiceClient().postRequest(getUrl(mode), data, context, true);
            SalesUtils.logInfo("--------createCBundle--------" + strResponse);
            dataset = new CBResponseHandler().getCBundleDataset(strResponse);

            // This check runs after parsing, so if it throws, the exception is logged but the
            // parsed dataset is still returned.
            if (request.getType().equalsIgnoreCase("PRIVATE_OFFLINE_KIT")) {

                SalesUtils.logMessage("Printing this Req log for offlinekit :: ", data);
                SalesUtils.logMessage("Printing this Resp log for offlinekit", strResponse);

            }

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("createCBundle", e);
            e.printStackTrace();
        } finally {

        }

        return dataset;
    }

    /**
     * Fixed to the deletecbundle endpoint. Returns the parsed reply, or null if any step throws.
     */
    public ContentBundleDataset deleteCBundle(CBDeleteRequest request, Context context) {
        ContentBundleDataset dataset = null;

        try {
            String data = CBRequestHandler.init().getRequestForDeleteBundle(request);
            String strResponse = new SearchServiceClient().postRequest(getUrl(MODE_DELETE_CB), data, context, true);
            dataset = new CBResponseHandler().getCBundleDataset(strResponse);
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("deleteCBundle", e);
        } finally {

        }

        return dataset;
    }

    /**
     * Fixed to the updatecbundlecontent endpoint. Returns null on any failure.
     */
    public ContentBundleDataset updateCBundleContent(CBUpdateCBundleContentRequest request, Context context) {
        ContentBundleDataset dataset = null;

        try {
            String data = CBRequestHandler.init().getRequestForUpdateCBundleContent(request);
            String strResponse = new SearchServiceClient().postRequest(getUrl(MODE_UPDATE_CB_CONTENT), data, context, true);
            dataset = new CBResponseHandler().getCBundleDataset(strResponse);
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("updateCBundleContent", e);
        } finally {

        }

        return dataset;
    }

    /**
     * Defaults to loading the content items behind the bundles, with thumbnails.
     */
    public ContentBundleDataset getCBundle(CBGetRequest request, Context context) {
        return getCBundle(request, context, true, true);
    }

    /**
     * Fetches bundles and, when loadCCWType is set, loads the content items they reference into
     * the AppState cache before returning.
     */
    public ContentBundleDataset getCBundle(CBGetRequest request, Context context, boolean loadCCWType, boolean isThumbnailRequired) {
        ContentBundleDataset dataset = null;

        try {
            String data = CBRequestHandler.init().getRequestForGetCBundle(request);
            String strResponse = new SearchServiceClient().postRequest(getUrl(MODE_GET_CB), data, context, true);


            // The first entry of the request's type list decides everything below. An empty list
            // throws before dataset is set, so the method returns null.
            if (request.getType().get(0).equalsIgnoreCase("PRIVATE_OFFLINE_KIT")) {

                SalesUtils.logMessage("Printing this Req log for offlinekit :: ", data);
                SalesUtils.logMessage("Printing this Resp log for offlinekit", strResponse);
            }

            dataset = new CBResponseHandler().getCBundleDataset(strResponse);

            // The request type is copied onto the dataset because the branch below reads it from
            // there. If parsing returned null, this line throws and the exception is caught and
            // logged.
            dataset.setType(request.getType().get(0));

            if (dataset != null) {
                if (loadCCWType) {
                    // Offline-kit results are looked up only when they contain bundles. Other
                    // types go straight to the lookup, which does its own checks inside its own
                    // catch.
                    if(dataset.getType().equalsIgnoreCase("PRIVATE_OFFLINE_KIT")){
                        if (dataset!=null && dataset.getCbundles()!=null && !dataset.getCbundles().isEmpty()) {
                            loadContentSearchItemForContentBundle(dataset, context, isThumbnailRequired);
                        }
                    }else {
                        loadContentSearchItemForContentBundle(dataset, context, isThumbnailRequired);
                    }

                }

            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("getCBundle", e);
        } finally {

        }

        return dataset;
    }

    /**
     * Collects the object ids of all documents in all bundles and fetches them in a single batch.
     * An id found in two bundles is added to the list twice. Failures are only logged, so the
     * caller still gets its dataset.
     */
    private void loadContentSearchItemForContentBundle(ContentBundleDataset dataSet, Context context, boolean isThumbnailRequired) {
        try {
            if (dataSet != null) {
                if (dataSet != null && !dataSet.getCbundles().isEmpty()) {
                    ArrayList<String> ids = new ArrayList<>();
                    for (ContentBundle contentBundle : dataSet.getCbundles()) {

                        for (CBDocument document : contentBundle.getDocuments()) {

                            String id = document.getObjectid();

                            // Only fetch items that are not cached yet
                            if (!TextUtils.isEmpty(id) && !AppState.getContentItemsById().containsKey(id) && !id.equalsIgnoreCase("(null)")) {
                                ids.add(id);
                            }
                        }
                    }

                    // If every id was filtered out, no search request is sent.
                    if (ids != null && ids.size() > 0) {
                        AppState.addContentItems(new GlobalSearchDataHandler().searchInternal(context, ids, isThumbnailRequired));
                    }
                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("loadContentSearchItemForContentBundle", e);
        }
    }

    /**
     * Maps a menu label to the text used in the deal filter. Empty input, the all-deals label and
     * any unknown label all give the all-deals label. The four other menu labels map to the
     * deal_created_by, deal_shared_by, deal_approver and deal_xam resource strings.
     */
    private String getDataFromSelectedItemForCCW(Context context, String selectedItem) {

        String data;
        if (TextUtils.isEmpty(selectedItem)) {
            data = context.getString(R.string.SC_Rec_CCW_Menu_All_Deals);
        } else if (selectedItem.equals(context.getString(R.string.SC_Rec_CCW_Menu_Created_By_Me))) {
            // Means created_by_me
            data = context.getString(R.string.deal_created_by);
        } else if (selectedItem.equals(context.getString(R.string.SC_Rec_CCW_Menu_Shared_With_Me))) {
            // Means Shared_with_me
            data = context.getString(R.string.deal_shared_by);
        } else if (selectedItem.equals(context.getString(R.string.SC_Rec_CCW_Menu_where_I_am_an_Approver))) {
            // Means approver
            data = context.getString(R.string.deal_approver);
        } else if (selectedItem.equals(context.getString(R.string.SC_Rec_CCW_Menu_Referenced_As_Cam))) {
            // Means xam
            data = context.getString(R.string.deal_xam);
        } else if (selectedItem.equals(context.getString(R.string.SC_Rec_CCW_Menu_All_Deals))) {
            data = context.getString(R.string.SC_Rec_CCW_Menu_All_Deals);
        } else {
            // default all deals
            data = context.getString(R.string.SC_Rec_CCW_Menu_All_Deals);
        }
        return data;
    }

    /**
     * Fills a deal-list template and posts it, returning the parsed list, or null on any
     * exception. For a dealtype that is neither SECCW nor SESFDC, the body stays empty, every
     * later replace leaves it unchanged, and an empty string is posted.
     */
    public DealListDataset getDealList(Context context, String dealtype, String constraints, String selectedView, int offset, String searchTerm) {
        try {

            String loggedInUid = SalesUtils.getCachedUserId();

            String constraintData = "";
            String constraintDealList = "";
            boolean byType = false;

            // The match ignores case. byType becomes true only here, and it later selects the app
            // key.
            if (dealtype.equalsIgnoreCase(DEAL_TABLE_SECCW)) {
                constraintDealList = newDealListRequestCCW;
                byType = true;

                // Only deals updated within the last year
                final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                final Date date = new Date();
                // setYear moves the date back one calendar year, keeping month, day and time. The
                // pattern has no zone field, so the text is in the device's default time zone.
                date.setYear(date.getYear()-1);
                constraintDealList = constraintDealList.replace(DEAL_DATE, formatter.format(date));

                String selectedItem = getDataFromSelectedItemForCCW(context, selectedView);

                // Employees get the four-field clause and everyone else the two-field clause. The
                // clause is inserted before the DEAL_CREATED_BY substitution further down, so its
                // placeholders get filled too.
                if (selectedItem.equals(context.getString(R.string.SC_Rec_CCW_Menu_All_Deals))) {
                    if (SalesUtils.isEmployeeUser()) {
                        constraintData = forAllDealsEmployee;
                    } else {
                        constraintData = forAllDealsGuest;
                    }
                    constraintDealList = constraintDealList.replace(DEAL_CONDITION, constraintData);
                } else {
                    constraintData = forSpecificDeals;
                    constraintDealList = constraintDealList.replace(DEAL_CONDITION, constraintData);
                    // After the single-field clause is inserted, any text equal to the
                    // deal_created_by resource string is replaced by the mapped view value.
                    constraintDealList = constraintDealList.replace(context.getString(R.string.deal_created_by), selectedItem);
                }


            } else if (dealtype.equalsIgnoreCase(DEAL_TABLE_SESFDC)) {
                // The SESFDC template has its ownership clause built in, so selectedView is
                // ignored on this path.
                constraintDealList = newDealListRequestDFDC;

                final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                final Date date = new Date();
                date.setYear(date.getYear()-1);
                constraintDealList = constraintDealList.replace(DEAL_DATE, formatter.format(date));

            }

            if (!TextUtils.isEmpty(searchTerm)) {
                // Escape the term for the JSON body and for the replacement string
                String escapedTerm = searchTerm.replace("\\", "\\\\").replace("\"", "\\\"");
                // Example: the term a"b becomes a\"b, which keeps the JSON string valid.
                // quoteReplacement stops replaceAll from treating that backslash as an escape.
                constraintDealList = constraintDealList.replaceAll(SEARCH, Matcher.quoteReplacement(escapedTerm));
            } else {
                // A null or empty term becomes "*", which places no restriction on the text query.
                constraintDealList = constraintDealList.replaceAll(SEARCH, "*");
            }

            // Offset is inserted as decimal text. Each page is fixed at 100 hits by the template.
            constraintDealList = constraintDealList.replaceAll(OFFSET, String.valueOf(offset));

            String prodId = byType ? ServiceEndpoints.apiKeySecondary : ServiceEndpoints.apiKeyTertiary;

            constraintDealList = constraintDealList.replaceAll(DEAL_APP_ID, prodId);

            // Fills every DEAL_CREATED_BY slot, both in the built-in SESFDC clause and in the
            // clause inserted for CCW.
            constraintDealList = constraintDealList.replaceAll(DEAL_CREATED_BY, constraints);

            constraintDealList = constraintDealList.replaceAll(DEAL_LOGGED_IN_UID, loggedInUid);

            // The body is posted to the shared search URL and the reply is parsed into a
            // DealListDataset.
            String strResponse = new SearchServiceClient().postRequest(getUrl(MODE_GET_DEALLIST), constraintDealList, context, !"prod".equalsIgnoreCase("prod"));
            // do json parsing and return deallistdataset object
            return new CBResponseHandler().getDealListDataset(strResponse);

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("getDealList", e);
        } finally {

        }

        return null;

    }

    /**
     * Posts a recommendation query for one deal and parses it. It then normalizes each child item
     * in place, setting language names, audience labels and, for HTML items, the URI, file name
     * and file type. Nothing is returned, and failures are only logged.
     */
    public void getNewDealRecommendation(boolean byType, Context context, String principalId, String dealId) {

        try {

            String strResponse;
            // Uses literal replace, so characters in dealId carry no regex meaning. The deal id is
            // filled in first, then the table and key, then the principal.
            String dRequestWithDealId = newDealRecommendationRequest.replace(DEAAL_ID_CCW, dealId);

            String constraintDealRecommendation;

            // byType true pairs the SECCW table with trackingKey. False pairs SESFDC with
            // trackingKeyAlt.
            if (byType) {
                constraintDealRecommendation = dRequestWithDealId.replace(DEAL_TABLE, DEAL_TABLE_SECCW).replace(RECO_APP_ID_HEADER, ServiceEndpoints.trackingKey);
            } else {
                constraintDealRecommendation = dRequestWithDealId.replace(DEAL_TABLE, DEAL_TABLE_SESFDC).replace(RECO_APP_ID_HEADER, ServiceEndpoints.trackingKeyAlt);
            }

            constraintDealRecommendation = constraintDealRecommendation.replace(PRINCIPAL_ID, principalId);

            strResponse = new SearchServiceClient().postRequest(getUrl(MODE_GET_DEAL_recommendation), constraintDealRecommendation, context, true);

            RecommendationWithBundle dataset = new CBResponseHandler().getNewDealRecommendationDatasetWithBundle(byType, strResponse);

            // An empty or unparsable reply ends the method with nothing to normalize.
            if (dataset == null || dataset.getDocuments() == null || dataset.getDocuments().size() == 0)
                return;

            for (DocumentsWithBundle documentsWithBundle : dataset.getDocuments()) {
                // Null entries and entries without children are skipped, so one bad entry does not
                // stop the rest.
                if (documentsWithBundle == null || documentsWithBundle.getChildren() == null || documentsWithBundle.getChildren().size() == 0) {
                    continue;
                }
                for (DealContentDetails dealContentDetails : documentsWithBundle.getChildren()) {
                    if (dealContentDetails == null || dealContentDetails.getFields() == null) {
                        continue;
                    }

                    ContentSearchItem item = dealContentDetails.getFields();


                    // Setting Language
                    if (item.getCdclanguage() != null) {
                        // Each code goes through formatLanguageCode. For example, ["en","fr"]
                        // becomes ["English","-"].
                        ArrayList<String> langList = new ArrayList<>();
                        for (int i = 0; i < item.getCdclanguage().size(); i++) {
                            langList.add(formatLanguageCode(item.getCdclanguage().get(i)));
                        }
                        item.setCdclanguage(langList);
                    }


                    // Setting Audience
                    if (item.getAccesslevel() != null) {
                        // Runs only when an access level is present, so items without one keep
                        // their current audience.
                        item.setAudience(SalesUtils.getAudienceFilterLabels(context, item.getAccesslevel()));
                    }


                    if (item.getFiletype() != null && item.getFiletype().size() > 0 && "HTML".equalsIgnoreCase(item.getFiletype().get(0)) && item.getUri() != null && !item.getUri().isEmpty()) {
                        // Replace the URI list with the viewer URI; mark the item as PDF when the file is one

                        String viewerUri = changeUriInCaseOfHtml(item.getUri());

                        // viewerUri was read before this clear, so the list can be emptied and
                        // then set to that single URI.
                        item.getUri().clear();

                        item.setUri(viewerUri);

                        try {
                            String name = FileUtils.getFileName(viewerUri);
                            item.setFileName(name);
                            SalesUtils.logMessage("Name", "" + name);

                            String extension = FileUtils.getFileExtension(viewerUri);

                            // Only a pdf extension, in any case, changes the file type. Other
                            // extensions keep "HTML". An exception while naming is logged, and the
                            // item keeps its new URI.
                            if (!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("pdf")) {
                                item.getFiletype().clear();
                                item.setFiletype("PDF");
                            }
                        } catch (Exception e) {
                            SalesUtils.logException(e);
                        }

                    }

                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("getDealRecommendation", e);
        } finally {

        }

        return;

    }

    /**
     * Fetches the top terms from the q facet and stores their labels through
     * AppState.setTrackedIds. The reply is parsed with the deal-list parser because only its facet
     * buckets are used.
     */
    public void getPopularSearchList(Context context) {
        try {
            String requestPopularSearchData = requestPopularSearchTerm.replace(APP_ID_REPLACE, ServiceEndpoints.apiKeyQuaternary);

            String strResponse = new SearchServiceClient().postRequest(getUrl(MODE_GET_POPULAR_SEARCH), requestPopularSearchData, context, !"prod".equalsIgnoreCase("prod"));
            DealListDataset dataSet = new CBResponseHandler().getDealListDataset(strResponse);
            ArrayList<String> list = new ArrayList<>();

            // Only the first facet is read, matching the single facet the request asks for.
            if (dataSet != null && dataSet.getFacets() != null && dataSet.getFacets().size() > 0 && dataSet.getFacets().get(0) != null) {
                if (dataSet.getFacets().get(0).getBuckets() != null && dataSet.getFacets().get(0).getBuckets().size() > 0) {
                    for (Buckets buket : dataSet.getFacets().get(0).getBuckets()) {
                        try {
                            String value = buket.getLabel();
                            // Blank labels and the wildcard labels "*" and "*:*" are dropped. A
                            // bucket that throws is skipped without stopping the loop.
                            if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("*") && !value.equalsIgnoreCase("*:*")) {
                                list.add(value);
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }
            // Replaces the tracked ids even when the list is empty. If anything above throws, this
            // call is skipped and the previous ids remain.
            AppState.setTrackedIds(list);
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("Error Loading Popular Search", e);
        } finally {

        }

    }

    /**
     * Bundle modes map to a path under mdxServiceBaseUrl, and search modes to espsUrl plus
     * searchQueryPath. Any other mode returns an empty string.
     */
    public String getUrl(int mode) {
        String url = "";
        switch (mode) {
            case MODE_CREATE_CB:
                url = ServiceEndpoints.mdxServiceBaseUrl + "createcbundle";
                break;

            case MODE_UPDATE_CB:
                url = ServiceEndpoints.mdxServiceBaseUrl + "updatecbundle";
                break;

            case MODE_DELETE_CB:
                url = ServiceEndpoints.mdxServiceBaseUrl + "deletecbundle";
                break;

            case MODE_RESTORE_CB:
                url = ServiceEndpoints.mdxServiceBaseUrl + "restorecbundle";
                break;

            case MODE_UPDATE_CB_CONTENT:
                url = ServiceEndpoints.mdxServiceBaseUrl + "updatecbundlecontent";
                break;

            case MODE_GET_CB:
                url = ServiceEndpoints.mdxServiceBaseUrl + "getcbundles";
                break;

            case MODE_SHARE_CB:
                url = ServiceEndpoints.mdxServiceBaseUrl + "sharecbundle";
                break;

            case MODE_CLONE_CB:
                url = ServiceEndpoints.mdxServiceBaseUrl + "clonecbundle";
                break;
            case MODE_GET_DEALLIST:
                url = ServiceEndpoints.espsUrl + ServiceEndpoints.searchQueryPath;
                break;

            case MODE_GET_DEAL_recommendation:
                url = ServiceEndpoints.espsUrl + ServiceEndpoints.searchQueryPath;
                break;

            case MODE_GET_POPULAR_SEARCH:
                url = ServiceEndpoints.espsUrl + ServiceEndpoints.searchQueryPath;
                break;

            // This is the mode reorderCBundle needs its caller to pass to reach the order
            // endpoint.
            case 12:
                url = ServiceEndpoints.mdxServiceBaseUrl + "updatecbundleorder";
                break;

        }

        return url;
    }

    /**
     * Only "en", in any case, becomes "English". null, empty and every other code give "-".
     */
    private String formatLanguageCode(String cdclanguage) {
        String output = "-";

        if (cdclanguage != null && !"".equalsIgnoreCase(cdclanguage) && "en".equalsIgnoreCase(cdclanguage)) {
            output = "English";
        }

        return output;
    }


    /**
     * The first matching rule wins, checked from widest to narrowest access. For example,
     * ["Customer","Employee"] gives "Customer, Partner, Employee". null, an empty list or a blank
     * first entry gives "All". A list with no recognized label gives an empty list.
     */
    private ArrayList<String> getAudienceFromAccessLevel(ArrayList<String> accessLevelList) {
        ArrayList<String> audiencelist = new ArrayList<>();

        if (accessLevelList == null || accessLevelList.isEmpty() || accessLevelList.get(0).equalsIgnoreCase("")) {
            audiencelist.add("All");
        } else if (accessLevelList.contains("Guest")) {
            audiencelist.clear();
            audiencelist.add("All");
        } else if (accessLevelList.contains("Registered Guest")) {
            audiencelist.clear();
            audiencelist.add("Registered Guest, Customer, Partner, Employee");
        } else if (accessLevelList.contains("Customer")) {
            audiencelist.clear();
            audiencelist.add("Customer, Partner, Employee");
        } else if (accessLevelList.contains("Partner") || accessLevelList.contains("Gold Partner") || accessLevelList.contains("Select Partner") || accessLevelList.contains("Silver Partner") || accessLevelList.contains("Premier Partner")) {
            audiencelist.clear();
            audiencelist.add("Partner, Employee");
        } else if (accessLevelList.contains("Employee")) {
            audiencelist.clear();
            audiencelist.add("Employee");
        }

        return audiencelist;
    }

    /**
     * Returns the first URI unchanged. The caller has already checked that the list is not empty.
     */
    private String changeUriInCaseOfHtml(ArrayList<String> uris) {
        return uris.get(0);
    }





    /**
     * The caller's mode picks the URL, so it must pass 12 to reach updatecbundleorder. The request
     * and reply bodies are logged, and the result is null on failure.
     */
    public ContentBundleDataset reorderCBundle(int mode, CBReorderBriefcaseRequest request, Context context) {
        SalesUtils.logMessage("Inside  reorderCBundle.....", "Heloooo");
        ContentBundleDataset dataset = null;
        try {
            String data = CBRequestHandler.init().getRequestForReorderBrifcaseList(request);

            SalesUtils.logMessage("request body", data);
            String strResponse = new SearchServiceClient().postRequest(getUrl(mode), data, context, true);
            dataset = new CBResponseHandler().getCBundleDataset(strResponse);
            SalesUtils.logMessage("response body", strResponse);

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("reorderCBundle", e);
        } finally {

        }

        return dataset;
    }

    /**
     * Posts with a cookie straight to carouselUrl rather than through getUrl, and parses the reply
     * into a CarousalDataSet, or null on failure.
     */
    public CarousalDataSet getCarousalBundle(CarousalGetRequest request, Context context) {
        CarousalDataSet dataset = null;

        try {
            String data = CBRequestHandler.init().getRequestForCarousal(request);
            String strResponse = new SearchServiceClient().postWithCookie(ServiceEndpoints.carouselUrl, data, context, true);
            SalesUtils.logInfo("RESPONSE FOR CAROUSAL "+strResponse);
            dataset = new CBResponseHandler().getCarousalDataSet(strResponse);
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("getCarousalBundle", e);
        }

        return dataset;
    }
}

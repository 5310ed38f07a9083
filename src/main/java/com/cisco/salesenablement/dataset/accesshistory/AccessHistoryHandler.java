/*
 * Downloads a user's content access history from a search service into the local content database,
 * and records user actions on content items into that database. loadAccessHistory builds a
 * LoadProductTask, whose constructor resets the paging state and chooses the start date from the
 * stored per-user timestamp, then queues it on the executor; run calls
 * processAccessHistoryService. That method requests one page at a time, inserts each page's items,
 * moves to the next page while pages come back full, and ends with updateTimeStamp so the next
 * load starts from this run's finish time, or from an empty date after a failure. The other
 * methods read stored history into content objects, or stamp a view, download, share or briefcase
 * action onto an item's history data and write it through ContentDBManager, returning the database
 * result or -1.
 */
package com.cisco.salesenablement.dataset.accesshistory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.CiscoSearchClient;
import unnamed.SalesUtils;
import unnamed.ServiceEndpoints;

/**
 * The load task, the request builder and updateTimeStamp all read and write the same instance
 * fields: the paging counters, endDate, mStatus and the last request and response.
 */
public class AccessHistoryHandler {
    
    private final String TAG = "AccessHistoryHandler";
    /**
     * Values held in mStatus. FAILURE and SUCCESS are set by a load or an insert. DEFAULT holds
     * from task construction until processAccessHistoryService sets a result.
     */
    private final int FAILURE = 0;
    private final int SUCCESS = 1;
    
    private final int DEFAULT = -1;
    
    /**
     * Sent as page_size in every request, and multiplied by the page number to get the count that
     * a run of full pages should reach. Changing it changes both the request and the paging check
     * in processAccessHistoryService.
     */
    private final int ACCESS_HISTORY_PAGE_SIZE = 500;
    /**
     * Holds the user id and end date last read from, or written to, preferences.
     */
    private AccessHistoryTimeStampData timestampData;
    /**
     * Total item count reported by the latest successful response. The paging loop runs while the
     * full-page count is below it.
     */
    int total_count;
    /**
     * Start of the next sync window. The task constructor sets it from the stored timestamp, and
     * it is sent as start_date. updateTimeStamp then replaces it with the current UTC time on
     * success, or an empty string on failure.
     */
    private String endDate;
    private String userName;
    private AppPreferences sharedPreferenceManager = null;
    /**
     * Action names are compared ignoring case in updateDBandContentOnClick and passed unchanged to
     * the database update.
     */
    public static final String ACTION_VIEW = "view";
    public static final String ACTION_DOWNLOAD = "download";
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_ADD_TO_BRIEFCASE = "add to briefcase";
    /**
     * Epoch milliseconds at handler construction.
     */
    private long startTime;
    /**
     * Page number times ACCESS_HISTORY_PAGE_SIZE after the latest full page, compared with
     * total_count to decide whether more pages remain.
     */
    int totalNumberOfelementsWRTPageNumber;
    /**
     * One-based page number sent as page_num. Each new load task resets it to 1.
     */
    private int pageNumberForLoadMoreFeature;
    private boolean loadMoreisActiveFlag;
    
    private AccessHistoryResponseData accessHistorydata;
    /**
     * Last response text and request JSON of the current load, overwritten on every page.
     */
    String response;
    String requestBody;
    
    private LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    
    /**
     * With an unbounded LinkedBlockingQueue, ThreadPoolExecutor creates threads only up to the
     * core size of one and queues every other task. The maximum of 10 is therefore never reached,
     * and submitted loads run one after another in submission order. This keeps two loads from
     * changing the shared paging fields at the same time.
     */
    private ThreadPoolExecutor executorService = new ThreadPoolExecutor(1, 10, 1, TimeUnit.MINUTES, queue);
    private Context context;
    
    /**
     * Work submitted through this executor shares the single worker thread and its queue with the
     * history loads.
     */
    public ThreadPoolExecutor getExecutorService() {
        return executorService;
    }
    
    /**
     * The context must be an Activity, because the cast below throws otherwise. The task is
     * constructed here on the calling thread, so resetting the paging state and reading the stored
     * timestamp happen before queuing. The network work runs later on the executor thread.
     */
    public void loadAccessHistory() {
        SalesEnablementApplication application = (SalesEnablementApplication) ((Activity) context).getApplication();
        getExecutorService().execute(new LoadProductTask());
    }
    
    /**
     * Result of the latest load or insert: SUCCESS, FAILURE or DEFAULT, read through getStatus.
     */
    private int mStatus;
    
    /**
     * Runnable that prepares a fresh sync in its constructor and performs it in run.
     */
    class LoadProductTask implements Runnable {
        public LoadProductTask() {
            // Resets the paging fields so each task starts from page one, with zero counts, an
            // empty response object and an undecided status, even when the handler has loaded
            // before.
            pageNumberForLoadMoreFeature = 1;
            loadMoreisActiveFlag = false;
            accessHistorydata = new AccessHistoryResponseData();
            total_count = 0;
            totalNumberOfelementsWRTPageNumber = 0;
            mStatus = DEFAULT;
            
            if (sharedPreferenceManager == null) {
                sharedPreferenceManager = AppPreferences.getInstance(context);
            }
            
            SalesUtils.logInfo(TAG + "--------LoadProductTask--------");
            try {
                // A stored timestamp is reused only when it belongs to the user now cached,
                // compared ignoring case. A different user gets an empty endDate, so their request
                // is not limited to the previous user's window. With no stored timestamp, both
                // endDate and userName start empty.
                if (sharedPreferenceManager.getAccessHistoryTimestamp() != null) {
                    SalesUtils.logInfo(TAG + "---" + "sharedPreferenceManager.getAccessHistoryEndDate()!=null" + "-");
                    timestampData = sharedPreferenceManager.getAccessHistoryTimestamp();
                    String timestamp = timestampData.getEndDate();
                    userName = timestampData.getUserName();
                    if (userName.equalsIgnoreCase(SalesUtils.getCachedUserId())) {
                        endDate = timestamp;
                    } else {
                        endDate = "";
                        
                    }
                    SalesUtils.logInfo(TAG + "---" + "sharedPreferenceManager.getAccessHistoryEndDate()!=null" + "---" + "endDate:" + endDate);
                } else {
                    endDate = "";
                    userName = "";
                }
                SalesUtils.logInfo(TAG + "----" + "endDate:" + endDate + "userName" + userName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            SalesUtils.logMessage(TAG, "Getting Access History");
        }
        
        /**
         * Runs on the executor thread. All requesting, storing and timestamp saving happen in
         * processAccessHistoryService.
         */
        public void run() {
            processAccessHistoryService();
        }
    }
    
    /**
     * Returns mStatus without waiting for the task. Once a task is constructed, it returns DEFAULT
     * (-1) until a result is set. Before any task exists, the int field's default of 0 equals
     * FAILURE.
     */
    public int getStatus() {
        return mStatus;
    }
    
    
    /**
     * Only stores the context and the construction time. No load starts until loadAccessHistory is
     * called.
     */
    public AccessHistoryHandler(Context context) {
        this.context = context;
        startTime = System.currentTimeMillis();
    }
    /**
     * Process the request and response by communicating to the server for the AccessHistory Data Set. After the request has
     * been processed and the content has been returned by the server it will be updated to the database.
     */
    public void processAccessHistoryService() {
        
        CiscoSearchClient searchClient = new CiscoSearchClient();
        Gson gson = new Gson();
        try {
            // number of items received over all pages so far
            int fetchedCount = 0;
            do {
                
                // The body is rebuilt for each page so that page_num advances. start_date comes
                // from the same endDate, while end_date is read from the clock again on every
                // page.
                requestBody = getAccessHistoryRequestBody(pageNumberForLoadMoreFeature);
                response = searchClient.postAccessHistory(ServiceEndpoints.accessHistoryUrl, requestBody, context, true);
                
                SalesUtils.logInfo(TAG + "----processAccessHistoryService() " + "Response is:" + response);
                // An empty body, or the literal text "2" or "0" from postAccessHistory, ends the
                // run as a failure before any JSON parsing. updateTimeStamp then stores an empty
                // end date.
                if (TextUtils.isEmpty(response) || response.equalsIgnoreCase("2") || response.equalsIgnoreCase("0")) {
                    SalesUtils.logInfo(TAG + "----processAccessHistoryService() " + "in failure case response is:" + response);
                    mStatus = FAILURE;
                    break;
                } else {
                    AccessHistoryResponseData accessHistoryDataSet = gson.fromJson(response, AccessHistoryResponseData.class);
                    // Only error_code 0 counts as success. Any other code stops the run with
                    // FAILURE, and the pages already inserted stay in the database.
                    if (accessHistoryDataSet != null && accessHistoryDataSet.getError_code() == 0) {
                        mStatus = SUCCESS;
                        total_count = accessHistoryDataSet.getTotal_count();
                        
                        // A page with no items ends the loop, even if total_count says more
                        // remain.
                        if (accessHistoryDataSet.getItems() != null && accessHistoryDataSet.getItems().size() > 0) {
                            // Items are stored before the paging check, so every received page is
                            // kept even when a later page fails.
                            insertDataInDB(accessHistoryDataSet);
                            // Example with total_count 1200 and pages of 500. Page 1 brings 500;
                            // fetchedCount 500 equals 1×500, so the page becomes 2. Page 2 brings
                            // 500; 1000 equals 2×500, so the page becomes 3. Page 3 brings 200;
                            // 1200 differs from 1500, so the loop breaks. A short page therefore
                            // ends the run. If the full-page count already reaches total_count,
                            // this block is skipped and the while test ends the loop.
                            if (totalNumberOfelementsWRTPageNumber < total_count) {
                                fetchedCount = fetchedCount + accessHistoryDataSet.getItems().size();
                                totalNumberOfelementsWRTPageNumber = pageNumberForLoadMoreFeature * ACCESS_HISTORY_PAGE_SIZE;
                                if (fetchedCount == totalNumberOfelementsWRTPageNumber) {
                                    pageNumberForLoadMoreFeature++;
                                } else {
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    } else {
                        SalesUtils.logInfo(TAG + "----processAccessHistoryService() " + "in failure case accessHistoryDataSet.getError_code() is:" + accessHistoryDataSet.getError_code());
                        mStatus = FAILURE;
                        break;
                    }
                }
            } while (totalNumberOfelementsWRTPageNumber < total_count);
            
            
            // Reached after a normal end or a break, so the stored timestamp follows whatever
            // mStatus the last page or insert left.
            updateTimeStamp();
            
        }
        catch (Exception e) {
            // Any exception, including a Gson parse error on a malformed response, marks the run
            // failed. The stored end date is still cleared, so the next load starts with empty
            // dates.
            e.printStackTrace();
            mStatus = FAILURE;
            updateTimeStamp();
            SalesUtils.logInfo(TAG + "----processAccessHistoryService() " + "failed");
        }
    }
    
    /**
     * Returns the current time formatted as a UTC timestamp.
     */
    
    public static String convertDate() {
        // Stays empty if formatting throws, so callers can receive an empty string instead of a
        // time.
        String convertedDate = "";
        // creating SimpleDateFormat object to format
        // the date according to user requirement.
        try {
            // Each call creates its own SimpleDateFormat, so no instance is shared between
            // threads; this matters because that class is not thread-safe. The pattern puts a
            // literal T between date and time and a literal Z after a 24-hour time.
            SimpleDateFormat dateformat = new SimpleDateFormat(
                                                               "yyyy-MM-dd'T'HH:mm:ss'Z'");
            // Setting UTC makes the literal Z suffix match the zone the time is actually written
            // in. Without it, the device's default zone would be used.
            dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = new Date();
            convertedDate = dateformat.format(date);
            
        }
        catch (Exception e) {
            e.printStackTrace();
            SalesUtils.logInfo("AccessHistoryHandler----convertDate in Exception.");
        }
        return convertedDate;
    }
    
    /**
     * Saves the cached user together with either the current UTC time (after SUCCESS) or an empty
     * end date (after FAILURE or DEFAULT), and updates endDate to match. The next task constructor
     * compares its user against this saved user.
     */
    public void updateTimeStamp() {
        SalesUtils.logInfo(TAG + "----" + "in updateTimeStamp()");
        try {
            if (sharedPreferenceManager == null) {
                sharedPreferenceManager = AppPreferences.getInstance(context);
            }
            
            // A new object replaces the one read at task start, so after a user change the new
            // user's record overwrites the previous one.
            timestampData = new AccessHistoryTimeStampData();
            timestampData.setUserName(SalesUtils.getCachedUserId());
            
            if (mStatus == SUCCESS) {
                SalesUtils.logInfo(TAG + "----" + "in updateTimeStamp()." + " in success case");
                endDate = convertDate();
                timestampData.setEndDate(endDate);
                sharedPreferenceManager.saveAccessHistoryTimestamp(timestampData);
                SalesUtils.logInfo(TAG + "----" + "in updateTimeStamp()." + " Success case." + "endDate:" + endDate);
            } else {
                endDate = "";
                timestampData.setEndDate(endDate);
                sharedPreferenceManager.saveAccessHistoryTimestamp(timestampData);
                SalesUtils.logInfo(TAG + "----" + "updateTimeStamp " + "in failure case");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the JSON body for one page. Exceptions from JSONObject.put are caught here, so the
     * body returned can be partly filled.
     */
    public String getAccessHistoryRequestBody(int pageNumber) {
        JSONObject inputParam = new JSONObject();
        try {
            inputParam.put("appid", "semobile");
            inputParam.put("apptoken", ServiceEndpoints.searchApiKey);
            inputParam.put("userid", SalesUtils.getCachedUserId());
            inputParam.put("page_num", pageNumber);
            inputParam.put("page_size", ACCESS_HISTORY_PAGE_SIZE);
            
            // A null endDate is normalised to an empty string, which is both sent as start_date
            // and kept in the field.
            if (endDate != null) {
                inputParam.put("start_date", endDate);
            } else {
                endDate = "";
                inputParam.put("start_date", endDate);
            }
            // end_date is the current UTC time only when a start date exists. With an empty start,
            // both dates are sent empty: on a first sync, after a user change, or after a failed
            // run.
            if (TextUtils.isEmpty(endDate)) {
                inputParam.put("end_date", "");
            } else {
                inputParam.put("end_date", convertDate());
            }
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return inputParam.toString();
        
    }
    /**
     * Loads the stored access history of the given search item from the database.
     */
    
    
    public void putAccessHistoryDataInContentListFromDB(ContentSearchItem contentListItem, Context context) {
        // Does nothing while AppConfig.proxying is set. When the first display category equals the
        // kit category string (ignoring case), the content id is what SalesUtils.substringAfter
        // returns after "c=" in the first URI. Otherwise it is the first content trace id. If
        // neither exists, the lookup runs with an empty id.
        SalesUtils.logInfo(TAG + "----" + "in putAccessHistoryDataInContentListFromDB().For content search item");
        
        try {
            if (!AppConfig.proxying) {
                SalesUtils.logInfo(TAG + "----" + "in putAccessHistoryDataInContentListFromDB(). For content search item." + "not proxy :");
                if (contentListItem != null) {
                    SalesUtils.logInfo(TAG + "----" + "in putAccessHistoryDataInContentListFromDB(). not proxy :" + " contentListItem!=null");
                    String contentId = "";
                    
                    if (contentListItem.getDisplaycontentcategory() != null && contentListItem.getDisplaycontentcategory().size() > 0 && (contentListItem.getDisplaycontentcategory().get(0)).equalsIgnoreCase("Global Sales Kit")) {
                        if (contentListItem.getUri() != null && contentListItem.getUri().size() > 0) {
                            contentId = SalesUtils.substringAfter(contentListItem.getUri().get(0), "c=");
                            
                            SalesUtils.logInfo(TAG + "----" + "in putAccessHistoryDataInContentListFromDB()." +  " not proxy :" + " contentListItem!=null ." + "content GSK." + " Id:" + contentId);
                            
                        }
                    } else if (contentListItem.getContenttraceid() != null && contentListItem.getContenttraceid().size() > 0) {
                        
                        contentId = contentListItem.getContenttraceid().get(0);
                        SalesUtils.logInfo(TAG + "----" + "in putAccessHistoryDataInContentListFromDB()." + " not proxy :" + " contentListItem!=null." + " Id:" + contentId);
                        
                    }
                    
                    // Replaces the item's history data with whatever ContentDBManager returns for
                    // that id.
                    contentListItem.setAccessHistoryItemsData(ContentDBManager.getAccessHistoryForContent(contentId, context));
                }
                // Released even when contentListItem is null, so every call made without proxying
                // ends with the database released.
                ContentDBManager.releaseSQliteDb();
            }
            
        }
        catch (Exception e) {
            e.printStackTrace();
            SalesUtils.logInfo(TAG + "----" + "in putAccessHistoryDataInContentListFromDB()." + "For Content search Item. Exception Case");
        }
    }
    
    
    /**
     * Fills each bundle's access history from the database using the bundle's id. Bundles with a
     * null id are left unchanged. The database is released once after the loop, and nothing
     * happens while proxying.
     */
    public void putAccessHistoryDataInContentListFromDB(ArrayList<ContentBundle> carousalItem, Context context) {
        SalesUtils.logInfo(TAG + "----" + "in putAccessHistoryDataInContentListFromDB().For contentBundleItem. ");
        
        try {
            if (!AppConfig.proxying) {
                // With a null list or context, no lookup runs, but the database is still released
                // below.
                if (carousalItem != null && context != null) {
                    for (int i = 0; i < carousalItem.size(); i++) {
                        if (carousalItem.get(i).getId() != null) {
                            
                            String id = carousalItem.get(i).getId();
                            
                            SalesUtils.logInfo(TAG + "----" + "in putAccessHistoryDataInContentListFromDB()." + "For contentBundleItem. Not Proxy. ID is:" + id);
                            carousalItem.get(i).setAccessHistoryItemsData(ContentDBManager.getAccessHistoryForContent(id, context));
                        }
                    }
                }
                ContentDBManager.releaseSQliteDb();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SalesUtils.logInfo(TAG + "----" + "in putAccessHistoryDataInContentListFromDB()." + "For contentBundleItem. Exception Case");
            
        }
    }
    
    /**
     * Reads every stored history row for the cached user id and releases the database before
     * returning the set.
     */
    private AccessHistoryResponseData getAllAccessHistoryData() {
        AccessHistoryResponseData accessHistoryDataSetFromDB;
        accessHistoryDataSetFromDB = ContentDBManager.getAllAccessHistoryData(SalesUtils.getCachedUserId(), context);
        ContentDBManager.releaseSQliteDb();
        return accessHistoryDataSetFromDB;
        
    }
    
    /**
     * Method used to insert the Access History Data Set in the application's database.
     * 
     * @param accessHistoryDS
     *            response data whose items are stored in the database.
     */
    
    private void insertDataInDB(AccessHistoryResponseData accessHistoryDS) {
        try {
            SalesUtils.logInfo("" + TAG + "----" + "insertDataInDB");
            if (accessHistoryDS != null && accessHistoryDS.getItems() != null) {
                ArrayList<AccessHistoryItemsData> accessHistoryItemsDataList = accessHistoryDS.getItems();
            
                long id = -1;
                // Each item is inserted separately, and ContentDBManager returning -1 marks that
                // insert as failed. Because mStatus is overwritten for every item, the status
                // after the loop reflects only the last one: inserts returning 5, -1 and 7 leave
                // SUCCESS.
                for (int i = 0; i < accessHistoryItemsDataList.size(); i++) {
                    id = ContentDBManager.insertInAccessHistory(accessHistoryItemsDataList.get(i), context);
                    if (id != -1) {
                        SalesUtils.logInfo("" + TAG + "----" + "in insertDataInDB(). Success Case." + "id is:" + id);
                        mStatus = SUCCESS;
                    } else {
                        SalesUtils.logInfo("" + TAG + "----" + "in insertDataInDB(). Failure Case." + "id is:" + id);
                        mStatus = FAILURE;
                    }
                }
                SalesUtils.logInfo("" + TAG + "----" + "in insertDataInDB()." + " id is:" + id);
                // Released once after all the inserts of the page.
                ContentDBManager.releaseSQliteDb();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SalesUtils.logInfo("" + TAG + "----" + "insertDataInDB exception");
        }
    }
    
    
    
    
    /**
     * Records an action on a search result. Returns -1 when there is no network connection, when
     * proxying is on, when the item or its history data is null, or on an exception. Otherwise
     * returns the value from ContentDBManager.updateAccessHistoryForContent.
     */
    public long updateDBandContentOnClick(ContentSearchItem contentSearchItem, String action) {
        
        try {
            if (SalesUtils.isNetworkConnected(context) && !AppConfig.proxying) {
                
                SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick for content search item Network available");
            
                // One timestamp is taken per click, so the changed date field and the database
                // update receive the same value.
                String updatedTime = convertDate();
                SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick" + " for content search item Network available." + " updatedTime." + " Action" + updatedTime + action);
                if (contentSearchItem != null) {
                    
                    if (contentSearchItem.getAccessHistoryItemsData() != null) {
                        SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick" + " for content search item" + " is not null ");
                        
                        // Actions are matched ignoring case. Each branch either stamps only its
                        // own date field or sets in_mybriefcase to SUCCESS_ADD_TO_BRIEFCASE, and
                        // writes the other fields back with their current values. An unmatched
                        // action changes no field but still reaches the database update below with
                        // its action text.
                        if (action.equalsIgnoreCase(ACTION_DOWNLOAD)) {
                            contentSearchItem.getAccessHistoryItemsData().setLast_downloaded_date(updatedTime);
                            contentSearchItem.getAccessHistoryItemsData().setLast_shared_date(contentSearchItem.getAccessHistoryItemsData().getLast_shared_date());
                            contentSearchItem.getAccessHistoryItemsData().setLast_viewed_date(contentSearchItem.getAccessHistoryItemsData().getLast_viewed_date());
                            contentSearchItem.getAccessHistoryItemsData().setIn_mybriefcase(contentSearchItem.getAccessHistoryItemsData().getIn_mybriefcase());
                        } else if (action.equalsIgnoreCase(ACTION_VIEW)) {
                            contentSearchItem.getAccessHistoryItemsData().setLast_viewed_date(updatedTime);
                            contentSearchItem.getAccessHistoryItemsData().setLast_shared_date(contentSearchItem.getAccessHistoryItemsData().getLast_shared_date());
                            contentSearchItem.getAccessHistoryItemsData().setLast_downloaded_date(contentSearchItem.getAccessHistoryItemsData().getLast_downloaded_date());
                            contentSearchItem.getAccessHistoryItemsData().setIn_mybriefcase(contentSearchItem.getAccessHistoryItemsData().getIn_mybriefcase());
                        } else if (action.equalsIgnoreCase(ACTION_SHARE)) {
                            contentSearchItem.getAccessHistoryItemsData().setLast_shared_date(updatedTime);
                            contentSearchItem.getAccessHistoryItemsData().setLast_downloaded_date(contentSearchItem.getAccessHistoryItemsData().getLast_downloaded_date());
                            contentSearchItem.getAccessHistoryItemsData().setLast_viewed_date(contentSearchItem.getAccessHistoryItemsData().getLast_viewed_date());
                            contentSearchItem.getAccessHistoryItemsData().setIn_mybriefcase(contentSearchItem.getAccessHistoryItemsData().getIn_mybriefcase());
                        } else if (action.equalsIgnoreCase(ACTION_ADD_TO_BRIEFCASE)) {
                            contentSearchItem.getAccessHistoryItemsData().setIn_mybriefcase(SUCCESS_ADD_TO_BRIEFCASE);
                            contentSearchItem.getAccessHistoryItemsData().setLast_shared_date(contentSearchItem.getAccessHistoryItemsData().getLast_shared_date());
                            contentSearchItem.getAccessHistoryItemsData().setLast_viewed_date(contentSearchItem.getAccessHistoryItemsData().getLast_viewed_date());
                            contentSearchItem.getAccessHistoryItemsData().setLast_downloaded_date(contentSearchItem.getAccessHistoryItemsData().getLast_downloaded_date());
                        }
                        
                        // Uses the same id rule as the lookup method: the text after "c=" in the
                        // first URI for the kit category, else the first content trace id, else an
                        // empty string.
                        String contentId = "";
                        
                        if (contentSearchItem.getDisplaycontentcategory() != null && contentSearchItem.getDisplaycontentcategory().size() > 0 && (contentSearchItem.getDisplaycontentcategory().get(0)).equalsIgnoreCase("Global Sales Kit")) {
                            if (contentSearchItem.getUri() != null && contentSearchItem.getUri().size() > 0) {
                                contentId = SalesUtils.substringAfter(contentSearchItem.getUri().get(0), "c=");
                            }
                        } else if (contentSearchItem.getContenttraceid() != null && contentSearchItem.getContenttraceid().size() > 0) {
                            
                            contentId = contentSearchItem.getContenttraceid().get(0);
                        }
                        
                        contentSearchItem.getAccessHistoryItemsData().setId(contentId);
                        
                        
                        // The source becomes the first display category. Without categories, the
                        // source the history data already had stays.
                        if (contentSearchItem.getDisplaycontentcategory() != null && contentSearchItem.getDisplaycontentcategory().size() > 0) {
                            
                            String soruce = contentSearchItem.getDisplaycontentcategory().get(0);
                            
                            contentSearchItem.getAccessHistoryItemsData().setSource(soruce);
                        }
                        
                        AccessHistoryItemsData itemsData = contentSearchItem.getAccessHistoryItemsData();
                        
                        // Passes the id, the click time and the action together with the modified
                        // history object, then releases the database before returning the result.
                        long _id = ContentDBManager.updateAccessHistoryForContent(itemsData.getId(), updatedTime, action, context, itemsData);
                        SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick" + " for content search item ." + "_id" + _id);
                        ContentDBManager.releaseSQliteDb();
                        
                        return _id;
                    }
                    
                }
            } else {
                SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick" + " for content search item" + " no network or proxied");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick for content search item" + " exception");
        }
        return -1;
    }
    
    /**
     * Same flow as the search-result overload, except that the id is the bundle's own id and the
     * source is fixed to "kits". The network and proxy check runs first and returns -1 before any
     * timestamp is taken.
     */
    public long updateDBandContentOnClick(ContentBundle contentBundleItem, String action) {
        
        try {
            
            
            if (!SalesUtils.isNetworkConnected(context) || AppConfig.proxying) {
                SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick for contentBundleItem item" + " No Network ");
                return -1;
            }
                
            SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick for contentBundleItem item" + " Network available");
            
            
            String updatedTime = convertDate();
            if (contentBundleItem != null) {
                
                if (contentBundleItem.getAccessHistoryItemsData() != null) {
                    SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick for contentBundleItem item" + " . contentBundleItem is not null. Updated time is: Action is :" + updatedTime + action);
                    
                    if (action.equalsIgnoreCase(ACTION_DOWNLOAD)) {
                        contentBundleItem.getAccessHistoryItemsData().setLast_downloaded_date(updatedTime);
                        contentBundleItem.getAccessHistoryItemsData().setLast_shared_date(contentBundleItem.getAccessHistoryItemsData().getLast_shared_date());
                        contentBundleItem.getAccessHistoryItemsData().setLast_viewed_date(contentBundleItem.getAccessHistoryItemsData().getLast_viewed_date());
                        contentBundleItem.getAccessHistoryItemsData().setIn_mybriefcase(contentBundleItem.getAccessHistoryItemsData().getIn_mybriefcase());
                    } else if (action.equalsIgnoreCase(ACTION_VIEW)) {
                        contentBundleItem.getAccessHistoryItemsData().setLast_viewed_date(updatedTime);
                        contentBundleItem.getAccessHistoryItemsData().setLast_shared_date(contentBundleItem.getAccessHistoryItemsData().getLast_shared_date());
                        contentBundleItem.getAccessHistoryItemsData().setLast_downloaded_date(contentBundleItem.getAccessHistoryItemsData().getLast_downloaded_date());
                        contentBundleItem.getAccessHistoryItemsData().setIn_mybriefcase(contentBundleItem.getAccessHistoryItemsData().getIn_mybriefcase());
                    } else if (action.equalsIgnoreCase(ACTION_SHARE)) {
                        contentBundleItem.getAccessHistoryItemsData().setLast_shared_date(updatedTime);
                        contentBundleItem.getAccessHistoryItemsData().setLast_downloaded_date(contentBundleItem.getAccessHistoryItemsData().getLast_downloaded_date());
                        contentBundleItem.getAccessHistoryItemsData().setLast_viewed_date(contentBundleItem.getAccessHistoryItemsData().getLast_viewed_date());
                        contentBundleItem.getAccessHistoryItemsData().setIn_mybriefcase(contentBundleItem.getAccessHistoryItemsData().getIn_mybriefcase());
                    } else if (action.equalsIgnoreCase(ACTION_ADD_TO_BRIEFCASE)) {
                        contentBundleItem.getAccessHistoryItemsData().setIn_mybriefcase(SUCCESS_ADD_TO_BRIEFCASE);
                        contentBundleItem.getAccessHistoryItemsData().setLast_shared_date(contentBundleItem.getAccessHistoryItemsData().getLast_shared_date());
                        contentBundleItem.getAccessHistoryItemsData().setLast_viewed_date(contentBundleItem.getAccessHistoryItemsData().getLast_viewed_date());
                        contentBundleItem.getAccessHistoryItemsData().setLast_downloaded_date(contentBundleItem.getAccessHistoryItemsData().getLast_downloaded_date());
                        
                    }
                    
                    // The bundle id is used directly, with no URI or trace id fallback, so a null
                    // id is passed on unchanged.
                    String contentId = contentBundleItem.getId();
                    contentBundleItem.getAccessHistoryItemsData().setId(contentId);
                    
                    contentBundleItem.getAccessHistoryItemsData().setSource("kits");
                    
                    AccessHistoryItemsData itemsData = contentBundleItem.getAccessHistoryItemsData();
                    
                    
                    long _id = ContentDBManager.updateAccessHistoryForContent(itemsData.getId(), updatedTime, action, context, itemsData);
                    
                    SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick" + " for contentBundleItem item" + " . " + "Id is :" + _id);
                    ContentDBManager.releaseSQliteDb();
                    
                    return _id;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick" + " for contentBundleItem item." + "in Exception.");
        }
        return -1;
        
    }
    
    /**
     * Same flow for carousel items, with both the id and the source taken from the carousel item
     * itself. Like the bundle overload, it returns -1 before formatting a time when offline or
     * proxying.
     */
    public long updateDBandContentOnClick(CarousalItem carousalItem, String action) {
        
        try {
            
            if (!SalesUtils.isNetworkConnected(context) || AppConfig.proxying) {
                SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick for CarousalItem item." + " No network.");
                return -1;
            }
                
                
            String updatedTime = convertDate();
            if (carousalItem != null) {
                
                if (carousalItem.getAccessHistoryItemsData() != null) {
                    SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick for CarousalItem item" + " . CarousalItem is not null. Updated time is: Action is :" + updatedTime + action);
                    
                    if (action.equalsIgnoreCase(ACTION_DOWNLOAD)) {
                        carousalItem.getAccessHistoryItemsData().setLast_downloaded_date(updatedTime);
                        carousalItem.getAccessHistoryItemsData().setLast_shared_date(carousalItem.getAccessHistoryItemsData().getLast_shared_date());
                        carousalItem.getAccessHistoryItemsData().setLast_viewed_date(carousalItem.getAccessHistoryItemsData().getLast_viewed_date());
                        carousalItem.getAccessHistoryItemsData().setIn_mybriefcase(carousalItem.getAccessHistoryItemsData().getIn_mybriefcase());
                    } else if (action.equalsIgnoreCase(ACTION_VIEW)) {
                        carousalItem.getAccessHistoryItemsData().setLast_viewed_date(updatedTime);
                        carousalItem.getAccessHistoryItemsData().setLast_shared_date(carousalItem.getAccessHistoryItemsData().getLast_shared_date());
                        carousalItem.getAccessHistoryItemsData().setLast_downloaded_date(carousalItem.getAccessHistoryItemsData().getLast_downloaded_date());
                        carousalItem.getAccessHistoryItemsData().setIn_mybriefcase(carousalItem.getAccessHistoryItemsData().getIn_mybriefcase());
                    } else if (action.equalsIgnoreCase(ACTION_SHARE)) {
                        carousalItem.getAccessHistoryItemsData().setLast_shared_date(updatedTime);
                        carousalItem.getAccessHistoryItemsData().setLast_downloaded_date(carousalItem.getAccessHistoryItemsData().getLast_downloaded_date());
                        carousalItem.getAccessHistoryItemsData().setLast_viewed_date(carousalItem.getAccessHistoryItemsData().getLast_viewed_date());
                        carousalItem.getAccessHistoryItemsData().setIn_mybriefcase(carousalItem.getAccessHistoryItemsData().getIn_mybriefcase());
                    } else if (action.equalsIgnoreCase(ACTION_ADD_TO_BRIEFCASE)) {
                        carousalItem.getAccessHistoryItemsData().setIn_mybriefcase(SUCCESS_ADD_TO_BRIEFCASE);
                        carousalItem.getAccessHistoryItemsData().setLast_shared_date(carousalItem.getAccessHistoryItemsData().getLast_shared_date());
                        carousalItem.getAccessHistoryItemsData().setLast_viewed_date(carousalItem.getAccessHistoryItemsData().getLast_viewed_date());
                        carousalItem.getAccessHistoryItemsData().setLast_downloaded_date(carousalItem.getAccessHistoryItemsData().getLast_downloaded_date());
                    }
                    
                    String contentId = carousalItem.getId();
                    
                    carousalItem.getAccessHistoryItemsData().setId(contentId);
                    
                    // The source is copied from the item rather than fixed, as it is for bundles.
                    carousalItem.getAccessHistoryItemsData().setSource(carousalItem.getSource());
                    
                    AccessHistoryItemsData itemsData = carousalItem.getAccessHistoryItemsData();
                    
                    
                    long _id = ContentDBManager.updateAccessHistoryForContent(itemsData.getId(), updatedTime, action, context, itemsData);
                    
                    SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick" + " for CarousalItem item" + " ._id  " + "is :" + _id);
                    ContentDBManager.releaseSQliteDb();
                    
                    return _id;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            SalesUtils.logInfo(TAG + "----" + "updateDBandContentOnClick" + " for CarousalItem item." + "in Exception.");
        }
        return -1;
        
    }
    /**
     * String value that the add-to-briefcase branches of all three update methods write into
     * in_mybriefcase.
     */
    public static final String SUCCESS_ADD_TO_BRIEFCASE = "1";
    
    
}

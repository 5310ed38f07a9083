/*
 * Downloads nine content-category hierarchies in parallel from a remote hierarchy service and
 * rewrites them into the local category table. startLoading queues one CategoryTask per slot of
 * loadStatus, and each task calls the matching load method. That method reads the category's
 * stored md5 stamp, posts it with the request, flattens the returned JSON tree into ContentValues
 * rows and replaces the category's rows through ContentDBManager. Tasks report back through the
 * synchronized onCategoryLoaded, which marks the slot as loaded or failed. Once no slot is
 * pending, it stores the overall code on the application and notifies the CompletionListener. Row
 * ids come from one counter seeded from the database, so all tasks draw unique ids from the same
 * sequence.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.database.ContentDBManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Context passed in must be an Activity whose application is a SalesEnablementApplication,
 * because startLoading and onCategoryLoaded cast it and any other Context makes them throw
 * ClassCastException. An instance covers one load run: loadStatus entries only move from 101 to
 * 100 or 102, and nothing in this class sets them back to pending.
 */
public class CategoryLoader {
    /**
     * Not a loadStatus slot: 200 only selects the getstatus template in buildRequestBody and its
     * case in getHierarchyUrl, and startLoading never queues a task with it.
     */
    private final int statusIndex = 200;
    /**
     * Indices 0 to 8 serve both as loadStatus positions and as case labels in the switches below.
     * Final fields with constant initializers are compile-time constants, which Java requires for
     * case labels. The index order is separate from the float CATEGORY_ID each loader writes;
     * servicesIndex 4, for example, stores rows under 1.5.
     */
    private final int productsIndex = 0;
    private final int solutionsIndex = 1;
    private final int architecturesIndex = 2;
    private final int marketTrendIndex = 3;
    private final int servicesIndex = 4;
    private final int acquisitionIndex = 5;
    private final int competitiveIndex = 6;
    private final int roleBasedDevelopmentIndex = 7;
    private final int industryTypeIndex = 8;

    /**
     * Unbounded queue: a ThreadPoolExecutor only adds threads beyond its core size when the queue
     * refuses a task, so with this queue the pool never grows past the core size set in the
     * constructor.
     */
    private LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue();
    private ThreadPoolExecutor executor = null;
    // 101 = pending, 100 = loaded, 102 = failed
    private int loadStatus[] = new int[]{101, 101, 101, 101, 101, 101, 101, 101, 101};
    private Context context;
    /**
     * Read on a pool thread in onCategoryLoaded without any handoff, so it should be set before
     * startLoading; a run that finishes before it is set reports to nobody.
     */
    private CompletionListener listener;
    /**
     * Created lazily by nextId and shared by every task, so the ids of one category's rows are
     * interleaved with those of other categories loading at the same time rather than forming a
     * contiguous block.
     */
    private AtomicLong idCounter;
    /**
     * Taken at construction, not in startLoading, so the total time logged at completion includes
     * any delay before loading was started.
     */
    private long startTime;

    /**
     * Seeds the counter once from the highest stored category row id, then hands out increasing
     * ids. The seed is maxId + 1 and incrementAndGet adds before returning, so the first id is
     * maxId + 2: with a stored maximum of 40 the counter starts at 41 and the first call returns
     * 42. synchronized ensures that only one caller does the seeding when several tasks call in at
     * once.
     */
    private synchronized long nextId() {
        if (idCounter == null) {
            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            // Read between opening the database helper and releasing it; every ContentDBManager
            // call in this class is wrapped in such an open/release pair.
            int maxId = ContentDBManager.getLastInsertedCategoryRowId(context);
            ContentDBManager.releaseSQliteDb();

            idCounter = new AtomicLong(maxId + 1);
        }

        return idCounter.incrementAndGet();
    }

    /**
     * Logs through Log.e with the message as the tag and the millisecond clock as the text, so
     * each timing step appears at error level under its own tag.
     */
    private void logTime(String message, long time) {
        Log.e(message, time + "");
    }

    /**
     * Sets the core size to the number of categories, so each of the nine tasks queued by
     * startLoading gets its own thread at once instead of waiting. The one-minute keep-alive only
     * governs threads above the core size, which the unbounded queue never creates.
     */
    public CategoryLoader(Context context) {
        executor = new ThreadPoolExecutor(loadStatus.length, 10, 1, TimeUnit.MINUTES, taskQueue);
        this.context = context;
        startTime = System.currentTimeMillis();
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * Sets the application's request code to 101, the same pending value that loadStatus starts
     * with, so code that reads it sees a load in progress. Returns as soon as the tasks are
     * queued; the outcome is reported later from a pool thread by onCategoryLoaded.
     */
    public void startLoading() {

        ((SalesEnablementApplication) ((Activity) context).getApplication())
                .setRequestCode(101);
        for (int i = 0; i < loadStatus.length; i++) {
            // One task per slot, carrying the slot number that CategoryTask maps to its load
            // method; the tasks run concurrently and finish in any order.
            getExecutor().execute(new CategoryTask(i));
        }
    }

    /**
     * Called once by each task on its pool thread. synchronized keeps the write to loadStatus and
     * the allLoaded check together, so in a single run only the call that clears the last pending
     * slot sees every slot done and fires completion. Example: eight slots hold 100 and the last
     * task returns false; its slot becomes 102, allLoaded turns true, overallStatus gives 102, and
     * the listener receives false.
     */
    public synchronized void onCategoryLoaded(int index, boolean status) {
        loadStatus[index] = status ? 100 : 102;
        if (allLoaded()) {
            SalesEnablementApplication application = ((SalesEnablementApplication)
                    ((Activity) context).getApplication());
            // The listener's result is read back from the application's request code right after
            // setting it, so the listener receives true only when that code is 100.
            application.setRequestCode(overallStatus());
            // Runs on the pool thread of the last task, so a listener that touches views has to
            // post to the main thread itself.
            if (listener != null) {
                listener.onComplete(application.getRequestCode() == 100);
            }

            // Elapsed time uses integer division of milliseconds, so a run of 2,999 ms is logged
            // as 2 seconds.
            SalesUtils.logMessage("", "DEVINE TOTAL TIME IN LOADING ALL CAT = " +
                    ((System.currentTimeMillis() - startTime) / 1000) + " Seconds");
        }
    }

    /**
     * Done means that no slot still holds 101. Failed slots count as finished, so a single failure
     * does not hold up completion.
     */
    public synchronized boolean allLoaded() {
        boolean alloaded = true;
        for (int status : loadStatus) {
            if (status == 101) {
                alloaded = false;
                break;
            }
        }
        return alloaded;
    }

    /**
     * Any 102 makes the whole run 102; otherwise the result is 100. Inside onCategoryLoaded it
     * only runs after allLoaded, when every slot is 100 or 102.
     */
    public synchronized int overallStatus() {
        int status = 100;
        for (int s : loadStatus) {
            if (s == 102) {
                status = 102;
                break;
            }
        }
        return status;
    }


    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the products tree, which arrives wrapped one level deeper than the solutions tree,
     * and replaces the rows with CATEGORY_ID 1.0. Any exception, including a missing md5 or
     * products key, turns into false. In that case the stored stamp is left unchanged, so the next
     * run sends the previous md5 again.
     */
    private boolean loadProducts(String param, SearchClient client) {
        boolean isSuccess = true;
        try {
            logTime("Product Loading Start", System.currentTimeMillis());
            JSONArray products;

            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            // The stored stamp is sent as the request's md5. A missing or empty stamp is
            // normalised to the empty string, which buildRequestBody would also substitute.
            String timeStamp = ContentDBManager.checkTimeStamp(
                    "products",
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();

            if (TextUtils.isEmpty(timeStamp))
                timeStamp = "";

            // The network call runs on this pool thread. Any exception it throws is caught at the
            // end of the method and reported as a failed load.
            String response = client
                    .postWithUserAgent(getHierarchyUrl(productsIndex),
                            buildRequestBody(productsIndex, timeStamp), context);
            logTime("Product Service Loaded", System.currentTimeMillis());

            JSONObject jsonObject = new JSONObject(response);
            // getString throws JSONException when md5 is absent, so such a response fails before
            // any rows are deleted.
            String md5 = jsonObject.getString("md5");
            products = jsonObject.getJSONArray("products");

            // An empty products array leaves the existing rows in place, yet the new md5 is still
            // stored further down.
            if (products != null && products.length() > 0) {
                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                // The old rows are deleted in their own open/release pair before the new ones are
                // built. If building or inserting then throws, the category stays empty, the
                // method returns false, and the md5 is not stored.
                ContentDBManager.deleteCategoryData(
                        1.0F,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();
                logTime("Product Data Delete", System.currentTimeMillis());

                // Only the first element of the array and the value under its first key are used;
                // further keys and elements are ignored.
                JSONObject prodObj = products.getJSONObject(0);
                Iterator<String> categories = prodObj.keys();
                if (categories.hasNext()) {
                    Object categoryData = prodObj.get(categories.next());

                    // the product tree is nested one level deeper than the other categories
                    if (categoryData instanceof JSONArray) {
                        // Expected shape: {"products":[{"k1":[{"k2":TREE}]}]}, where TREE, an
                        // array or an object, becomes the children of the Products root. If the
                        // value under k1 is not an array, the old rows have already been deleted,
                        // no new rows are inserted, and the md5 is still stored.
                        prodObj = ((JSONArray) categoryData).getJSONObject(0);
                        Iterator<String> subCategories = prodObj.keys();
                        if (subCategories.hasNext()) {
                            categoryData = prodObj.get(subCategories.next());

                            ArrayList<ContentValues> categories1 = new ArrayList<ContentValues>();
                            // The root row has parent 0, which marks the top of the category, and
                            // its title string is stored as given.
                            long parentCategoryId = nextId();
                            addCategoryRow(categories1, parentCategoryId,
                                    "Products#state#ACTIVE#content#Y", 0,
                                    1.0F);

                            // An array holds leaf names or nested objects, and an object maps
                            // child names to arrays. Any other value type leaves only the root row
                            // in the batch.
                            if (categoryData instanceof JSONArray)
                                addArrayEntries(parentCategoryId,
                                        (JSONArray) categoryData,
                                        1.0F, categories1);
                            else if (categoryData instanceof JSONObject)
                                addObjectEntries(parentCategoryId,
                                        (JSONObject) categoryData,
                                        1.0F, categories1);
                            logTime("Product List Prepare", System.currentTimeMillis());

                            ContentDBManager
                                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                            // The whole tree is inserted in one call. Each row is appended to the
                            // list before its subtree is walked, so parents always precede their
                            // children in the batch.
                            ContentDBManager.addCategory(categories1,
                                    context.getApplicationContext());
                            ContentDBManager.releaseSQliteDb();

                            logTime("Product DB Added", System.currentTimeMillis());
                        }
                    }
                }
            }

            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            // The stamp is written after the insert, so it only advances once that response's rows
            // have been stored or the response carried none.
            ContentDBManager.addCategoryTimeStamp(
                    "products", md5,
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();
            SalesUtils.logMessage("tag", "Example Products");



            AppLogger.log("BBC_Loader", "Product Data Loaded Successfully");
        } catch (JSONException je) {
            SalesUtils.logExceptionWithTag("BBC_Loader", je);
            isSuccess = false;
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("BBC_Loader", e);
            isSuccess = false;
        }
        return isSuccess;
    }


    /**
     * Flat flow: the acquisition array itself supplies the top-level children of the Acquisitions
     * root. Rows use CATEGORY_ID 5.0, and the stamp is kept under the key acquisition.
     */
    private boolean loadAcquisitions(String param, SearchClient client) {
        boolean isSuccess = true;
        try {
            logTime("ACQUISITION Loading Start", System.currentTimeMillis());
            JSONArray acquisition;

            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            String timeStamp = ContentDBManager.checkTimeStamp(
                    "acquisition",
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();

            if (TextUtils.isEmpty(timeStamp))
                timeStamp = "";

            String response = client
                    .postWithUserAgent(getHierarchyUrl(acquisitionIndex),
                            buildRequestBody(acquisitionIndex, timeStamp), context);
            logTime("ACQUISITION Service Loaded", System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(response);
            String md5 = jsonObject.getString("md5");
            // A missing or non-array acquisition value makes getJSONArray throw JSONException,
            // which fails the task before anything is deleted.
            acquisition = jsonObject.getJSONArray("acquisition");

            if (acquisition != null && acquisition.length() > 0) {
                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.deleteCategoryData(
                        5.0F,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();
                logTime("Acquisitions Data Delete", System.currentTimeMillis());

                ArrayList<ContentValues> categories1 = new ArrayList<ContentValues>();
                // The root id comes from the shared counter after the delete. Counting simply
                // continues, and the ids of the deleted rows are not handed out again by this
                // counter.
                long parentCategoryId = nextId();
                addCategoryRow(categories1, parentCategoryId,
                        "Acquisitions#state#ACTIVE#content#Y", 0,
                        5.0F);
                addArrayEntries(parentCategoryId, acquisition,
                        5.0F, categories1);
                logTime("Acquisitions list Prepared", System.currentTimeMillis());

                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.addCategory(categories1, context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();

            }

            ContentDBManager.initSqliteDataBaseHelperInstance(context.getApplicationContext());
            ContentDBManager.addCategoryTimeStamp("acquisition", md5,
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();
            SalesUtils.logMessage("tag", "Acquisitions");
            AppLogger.log("BBC_Loader", "Acquisitions  Data Loaded Successfully");
        } catch (JSONException je) {

            SalesUtils.logExceptionWithTag("BBC_Loader", je);
            isSuccess = false;
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("BBC_Loader", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Same flow as loadAcquisitions, except that the response key and the stamp key are
     * competitive and the rows use CATEGORY_ID 6.0.
     */
    private boolean loadCompetitive(String param, SearchClient client) {
        boolean isSuccess = true;
        try {

            logTime("Competitive  Loading Start", System.currentTimeMillis());
            JSONArray competitive;

            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            String timeStamp = ContentDBManager.checkTimeStamp(
                    "competitive",
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();

            if (TextUtils.isEmpty(timeStamp))
                timeStamp = "";

            String response = client
                    .postWithUserAgent(getHierarchyUrl(competitiveIndex),
                            buildRequestBody(competitiveIndex, timeStamp), context);
            logTime("Competitive  Service Loaded", System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(response);
            String md5 = jsonObject.getString("md5");
            competitive = jsonObject.getJSONArray("competitive");

            if (competitive != null && competitive.length() > 0) {
                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                // Deleting and inserting by 6.0 confines the replacement to this category while
                // the other tasks write their own CATEGORY_IDs concurrently.
                ContentDBManager.deleteCategoryData(
                        6.0F,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();
                logTime("Competitive Data Delete", System.currentTimeMillis());

                ArrayList<ContentValues> categories1 = new ArrayList<ContentValues>();
                long parentCategoryId = nextId();
                addCategoryRow(categories1, parentCategoryId,
                        "Competitive#state#ACTIVE#content#Y", 0,
                        6.0F);
                addArrayEntries(parentCategoryId, competitive,
                        6.0F, categories1);
                logTime("Competitive list Prepared", System.currentTimeMillis());

                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.addCategory(categories1,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();

            }

            ContentDBManager.initSqliteDataBaseHelperInstance(context.getApplicationContext());
            ContentDBManager.addCategoryTimeStamp("competitive", md5,
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();
            SalesUtils.logMessage("tag", "Competitive");
            AppLogger.log("BBC_Loader", "Competitive  Data Loaded Successfully");
        } catch (JSONException je) {

            SalesUtils.logExceptionWithTag("BBC_Loader", je);
            isSuccess = false;
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("BBC_Loader", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Loads the industryType category and files it under the Verticals root with CATEGORY_ID 8.0.
     * The request name, the response key and the stamp key are all industryType.
     */
    private boolean loadVerticals(String param, SearchClient client) {
        boolean isSuccess = true;
        try {
            logTime("Verticals Loading Start", System.currentTimeMillis());
            JSONArray industryType;

            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            String timeStamp = ContentDBManager.checkTimeStamp(
                    "industryType",
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();

            if (TextUtils.isEmpty(timeStamp))
                timeStamp = "";

            String response = client
                    .postWithUserAgent(getHierarchyUrl(industryTypeIndex),
                            buildRequestBody(industryTypeIndex, timeStamp), context);
            logTime("Verticals Service Loaded", System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(response);
            String md5 = jsonObject.getString("md5");
            industryType = jsonObject.getJSONArray("industryType");

            if (industryType != null && industryType.length() > 0) {
                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.deleteCategoryData(
                        8.0F,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();
                logTime("Verticals Data Delete", System.currentTimeMillis());

                ArrayList<ContentValues> categories1 = new ArrayList<ContentValues>();
                long parentCategoryId = nextId();
                addCategoryRow(categories1, parentCategoryId,
                        "Verticals#state#ACTIVE#content#Y", 0,
                        8.0F);
                addArrayEntries(parentCategoryId, industryType,
                        8.0F, categories1);
                logTime("Verticals list Prepared", System.currentTimeMillis());

                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.addCategory(categories1,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();

            }

            ContentDBManager.initSqliteDataBaseHelperInstance(context.getApplicationContext());
            ContentDBManager.addCategoryTimeStamp("industryType", md5,
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();
            SalesUtils.logMessage("tag", "Verticals");
            AppLogger.log("BBC_Loader", "Verticals Data Loaded Successfully");
        } catch (JSONException je) {
            SalesUtils.logExceptionWithTag("BBC_Loader", je);
            isSuccess = false;
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("BBC_Loader", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Same flat flow for roleBasedDevelopment with CATEGORY_ID 7.0. The root title uses spaced
     * words, while the request name, response key and stamp key use the camel-case form.
     */
    private boolean loadRoleBasedDevelopment(String param, SearchClient client) {
        boolean isSuccess = true;
        try {
            logTime("Role Based Development Loading Start", System.currentTimeMillis());
            JSONArray roleBasedDevelopment;

            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            String timeStamp = ContentDBManager.checkTimeStamp(
                    "roleBasedDevelopment",
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();

            if (TextUtils.isEmpty(timeStamp))
                timeStamp = "";

            String response = client
                    .postWithUserAgent(getHierarchyUrl(roleBasedDevelopmentIndex),
                            buildRequestBody(roleBasedDevelopmentIndex, timeStamp), context);
            logTime("Role Based Development Service Loaded", System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(response);
            String md5 = jsonObject.getString("md5");
            roleBasedDevelopment = jsonObject.getJSONArray("roleBasedDevelopment");

            if (roleBasedDevelopment != null && roleBasedDevelopment.length() > 0) {
                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.deleteCategoryData(
                        7.0F,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();
                logTime("Role Based Development Data Delete", System.currentTimeMillis());

                ArrayList<ContentValues> categories1 = new ArrayList<ContentValues>();
                long parentCategoryId = nextId();
                addCategoryRow(categories1, parentCategoryId,
                        "Role Based Development#state#ACTIVE#content#Y", 0,
                        7.0F);
                addArrayEntries(parentCategoryId, roleBasedDevelopment,
                        7.0F, categories1);
                logTime("Role Based Development list Prepared", System.currentTimeMillis());

                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.addCategory(categories1,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();

            }

            ContentDBManager.initSqliteDataBaseHelperInstance(context.getApplicationContext());
            ContentDBManager.addCategoryTimeStamp("roleBasedDevelopment", md5,
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();
            SalesUtils.logMessage("tag", "Role Based Development");
            AppLogger.log("BBC_Loader", "Role Based Development Data Loaded Successfully");
        } catch (JSONException je) {
            SalesUtils.logExceptionWithTag("BBC_Loader", je);
            isSuccess = false;
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("BBC_Loader", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Solutions arrive one level shallower than products: the tree is the value under the first
     * key of the first array element. Rows use CATEGORY_ID 2.0.
     */
    private boolean loadSolutions(String param, SearchClient client) {
        boolean isSuccess = true;
        try {
            logTime("Solutions Loading Start", System.currentTimeMillis());
            JSONArray solutions;

            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            String timeStamp = ContentDBManager.checkTimeStamp(
                    "solutions",
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();

            if (TextUtils.isEmpty(timeStamp))
                timeStamp = "";

            String response = client
                    .postWithUserAgent(getHierarchyUrl(solutionsIndex),
                            buildRequestBody(solutionsIndex, timeStamp), context);
            logTime("Solution Service Loaded", System.currentTimeMillis());

            JSONObject jsonObject = new JSONObject(response);
            String md5 = jsonObject.getString("md5");
            solutions = jsonObject.getJSONArray("solutions");

            if (solutions != null && solutions.length() > 0) {
                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.deleteCategoryData(
                        2.0F,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();
                logTime("Solution Data Delete", System.currentTimeMillis());

                JSONObject prodObj = solutions.getJSONObject(0);

                Iterator<String> categories = prodObj.keys();
                if (categories.hasNext()) {
                    Object categoryData = prodObj.get(categories.next());

                    // org.json represents a JSON null value as JSONObject.NULL rather than Java
                    // null, so such a value passes this check and produces only the root row.
                    if (categoryData != null) {
                        ArrayList<ContentValues> categories1 = new ArrayList<ContentValues>();
                        long parentCategoryId = nextId();
                        addCategoryRow(categories1, parentCategoryId,
                                "Solutions#state#ACTIVE#content#Y", 0,
                                2.0F);

                        if (categoryData instanceof JSONArray) {
                            addArrayEntries(parentCategoryId,
                                    (JSONArray) categoryData,
                                    2.0F, categories1);
                        } else if (categoryData instanceof JSONObject) {
                            addObjectEntries(parentCategoryId,
                                    (JSONObject) categoryData,
                                    2.0F, categories1);
                        }

                        logTime("Solution list Prepared", System.currentTimeMillis());

                        ContentDBManager
                                .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                        ContentDBManager.addCategory(categories1,
                                context.getApplicationContext());
                        ContentDBManager.releaseSQliteDb();

                        logTime("Solution DB Added", System.currentTimeMillis());
                    }
                }
            }

            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            ContentDBManager.addCategoryTimeStamp(
                    "solutions", md5,
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();
            SalesUtils.logMessage("tag", "Example Products");

            AppLogger.log("BBC_Loader", "Solutions Data Loaded Successfully");
        } catch (JSONException je) {
            SalesUtils.logExceptionWithTag("BBC_Loader", je);
            isSuccess = false;
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("BBC_Loader", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Flat flow for architectures with CATEGORY_ID 3.0. Each element of the returned array becomes
     * a child of the Architectures root, or contributes its keys as children when it is an object.
     */
    private boolean loadArchitectures(String param, SearchClient client) {
        boolean isSuccess = true;
        try {
            logTime("Archtecture Loading Start", System.currentTimeMillis());
            JSONArray architectures;
            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            String timeStamp = ContentDBManager.checkTimeStamp(
                    "architectures",
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();

            if (TextUtils.isEmpty(timeStamp))
                timeStamp = "";
            String response = client
                    .postWithUserAgent(getHierarchyUrl(architecturesIndex),
                            buildRequestBody(architecturesIndex, timeStamp), context);
            logTime("Archtecture Service Loaded", System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(response);
            String md5 = jsonObject.getString("md5");
            architectures = jsonObject.getJSONArray("architectures");

            if (architectures != null && architectures.length() > 0) {
                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.deleteCategoryData(
                        3.0F,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();
                logTime("Archtecture Data Delete", System.currentTimeMillis());
                ArrayList<ContentValues> categories1 = new ArrayList<ContentValues>();
                long parentCategoryId = nextId();
                addCategoryRow(categories1, parentCategoryId,
                        "Architectures#state#ACTIVE#content#Y", 0,
                        3.0F);
                addArrayEntries(parentCategoryId, architectures,
                        3.0F, categories1);
                logTime("Archtecture list Prepared", System.currentTimeMillis());
                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.addCategory(categories1,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();
                logTime("Archtecture DB Added", System.currentTimeMillis());
            }
            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            ContentDBManager.addCategoryTimeStamp(
                    "architectures", md5,
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();
            SalesUtils.logMessage("tag", "Architectures");
            AppLogger.log("BBC_Loader", "Architecture Data Loaded Successfully");
        } catch (JSONException je) {
            SalesUtils.logExceptionWithTag("BBC_Loader", je);
            isSuccess = false;
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("BBC_Loader", e);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Fetches marketIndustryTrend and stores it under the Thought Leadership root with CATEGORY_ID
     * 4.0. Unlike the other loaders it reads a stamp but never writes one, so each run sends
     * whatever stamp is already stored for marketIndustryTrend, or the empty string.
     */
    private boolean loadThoughtLeadership(String param, SearchClient client) {
        boolean isSuccess = true;
        try {
            logTime("ThoughtLeadership Loading Start", System.currentTimeMillis());
            JSONArray marketIndustryTrend;
            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            String timeStamp = ContentDBManager.checkTimeStamp(
                    "marketIndustryTrend",
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();
            if (TextUtils.isEmpty(timeStamp))
                timeStamp = "";

            String response = client
                    .postWithUserAgent(getHierarchyUrl(marketTrendIndex),
                            buildRequestBody(marketTrendIndex, timeStamp), context);

            logTime("ThoughtLeadership Service Loaded", System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(response);
            // the md5 must be present, but this category does not store its timestamp
            jsonObject.getString("md5");
            marketIndustryTrend = jsonObject.getJSONArray("marketIndustryTrend");

            // Success here needs only a parseable response that has md5 and the array. An empty
            // array returns true without touching the database.
            if (marketIndustryTrend != null && marketIndustryTrend.length() > 0) {
                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.deleteCategoryData(
                        4.0F,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();
                logTime("ThoughtLeadership Data Delete", System.currentTimeMillis());
                ArrayList<ContentValues> categories1 = new ArrayList<ContentValues>();
                long parentCategoryId = nextId();
                addCategoryRow(categories1, parentCategoryId,
                        "Thought Leadership#state#ACTIVE#content#Y", 0,
                        4.0F);
                addArrayEntries(parentCategoryId, marketIndustryTrend,
                        4.0F, categories1);
                logTime("ThoughtLeadership list Prepared", System.currentTimeMillis());
                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.addCategory(categories1,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();
                logTime("ThoughtLeadership DB Added", System.currentTimeMillis());
            }

            SalesUtils.logMessage("tag", "ThoughtLeadership");
            AppLogger.log("BBC_Loader", "ThoughtLeadership Data Loaded Successfully");
        } catch (JSONException je) {
            SalesUtils.logExceptionWithTag("BBC_Loader", je);
            isSuccess = false;
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("BBC_Loader", e);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Flat flow for services. Its CATEGORY_ID is 1.5, which places it between products and
     * solutions, while its slot index is 4.
     */
    private boolean loadServices(String param, SearchClient client) {
        boolean isSuccess = true;
        try {
            logTime("Services Loading Start", System.currentTimeMillis());
            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            String timeStamp = ContentDBManager.checkTimeStamp(
                    "services",
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();

            if (TextUtils.isEmpty(timeStamp))
                timeStamp = "";

            String response = client
                    .postWithUserAgent(getHierarchyUrl(servicesIndex),
                            buildRequestBody(servicesIndex, timeStamp), context);
            logTime("Services Service Loaded", System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(response);
            String md5 = jsonObject.getString("md5");
            JSONArray services = jsonObject.getJSONArray("services");
            if (services != null && services.length() > 0) {
                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.deleteCategoryData(
                        1.5F,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();
                logTime("Services Data Delete", System.currentTimeMillis());
                ArrayList<ContentValues> categories1 = new ArrayList<ContentValues>();
                long parentCategoryId = nextId();
                addCategoryRow(categories1, parentCategoryId,
                        "Services#state#ACTIVE#content#Y", 0,
                        1.5F);
                addArrayEntries(parentCategoryId, services,
                        1.5F, categories1);
                logTime("Services list Prepared", System.currentTimeMillis());

                ContentDBManager
                        .initSqliteDataBaseHelperInstance(context.getApplicationContext());
                ContentDBManager.addCategory(categories1,
                        context.getApplicationContext());
                ContentDBManager.releaseSQliteDb();
                logTime("Services DB Added", System.currentTimeMillis());
            }

            ContentDBManager
                    .initSqliteDataBaseHelperInstance(context.getApplicationContext());
            ContentDBManager.addCategoryTimeStamp(
                    "services", md5,
                    context.getApplicationContext());
            ContentDBManager.releaseSQliteDb();
            SalesUtils.logMessage("tag", "Services");
            AppLogger.log("BBC_Loader", "Services Data Loaded Successfully");
        } catch (JSONException je) {
            SalesUtils.logExceptionWithTag("BBC_Loader", je);
            isSuccess = false;
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag("BBC_Loader", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Turns each key of the object into a row under parentId. When the key's value is an array, it
     * walks that array with the new row as the parent. Values that are strings, numbers or nested
     * objects produce no children, only the key's row. Example: {"Routing":["A","B"]} under parent
     * 10, with the counter at 20 and no other task drawing ids in between, adds Routing as 21,
     * then A as 22 and B as 23, both under 21.
     */
    private void addObjectEntries(long parentId, JSONObject parentObj,
                                  float catId, ArrayList<ContentValues> categories) {
        Iterator<String> iterator = parentObj.keys();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                Object object = parentObj.get(key);

                // The id is taken before the row is added and before any recursion, so within one
                // walk a parent's id is always smaller than the ids of its children.
                long id = nextId();
                addCategoryRow(categories, id, key, parentId, catId);

                if (object instanceof JSONArray)
                    addArrayEntries(id, (JSONArray) object, catId, categories);
            } catch (Exception e) {
                SalesUtils.logExceptionWithTag("BBC_Loader", e);
            }
        }
    }

    /**
     * Walks an array whose string elements become leaf rows under parentId. Its object elements
     * pass their keys to addObjectEntries under the same parentId, so an object gets no row of its
     * own. Other element types are skipped. Example: ["A",{"B":["C"]}] under parent 10 adds A and
     * B as siblings under 10 and C under B. rootId is the category's CATEGORY_ID and is passed
     * down unchanged.
     */
    private void addArrayEntries(long parentId, JSONArray parentArray,
                                 float rootId, ArrayList<ContentValues> categories) {

        for (int i = 0; i < parentArray.length(); i++) {
            try {
                Object childObject = parentArray.get(i);
                if (childObject instanceof JSONObject) {
                    addObjectEntries(parentId, (JSONObject) childObject, rootId,
                            categories);
                } else if (childObject instanceof String) {
                    String childName = parentArray.getString(i);
                    long id = nextId();
                    addCategoryRow(categories, id, childName, parentId, rootId);
                }
            } catch (Exception e) {
                SalesUtils.logExceptionWithTag("BBC_Loader", e);
            }
        }

    }

    /**
     * Appends one row to the batch without touching the database. Setting _id explicitly lets a
     * child carry its parent's id in PARENT_CATEGORY_ID before anything is inserted. CATEGORY_ID
     * is the float category key shared by every row of one tree, and it is the same value that
     * deleteCategoryData receives.
     */
    private void addCategoryRow(ArrayList<ContentValues> categories, long id,
                                String name, long parentId, float catId) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("CATEGORY_TITLE", name);
        cv.put("PARENT_CATEGORY_ID", parentId);
        cv.put("CATEGORY_ID", catId);
        categories.add(cv);
    }

    /**
     * Appends the same endpoint path for every listed index, statusIndex included, so categories
     * are told apart only by the request body. An index with no case returns the base URL
     * unchanged.
     */
    private String getHierarchyUrl(int category) {
        String finalUrl = ServiceEndpoints.mdxRestBaseUrl;

        // hierachy API
        switch (category) {
            case productsIndex:
                finalUrl += "gethierarchy";
                break;
            case solutionsIndex:
                finalUrl += "gethierarchy";
                break;
            case architecturesIndex:
                finalUrl += "gethierarchy";
                break;
            case marketTrendIndex:
                finalUrl += "gethierarchy";
                break;
            case servicesIndex:
                finalUrl += "gethierarchy";
                break;
            case acquisitionIndex:
                finalUrl += "gethierarchy";
                break;
            case competitiveIndex:
                finalUrl += "gethierarchy";
                break;
            case roleBasedDevelopmentIndex:
                finalUrl += "gethierarchy";
                break;
            case industryTypeIndex:
                finalUrl += "gethierarchy";
                break;
            case statusIndex:
                finalUrl += "gethierarchy";
                break;
        }
        return finalUrl;
    }


    /**
     * Fills a JSON template by plain string replacement. statusIndex selects a short template with
     * a command field, and every other index uses the hierarchy template, whose name field is set
     * by the switch below. Example: productsIndex with stamp abc yields a body whose md5 is abc
     * and whose name is products.
     */
    private String buildRequestBody(int category, String timeStamp) {
        String jsonRequest = category == statusIndex ?
                "{\"metaclass\":0,\"appid\":\"<APP_ID>\",\"apptoken\":\"<APP_ID>\",\"command\":\"<COMMAND>\",\"format\":\"json\"}"
                :
                "{\"md5\":\"<MD5>\","
                        + "\"includeLowLevelNodes\":\"N\","
                        + "\"format\":\"json\","
                        + "\"hasContent\":\"N\","
                        + "\"name\":\"<CATEGORY_NAME>\","
                        + "\"state\":\"ACTIVE#EOL\","
                        + "\"apptoken\":\"<APP_TOKEN>\","
                        + "\"metaclass\":\"N\","
                        + "\"appid\":\"<APP_ID>\","
                        + "\"gzip\":\"N\"}";

        String APP_TOKEN = ServiceEndpoints.searchApiKey;
        // String.replace swaps every occurrence, so in the status template both appid and apptoken
        // receive this same value.
        jsonRequest = jsonRequest.replace("<APP_ID>", "YOUR_APP_ID");
        jsonRequest = jsonRequest.replace("<APP_TOKEN>", APP_TOKEN);
        // The hierarchy template has no <COMMAND> token and the status template has no <MD5>, so
        // each replacement only takes effect in the template that contains its token.
        jsonRequest = jsonRequest.replace("<MD5>", TextUtils.isEmpty(timeStamp) ? "" : timeStamp);
        // An index with no case leaves the <CATEGORY_NAME> token in the body as it is.
        switch (category) {
            case productsIndex:
                jsonRequest = jsonRequest.replace("<CATEGORY_NAME>", "products");
                break;
            case solutionsIndex:
                jsonRequest = jsonRequest.replace("<CATEGORY_NAME>", "solutions");
                break;
            case architecturesIndex:
                jsonRequest = jsonRequest.replace("<CATEGORY_NAME>", "architectures");
                break;
            case marketTrendIndex:
                jsonRequest = jsonRequest.replace("<CATEGORY_NAME>", "marketIndustryTrend");
                break;
            case servicesIndex:
                jsonRequest = jsonRequest.replace("<CATEGORY_NAME>", "services");
                break;
            case acquisitionIndex:
                jsonRequest = jsonRequest.replace("<CATEGORY_NAME>", "acquisition");
                break;
            case competitiveIndex:
                jsonRequest = jsonRequest.replace("<CATEGORY_NAME>", "competitive");
                break;
            case roleBasedDevelopmentIndex:
                jsonRequest = jsonRequest.replace("<CATEGORY_NAME>", "roleBasedDevelopment");
                break;
            case industryTypeIndex:
                jsonRequest = jsonRequest.replace("<CATEGORY_NAME>", "industryType");
                break;
            case statusIndex:
                jsonRequest = jsonRequest.replace("<COMMAND>", "getstatus");
                break;
        }
        return jsonRequest;
    }

    /**
     * Runs one category on a pool thread and always reports back, whether its loader succeeded or
     * failed, or its index matched no case.
     */
    class CategoryTask implements Runnable {

        int categoryIndex = -1;
        /**
         * Starts false, so an index that matches no case below is reported as a failure.
         * startLoading only passes 0 to 8, which are the valid loadStatus positions.
         */
        boolean loaded = false;

        public CategoryTask(int cateogoryIndex) {
            this.categoryIndex = cateogoryIndex;
        }

        @Override
        public void run() {
            // Each task builds its own SearchClient, so no client instance is shared between the
            // concurrent tasks.
            SearchClient client = new SearchClient();
            switch (categoryIndex) {
                case productsIndex:
                    loaded = loadProducts("All Category", client);
                    break;
                case solutionsIndex:
                    loaded = loadSolutions("All Category", client);
                    break;
                case architecturesIndex:
                    loaded = loadArchitectures("All Category", client);
                    break;
                case marketTrendIndex:
                    loaded = loadThoughtLeadership("All Category", client);
                    break;
                case servicesIndex:
                    loaded = loadServices("All Category", client);
                    break;
                case acquisitionIndex:
                    loaded = loadAcquisitions("All Category", client);
                    break;
                case competitiveIndex:
                    loaded = loadCompetitive("All Category", client);
                    break;
                case roleBasedDevelopmentIndex:
                    loaded = loadRoleBasedDevelopment("All Category", client);
                    break;
                case industryTypeIndex:
                    loaded = loadVerticals("All Category", client);
                    break;
            }

            // Reached even when the loader caught an exception, because every load method returns
            // false instead of throwing. The run therefore always reaches completion.
            onCategoryLoaded(categoryIndex, loaded);
        }

    }

    /**
     * Receives true only when every category ended with 100. It is invoked once per run, on the
     * pool thread of the last task to finish.
     */
    public interface CompletionListener {
        void onComplete(boolean success);
    }
}

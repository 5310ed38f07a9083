/*
 * Stores and queries the SALESKIT_CONTENT_MAPPING table, which links sales kit ids to content ids,
 * through one static DatabaseHelper. initSqliteDataBaseHelperInstance must create that helper
 * before any other method runs. Methods share the static writableInstance field, opening it
 * readable for lookups and writable for changes. Write methods wrap their statements in a
 * transaction and close the database in a finally block, while lookups hand back open cursors the
 * caller must close. Adding a mapping also stamps the owning SE_SALES_KIT row's UPDATED_ON, and
 * getContentList resolves each mapped content id through ContentDBManager using the context saved
 * at initialization.
 */
package com.cisco.salesenablement.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.saleskitContent.SalesKitContent;

import java.util.ArrayList;
import java.util.List;

import unnamed.SalesUtils;

/**
 * DB Manager for Sales Kit Content
 *
 */

public class SalesKitContentDBManager {

    private static final String TAG = SalesKitContentDBManager.class.getSimpleName();

    /**
     * Created once by initSqliteDataBaseHelperInstance and set back to null by releaseSQliteDb, so
     * a call after a release needs a new initialization.
     */
    private static DatabaseHelper seDbHelper = null;
    /**
     * Shared by every method and reassigned on each call, so it only refers to the database opened
     * by the latest call.
     */
    private static SQLiteDatabase writableInstance = null;
    /**
     * Kept from the first initialization and later used by getContentList to initialize
     * ContentDBManager.
     */
    private static Context context = null;

    /**
     * Initializes DbHelper
     *
     * @param context
     */
    public static void initSqliteDataBaseHelperInstance(Context context) {
        // A second call while a helper exists does nothing, so the first context passed stays in
        // use until a release.
        if (seDbHelper == null) {
            seDbHelper = new DatabaseHelper(context);
            SalesKitContentDBManager.context = context;
        }
    }

    /**
     * Releases DB connection
     */
    public static void releaseSQliteDb() {
        if (seDbHelper != null) {
            seDbHelper.close();
        }
        seDbHelper = null;
    }

    /**
     * Closes DB connection
     *
     * @param db
     */
    private static void closeWritableInstance(SQLiteDatabase db) {
         try{
            // The isOpen check lets this run after another path has already closed the same
            // database; any exception from close is logged and swallowed.
            if (db != null && db.isOpen())
                db.close();
        }
        catch (Exception ex) {
            SalesUtils.logMessage(TAG, "closeWritableInstance");
            SalesUtils.logExceptionWithTag(TAG + "closeWritableInstance",ex);

        }
    }
    // Add Sales Kit Mapping
    public static long addSalesKitContent(SalesKitContent salesKitContent) {

        // Stays 0 if the writable step throws before insert runs; insert itself returns -1 when
        // the row cannot be added.
        long SalesKItContentId = 0;

        try {
            Cursor cursor = null;

            try {
                writableInstance = seDbHelper.getReadableDatabase();

                // Looks for an existing row with the same content id and kit id pair, so the same
                // link is not added twice.
                cursor = writableInstance.rawQuery("Select * from SALESKIT_CONTENT_MAPPING where "
                        + "CONTENT_ID" + "=?"
                        + " AND SALES_KIT_ID=?",
                        new String[] {String.valueOf(salesKitContent.getContentTableId()), String.valueOf(salesKitContent.getSalesKitId())});

            } catch (Exception ex) {
                SalesUtils.logExceptionWithTag(TAG, ex);

            }

            if (cursor != null && cursor.getCount() > 0) {
                SalesUtils.logMessage(TAG, "File already present in SalesKItCOntent");
                // Example: with kit 5 already linked to content 42, adding kit 5 and content 42
                // again returns -12 and writes nothing.
                return -12; // the mapping already exists
            }

            try {
                writableInstance = seDbHelper.getWritableDatabase();
                // The mapping insert and the kit timestamp update share this transaction, so both
                // are committed together or neither is.
                writableInstance.beginTransaction();
                ContentValues cv = new ContentValues();

                cv.put("SALES_KIT_ID", salesKitContent.getSalesKitId());
                cv.put("CONTENT_ID", salesKitContent.getContentTableId());

                SalesKItContentId = writableInstance.insert("SALESKIT_CONTENT_MAPPING", null, cv);

                cv = new ContentValues();

                String timeStamp = SalesUtils.getCurrentTimestamp();
                // A null or empty timestamp is stored as an empty string rather than as SQL NULL.
                cv.put("UPDATED_ON", (TextUtils.isEmpty(timeStamp) ? "" : timeStamp));

                // Touching the kit's UPDATED_ON makes the kit count as recently changed wherever
                // kits are ordered by that column.
                writableInstance.update("SE_SALES_KIT", cv, "_id = ?", new String[]{String.valueOf(salesKitContent.getSalesKitId())});

                writableInstance.setTransactionSuccessful();

            } catch (Exception e) {
                SalesUtils.logExceptionWithTag(TAG, e);

            } finally {
                // endTransaction without a prior setTransactionSuccessful rolls the changes back,
                // which is what happens when any step above throws.
                writableInstance.endTransaction();
                closeWritableInstance(writableInstance);
                cursor.close();
            }
        } catch (Exception ex) {
            SalesUtils.logExceptionWithTag(TAG, ex);
            SalesUtils.logMessage(TAG, "addSalesKitContentMapping");
        }


        return SalesKItContentId;

    }

    /**
     * Returns every mapping row as an open cursor, or null if the query throws; the caller closes
     * it.
     */
    public static Cursor getAllSalesKitContentList() {
        Cursor cursor = null;

        try {
            writableInstance = seDbHelper.getReadableDatabase();

            String query = "Select * from SALESKIT_CONTENT_MAPPING;";

            cursor = writableInstance.rawQuery(query, null);

        } catch (Exception ex) {
            SalesUtils.logExceptionWithTag(TAG, ex);
        }

        return cursor;
    }

    // Sales Kit Content search
    public static Cursor searchSalesKitContent(SalesKitContent searchCriteria) {

        Cursor cursor = null;

        SalesUtils.logMessage("Search", "Search");

        String column = null;
        long criteria = 0;

        // The three checks run in order and each non-zero id overrides the one before, so
        // SALES_KIT_ID wins over CONTENT_ID, which wins over _id. Example: criteria with _id 3 and
        // salesKitId 7 search SALES_KIT_ID = 7.
        if (searchCriteria.get_id() != 0) {
            criteria = searchCriteria.get_id();
            column = "_id";
        }

        if (searchCriteria.getContentTableId() != 0) {
            criteria = searchCriteria.getContentTableId();
            column = "CONTENT_ID";
        }

        if (searchCriteria.getSalesKitId() != 0) {
            criteria = searchCriteria.getSalesKitId();
            column = "SALES_KIT_ID";
        }

        try {
            writableInstance = seDbHelper.getReadableDatabase();

            // Only one column is matched; its name comes from the fixed set above, while the value
            // is passed as a bound argument.
            cursor = writableInstance.rawQuery("Select * from SALESKIT_CONTENT_MAPPING where "
                            + column
                            + "=?"
                    ,
                    new String[]{String.valueOf(criteria)});

        } catch (Exception e) {
            SalesUtils.logMessage(TAG, "searchSalesKitContent");
            SalesUtils.logExceptionWithTag(TAG, e);
        }

        return cursor;

    }

    // Delete Sales Kit Content Mapping
    public static void deleteSalesKitContent(String salesKitId) {
        // Removes every mapping row for the given kit id, but only after a lookup finds at least
        // one; otherwise it logs and writes nothing.
        Cursor cursor = null;

        try {
            writableInstance = seDbHelper.getReadableDatabase();

            cursor = writableInstance.rawQuery("Select * from SALESKIT_CONTENT_MAPPING where SALES_KIT_ID=?",
                    new String[]{String.valueOf(salesKitId)});

            cursor.getCount();

        } catch (Exception e) {
            SalesUtils.logMessage(TAG, "searchSalesKitContent");
            SalesUtils.logExceptionWithTag(TAG, e);
        }

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();


            try {
                writableInstance = seDbHelper.getWritableDatabase();

                writableInstance.beginTransaction();

                // Deletes all of the kit's rows in one statement, so later calls for the same kit
                // find nothing and only log.
                writableInstance.delete("SALESKIT_CONTENT_MAPPING",
                        "SALES_KIT_ID=?",
                        new String[]{String.valueOf(salesKitId)});

                writableInstance.setTransactionSuccessful();
            } catch (Exception e) {
                SalesUtils.logMessage(TAG, "deleteSalesKitCOntent");
                SalesUtils.logExceptionWithTag(TAG, e);
            } finally {
                writableInstance.endTransaction();
                closeWritableInstance(writableInstance);
            }


        } else {

            SalesUtils.logMessage(TAG, "SalesKIT Cannot be deleted be deleted");
        }

    }

    //Delete Sales Kit Content Mapping
    public static void deleteSalesKitContent(long salesKitId, long contentId) {

        // Removes the single link between one kit and one content id, and only when the lookup
        // finds that pair.
        Cursor cursor = null;
        try {
            writableInstance = seDbHelper.getReadableDatabase();

            cursor = writableInstance.rawQuery("Select * from SALESKIT_CONTENT_MAPPING where SALES_KIT_ID=?"
                            + " AND CONTENT_ID=?",
                    new String[]{String.valueOf(salesKitId), String.valueOf(contentId)});

        } catch (Exception e) {
            SalesUtils.logMessage(TAG, "searchSalesKitContent");
            SalesUtils.logExceptionWithTag(TAG, e);
        }

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            try {
                writableInstance = seDbHelper.getWritableDatabase();
                writableInstance.beginTransaction();
                writableInstance.delete("SALESKIT_CONTENT_MAPPING",
                        "SALES_KIT_ID = ? and CONTENT_ID = ?",
                        new String[]{String.valueOf(salesKitId), String.valueOf(contentId)});
                writableInstance.setTransactionSuccessful();

            } catch (Exception e) {
                SalesUtils.logMessage(TAG, "deleteSalesKitCOntent");
                SalesUtils.logExceptionWithTag(TAG, e);
            } finally {
                writableInstance.endTransaction();
                closeWritableInstance(writableInstance);
            }

            // The helper is released and set to null after the delete, whether it succeeded or
            // failed, so callers must call initSqliteDataBaseHelperInstance again before the next
            // operation.
            releaseSQliteDb();


        } else {

            SalesUtils.logMessage(TAG, "Cannot be deleted");
        }

    }

    /**
     * Rewrites CONTENT_ID and SALES_KIT_ID of the mapping row whose _id is kitId. No duplicate
     * lookup is made, and the kit's UPDATED_ON is left as it is.
     */
    public static void updateSalesKitContent(long kitId, SalesKitContent salesKitContent) {

        SalesUtils.logMessage(TAG, "SalesKitContent");
        try {
            writableInstance = seDbHelper.getWritableDatabase();
            writableInstance.beginTransaction();
            ContentValues cv = new ContentValues();


            cv.put("CONTENT_ID", salesKitContent.getContentTableId());
            cv.put("SALES_KIT_ID", salesKitContent.getSalesKitId());

            writableInstance.update("SALESKIT_CONTENT_MAPPING", cv, "_id = ?", new String[]{String.valueOf(kitId)});

            writableInstance.setTransactionSuccessful();
        } catch (Exception e) {
            SalesUtils.logMessage(TAG, "UpdateSalesKitContent");
            SalesUtils.logExceptionWithTag(TAG, e);

        } finally {
            writableInstance.endTransaction();
            closeWritableInstance(writableInstance);
        }

    }

    /**
     * Counts mapping rows by searching on SALES_KIT_ID alone, then closes the cursor. Example: a
     * kit linked to three contents returns 3.
     */
    public static int getSalesKitcount(long kitId) {

        SalesKitContent salesKitContent = new SalesKitContent();
        salesKitContent.setSalesKitId(kitId);

        Cursor c = searchSalesKitContent(salesKitContent);
        int count = c.getCount();
        c.close();
        return count;

    }

    /**
     * Builds the kit's content list by reading each mapped CONTENT_ID and loading that content
     * through ContentDBManager, in cursor order. Lookups that return null are skipped, and the
     * list is empty if the search throws.
     */
    public static List<ContentSearchItem> getContentList(long kitId) {

        List<ContentSearchItem> contentList = new ArrayList<ContentSearchItem>();

        SalesKitContent condition = new SalesKitContent();
        condition.setSalesKitId(kitId);

        try {

            Cursor cursor = searchSalesKitContent(condition);

            // Needs the context stored by this class's own initialization, since ContentDBManager
            // keeps a separate helper.
            ContentDBManager.initSqliteDataBaseHelperInstance(context);

            if (cursor != null) {
                cursor.moveToFirst();

                SalesUtils.logMessage(TAG, cursor.getCount() + "");

                for (int i = 0; i < cursor.getCount(); i++) {
                    ContentSearchItem contentItem = new ContentSearchItem();

                    Cursor temp = ContentDBManager.getContent(cursor.getLong(cursor.getColumnIndex("CONTENT_ID")));

                    if (temp != null) {
                        temp.moveToFirst();
                        contentItem = ContentDBManager.ContentCursorMapping(temp);
                        contentList.add(contentItem);
                    }
                    cursor.moveToNext();
                }

                cursor.close();
                // Releases ContentDBManager's helper once the loop ends, so later users of that
                // manager must initialize it again.
                ContentDBManager.releaseSQliteDb();

            }
        } catch (Exception e) {
            SalesUtils.logMessage(TAG, e + "");
            SalesUtils.logMessage(TAG, "getContentList");
            SalesUtils.logExceptionWithTag(TAG, e);
        }

        return contentList;

    }

    /**
     * Returns all mapping rows that reference the given content id as an open cursor the caller
     * closes, or null if the query throws.
     */
    public static Cursor checkInternalIdwithFalseGlobal(long Ids) {

        Cursor cursor = null;

        SalesUtils.logMessage("Search", "Search");

        try {
            writableInstance = seDbHelper.getReadableDatabase();

            cursor = writableInstance.rawQuery("Select * from SALESKIT_CONTENT_MAPPING where "
                            + "CONTENT_ID=?"
                    ,
                    new String[]{Ids + ""});

        } catch (Exception e) {
            SalesUtils.logMessage(TAG, "searchSalesKitContent");
            SalesUtils.logExceptionWithTag(TAG, e);
        }

        return cursor;

    }

}

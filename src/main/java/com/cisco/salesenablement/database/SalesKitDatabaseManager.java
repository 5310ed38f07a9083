/*
 * Manages the SE_SALES_KIT table of sales kits, each with a title, a description and created and
 * updated timestamps, through its own static DatabaseHelper and shared writableInstance field. The
 * static methods that take a Context initialize the helper themselves, while getCountForSalesKit,
 * getSalesKit, updateSalesKit and updateSalesKitName rely on an earlier initialization. Writes run
 * in a transaction and close the database afterwards, and list queries return open cursors for the
 * caller. Deleting a kit first removes its rows from SALESKIT_CONTENT_MAPPING through
 * SalesKitContentDBManager and then deletes the kit row. Every insert or edit stamps UPDATED_ON,
 * so the sorted list puts the latest change first.
 */
package com.cisco.salesenablement.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.cisco.salesenablement.dataset.saleskit.SalesKit;
import com.cisco.salesenablement.dataset.saleskitContent.SalesKitContent;

import unnamed.SalesUtils;

/**
 * DB Manager for Sales Kit
 *
 */

public class SalesKitDatabaseManager {

    private static final String TAG = SalesKitDatabaseManager.class.getSimpleName();

    private static DatabaseHelper seDbHelper = null;
    private static SQLiteDatabase writableInstance = null;
    private static Context context = null;

    /**
     * Only records the context and does not create the helper, so static methods without a Context
     * parameter still need initSqliteDataBaseHelperInstance first.
     */
    public SalesKitDatabaseManager(Context context) {
        SalesKitDatabaseManager.context = context;
    }

    /**
     * Initializes DbHelper
     *
     * @param context
     */
    public static void initSqliteDataBaseHelperInstance(Context context) {
        if (seDbHelper == null) {
            seDbHelper = new DatabaseHelper(context);
            SalesKitDatabaseManager.context = context;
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
        try {
            if (db != null && db.isOpen())
                db.close();
        } catch (Exception ex) {
            SalesUtils.logMessage(TAG, "closeWritableInstance");
            SalesUtils.logExceptionWithTag(TAG, ex);
        }

    }

    /**
     * Add new Sales Kit
     *
     * @param salesKit
     * @param c
     * @return
     */
    public static long addSalesKit(SalesKit salesKit, Context c) {
        // Initialization does nothing when a helper already exists, so the passed context only
        // matters on the first call or after a release.
        initSqliteDataBaseHelperInstance(c);
        long salesKitId = 0;

        try {
            writableInstance = seDbHelper.getWritableDatabase();
            writableInstance.beginTransaction();
            ContentValues contentValues = new ContentValues();

            contentValues.put("TITLE", salesKit.getTitle());
            contentValues.put("DESCRIPTION", salesKit.getDescription());

            String timeStamp = SalesUtils.getCurrentTimestamp();
            // CREATED_ON and UPDATED_ON get the same value, so a new kit sorts as just updated.
            contentValues.put("CREATED_ON", (TextUtils.isEmpty(timeStamp) ? "" : timeStamp));
            contentValues.put("UPDATED_ON", (TextUtils.isEmpty(timeStamp) ? "" : timeStamp));

            // Returns the new row's _id, or -1 if the insert fails; 0 remains if an exception is
            // thrown before the insert runs.
            salesKitId = writableInstance.insert("SE_SALES_KIT", null, contentValues);

            writableInstance.setTransactionSuccessful();

        } catch (Exception ex) {
            SalesUtils.logMessage(TAG, "addSalesKit");
            SalesUtils.logExceptionWithTag(TAG, ex);

        } finally {
            writableInstance.endTransaction();
            closeWritableInstance(writableInstance);
        }

        return salesKitId;
    }


    /**
     * Check if a Sales Kit exists
     *
     * @param title
     * @param c
     * @return
     */
    public static boolean isSalesKitPresent(String title, Context c) {
        boolean isPresent = false;
        Cursor cursor = null;
        initSqliteDataBaseHelperInstance(c);
        try {
            SalesUtils.logMessage("INside add", "INside add");

            writableInstance = seDbHelper.getReadableDatabase();

            String query = "Select * from SE_SALES_KIT where TITLE=?";

            // The title match is exact and uses a bound argument; any matching row counts, so
            // duplicate titles also give true.
            cursor = writableInstance.rawQuery(query, new String[]{title});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isPresent = true;
                }
            }
        } catch (Exception ex) {
            SalesUtils.logExceptionWithTag(TAG, ex);

        } finally {
            cursor.close();
            closeWritableInstance(writableInstance);
        }
        return isPresent;
    }


    /**
     * Gets all Sales Kit
     *
     * @param c
     * @return
     */
    public static Cursor getAllSalesKitList(Context c) {
        // Returns the kits in table order, or null on failure; the caller closes the cursor.
        Cursor cursor = null;
        initSqliteDataBaseHelperInstance(c);
        try {
            writableInstance = seDbHelper.getReadableDatabase();

            String query = "Select * from SE_SALES_KIT;";

            cursor = writableInstance.rawQuery(query, null);

        } catch (Exception ex) {
            SalesUtils.logMessage(TAG, "getAllSalesKItList");
            SalesUtils.logExceptionWithTag(TAG, ex);
        }

        return cursor;
    }

    /**
     * Get count of Sales Kit
     *
     * @return
     */
    public static long getCountForSalesKit() {

        SQLiteDatabase sqlLiteDatabase = null;
        SQLiteStatement statement = null;
        String sql = "SELECT COUNT(*) FROM SE_SALES_KIT";
        long result = 0;

        try {
            // COUNT(*) compiled and read with simpleQueryForLong returns the single number without
            // a cursor. Example: three kits give 3.
            sqlLiteDatabase = seDbHelper.getReadableDatabase();
            statement = sqlLiteDatabase.compileStatement(sql);
            result = statement.simpleQueryForLong();
        } catch (Exception e) {
            // any failure leaves the count at 0
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * Gets a Sorted list of Sales Kit
     *
     * @param c
     * @return
     */
    public static Cursor getSortedSalesKitList(Context c) {
        Cursor cursor = null;
        initSqliteDataBaseHelperInstance(c);
        try {
            writableInstance = seDbHelper.getReadableDatabase();
            String query = "Select * from SE_SALES_KIT ORDER BY UPDATED_ON DESC"; //by DESC, the most latest kit updated will be displayed first
            cursor = writableInstance.rawQuery(query, null);

        } catch (Exception ex) {
            Log.e(TAG, "getAllSalesKItList");
            SalesUtils.logExceptionWithTag(TAG, ex);
        }

        return cursor;
    }

    /**
     * Gets a Sales Kit
     *
     * @param salesKitId
     * @return
     */
    public static SalesKit getSalesKit(long salesKitId) {

        // Starts from a default SalesKit, so an id with no matching row returns that object
        // unchanged rather than null.
        SalesKit salesKit = new SalesKit();

        try {
            writableInstance = seDbHelper.getReadableDatabase();
            String query = "Select * from SE_SALES_KIT where _id=?";
            Cursor cursor = writableInstance.rawQuery(query, new String[]{String.valueOf(salesKitId)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                // Only _id, DESCRIPTION and TITLE are copied; the timestamp columns are not read.
                salesKit.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                salesKit.setDescription(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
                salesKit.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
            }


        } catch (Exception e) {
            SalesUtils.logMessage(TAG, "getSalesKit");
            SalesUtils.logExceptionWithTag(TAG, e);
        }

        return salesKit;

    }

    /**
     * Deletes a Sales Kit
     *
     * @param salesKitId
     * @param c
     */
    public static void deleteSalesKit(long salesKitId, Context c) {

        initSqliteDataBaseHelperInstance(c);

        Cursor cursor = null;
        try {
            SalesUtils.logMessage(TAG, "INside delete");
            writableInstance = seDbHelper.getReadableDatabase();

            String query = "Select * from SE_SALES_KIT where _id=?";

            cursor = writableInstance.rawQuery(query, new String[]{String.valueOf(salesKitId)});


        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG, e);
        }

        // The kit must exist before anything is removed; a missing id only logs.
        if (cursor != null && cursor.getCount() > 0) {

            // The content manager gets the application context and keeps its own helper, separate
            // from this class's.
            SalesKitContentDBManager.initSqliteDataBaseHelperInstance(c.getApplicationContext());

            //get the SalesKitContent mapping

            SalesKitContent salesKitContent = new SalesKitContent();
            salesKitContent.setSalesKitId(salesKitId);

            //check if any mapping is present
            Cursor cContentList = SalesKitContentDBManager.searchSalesKitContent(salesKitContent);

            if (cContentList != null && cContentList.getCount() > 0) {

                cContentList.moveToFirst();

                // Each pass sends the same kit id, so the first call deletes all of the kit's
                // mappings and later calls find none and only log.
                for (int i = 0; i < cContentList.getCount(); i++) {

                    //remove the kit's SALESKIT_CONTENT_MAPPING rows
                    SalesKitContentDBManager.deleteSalesKitContent(cContentList.getString(cContentList.getColumnIndex("SALES_KIT_ID")));
                    cContentList.moveToNext();
                }

            }

            //close the database proxy associated with SALES KIT
            SalesKitContentDBManager.releaseSQliteDb();

            //deleting the SALESKITS
            try {
                // Mapping rows are gone before the kit row is deleted; this re-initialization does
                // nothing while this class's helper still exists.
                initSqliteDataBaseHelperInstance(c);
                writableInstance = seDbHelper.getWritableDatabase();

                writableInstance.beginTransaction();

                writableInstance.delete("SE_SALES_KIT",
                        "_id=?",
                        new String[]{String.valueOf(salesKitId)});

                writableInstance.setTransactionSuccessful();
            } catch (Exception e) {
                SalesUtils.logMessage(TAG, "deleteSalesKit");
                SalesUtils.logMessage(TAG, e.getMessage());
                SalesUtils.logExceptionWithTag(TAG, e);
            } finally {
                writableInstance.endTransaction();
                closeWritableInstance(writableInstance);
            }
        } else {
            SalesUtils.logMessage(TAG, "Sales Kit Cannot be deleted");
        }
    }


    /**
     * Overwrites TITLE and DESCRIPTION with the kit's values, null included, and bumps UPDATED_ON,
     * which moves the kit to the top of getSortedSalesKitList.
     */
    public static void updateSalesKit(long id, SalesKit sKit) {

        try {
            writableInstance = seDbHelper.getWritableDatabase();
            writableInstance.beginTransaction();
            ContentValues cv = new ContentValues();


            cv.put("TITLE", sKit.getTitle());
            cv.put("DESCRIPTION", sKit.getDescription());

            String timeStamp = SalesUtils.getCurrentTimestamp();
            cv.put("UPDATED_ON", (TextUtils.isEmpty(timeStamp) ? "" : timeStamp));

            writableInstance.update("SE_SALES_KIT", cv, "_id = ?", new String[]{String.valueOf(id)});

            writableInstance.setTransactionSuccessful();
        } catch (Exception e) {
            SalesUtils.logMessage(TAG, "updateSalesKit");
            SalesUtils.logExceptionWithTag(TAG, e);

        } finally {
            writableInstance.endTransaction();
            closeWritableInstance(writableInstance);
        }

    }

    /**
     * Updates Sales Kit Name
     *
     * @param sId
     * @param name
     * @param description
     */
    public static void updateSalesKitName(long sId, String name, String description) {
        try {
            writableInstance = seDbHelper.getWritableDatabase();
            writableInstance.beginTransaction();
            ContentValues cv = new ContentValues();


            cv.put("TITLE", name);

            // A null description leaves the stored DESCRIPTION as it is, while the title is always
            // written.
            if (description != null)
                cv.put("DESCRIPTION", description);

            String timeStamp = SalesUtils.getCurrentTimestamp();
            cv.put("UPDATED_ON", (TextUtils.isEmpty(timeStamp) ? "" : timeStamp));

            writableInstance.update("SE_SALES_KIT", cv, "_id = ?", new String[]{String.valueOf(sId)});

            writableInstance.setTransactionSuccessful();
        } catch (Exception e) {
            SalesUtils.logMessage(TAG, "updateSalesKit");
            SalesUtils.logExceptionWithTag(TAG, e);

        } finally {
            writableInstance.endTransaction();
            closeWritableInstance(writableInstance);
        }

    }
}

/*
 * Inserts tech hierarchy entries into the TECH_HIERARCHY table, copying each listed field of a
 * TechHierarchy object into one row inside a transaction. Like the other managers, it keeps a
 * static DatabaseHelper that initSqliteDataBaseHelperInstance creates once and releaseSQliteDb
 * discards. addTechHierarchy therefore needs an initialized helper, and it closes the database
 * after each insert.
 */
package com.cisco.salesenablement.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cisco.salesenablement.dataset.techHierarchy.TechHierarchy;

import unnamed.SalesUtils;

/**
 * DB Manager for Tech Hierarchy
 */

public class TechHierarchyDBManager {

    private static final String TAG = TechHierarchyDBManager.class.getSimpleName();

    private static DatabaseHelper seDbHelper = null;
    private static SQLiteDatabase writableInstance = null;
    private static Context context = null;

    /**
     * A second call while a helper exists keeps the first context.
     */
    public static void initSqliteDataBaseHelperInstance(Context context) {
        if (seDbHelper == null) {
            seDbHelper = new DatabaseHelper(context);
            TechHierarchyDBManager.context = context;
        }

    }

    public static void releaseSQliteDb() {
        if (seDbHelper != null) {
            seDbHelper.close();
        }

        seDbHelper = null;

    }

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
     * An exception is logged and endTransaction then rolls the insert back. The method returns
     * nothing, so callers learn of neither an exception nor an insert that returns -1.
     */
    public static void addTechHierarchy(TechHierarchy techHierarchy) {

        try {
            writableInstance = seDbHelper.getWritableDatabase();
            writableInstance.beginTransaction();
            ContentValues cv = new ContentValues();


            cv.put("CONCEPT_ID", techHierarchy.getConceptId());
            cv.put("PARENT_CONCEPT_ID", techHierarchy.getParentConceptId());
            cv.put("TYPE", techHierarchy.getType());
            cv.put("TITLE", techHierarchy.getTitle());
            cv.put("PSN", techHierarchy.getPsn());
            cv.put("IMAGE_URL", techHierarchy.getImageUrl());
            cv.put("DESCRIPTION", techHierarchy.getDescription());
            cv.put("CREATED", techHierarchy.getCreated());
            cv.put("OUTER_IMAGE_URL", techHierarchy.getOuterImageUrl());
            cv.put("IS_PARITY_UI", techHierarchy.isParityUI());
            cv.put("UPDATED_ON", techHierarchy.getUpdatedOn());


            // The row id returned by insert is discarded.
            writableInstance.insert("TECH_HIERARCHY", null, cv);

            writableInstance.setTransactionSuccessful();
        } catch (Exception e) {
            SalesUtils.logMessage(TAG, "addTechHierarchy");
            SalesUtils.logExceptionWithTag(TAG, e);

        } finally {
            writableInstance.endTransaction();
            closeWritableInstance(writableInstance);
        }

    }

}

/*
 * Manages a separate SQLite database, "Sales_Enablement_activity" at version 6, that holds one
 * activity tracker table with per-content user id, activity type and status, timestamp, count,
 * rating and comment. onCreate builds that table in one transaction, while onUpgrade only logs, so
 * an existing file keeps its schema across version changes. The helper also carries the same
 * closeDB, foreign-key onOpen and tech hierarchy CSV loader as the main database helper.
 */
package com.cisco.salesenablement.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.SalesUtils;

public class DatabaseHelperActivityLogger extends SQLiteOpenHelper {

	private static final String LOG = "DatabaseHelperActivityLogger";

	private static final String TAG = DatabaseHelperActivityLogger.class.getSimpleName();

	SQLiteConstant sqliteConstant;

	Context context = null;

	public DatabaseHelperActivityLogger(Context context) {
		// Using a different file name from the main helper keeps activity rows in their own
		// database, with its own version tracking.
		super(context, "Sales_Enablement_activity", null, 6);
		this.context = context;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			SalesUtils.logMessage(LOG, "Create Database");
			sqliteConstant = new SQLiteConstant();
			// If the CREATE TABLE fails, setTransactionSuccessful is skipped and endTransaction in
			// finally rolls it back, leaving the file without the table.
			db.beginTransaction();

			// Create SE_activity Tracker Table
			db.execSQL("CREATE TABLE SE_ACTIVITY_TRACKER ( _id INTEGER PRIMARY KEY  NOT NULL  DEFAULT (1) ,CONTENT_ID VARCHAR,CONTENT_TITLE VARCHAR,DESCRIPTION VARCHAR,USER_ID VARCHAR,ACTIVITY_TYPE VARCHAR,ACTIVITY_STATUS VARCHAR,TIMESTAMP VARCHAR DEFAULT (null) ,COUNT INTEGER DEFAULT (0) ,DOCUMENT_TYPE VARCHAR,RATING INTEGER DEFAULT (0) ,COMMENT VARCHAR DEFAULT (null) )");

			db.setTransactionSuccessful();
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
			SalesUtils.logMessage(LOG, "Database Error");
		} finally {
			db.endTransaction();
			sqliteConstant = null;
		}
	}

	/**
	 * Runs no statements, so moving from any older version leaves existing tables and rows
	 * untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			SalesUtils.logMessage(LOG, "Upgrade");
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
			SalesUtils.logMessage(LOG, "Database Error");
		} finally {
			sqliteConstant = null;
		}

	}

	/**
	 * If no connection is open yet, getReadableDatabase opens one first, and that connection is
	 * then closed here.
	 */
	public void closeDB() {
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null && db.isOpen())
			db.close();
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Foreign key enforcement is per connection, so it is set on each writable open.
		if (!db.isReadOnly()) {
			// Enable foreign key constraints
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	/**
	 * Inserts into TECH_HIERARCHY on whatever database handle is passed in, one row per line after
	 * the header. Each line needs at least 11 comma-separated fields.
	 */
	public void csvReader(SQLiteDatabase db) {

		try {
			InputStream csvStream = context.getAssets().open("BROWSE_BY_TECH_HIERARCHY.csv");
			BufferedReader csvReader = new BufferedReader(new InputStreamReader(csvStream));
			String line = "";
			String[] columns;

			csvReader.readLine(); // skip the heading line
			while ((line = csvReader.readLine()) != null) {

				columns = line.split(",");

				SalesUtils.logMessage("", columns[0] + columns[2]);

				// prepare a row for the tech hierarchy table
				ContentValues values = new ContentValues();

				// CONCEPT_ID,PARENT_CONCEPT_ID,TYPE,TITLE,PSN,IMAGE_URL,DESCRIPTION
				if (!columns[0].equals("") && columns[0] != null)
					values.put("CONCEPT_ID", Long.parseLong(columns[0]));

				if (!columns[1].equals("") && columns[1] != null)
					values.put("PARENT_CONCEPT_ID", Long.parseLong(columns[1]));

				values.put("TYPE", columns[2]);
				values.put("TITLE", columns[3]);
				values.put("PSN", columns[4]);
				values.put("IMAGE_URL", columns[5]);
				values.put("DESCRIPTION", columns[6]);
				values.put("CREATED", columns[7]);
				values.put("OUTER_IMAGE_URL", columns[8]);

				// Any value other than exactly "Y" stores false.
				if ("Y".equals(columns[9]))
					values.put("IS_PARITY_UI", true);
				else
					values.put("IS_PARITY_UI", false);

				values.put("UPDATED_ON", columns[10]);

				// Insert the hierarchy row
				db.insert("TECH_HIERARCHY", null, values);

			}
		} catch (Exception e) {
			// A failure on any line stops the remaining lines, while rows already inserted stay.
			SalesUtils.logExceptionWithTag(TAG, e);
			SalesUtils.logMessage(LOG, "CSVError");
		}

	}
}

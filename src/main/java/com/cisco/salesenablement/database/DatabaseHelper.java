/*
 * Manages the app's main SQLite database, "Sales_Enablement" at schema version 6, through the
 * SQLiteOpenHelper lifecycle. For a new file, onCreate builds seven tables in one transaction:
 * content, sales kits, downloads, kit-to-content mapping, categories, recommendations and access
 * history. For an older file, onUpgrade adds columns or tables according to the stored version,
 * resets the saved access history timestamp when it adds that table, and may empty the category
 * and recommendation tables. onOpen turns on foreign key enforcement for writable connections, and
 * csvReader loads a bundled CSV into a hierarchy table on a handle the caller passes in.
 */
package com.cisco.salesenablement.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryTimeStampData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.SalesUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String LOG = "DatabaseHelper";
	
	private static final String TAG = DatabaseHelper.class.getSimpleName();

	/**
	 * Set at the start of onCreate and onUpgrade and nulled in their finally blocks, so it is
	 * non-null only while one of those calls runs.
	 */
	SQLiteConstant sqliteConstant;

	Context context = null;

	public DatabaseHelper(Context context) {
		// SQLiteOpenHelper compares 6 with the version stored in the file: it calls onCreate for a
		// new file and onUpgrade when the stored version is lower.
		super(context, "Sales_Enablement", null, 6);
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
			// If any CREATE TABLE fails, the exception is logged, setTransactionSuccessful is
			// skipped, and endTransaction in finally rolls back every table created so far.
			db.beginTransaction();

			// Create SE_Content Table
			db.execSQL("CREATE TABLE SE_CONTENT(_id INTEGER PRIMARY KEY AUTOINCREMENT,TITLE VARCHAR,DESCRIPTION VARCHAR,FILE_URL VARCHAR,FILE_TYPE VARCHAR,DOC_DATE VARCHAR,DOCUMENT_TYPE VARCHAR,ALFRESCO_ID VARCHAR,ALFRESCO_VERSION_ID VARCHAR,CONCEPT VARCHAR,CONTENT_HIERARCHY VARCHAR,MACHINE_CONCEPT VARCHAR,SE_TAGS VARCHAR,FILE_SIZE INTEGER,CERTIFIED INTEGER,AUTHOR VARCHAR,LANGUAGE VARCHAR,AUDIENCE VARCHAR,TARGET_THEATER VARCHAR,EMPLOYEE_TYPE VARCHAR,AVG_RATING INTEGER,NUM_RATING INTEGER,VIEWS_CNT INTEGER,SHARE_CNT INTEGER,DOWNLOAD_CNT INTEGER,COMMENTS_CNT INTEGER,SCORE INTEGER,THUMBNAIL VARCHAR,USER_ID VARCHAR,CREATED_BY VARCHAR,CREATED_ON VARCHAR,UPDATED_BY VARCHAR,UPDATED_ON VARCHAR,ATTRIBUTE_1 VARCHAR,ATTRIBUTE_2 VARCHAR,ATTRIBUTE_3 INTEGER,ATTRIBUTE_4 INTEGER,COL_SOURCE VARCHAR,COL_LOCALE VARCHAR,FILE_NAME VARCHAR,FIREWALL VARCHAR)");

			// Create SE_SalesKit Table
			db.execSQL("CREATE TABLE SE_SALES_KIT(_id INTEGER PRIMARY KEY AUTOINCREMENT,TITLE VARCHAR,DESCRIPTION VARCHAR,USER_ID VARCHAR,CREATED_BY VARCHAR,CREATED_ON VARCHAR,UPDATED_BY VARCHAR,UPDATED_ON VARCHAR)");

			// Create SE_MyDownload Table
			db.execSQL("CREATE TABLE SE_MY_DOWNLOAD(_id INTEGER PRIMARY KEY AUTOINCREMENT,CONTENT_ID INTEGER,FILE_PATH VARCHAR,IS_DOWNLOADED BOOL,USER_ID VARCHAR,CREATED_BY VARCHAR,CREATED_ON VARCHAR,UPDATED_BY VARCHAR,UPDATED_ON VARCHAR)");

			// Create SaleskitContentMapping Table
			db.execSQL("CREATE TABLE SALESKIT_CONTENT_MAPPING(_id INTEGER PRIMARY KEY AUTOINCREMENT,SALES_KIT_ID INTEGER,CONTENT_ID INTEGER,USER_ID VARCHAR,CREATED_BY VARCHAR,CREATED_ON VARCHAR,UPDATED_BY VARCHAR,UPDATED_ON VARCHAR)");

			// Create SE_PRODUCTS_CATEGORY Table
			db.execSQL("CREATE TABLE SE_PRODUCTS_CATEGORY(_id INTEGER PRIMARY KEY AUTOINCREMENT,CATEGORY_TITLE VARCHAR,PARENT_CATEGORY_ID VARCHAR,CATEGORY_ID INTEGER)");

			// Create SE_RECOMMENDATION Table
			db.execSQL("CREATE TABLE SE_RECOMMENDATION(_id INTEGER PRIMARY KEY AUTOINCREMENT,CATEGORY_ID VARCHAR,LAST_UPDATED VARCHAR,CONTENT_JSON VARCHAR)");
			
			//Create SE_Access_History Table
			db.execSQL("CREATE TABLE SE_ACCESS_HISTORY(CONTENT_ID VARCHAR,CONTENT_SRC VARCHAR,LAST_VIEWED_DATE VARCHAR,LAST_DOWNLOADED_DATE VARCHAR,LAST_SHARED_DATE VARCHAR,IN_MY_BRIEFACSE VARCHAR,CEC_ID VARCHAR,IS_EXPIRED VARCHAR,ATTRIBUTE1 VARCHAR,ATTRIBUTE2 VARCHAR,ATTRIBUTE3 VARCHAR,ATTRIBUTE4 VARCHAR,PRIMARY KEY (CONTENT_ID,CEC_ID))");

			db.setTransactionSuccessful();
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
			SalesUtils.logMessage(LOG, "Database Error");
		} finally {
			db.endTransaction();
			sqliteConstant = null;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Starts true, and only the final else branch clears it. With old version 1 it stays true
		// and upgradeFromV1 is set. With old version 2 it stays true and the flag is left as is.
		// With old version 4 both become false, so categories are kept.
		boolean clearCategories = true;
		try {
			SalesUtils.logMessage(TAG, "oldVersion = " + oldVersion + " newVersion= " + newVersion);
			SalesUtils.logMessage(LOG, "Upgrade");
			if (sqliteConstant == null) {
				sqliteConstant = new SQLiteConstant();
			}

			if (oldVersion == 2 && oldVersion < newVersion) {
				clearCategories = true;
			} else if (oldVersion == 1 && oldVersion < newVersion) {
				AppConfig.upgradeFromV1 = true;
			} else {
				AppConfig.upgradeFromV1 = false;
				clearCategories = false;
			}
			

			// Files from version 3 or below lack the source and locale columns; add them here.
			if (oldVersion <= 3) {
				SalesUtils.logMessage(TAG, "OnUpgrade adding Source and Locale");
				db.execSQL("ALTER TABLE SE_CONTENT ADD COLUMN COL_SOURCE VARCHAR");
				db.execSQL("ALTER TABLE SE_CONTENT ADD COLUMN COL_LOCALE VARCHAR");
			}

			// Every upgrade from version 5 or below gets the access history table, and then the
			// saved timestamp is replaced.
			if (oldVersion <= 5) {
				SalesUtils.logMessage(TAG, "OnUpgrade old version <=5. Creating access history table");
				db.execSQL("CREATE TABLE SE_ACCESS_HISTORY(CONTENT_ID VARCHAR,CONTENT_SRC VARCHAR,LAST_VIEWED_DATE VARCHAR,LAST_DOWNLOADED_DATE VARCHAR,LAST_SHARED_DATE VARCHAR,IN_MY_BRIEFACSE VARCHAR,CEC_ID VARCHAR,IS_EXPIRED VARCHAR,ATTRIBUTE1 VARCHAR,ATTRIBUTE2 VARCHAR,ATTRIBUTE3 VARCHAR,ATTRIBUTE4 VARCHAR,PRIMARY KEY (CONTENT_ID,CEC_ID))");
				
				updateTimeStampOnUpgrade();
			}
			// Runs only for upgrades from version 1 or 2. Passing a null where clause to delete
			// removes every row from both tables.
			if (clearCategories && db != null) {
				try {
					db.beginTransaction();
					db.delete("SE_PRODUCTS_CATEGORY", null, null);
					db.delete("SE_RECOMMENDATION", null, null);
					db.setTransactionSuccessful();
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
			SalesUtils.logMessage(LOG, "Database Error");
		} finally {
			sqliteConstant = null;
		}

	}

	/**
	 * Stores a timestamp record for the cached user id with an empty end date. It relies on the
	 * context kept by the constructor, because onUpgrade has no context of its own.
	 */
	public void updateTimeStampOnUpgrade() {
		AppPreferences appPref = AppPreferences.getInstance(context);
		AccessHistoryTimeStampData timeStampData = new AccessHistoryTimeStampData();
		timeStampData.setUserName(SalesUtils.getCachedUserId());
		timeStampData.setEndDate("");
		appPref.saveAccessHistoryTimestamp(timeStampData);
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
		if (!db.isReadOnly()) {
			// Enable foreign key constraints
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	/**
	 * Reads the asset, skips its header line and inserts one TECH_HIERARCHY row per line. No
	 * transaction is used, so rows inserted before a failure stay. Example: the line
	 * "5,,Product,Router,P1,img,desc,c,o,Y,u" gives CONCEPT_ID 5, no PARENT_CONCEPT_ID and
	 * IS_PARITY_UI true.
	 */
	public void csvReader(SQLiteDatabase db) {

		try {
			InputStream csvStream = context.getAssets().open("BROWSE_BY_TECH_HIERARCHY.csv");
			BufferedReader csvReader = new BufferedReader(new InputStreamReader(csvStream));
			String line = "";
			String[] columns;

			csvReader.readLine(); // skip the heading line
			while ((line = csvReader.readLine()) != null) {

				// The split has no quote handling, so a field containing a comma shifts every
				// later column. String.split also drops trailing empty fields, so a line ending in
				// empty fields yields fewer than 11 entries.
				columns = line.split(",");

				SalesUtils.logMessage("", columns[0] + columns[2]);

				// prepare a row for the tech hierarchy table
				ContentValues values = new ContentValues();

				// CONCEPT_ID,PARENT_CONCEPT_ID,TYPE,TITLE,PSN,IMAGE_URL,DESCRIPTION
				if (!columns[0].equals("") && columns[0] != null)
					values.put("CONCEPT_ID", Long.parseLong(columns[0]));

				// When the parent id is empty, the column is left out of the insert, so the
				// table's default applies.
				if (!columns[1].equals("") && columns[1] != null)
					values.put("PARENT_CONCEPT_ID", Long.parseLong(columns[1]));

				values.put("TYPE", columns[2]);
				values.put("TITLE", columns[3]);
				values.put("PSN", columns[4]);
				values.put("IMAGE_URL", columns[5]);
				values.put("DESCRIPTION", columns[6]);
				values.put("CREATED", columns[7]);
				values.put("OUTER_IMAGE_URL", columns[8]);

				// Only an exact "Y" gives true; "y", "yes" and an empty field all store false.
				if ("Y".equals(columns[9]))
					values.put("IS_PARITY_UI", true);
				else
					values.put("IS_PARITY_UI", false);

				values.put("UPDATED_ON", columns[10]);

				// Insert the hierarchy row
				db.insert("TECH_HIERARCHY", null, values);

			}
		} catch (Exception e) {
			// A missing asset, a line with fewer than 11 fields, or a non-numeric id in parseLong
			// ends the whole load at this point.
			SalesUtils.logExceptionWithTag(TAG, e);
			SalesUtils.logMessage(LOG, "CSVError");
		}

	}
}

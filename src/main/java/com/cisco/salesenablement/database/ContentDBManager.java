/*
 * Stores and reads content, download state, access history, product categories, recommendations
 * and usage events in SQLite through two lazily created open helpers: seDbHelper for the content
 * tables and seDbHelperActivtiyLogger for SE_ACTIVITY_TRACKER. All methods are static and share
 * the writableInstance and writableInstanceActivtiyLogger fields, so each call reassigns the
 * handle the next call sees, and several methods close that handle when they finish. Most methods
 * without a Context parameter expect initSqliteDataBaseHelperInstance to have run first, while
 * isContentDownloaded and addContentSalesMapping release the helper before returning, so callers
 * initialize again afterwards. Most writes run in explicit transactions, many lookups return raw
 * Cursors that the caller closes, and the mapping methods turn cursor rows into dataset objects.
 */
package com.cisco.salesenablement.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryItemsData;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryResponseData;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.recommendation.Id;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDataset;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.saleskit.SalesKit;
import com.cisco.salesenablement.dataset.saleskitContent.SalesKitContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.SalesUtils;
import unnamed.UsageEvent;

/**
 * 
 * Class ContentDBManager provides methods to get ,insert and update content
 * details in db from SE_CONTENT ,SE_MY_DOWNLOAD, SE_PRODUCTS_CATEGORY, SE_ACCESS_HISTORY
 * 
 */
public class ContentDBManager {
	/** The Constant TAG. */
	private final static String TAG = ContentDBManager.class.getSimpleName();

	/** The Constant to access database functionalities. */
	private static DatabaseHelper seDbHelper = null;

	/** The Constant to access read and write from db. */
	private static SQLiteDatabase writableInstance = null;
	
	
	/**
	 * Helper for the separate database that holds SE_ACTIVITY_TRACKER; the event methods create it
	 * from their Context when it is null, and releaseSQliteDbForActivity sets it back to null.
	 */
	private static DatabaseHelperActivityLogger seDbHelperActivtiyLogger = null;

	/**
	 * Last handle taken from the activity helper; insertIntoCaptureEvent closes it after each
	 * insert, and the read methods overwrite it with a readable handle.
	 */
	private static SQLiteDatabase writableInstanceActivtiyLogger = null;

	/**
	 * Creates the activity helper only when none exists, so a later call with another Context
	 * keeps the helper built from the first one.
	 */
	public static synchronized void initSqliteDataBaseHelperInstanceForActivity(
			Context context) {
		if (seDbHelperActivtiyLogger == null) {
			seDbHelperActivtiyLogger = new DatabaseHelperActivityLogger(context);
		}
	}

	/**
	 * Closes the activity helper when present and clears the field in every case, so the null
	 * checks in the event methods build a new helper on their next call.
	 */
	public static synchronized void releaseSQliteDbForActivity() {

		if (seDbHelperActivtiyLogger != null) {
			seDbHelperActivtiyLogger.close();
		}
		seDbHelperActivtiyLogger = null;
	}

	/**
	 * Method to initialize the database functionalities.
	 * 
	 * @param context
	 *            used to initialize DatabaseHelper instance
	 */
	public static synchronized void initSqliteDataBaseHelperInstance(
			Context context) {
		// Only the first call creates the helper; later calls do nothing until releaseSQliteDb
		// clears the field. Most methods here that take no Context dereference seDbHelper directly
		// and depend on this having run.
		if (seDbHelper == null) {
			seDbHelper = new DatabaseHelper(context);
		}
	}

	/**
	 * Method to close the DatabaseHelper instance and free up the resources.
	 */
	public static synchronized void releaseSQliteDb() {

		if (seDbHelper != null) {
			seDbHelper.close();
		}
		// Clearing the field after closing lets the null check in initSqliteDataBaseHelperInstance
		// pass again, so the next initialization builds a new helper instead of keeping the closed
		// one.
		seDbHelper = null;
	}

	/**
	 * Method to close instance
	 */
	private static void closeWritableInstance(SQLiteDatabase dBase) {
		// Skips null or already closed handles and logs close errors instead of throwing, so
		// finally blocks can call it without a nested try.
		try {
			if ((null != dBase) && dBase.isOpen()) {
				dBase.close();
			}
		} catch (Exception exception) {
			SalesUtils.logExceptionWithTag(TAG, exception);
			SalesUtils.logExceptionWithTag(TAG + "closeWritableInstance",
					exception);
		}
	}

	/**
	 * Method to insert data in SE_MY_DOWNLOAD
	 * 
	 * @param item
	 *            {@link ContentSearchItem} from the Content instance
	 * @param isDownloaded
	 *            of type {@link Boolean} to check if Content is Downloaded
	 *            contents form dataset.
	 * @return {@link Long} insertQuery returns type {@link Long}
	 */
	public static synchronized long addEntryInMyDownload(
			ContentSearchItem item, boolean isDownloaded) {
		ContentValues values = new ContentValues();
		long insertQuery = -1;
		Cursor cErrorForMyDownload = null;

		// Only the first element of the trace id list keys the row; an empty list throws before
		// any write, the catch logs it and -1 is returned.
		try {
			// Identify the content

			cErrorForMyDownload = ContentDBManager
					.getContentfromMyDownloads(item.getContenttraceid().get(0));

			// The lookup above runs first because getContentfromMyDownloads reassigns the shared
			// writableInstance; the writable handle taken here replaces it before the transaction
			// begins.
			writableInstance = seDbHelper.getWritableDatabase();
			writableInstance.beginTransaction();
			values.put("CONTENT_ID", item
					.getContenttraceid().get(0));
			values.put("FILE_PATH", item.getCdcfilepath());
			// This flag is what the readers test: isContentDownloaded treats 1 as downloaded,
			// getDownloadedContentList selects '1' and getPausedContentList selects '0'.
			values.put("IS_DOWNLOADED",
					isDownloaded ? true : false);
			// The user and audit columns are written as empty strings on both insert and update,
			// so an update also blanks whatever they held before.
			values.put("USER_ID", "");
			values.put("CREATED_BY", "");
			values.put("CREATED_ON", "");
			values.put("UPDATED_BY", "");
			values.put("UPDATED_ON", "");
			// Check if an entry of the content already exists
			if (null == cErrorForMyDownload
					|| cErrorForMyDownload.getCount() == 0) {
				// No row exists for this content, or the lookup failed and returned null, so a row
				// is inserted and insertQuery becomes its new row id.
				insertQuery = writableInstance.insert(
						"SE_MY_DOWNLOAD", null, values);
			} else {
				// A row already exists, so every row with this CONTENT_ID is overwritten and
				// insertQuery becomes the number of rows changed, not a row id; one existing row
				// gives 1.
				String whereClause = "CONTENT_ID"
						+ " =?";
				String[] whereArgs = { "" + item.getContenttraceid().get(0) };
				insertQuery = writableInstance.update(
						"SE_MY_DOWNLOAD", values,
						whereClause, whereArgs);
				cErrorForMyDownload.close();
			}
			writableInstance.setTransactionSuccessful();

		} catch (Exception exception) {
			SalesUtils.logException(exception);
		} finally {
			// The handle is closed at the end of every call, so the next method takes a new one
			// from the helper.
			if ((null != writableInstance) && writableInstance.isOpen()) {
				writableInstance.endTransaction();
				writableInstance.close();
			}
		}
		return insertQuery;
	}

	/**
	 * Method to update Conent in DB.
	 * 
	 * @param Id
	 *            {@link String}
	 * @param date
	 *            of {@link String} to fill the downloadDate,sharedDate and
	 *            viewdDate
	 * @param actionText
	 *            which can be downoad,share,view
	 * @param context
	 * @param record
	 *            {@link AccessHistoryItemsData}
	 * @return long to check if Access-History succesfully Updated
	 */

	public static synchronized long updateAccessHistoryForContent(String Id,
			String date, String actionText, Context context,
			AccessHistoryItemsData record) {
		// The helper is built from context when it is missing, so this method can run before
		// initSqliteDataBaseHelperInstance.
		if (seDbHelper == null) {
			seDbHelper = new DatabaseHelper(context);
		}
		long _id = -1;
		Cursor cursor = null;
		try {
			// Nothing is read or written unless the device is connected and offline mode is off;
			// otherwise _id stays -1 and only a log line is written.
			if (SalesUtils.isNetworkConnected(context) && !AppConfig.isOfflineMode) {
				SalesUtils
						.logInfo("ContentDbManager----updateAccessHistoryForContent : Internet available");
				// The existence check filters on both the content id and the cached user id.
				cursor = ContentDBManager.getCursorForAccessHistoryContent(Id);
				ContentValues contentValue = new ContentValues();

				writableInstance = seDbHelper.getWritableDatabase();
				writableInstance.beginTransaction();
				// A matching row exists, so only the column tied to actionText is set, compared
				// without regard to case: "View", "view" and "VIEW" all set LAST_VIEWED_DATE. "add
				// to briefcase" stores the string "1", and an action matching none of the four
				// leaves contentValue empty.
				if (cursor != null && cursor.getCount() > 0) {
					SalesUtils
							.logInfo("ContentDbManager----updateAccessHistoryForContent : cursor count>0. UPDATING");
					if (actionText.equalsIgnoreCase("view")) {
						contentValue
								.put("LAST_VIEWED_DATE",
										date);
					} else if (actionText.equalsIgnoreCase("download")) {
						contentValue
								.put("LAST_DOWNLOADED_DATE",
										date);
					} else if (actionText.equalsIgnoreCase("share")) {
						contentValue
								.put("LAST_SHARED_DATE",
										date);
					} else if (actionText
							.equalsIgnoreCase("add to briefcase")) {
						contentValue.put("IN_MY_BRIEFACSE",
								"1");
					}
					// The update matches on CONTENT_ID alone, so it changes that content's rows
					// under any CEC_ID, while the check above also required the cached user id;
					// _id becomes the count of rows changed.
					String whereClause = "CONTENT_ID"
							+ " = ?";
					String[] whereArgs = { Id };

					_id = writableInstance.update(
							"SE_ACCESS_HISTORY",
							contentValue, whereClause, whereArgs);

				} else if (record != null) {
					SalesUtils
							.logInfo("ContentDbManager----updateAccessHistoryForContent : cursor count=0. INSERTING");
					contentValue.put("CONTENT_ID",
							record.getId());
					contentValue.put("CONTENT_SRC",
							record.getSource());
					contentValue.put(
							"LAST_VIEWED_DATE",
							record.getLast_viewed_date());
					contentValue.put(
							"LAST_DOWNLOADED_DATE",
							record.getLast_downloaded_date());
					contentValue.put(
							"LAST_SHARED_DATE",
							record.getLast_shared_date());
					contentValue.put(
							"IN_MY_BRIEFACSE",
							record.getIn_mybriefcase());
					contentValue.put("CEC_ID",
							SalesUtils.getCachedUserId());
					// IS_EXPIRED and the four spare ATTRIBUTE columns are filled with empty
					// strings, the same as in insertInAccessHistory.
					contentValue.put("IS_EXPIRED",
							"");
					contentValue.put("ATTRIBUTE1", "");
					contentValue.put("ATTRIBUTE2", "");
					contentValue.put("ATTRIBUTE3", "");
					contentValue.put("ATTRIBUTE4", "");

					_id = writableInstance
							.insert("SE_ACCESS_HISTORY",
									null, contentValue);

				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}

				// The commit, end and close happen inside the try; the finally block ends and
				// closes again only when the handle is still open, which is the case when an
				// exception came before this point.
				writableInstance.setTransactionSuccessful();
				if ((null != writableInstance) && writableInstance.isOpen()) {
					writableInstance.endTransaction();
					writableInstance.close();

				}
			} else {
				SalesUtils
						.logInfo("ContentDbManager----updateAccessHistoryForContent : Internet not available");
			}
			SalesUtils
					.logInfo("ContentDbManager----updateAccessHistoryForContent._id"
							+ _id);
		} catch (Exception e) {
			e.printStackTrace();
			SalesUtils
					.logInfo("ContentDbManager----updateAccessHistoryForContent.In exception");
			// Any failure resets _id to -1, the same value callers get when the write was skipped.
			_id = -1;

		} finally {
			if ((null != writableInstance) && writableInstance.isOpen()) {
				writableInstance.endTransaction();
				writableInstance.close();

			}

		}
		return _id;

	}

	/**
	 * Gets the cursor for content from Access History .Fetches cursor for the
	 * content from SE_ACCESS_HISTORY table
	 * 
	 * @param contentId
	 *            - ContentId used in queryfor getting cursor
	 * @return Cursor - cursor fetched from SE_ACCESS_HISTORY
	 */

	public synchronized static Cursor getCursorForAccessHistoryContent(
			String contentId) {
		// Returns an open cursor that the caller must close, or null when the query fails or
		// seDbHelper has not been set.
		Cursor cursor = null;
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			String selectQuery = "SELECT  * FROM SE_ACCESS_HISTORY WHERE CONTENT_ID = ? AND CEC_ID = ?";
			// Both values are bound as arguments, so only rows for this content that belong to the
			// cached user id come back.
			cursor = writableInstance.rawQuery(selectQuery, new String[] {
					String.valueOf(contentId),
					String.valueOf(SalesUtils.getCachedUserId()) });

		}

		catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG
					+ "getCursorForAccessHistoryContent", e);
			SalesUtils.logMessage(TAG,
					"getCursorForAccessHistoryContent Exception");
		}

		return cursor;

	}

	/**
	 * Gets all the contents from SE_ACCESS_HISTORY table
	 * 
	 * @param cecId
	 *            used for accessing all the conteny for current user
	 * @param context
	 * @return {@link AccessHistoryResponseData} content list of
	 *         {@link AccessHistoryItemsData}
	 */
	public synchronized static AccessHistoryResponseData getAllAccessHistoryData(
			String cecId, Context context) {

		// result is returned even when nothing is read; its items are set only on the online path.
		AccessHistoryResponseData result = new AccessHistoryResponseData();
		AccessHistoryItemsData item = new AccessHistoryItemsData();
		ArrayList<AccessHistoryItemsData> items = new ArrayList<AccessHistoryItemsData>();

		if (seDbHelper == null) {
			seDbHelper = new DatabaseHelper(context);
		}

		try {
			// When disconnected or in offline mode no query runs and setItems is never called on
			// result.
			if (SalesUtils.isNetworkConnected(context) && !AppConfig.isOfflineMode) {

				writableInstance = seDbHelper.getReadableDatabase();
				// Unlike getCursorForAccessHistoryContent, the user filter comes from the cecId
				// argument, not from the cached user id.
				String selectQuery = "SELECT  * FROM SE_ACCESS_HISTORY WHERE CEC_ID = ?";
				Cursor cursor = writableInstance.rawQuery(selectQuery,
						new String[] { String.valueOf(cecId) });

				if (cursor != null) {
					SalesUtils.logInfo("getAllAccessHistoryData cursor!=null");
					// moveToFirst returns false for an empty result, so the do-while maps rows
					// only when at least one exists.
					if (cursor.moveToFirst()) {
						SalesUtils
								.logInfo("getAllAccessHistoryData cursor.moveToFirst() true");
						do {
							item = accessHistoryItemCursorMapping(cursor);
							items.add(item);
						} while (cursor.moveToNext());
					}
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				result.setItems(items);

			}
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "getAllAccessHistoryData Exception");
			e.printStackTrace();
		}
		return result;

	}
/**
 * Fetch the Content for given ContentID from SE_ACCESS_HISTORY
 * @param Id {@link String} content id used for accessing the content-levels from Database
 * @param context used for accessing Database functionalities.
 * @return {@link AccessHistoryItemsData}
 */
	public synchronized static AccessHistoryItemsData getAccessHistoryForContent(
			String Id, Context context) {

		AccessHistoryResponseData result = new AccessHistoryResponseData();
		// item starts as an empty AccessHistoryItemsData, which is what comes back when no row
		// matches or the lookup fails.
		AccessHistoryItemsData item = new AccessHistoryItemsData();
		ArrayList<AccessHistoryItemsData> items = new ArrayList<AccessHistoryItemsData>();

		if (seDbHelper == null) {
			seDbHelper = new DatabaseHelper(context);
		}

		try {
			// Unlike updateAccessHistoryForContent, this read does not depend on network state or
			// offline mode.
			Cursor cursor = getCursorForAccessHistoryContent(Id);
			if (null != cursor && cursor.moveToFirst()) {
				SalesUtils.logInfo("getAccessHistoryForContent cursor.moveToFirst() true");
				// Each row replaces item, so with several matches the last row read is the one
				// returned.
				do {
					item = accessHistoryItemCursorMapping(cursor);
					items.add(item);
					SalesUtils
							.logInfo("getAccessHistoryForContent() content added in item list");
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			result.setItems(items);

		} catch (Exception e) {
			e.printStackTrace();
			SalesUtils.logInfo("getAccessHistoryForContent Exception");
		}
		return item;

	}
	
	/**
	 * Writes one SE_ACCESS_HISTORY row from item, stamped with the cached user id, without
	 * checking network state. With CONFLICT_REPLACE, a row that breaks a unique constraint on the
	 * table deletes the old row and is inserted in its place; the new row id is returned, or -1 on
	 * failure.
	 */
	public synchronized static long insertInAccessHistory(
			AccessHistoryItemsData item, Context context) {
		ContentValues contentValue = new ContentValues();
		long _id = -1;
		if (seDbHelper == null) {
			seDbHelper = new DatabaseHelper(context);
		}
		try {
			writableInstance = seDbHelper.getWritableDatabase();
			writableInstance.beginTransaction();

			contentValue.put("CONTENT_ID", item.getId());
			contentValue
					.put("CONTENT_SRC", item.getSource());
			contentValue.put("LAST_VIEWED_DATE",
					item.getLast_viewed_date());
			contentValue.put("LAST_DOWNLOADED_DATE",
					item.getLast_downloaded_date());
			contentValue.put("LAST_SHARED_DATE",
					item.getLast_shared_date());
			contentValue.put("IN_MY_BRIEFACSE",
					item.getIn_mybriefcase());
			contentValue.put("CEC_ID",
					SalesUtils.getCachedUserId());
			contentValue.put("IS_EXPIRED", "");
			// Access history uses ATTRIBUTE1 to ATTRIBUTE4, while SE_CONTENT uses ATTRIBUTE_1 to
			// ATTRIBUTE_4; the two sets of names are not interchangeable.
			contentValue.put("ATTRIBUTE1", "");
			contentValue.put("ATTRIBUTE2", "");
			contentValue.put("ATTRIBUTE3", "");
			contentValue.put("ATTRIBUTE4", "");
			_id = writableInstance.insertWithOnConflict(
					"SE_ACCESS_HISTORY", null,
					contentValue, SQLiteDatabase.CONFLICT_REPLACE);

			writableInstance.setTransactionSuccessful();
			if ((null != writableInstance) && writableInstance.isOpen()) {
				writableInstance.endTransaction();
				writableInstance.close();

			}

			SalesUtils.logInfo("insertInAccessHistory _id" + _id);
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "insertInAccessHistory");
			SalesUtils.logExceptionWithTag(TAG + "insertInAccessHistory", e);
			_id = -1;

		} finally {
			if ((null != writableInstance) && writableInstance.isOpen()) {
				writableInstance.endTransaction();
				closeWritableInstance(writableInstance);

			}
		}
		return _id;
	}

	/**
	 * Method to add content into SE_CONTENT and SE_MY_DOWNLOAD
	 * 
	 * @param item
	 *            {@link ContentSearchItem}
	 * @param isDownloaded
	 *            of type {@link Boolean} check if Content is downloaded
	 * @return {@link Long}
	 */
	public synchronized static long addContentForMyDownloads(
			ContentSearchItem item, boolean isDownloaded) {
		ContentValues values = new ContentValues();

		// _id stays 0 when the content is already in SE_CONTENT, since no insert happens then; a
		// failed insert gives -1.
		long _id = 0;
		//Cursor for SE_CONTENT
		Cursor cErrorForContent = null;
		try {
			 //Get Cursor for the downloaded content
			cErrorForContent = ContentDBManager
					.getContentfromSEContent(item.getContenttraceid().get(0));
			writableInstance = seDbHelper.getWritableDatabase();
			writableInstance.beginTransaction();

			// SE_CONTENT gets a row only when none has this trace id, so downloading the same
			// content twice keeps a single SE_CONTENT row.
			if (cErrorForContent == null || cErrorForContent.getCount() == 0) {
				//Add value to ContentCursorValues
				values = insertIntoContentValues(item, values);
				//Inset into SE_CONTENT table
				_id = writableInstance.insert(
						"SE_CONTENT", null, values);
				cErrorForContent.close();

			}
			writableInstance.setTransactionSuccessful();
			// The SE_CONTENT transaction is committed and its handle closed before
			// addEntryInMyDownload opens its own, so the two writes are separate: a failure in the
			// second leaves the SE_CONTENT row in place. The SE_MY_DOWNLOAD result does not affect
			// the returned value.
			if ((null != writableInstance) && writableInstance.isOpen()) {
				writableInstance.endTransaction();
				writableInstance.close();

			}

			//Add entry in SE_MY_DOWNLOAD
			addEntryInMyDownload(item, isDownloaded);
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "addContent");
			SalesUtils.logExceptionWithTag(TAG + "addContent", e);
		} finally {
			if (cErrorForContent != null && !cErrorForContent.isClosed()) {
				cErrorForContent.close();
			}
			if ((null != writableInstance) && writableInstance.isOpen()) {
				writableInstance.endTransaction();
				closeWritableInstance(writableInstance);

			}
		}
		return _id;
	}

	/**
	 * Method to add content for SalesKit
	 * 
	 * @param item
	 *            of type {@link ContentSearchItem}
	 * @return long returns id from SE_CONTENT
	 */
	public static synchronized long addContentForSalesKit(
			ContentSearchItem item) {
		Cursor cErrorForSalesKit = null;
		ContentValues values = new ContentValues();
		// _id ends as the existing row's _id, a new row id, -1 from a failed insert, or 0 when an
		// exception stops both paths.
		long _id = 0;
		try {

			// The values are built before the lookup, so an item with an empty list in any field
			// read by insertIntoContentValues fails here even when the row already exists, and 0
			// is returned.
			values = insertIntoContentValues(item, values);

			cErrorForSalesKit = ContentDBManager
					.getContentfromSEContent(item.getContenttraceid().get(0));

			// The content is already stored, so its existing _id is reused and no second row is
			// inserted.
			if (cErrorForSalesKit != null && cErrorForSalesKit.getCount() > 0) {
				cErrorForSalesKit.moveToFirst();
				_id = cErrorForSalesKit.getLong(cErrorForSalesKit
						.getColumnIndex("_id"));
			} else {
				// The inner try keeps an insert failure from skipping the cursor cleanup below;
				// here the transaction is ended but the handle is not closed.
				try {
					writableInstance = seDbHelper.getWritableDatabase();
					writableInstance.beginTransaction();
					_id = writableInstance.insert("SE_CONTENT",
							null, values);
					writableInstance.setTransactionSuccessful();

				} catch (Exception exception) {

					SalesUtils.logExceptionWithTag(TAG, exception);
				} finally {
					if ((null != writableInstance) && writableInstance.isOpen()) {
						writableInstance.endTransaction();
					}
				}
			}

		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "addContent");
			SalesUtils.logExceptionWithTag(TAG + "addContent", e);
		} finally {
			if (cErrorForSalesKit != null && !cErrorForSalesKit.isClosed()) {
				try {
					cErrorForSalesKit.close();
				} catch (Exception exception) {
					// Nothing to do when the cursor cannot be closed
				}
			}
		}

		return _id;

	}

	/**
	 * Deletes every SE_CONTENT row whose trace id column equals contentId and returns how many
	 * rows were removed, or 0 when the delete fails. It initializes the helper from context first,
	 * so it works after a release.
	 */
	public static int deleteContentForDownloads(String contentId, Context context) {

		int countExecuted = 0;
		try {
			initSqliteDataBaseHelperInstance(context);
			writableInstance = seDbHelper.getWritableDatabase();
			writableInstance.beginTransaction();
			String delete = "ALFRESCO_ID = ?";
			String[] whereArgs = { contentId };
			countExecuted = writableInstance.delete(
					"SE_CONTENT", delete, whereArgs);
			writableInstance.setTransactionSuccessful();
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "deleteContent");
			SalesUtils.logExceptionWithTag(TAG + "deleteContent", e);
		} finally {
			writableInstance.endTransaction();
			closeWritableInstance(writableInstance);
		}

		return countExecuted;

	}

	/**
	 * Method to get list of all the content from SE_CONTENT table
	 * 
	 * @return {@link Cursor}
	 */
	public static Cursor getAllContentList() {
		// Returns a cursor over every SE_CONTENT row for the caller to close, or null when the
		// helper is missing or the query fails.
		Cursor cursor = null;
		String query = "Select * from SE_CONTENT;";
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			cursor = writableInstance.rawQuery(query, null);
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "getAllContentList");
			SalesUtils.logExceptionWithTag(TAG + "getAllContentList", e);
		}
		return cursor;
	}

	/**
	 * Joins SE_CONTENT with SE_MY_DOWNLOAD on the trace id, keeps rows flagged IS_DOWNLOADED = '1'
	 * with the highest _id first, and maps each row through ContentCursorMapping. A failure
	 * returns the items mapped so far.
	 */
	public static ArrayList<ContentSearchItem> getDownloadedContentList() {
		ArrayList<ContentSearchItem> contentsResponseList = new ArrayList<ContentSearchItem>();
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			String query = "SELECT * FROM SE_CONTENT,SE_MY_DOWNLOAD where SE_CONTENT.ALFRESCO_ID = SE_MY_DOWNLOAD.CONTENT_ID AND SE_MY_DOWNLOAD.IS_DOWNLOADED = '1'  ORDER BY _id DESC";
			Cursor cursor = writableInstance.rawQuery(query, null);
			SalesUtils.logMessage("Size OF the Cursor ::::::",
					"" + cursor.getCount());
			if (cursor != null) {
				// moveToFirst is false on an empty join, so nothing is mapped and an empty list is
				// returned.
				if (cursor.moveToFirst()) {

					do {
						ContentSearchItem singleContentResponseData = ContentDBManager
								.ContentCursorMapping(cursor);

						contentsResponseList.add(singleContentResponseData);

					} while (cursor.moveToNext());
				}

				cursor.close();
			}
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "getContentfromContentID");
			SalesUtils.logExceptionWithTag(TAG + "getContentfromContentID", e);
		}
		return contentsResponseList;
	}
	
	/**
	 * Same join as getDownloadedContentList but for IS_DOWNLOADED = '0' and with no ORDER BY, so
	 * rows come in whatever order SQLite produces; each item is given a download progress of 10.
	 */
	public static ArrayList<ContentSearchItem> getPausedContentList() {
		ArrayList<ContentSearchItem> contentsResponseList = new ArrayList<ContentSearchItem>();
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			String query = "SELECT * FROM SE_CONTENT,SE_MY_DOWNLOAD where SE_CONTENT.ALFRESCO_ID = SE_MY_DOWNLOAD.CONTENT_ID AND SE_MY_DOWNLOAD.IS_DOWNLOADED = '0'";
			Cursor cursor = writableInstance.rawQuery(query, null);
			SalesUtils.logMessage("Size OF the Cursor ::::::",
					"" + cursor.getCount());
			if (cursor != null) {
				if (cursor.moveToFirst()) {

					do {
						ContentSearchItem singleContentResponseData = ContentDBManager
								.ContentCursorMapping(cursor);
						singleContentResponseData.setiDownloadProgress(10);
						contentsResponseList.add(singleContentResponseData);

					} while (cursor.moveToNext());
				}

				cursor.close();
			}
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "getContentfromContentID");
			SalesUtils.logExceptionWithTag(TAG + "getContentfromContentID", e);
		}
		return contentsResponseList;
	}

	/**
	 * Returns a cursor over the SE_CONTENT rows with this _id for the caller to close, or null
	 * when the query fails.
	 */
	public static Cursor getContent(long _id) {
		Cursor cursor = null;
		SalesUtils.logMessage("IDDDDDDDDDDDDDDD::::", "" + _id);
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			cursor = writableInstance.rawQuery(
					"Select * from SE_CONTENT where _id=?", new String[] { String
							.valueOf(_id) });
			SalesUtils.logMessage("GetContent", "Get Content"
					+ cursor.getCount());
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "getContent");
			SalesUtils.logExceptionWithTag(TAG + "getContent", e);
		}

		return cursor;
	}

	/**
	 * Returns TECH_HIERARCHY rows whose PARENT_CONCEPT_ID equals objId, sorted by title. A zero or
	 * negative id is replaced by the fixed id below, so getTechnologyList(0) and
	 * getTechnologyList(-5) return the same rows.
	 */
	public static Cursor getTechnologyList(long objId) {
		Cursor cursor = null;
		long _objId = objId;
		if (_objId <= 0) {
			_objId = 268437593;
		}
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			cursor = writableInstance.rawQuery(
					"Select * from TECH_HIERARCHY where PARENT_CONCEPT_ID=? ORDER BY TITLE ASC",
							new String[] { String.valueOf(_objId) });
			SalesUtils.logMessage("GetCiontent", "Get Content");
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "getContent");
			SalesUtils.logExceptionWithTag(TAG, e);
		}
		return cursor;
	}

	/**
	 * This Private method closes the cursor
	 * 
	 */
	private static void closeCursor(Cursor cursor) {
		// Null and already closed cursors are skipped, so finally blocks can call this whether or
		// not their query succeeded.
		if (null != cursor && !cursor.isClosed()) {
			cursor.close();
		}

	}

	/**
	 * Method to add content for sales kit
	 * 
	 * @param contentSearchItem
	 *            of type {@link ContentSearchItem}
	 * @param salesKit
	 *            of typr {@link SalesKit}
	 * @param context
	 * @return long returns the id given by SalesKitContentDBManager.addSalesKitContent
	 */
	public static long addContentSalesMapping(
			ContentSearchItem contentSearchItem, SalesKit salesKit,
			Context context) {
		// The SE_CONTENT row id from addContentForSalesKit becomes the content reference of the
		// new SalesKitContent. seDbHelper must already be set; it is released right after, so any
		// later ContentDBManager call needs initSqliteDataBaseHelperInstance again.
		long _id = ContentDBManager.addContentForSalesKit(contentSearchItem);
		ContentDBManager.releaseSQliteDb();
		SalesKitContent skc = new SalesKitContent();
		skc.setContentTableId(_id);
		skc.setSalesKitId(salesKit.get_id());
		skc.setGlobal(salesKit.isGlobal());
		// The mapping helper is opened with the application context and released right after the
		// insert; the value returned is the mapping insert's result, not the content row id.
		SalesKitContentDBManager.initSqliteDataBaseHelperInstance(context
				.getApplicationContext());
		_id = SalesKitContentDBManager.addSalesKitContent(skc);
		SalesKitContentDBManager.releaseSQliteDb();
		return _id;
	}

	/**
	 * Opens the helper, reads the first SE_MY_DOWNLOAD row for the trace id and reports whether
	 * IS_DOWNLOADED is 1; no row, a 0 flag or a null cursor all give false. It releases the helper
	 * before returning, which also clears a helper that the caller had initialized earlier.
	 */
	public static boolean isContentDownloaded(String contentTraceId,
			Context context) {
		boolean isContentDownloaded = false;
		ContentDBManager.initSqliteDataBaseHelperInstance(context);
		Cursor cursor = getContentfromMyDownloads(contentTraceId);
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				int downloadedFlag = cursor.getInt(cursor
						.getColumnIndex("IS_DOWNLOADED"));
				if (downloadedFlag == 1) {
					isContentDownloaded = true;
				}
			}
			cursor.close();
		}
		ContentDBManager.releaseSQliteDb();
		return isContentDownloaded;
	}

	/**
	 * Returns a cursor over the SE_MY_DOWNLOAD rows for the trace id; callers use its getCount()
	 * as an existence check and must close it. Null when the query fails.
	 */
	public static Cursor getContentfromMyDownloads(String contentTraceId) {
		Cursor cErrorForMyDownload = null;
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			String query = "SELECT  * FROM SE_MY_DOWNLOAD WHERE CONTENT_ID = ?";
			SalesUtils.logMessage("Select Query", query);
			cErrorForMyDownload = writableInstance.rawQuery(query,
					new String[] { String.valueOf(contentTraceId) });
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + "getContentfromContentID", e);
			SalesUtils.logMessage(TAG, "getContentfromContentID");
		}
		return cErrorForMyDownload;
	}

	/**
	 * Same contract as getContentfromMyDownloads, but over SALESKIT_CONTENT_MAPPING rows for the
	 * content id.
	 */
	public static Cursor getContentfromMySaleKitMaping(String contentTraceId) {
		Cursor cErrorForMyDownload = null;
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			String query = "Select * from SALESKIT_CONTENT_MAPPING where CONTENT_ID=?";
			cErrorForMyDownload = writableInstance.rawQuery(query,
					new String[] { contentTraceId });
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + "getContentfromContentID", e);
			SalesUtils.logMessage(TAG, "getContentfromContentID");
		}
		return cErrorForMyDownload;
	}

	/**
	 * Reports whether any sales kit mapping row references the content and closes its own cursor;
	 * a failed query reports false, and deleteDownloaded then removes the SE_CONTENT row.
	 */
	public static boolean IsContentInMySaleKitMaping(String contentTraceId) {
		Cursor cErrorForMyDownload = null;
		boolean isContentInMapping = false;
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			String query = "Select * from SALESKIT_CONTENT_MAPPING where CONTENT_ID=?";
			cErrorForMyDownload = writableInstance.rawQuery(query,
					new String[] { contentTraceId });
			if (cErrorForMyDownload != null
					&& cErrorForMyDownload.getCount() > 0) {
				isContentInMapping = true;
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + "getContentfromContentID", e);
			SalesUtils.logMessage(TAG, "getContentfromContentID");
		} finally {
			closeCursor(cErrorForMyDownload);
		}
		return isContentInMapping;
	}

	/**
	 * Returns a cursor over SE_CONTENT rows whose trace id column equals the argument; the add
	 * methods use its count to choose between reusing a row and inserting one.
	 */
	public static Cursor getContentfromSEContent(String alfrescoID) {
		Cursor cErrorForContent = null;
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			String query = "Select * from SE_CONTENT where ALFRESCO_ID =?";
			cErrorForContent = writableInstance
					.rawQuery(query, new String[] { alfrescoID });
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG + "getContentfromContentID", e);
			SalesUtils.logMessage(TAG, "getContentfromContentID");
		}
		return cErrorForContent;
	}

	/**
	 * Copies the current row into a new item; the cursor must sit on a row that has all six
	 * columns read here, since getColumnIndex gives -1 for a missing column and the read that
	 * follows fails. CEC_ID is not copied.
	 */
	public static AccessHistoryItemsData accessHistoryItemCursorMapping(
			Cursor cursor) {
		AccessHistoryItemsData accessHistoryItem = new AccessHistoryItemsData();
		accessHistoryItem
				.setId(cursor.getString(cursor
						.getColumnIndex("CONTENT_ID")));
		accessHistoryItem
				.setIn_mybriefcase(cursor.getString(cursor
						.getColumnIndex("IN_MY_BRIEFACSE")));
		accessHistoryItem
				.setLast_downloaded_date(cursor.getString(cursor
						.getColumnIndex("LAST_DOWNLOADED_DATE")));
		accessHistoryItem
				.setLast_shared_date(cursor.getString(cursor
						.getColumnIndex("LAST_SHARED_DATE")));
		accessHistoryItem
				.setLast_viewed_date(cursor.getString(cursor
						.getColumnIndex("LAST_VIEWED_DATE")));
		accessHistoryItem.setSource(cursor.getString(cursor
				.getColumnIndex("CONTENT_SRC")));

		return accessHistoryItem;
	}

	/* Mapping cursor Item to content data */
	public static ContentSearchItem ContentCursorMapping(Cursor cursor) {

		// Rebuilds a ContentSearchItem from the current row, the reverse of
		// insertIntoContentValues, so the column names in both methods must stay in step. Several
		// columns feed differently named fields: DESCRIPTION to cdcdescription, FILE_URL to uri,
		// DOCUMENT_TYPE to contentsubcategory, EMPLOYEE_TYPE to accesslevel and THUMBNAIL to
		// dummyGraphicTag.
		ContentSearchItem singleContentResponseData = new ContentSearchItem();

		singleContentResponseData
				.set_id(cursor.getLong(cursor
						.getColumnIndex("_id")));

		singleContentResponseData
				.setTitle(cursor.getString(cursor
						.getColumnIndex("TITLE")));
		singleContentResponseData
				.setCdcdescription(cursor.getString(cursor
						.getColumnIndex("DESCRIPTION")));
		singleContentResponseData.setUri(cursor.getString(cursor
				.getColumnIndex("FILE_URL")));
		singleContentResponseData.setFiletype(cursor.getString(cursor
				.getColumnIndex("FILE_TYPE")));
		singleContentResponseData.setDate(cursor.getString(cursor
				.getColumnIndex("DOC_DATE")));
		singleContentResponseData
				.setContentsubcategory(cursor.getString(cursor
						.getColumnIndex("DOCUMENT_TYPE")));
		singleContentResponseData.setContenttraceid(cursor.getString(cursor
				.getColumnIndex("ALFRESCO_ID")));
		singleContentResponseData
				.setContentdocversion(cursor.getString(cursor
						.getColumnIndex("ALFRESCO_VERSION_ID")));
		singleContentResponseData.setConcept(cursor.getString(cursor
				.getColumnIndex("CONCEPT")));
		singleContentResponseData
				.setContenthierarchy(cursor.getString(cursor
						.getColumnIndex("CONTENT_HIERARCHY")));
		singleContentResponseData.setMachineconcepts(cursor.getString(cursor
				.getColumnIndex("MACHINE_CONCEPT")));
		singleContentResponseData.setSetags(cursor.getString(cursor
				.getColumnIndex("SE_TAGS")));
		// Size, ratings, counts and score are read as doubles and ATTRIBUTE_3 and ATTRIBUTE_4 as
		// longs, because insertIntoContentValues writes them without turning them into text.
		singleContentResponseData.setSize(cursor.getDouble(cursor
				.getColumnIndex("FILE_SIZE")));
		singleContentResponseData.setCertified(cursor.getString(cursor
				.getColumnIndex("CERTIFIED")));
		singleContentResponseData.setAuthor(cursor.getString(cursor
				.getColumnIndex("AUTHOR")));
		singleContentResponseData.setCdclanguage(cursor.getString(cursor
				.getColumnIndex("LANGUAGE")));
		singleContentResponseData.setAudience(cursor.getString(cursor
				.getColumnIndex("AUDIENCE")));
		singleContentResponseData.setTargettheater(cursor.getString(cursor
				.getColumnIndex("TARGET_THEATER")));
		singleContentResponseData.setAccesslevel(cursor.getString(cursor
				.getColumnIndex("EMPLOYEE_TYPE")));
		singleContentResponseData.setAvgrating(cursor.getDouble(cursor
				.getColumnIndex("AVG_RATING")));
		singleContentResponseData.setNumberofratings(cursor.getDouble(cursor
				.getColumnIndex("NUM_RATING")));
		singleContentResponseData.setViewscnt(cursor.getDouble(cursor
				.getColumnIndex("VIEWS_CNT")));
		singleContentResponseData.setSharescnt(cursor.getDouble(cursor
				.getColumnIndex("SHARE_CNT")));
		singleContentResponseData.setDownloadscnt(cursor.getDouble(cursor
				.getColumnIndex("DOWNLOAD_CNT")));
		singleContentResponseData.setCommentscnt(cursor.getDouble(cursor
				.getColumnIndex("COMMENTS_CNT")));
		singleContentResponseData.setScore(cursor.getDouble(cursor
				.getColumnIndex("SCORE")));
		singleContentResponseData
				.setDummyGraphicTag(cursor.getInt(cursor
						.getColumnIndex("THUMBNAIL")));

		singleContentResponseData
				.setUserId(cursor.getString(cursor
						.getColumnIndex("USER_ID")));
		singleContentResponseData.setCreatedOn(cursor.getString(cursor
				.getColumnIndex("CREATED_ON")));
		singleContentResponseData.setCreatedBy(cursor.getString(cursor
				.getColumnIndex("CREATED_BY")));
		singleContentResponseData.setUpdatedOn(cursor.getString(cursor
				.getColumnIndex("UPDATED_ON")));
		singleContentResponseData.setUpdatedBy(cursor.getString(cursor
				.getColumnIndex("UPDATED_BY")));
		singleContentResponseData.setAttribut1(cursor.getString(cursor
				.getColumnIndex("ATTRIBUTE_1")));
		singleContentResponseData.setAttribut2(cursor.getString(cursor
				.getColumnIndex("ATTRIBUTE_2")));
		singleContentResponseData.setAttribut3(cursor.getLong(cursor
				.getColumnIndex("ATTRIBUTE_3")));
		singleContentResponseData.setAttribut4(cursor.getLong(cursor
				.getColumnIndex("ATTRIBUTE_4")));
		singleContentResponseData.setFileName(cursor.getString(cursor
				.getColumnIndex("FILE_NAME")));
		singleContentResponseData.setSesource(cursor.getString(cursor
				.getColumnIndex("COL_SOURCE")));
		singleContentResponseData.setLocale(cursor.getString(cursor
				.getColumnIndex("COL_LOCALE")));
		return singleContentResponseData;
	}

	/**
	 * Turns null into an empty string so text columns receive "" instead of NULL: null gives ""
	 * and "a" gives "a".
	 */
	private static String checkNullValue(String value) {
		String parameterValue = "";
		if (value != null) {
			parameterValue = value;
		}
		return parameterValue;
	}

	/**
	 * Fills values from item and returns the same object. Each list field contributes only its
	 * first element, so every such list must be non-null and hold at least one entry or the call
	 * throws; checkNullValue covers only the elements, not the lists.
	 */
	private static ContentValues insertIntoContentValues(
			ContentSearchItem item, ContentValues values) {
		values.put("TITLE",
				checkNullValue(item.getTitle().get(0)));
		values.put("DESCRIPTION",
				checkNullValue(item.getCdcdescription().get(0)));
		values.put("FILE_URL",
				checkNullValue(item.getUri().get(0)));
		values.put("FILE_TYPE",
				checkNullValue(item.getFiletype().get(0)));
		values.put("DOC_DATE",
				checkNullValue(item.getDate().get(0)));
		values.put("DOCUMENT_TYPE",
				checkNullValue(item.getContentsubcategory().get(0)));
		values.put("ALFRESCO_ID",
				checkNullValue(item.getContenttraceid().get(0)));
		values.put("ALFRESCO_VERSION_ID",
				checkNullValue(item.getContentdocversion().get(0)));
		values.put("CONCEPT",
				checkNullValue(item.getConcept().get(0)));
		values.put("CONTENT_HIERARCHY",
				checkNullValue(item.getContenthierarchy().get(0)));
		values.put("MACHINE_CONCEPT",
				checkNullValue(item.getMachineconcepts().get(0)));
		values.put("SE_TAGS",
				checkNullValue(item.getSetags().get(0)));
		// Numeric fields are put as they are, without the null-to-empty step used for text.
		values.put("FILE_SIZE", item.getSize().get(0));
		values.put("CERTIFIED",
				checkNullValue(item.getCertified().get(0)));
		values.put("AUTHOR",
				checkNullValue(item.getAuthor().get(0)));
		values.put("LANGUAGE",
				checkNullValue(item.getCdclanguage().get(0)));
		// AUDIENCE is derived from the whole item by SalesUtils.getAudienceLabel instead of from
		// one list field.
		values.put("AUDIENCE",
				SalesUtils.getAudienceLabel(item));
		values.put("TARGET_THEATER",
				checkNullValue(item.getTargettheater().get(0)));
		values.put("EMPLOYEE_TYPE",
				checkNullValue(item.getAccesslevel().get(0)));
		values.put("AVG_RATING", item.getAvgrating()
				.get(0));
		values.put("NUM_RATING", item
				.getNumberofratings().get(0));
		values.put("VIEWS_CNT", item.getViewscnt().get(0));
		values.put("SHARE_CNT", item.getSharescnt().get(0));
		values.put("DOWNLOAD_CNT", item.getDownloadscnt()
				.get(0));
		values.put("COMMENTS_CNT", item.getCommentscnt()
				.get(0));
		values.put("SCORE", item.getScore().get(0));
		values.put("THUMBNAIL", item.getDummyGraphicTag());
		values.put("USER_ID",
				checkNullValue(item.getUserId()));
		values.put("CREATED_BY",
				checkNullValue(item.getCreatedBy()));
		values.put("CREATED_ON",
				checkNullValue(item.getCreatedOn()));
		values.put("UPDATED_BY",
				checkNullValue(item.getUpdatedBy()));
		values.put("UPDATED_ON",
				checkNullValue(item.getUpdatedOn()));
		values.put("ATTRIBUTE_1",
				checkNullValue(item.getAttribut1()));
		values.put("ATTRIBUTE_2",
				checkNullValue(item.getAttribut2()));
		values.put("ATTRIBUTE_3", item.getAttribut3());
		values.put("ATTRIBUTE_4", item.getAttribut4());
		values.put("FILE_NAME",
				checkNullValue(item.getFileName()));
		// Source and locale are optional: when their lists are null or empty the keys are left
		// out, so an insert gives those columns their table default.
		if (null != item.getSesource() && !item.getSesource().isEmpty()) {
			values.put("COL_SOURCE",
					checkNullValue(item.getSesource().get(0)));
		}
		if (null != item.getLocale() && !item.getLocale().isEmpty()) {
			values.put("COL_LOCALE",
					checkNullValue(item.getLocale().get(0)));
		}

		return values;

	}

	/**
	 * Removes the download entry for a trace id and, unless a sales kit still maps the content,
	 * its SE_CONTENT row too; nothing changes when no download entry exists.
	 */
	public static void deleteDownloaded(String contentTraceId, Context context) {

		ContentDBManager.initSqliteDataBaseHelperInstance(context);
		Cursor cursor = null;

		try {
			cursor = getContentfromMyDownloads(contentTraceId);
			if (cursor != null && cursor.getCount() > 0) {
				writableInstance = seDbHelper.getWritableDatabase();
				writableInstance.beginTransaction();
				// The mapping is checked while the download row still exists, and the result
				// decides below whether the SE_CONTENT row is kept for the sales kits that use it.
				boolean iscontentInMapping = IsContentInMySaleKitMaping(contentTraceId);
				try {
					String whereClause = "CONTENT_ID"
							+ " = ?";
					String[] whereArgs = { contentTraceId };


					writableInstance.delete(
							"SE_MY_DOWNLOAD",
							whereClause, whereArgs);
					writableInstance.setTransactionSuccessful();
				} catch (Exception exception) {
					SalesUtils.logMessage(TAG, "delete downloaded");
				} finally {
					try {
						// The download delete is committed and its handle closed before
						// deleteContentForDownloads opens its own transaction, so the two deletes
						// are separate.
						writableInstance.endTransaction();
						closeWritableInstance(writableInstance);
					} catch (Exception exception) {
						SalesUtils.logMessage(TAG, "delete downloaded");
					}
				}
				if (!iscontentInMapping) {
					deleteContentForDownloads(contentTraceId, context);
				}

			}

		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "delete downloaded");
			SalesUtils.logExceptionWithTag(TAG, e);
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				SalesUtils.logMessage(TAG, "delete downloaded");
			}

		}

	}

	/**
	 * Finds the _id of the first SE_PRODUCTS_CATEGORY row whose CATEGORY_ID is 0, or -1 when there
	 * is none or the query fails.
	 */
	private static long getAllCategotyID() {

		Cursor cursor = null;
		long startID = -1;
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			String query = "SELECT * FROM SE_PRODUCTS_CATEGORY where CATEGORY_ID = 0";
			cursor = writableInstance.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				startID = cursor.getLong(cursor
						.getColumnIndex("_id"));
			}
		} catch (Exception e) {
			// The default id -1 is returned on failure
		} finally {
			try {
				// The shared handle is closed here, so the next method opens one again through the
				// helper.
				writableInstance.close();
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				// Closing errors are ignored
			}
		}
		return startID;

	}

	/**
	 * Only looks the row up through getAllCategotyID; nothing is inserted, and -1 comes back when
	 * no CATEGORY_ID 0 row exists.
	 */
	public static long addALLCategoryForBBC() {
		long id = -1;
		try {
			// Look up the id of the "All category" entry
			id = getAllCategotyID();

		} catch (Exception e) {
			id = -1;
			e.printStackTrace();
		}

		return id;

	}

	public synchronized static long addCategory(Context context,
			String categoryTitle, long parantCatergoryId, float categoryID) {
		// Inserts one SE_PRODUCTS_CATEGORY row and returns its row id. The helper is built from
		// context only when context is non-null, so with neither a helper nor a context the
		// database cannot be opened.
		long insertQuery = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("CATEGORY_TITLE", categoryTitle);
			values.put("PARENT_CATEGORY_ID", parantCatergoryId);
			// PARENT_CATEGORY_ID holds the parent row's _id, the value getParentList follows
			// upward, while CATEGORY_ID takes the float as given, for example 2.5.
			values.put("CATEGORY_ID", categoryID);

			if (seDbHelper == null && null != context) {
				ContentDBManager.initSqliteDataBaseHelperInstance(context);
			}
			writableInstance = seDbHelper.getWritableDatabase();
			writableInstance.beginTransaction();
			insertQuery = writableInstance.insert(
					"SE_PRODUCTS_CATEGORY", null,
					values);
			// insert reports failure by returning -1 rather than throwing, so the failure is
			// logged here, and the transaction is still marked successful.
			if (insertQuery == -1) {
				SalesUtils.logMessage("DB Error",
						"Insert Errorrr ##########");
				AppLogger.logError("DB Error",
						"Browse By Category Insert Error");
			}
			writableInstance.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			writableInstance.endTransaction();
		}
		return insertQuery;
	}

	public synchronized static long addCategory(
			ArrayList<ContentValues> categoryList, Context context) {
		// All rows go in within one transaction and are committed together. insertQuery is
		// overwritten on each pass, so the -1 check and the return value reflect only the last
		// row, and an empty list returns -1 with nothing inserted.
		long insertQuery = -1;
		try {
			if (seDbHelper == null && null != context) {
				ContentDBManager.initSqliteDataBaseHelperInstance(context);
			}
			writableInstance = seDbHelper.getWritableDatabase();
			writableInstance.beginTransaction();
			for (ContentValues contentValues : categoryList) {
				insertQuery = writableInstance.insert(
						"SE_PRODUCTS_CATEGORY", null,
						contentValues);
			}
			if (insertQuery == -1) {
				SalesUtils.logMessage("DB Error",
						"Insert Errorrr ##########");
				AppLogger.logError("DB Error",
						"Browse By Category Insert Error");
			}
			writableInstance.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			writableInstance.endTransaction();
		}
		return insertQuery;
	}

	public static long checkAndAddAllCategory(String categoryTitle,
											  long parantCatergoryId) {
		// Returns the _id of the row titled "All Category" when one exists; otherwise inserts a
		// row with categoryTitle and parantCatergoryId and returns its row id. The lookup uses
		// that fixed title, not categoryTitle, and the insert sets no CATEGORY_ID.
		long _id = -1;
		try {
			try {
				_id = getCategory("All Category");
			} catch (Exception e) {
				e.printStackTrace();
				return _id;
			}
			if (_id != -1) {
				return _id;
			}
			ContentValues values = new ContentValues();
			values.put("CATEGORY_TITLE", categoryTitle);
			values.put("PARENT_CATEGORY_ID", parantCatergoryId);
			writableInstance = seDbHelper.getWritableDatabase();


			writableInstance.beginTransaction();
			_id = writableInstance.insert(
					"SE_PRODUCTS_CATEGORY", null,
					values);
			if (_id == -1) {
				SalesUtils.logMessage("DB Error",
						"Insert Errorrr ##########");
				AppLogger.logError("DB Error",
						"Browse By Category Insert Error");
			}
			writableInstance.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// endTransaction is guarded by inTransaction because the early returns above leave
			// before any transaction is begun, yet this finally block still runs.
			if (null != writableInstance && writableInstance.inTransaction()) {
				writableInstance.endTransaction();
			}
		}
		return _id;
	}

	public static long getCategory(String categoryTitle) {
		// Returns the _id of the first row whose CATEGORY_TITLE equals categoryTitle exactly, or
		// -1 when none matches or the query fails.
		long _id = -1;
		Cursor cursor = null;
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			String query = "Select * from SE_PRODUCTS_CATEGORY where CATEGORY_TITLE=?";
			cursor = writableInstance.rawQuery(query,
					new String[] { String.valueOf(categoryTitle) });
			SalesUtils.logMessage("Size OF the Cursor ::::::",
					"" + cursor.getCount());
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					_id = cursor.getLong(cursor
							.getColumnIndex("_id"));
				}

			}
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "getContentfromContentID");
			SalesUtils.logExceptionWithTag(TAG + "getContentfromContentID", e);
		} finally {
			try {
				if (cursor != null) {
					closeCursor(cursor);
				}

			} catch (Exception e) {
				SalesUtils.logException(e);

			}
		}
		return _id;
	}

	public static List<CategoryItem> getParentListByTitle(String title) {
		// Walks up from the row titled title, adding one CategoryItem per row found. The
		// PARENT_CATEGORY_ID read from each row is the CATEGORY_TITLE matched by the next query,
		// and the loop stops when a lookup finds no row or the value read is "-1".
		List<CategoryItem> list = new ArrayList<CategoryItem>();
		String parantID = "-1";
		// One readable handle is taken before the loop and reused for every lookup; with no try
		// block, a missing helper throws to the caller.
		writableInstance = seDbHelper.getReadableDatabase();
		Cursor cursor;
		String catTitle = title;
		do {

			String query = "Select * from SE_PRODUCTS_CATEGORY where CATEGORY_TITLE = ?";

			cursor = writableInstance.rawQuery(query,
					new String[] { String.valueOf(catTitle) });
			if (cursor.moveToFirst()) {
				CategoryItem category = new CategoryItem();
				category.set_id(cursor.getLong(cursor
						.getColumnIndex("_id")));
				catTitle = cursor
						.getString(cursor
								.getColumnIndex("PARENT_CATEGORY_ID"));
				category.setParentObjId(catTitle);
				parantID = catTitle;

				String catTitle1 = cursor
						.getString(cursor
								.getColumnIndex("CATEGORY_TITLE"));
				category.setTitle(catTitle1);
				// The stored title is parsed into parameters, and only the title, content and
				// state keys that are present are copied onto the item.
				Map<String, String> categoryParams = SalesUtils
						.parseTitleParams(catTitle1);
				if (categoryParams != null) {

					if (categoryParams.containsKey("title")) {
						category.setDisplayName(categoryParams
								.get("title"));
					}

					if (categoryParams
							.containsKey("content")) {
						category.setContent(categoryParams
								.get("content"));
					}

					if (categoryParams.containsKey("state")) {
						category.setStatus(categoryParams
								.get("state"));
					}

				}

				list.add(category);
				closeCursor(cursor);
			} else {
				closeCursor(cursor);
				parantID = "-1";
			}
		} while (!parantID.equalsIgnoreCase("-1"));
		return list;

	}

	public static List<CategoryItem> getParentList(CategoryItem catetegory) {
		// Builds the chain from catetegory up to the root: each pass reads the row with the
		// current _id and the starting CATEGORY_ID, then follows PARENT_CATEGORY_ID as the next
		// _id, and the walk ends after a row whose parent is "0". Example: row 12 with parent 5,
		// and row 5 with parent 0, gives items 12 and 5, then the fixed All Category entry.
		List<CategoryItem> list = new ArrayList<CategoryItem>();
		String parantID = "-1";
		writableInstance = seDbHelper.getReadableDatabase();

		long objID = catetegory.get_id();
		// The same CATEGORY_ID is required at every level, so each parent row must carry the
		// starting item's CATEGORY_ID to be found.
		float categoryID = catetegory.getCategoryId();

		do {

			// Both ids are written into the SQL text as quoted literals; the float prints in Java
			// form, so a CATEGORY_ID of 3 appears as '3.0'.
			String query = "Select * from SE_PRODUCTS_CATEGORY where _id = '" + objID + "'"
					+ " AND "
					+ "CATEGORY_ID = '" + categoryID
					+ "'";
			Cursor cursor = writableInstance.rawQuery(query, null);

			if (cursor != null && cursor.moveToFirst()) {
				CategoryItem category = new CategoryItem();
				category.set_id(cursor.getLong(cursor
						.getColumnIndex("_id")));
				String catTitle = cursor
						.getString(cursor
								.getColumnIndex("PARENT_CATEGORY_ID"));
				parantID = catTitle;
				category.setParentObjId(catTitle);

				String catTitle1 = cursor
						.getString(cursor
								.getColumnIndex("CATEGORY_TITLE"));
				category.setTitle(catTitle1);
				category.setCategoryId(cursor.getFloat(cursor
						.getColumnIndex("CATEGORY_ID")));

				Map<String, String> categoryParams = SalesUtils
						.parseTitleParams(catTitle1);
				if (categoryParams != null) {

					if (categoryParams.containsKey("title")) {
						category.setDisplayName(categoryParams
								.get("title"));
					}

					if (categoryParams
							.containsKey("content")) {
						category.setContent(categoryParams
								.get("content"));
					}

					if (categoryParams.containsKey("state")) {
						category.setStatus(categoryParams
								.get("state"));
					}

				}

				list.add(category);
				objID = Long.valueOf(catTitle);
				cursor.close();
			}

		} while (!parantID.equalsIgnoreCase(String.valueOf(0)));
		// A synthetic All Category item with _id 0 and CATEGORY_ID 0 ends every returned list; it
		// is built here, not read from the table.
		CategoryItem category = new CategoryItem();
		category.set_id(0);
		category.setCategoryId(0);
		category.setContent("Y");
		category.setDisplayName("All Category");
		category.setParentObjId("-1");
		category.setStatus("ACTIVE");
		category.setTitle("All Category");
		list.add(category);
		return list;

	}

	// Gets a unique row from SE_PRODUCTS_CATEGORY
	private static long getObjId(String title, String parantId, float categoryId) {
		// Queries through the shared writableInstance field without opening it, so an earlier call
		// must have left an open handle there; -1 when no row matches all three values.
		long _id = -1;
		Cursor cursor = null;
		try {

			String query = "Select * from SE_PRODUCTS_CATEGORY where CATEGORY_TITLE = ?"
					+ " AND "
					+ "CATEGORY_ID = ?"
					+ " AND "
					+ "PARENT_CATEGORY_ID = ?";
			// categoryId is bound as its float text, so 3f is passed as "3.0" and compared with
			// CATEGORY_ID.
			cursor = writableInstance.rawQuery(query, new String[] {
					String.valueOf(title), String.valueOf(categoryId),
					String.valueOf(parantId) });

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					_id = cursor.getLong(cursor
							.getColumnIndex("_id"));
				}

			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				SalesUtils.logException(e);

			}
		}

		return _id;
	}

	public static Cursor getCategoryCursor(String parentId) {
		// Returns the children of parentId sorted by title, leaving out titles that end in "#N";
		// the caller closes the cursor, which is null on failure.
		Cursor cursor = null;
		String query = "Select * from SE_PRODUCTS_CATEGORY where PARENT_CATEGORY_ID = ?"
				+ " AND CATEGORY_TITLE NOT like '%#N' ORDER BY CATEGORY_TITLE ASC";
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			cursor = writableInstance.rawQuery(query,
					new String[] { String.valueOf(parentId) });
			SalesUtils.logMessage("Size OF the Cursor ::::::",
					"" + cursor.getCount());
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "getContentfromContentID");
			SalesUtils.logExceptionWithTag(TAG + "getContentfromContentID", e);
		}
		return cursor;
	}

	public static Cursor getCategoryCursorNew(long parantId) {
		// Same filter and order as getCategoryCursor, but the long id is written into the SQL text
		// as a quoted literal instead of a bound argument.
		Cursor cursor = null;
		String query = "Select * from SE_PRODUCTS_CATEGORY where PARENT_CATEGORY_ID = '"
				+ parantId
				+ "' AND CATEGORY_TITLE NOT like '%#N' ORDER BY CATEGORY_TITLE ASC";
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			cursor = writableInstance.rawQuery(query, null);
			SalesUtils.logMessage("Size OF the Cursor ::::::",
					"" + cursor.getCount());
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "getContentfromContentID");
			SalesUtils.logExceptionWithTag(TAG + "getContentfromContentID", e);
		}


		return cursor;
	}

	public static CategoryItem getCategoryItemFromDisplayName(
			String displayName) {
		// Prefix match: the argument is followed by %, so "Rout" matches a title "Routing#x".
		// Among the matches not ending in "#N", the first in ascending title order is returned,
		// with displayName kept as passed; null when nothing matches or the query fails.
		CategoryItem item = null;
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			String query = "Select * from SE_PRODUCTS_CATEGORY where CATEGORY_TITLE like ?"
					+ " AND CATEGORY_TITLE NOT like '%#N' ORDER BY CATEGORY_TITLE ASC";
			Cursor cursor = writableInstance.rawQuery(query,
					new String[] { displayName + "%" });
			if (cursor != null && cursor.moveToFirst()) {
				item = new CategoryItem();
				item.setTitle(cursor.getString(cursor
						.getColumnIndex("CATEGORY_TITLE")));
				item.setParentObjId(cursor
						.getString(cursor
								.getColumnIndex("PARENT_CATEGORY_ID")));
				item.setDisplayName(displayName);
				item.setTitle(cursor.getString(cursor
						.getColumnIndex("CATEGORY_TITLE")));
				item.setCategoryId(cursor.getFloat(cursor
						.getColumnIndex("CATEGORY_ID")));
				item.set_id(cursor.getLong(cursor
						.getColumnIndex("_id")));
			} else {
				item = null;
			}
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "getContentfromContentID");
			SalesUtils.logExceptionWithTag(TAG + "getContentfromContentID", e);
		}

		return item;
	}

	public static CategoryItem getCategoryItemFromParentId(long parantId,
														   String displayName) {
		// Narrows the search to children of parantId whose title starts with displayName followed
		// by #; for "Routing", a title "Routing#x" matches but "Routings#x" does not.
		CategoryItem item = null;
		try {
			writableInstance = seDbHelper.getReadableDatabase();
			String query = "Select * from SE_PRODUCTS_CATEGORY where PARENT_CATEGORY_ID = ?"
					+ " AND CATEGORY_TITLE like ?"
					+ " AND CATEGORY_TITLE NOT like '%#N' ORDER BY CATEGORY_TITLE ASC";
			Cursor cursor = writableInstance.rawQuery(query, new String[] {
					String.valueOf(parantId), displayName + "#%" });
			if (cursor != null && cursor.moveToFirst()) {
				item = new CategoryItem();
				item.setTitle(cursor.getString(cursor
						.getColumnIndex("CATEGORY_TITLE")));
				item.setParentObjId(cursor
						.getString(cursor
								.getColumnIndex("PARENT_CATEGORY_ID")));
				item.setDisplayName(displayName);
				item.setTitle(cursor.getString(cursor
						.getColumnIndex("CATEGORY_TITLE")));
				item.setCategoryId(cursor.getFloat(cursor
						.getColumnIndex("CATEGORY_ID")));
				item.set_id(cursor.getLong(cursor
						.getColumnIndex("_id")));
			} else {
				item = null;
			}
		} catch (Exception e) {
			SalesUtils.logMessage(TAG, "getContentfromContentID");
			SalesUtils.logExceptionWithTag(TAG + "getContentfromContentID", e);
		}

		return item;
	}

	/**
	 * Empties SE_PRODUCTS_CATEGORY in one transaction; a null where clause deletes every row.
	 */
	public static void deleteAllCategory() {
		try {
			writableInstance = seDbHelper.getWritableDatabase();
			writableInstance.beginTransaction();
			writableInstance.delete(
					"SE_PRODUCTS_CATEGORY", null, null);
			writableInstance.setTransactionSuccessful();
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);

		} finally {
			writableInstance.endTransaction();
		}

	}

	/**
	 * Deletes every row with the given CATEGORY_ID; the float is bound as its string form, so 4f
	 * is passed as "4.0".
	 */
	public synchronized static void deleteCategoryData(float categoryId,
													   Context context) {

		try {
			if (seDbHelper == null && null != context) {
				ContentDBManager.initSqliteDataBaseHelperInstance(context);
			}
			writableInstance = seDbHelper.getWritableDatabase();
			writableInstance.beginTransaction();
			String whereClause = "CATEGORY_ID" + " = ? ";
			// For one category at a time
			String[] whereArgs = { "" + categoryId };
			writableInstance.delete(
					"SE_PRODUCTS_CATEGORY",
					whereClause, whereArgs);
			writableInstance.setTransactionSuccessful();
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
		} finally {
			writableInstance.endTransaction();
		}

	}

	public synchronized static int getLastInsertedCategoryRowId(Context context) {
		// Reads the largest _id in SE_PRODUCTS_CATEGORY. The aggregate returns one row even for an
		// empty table, so the count check passes there too, and -1 is kept only when the query
		// fails.
		int _id = -1;
		Cursor cursor = null;
		try {
			if (seDbHelper == null && null != context) {
				ContentDBManager.initSqliteDataBaseHelperInstance(context);
			}
			writableInstance = seDbHelper.getReadableDatabase();
			String query = "SELECT max(_id) FROM SE_PRODUCTS_CATEGORY";
			cursor = writableInstance.rawQuery(query, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					_id = cursor.getInt(0);
				}

			}
		} catch (Exception e) {
			SalesUtils.logException(e);

		} finally {
			closeCursor(cursor);
		}

		return _id;
	}

	/**
	 * Records one UsageEvent as a SE_ACTIVITY_TRACKER row through the activity helper and closes
	 * the handle afterwards. Several fields go to differently named columns: deviceId to USER_ID,
	 * eventLabel to ACTIVITY_TYPE, eventDetail to ACTIVITY_STATUS, flags to RATING and url to
	 * COMMENT, and both dataset readers map them back the same way.
	 */
	public static synchronized void insertIntoCaptureEvent(Context context,
			UsageEvent usageData) {
		ContentValues values = new ContentValues();
		if (seDbHelperActivtiyLogger == null) {
			ContentDBManager.initSqliteDataBaseHelperInstanceForActivity(context);
		}
		// The handle is opened outside the try, so a failure to open reaches the caller instead of
		// being logged.
		writableInstanceActivtiyLogger = seDbHelperActivtiyLogger
				.getWritableDatabase();
		try {
			writableInstanceActivtiyLogger.beginTransaction();
			values.put("CONTENT_ID", usageData.getObjectId());
			values.put("CONTENT_TITLE", usageData.getTitle());
			values.put("DESCRIPTION",
					usageData.getDescription());
			
			values.put("USER_ID", usageData.getDeviceId());
			values.put("ACTIVITY_TYPE",
					usageData.getEventLabel());
			values.put("ACTIVITY_STATUS", 
					usageData.getEventDetail());
			values.put("TIMESTAMP", 
					usageData.getTimeStamp());
			values.put("COUNT", 
					usageData.getEventCount());
			
			values.put("DOCUMENT_TYPE", 
					usageData.getDocumentType());
			values.put("RATING", 
					usageData.getFlags());
			values.put("COMMENT", 
					usageData.getUrl());
			writableInstanceActivtiyLogger.insert(
					"SE_ACTIVITY_TRACKER", null,
					values);
			writableInstanceActivtiyLogger.setTransactionSuccessful();

		} catch (Exception exception) {
			SalesUtils.logExceptionWithTag(TAG, exception);
		} finally {
			writableInstanceActivtiyLogger.endTransaction();
			closeWritableInstance(writableInstanceActivtiyLogger);
		}
	}

	/**
	 * Queries every tracker row and hands the cursor to getCaptureDataset, which refills the
	 * application's pending events. The cursor comes back already moved past its last row and not
	 * closed; null when the query fails.
	 */
	public static Cursor getDebugEventData(Context context) {
		Cursor cursor = null;
		try {
			if (seDbHelperActivtiyLogger == null) {
				ContentDBManager.initSqliteDataBaseHelperInstanceForActivity(context);
			}
			writableInstanceActivtiyLogger = seDbHelperActivtiyLogger
					.getReadableDatabase();

			String selectQuery = "Select * from SE_ACTIVITY_TRACKER";
			cursor = writableInstanceActivtiyLogger.rawQuery(selectQuery, null);
			ContentDBManager.getCaptureDataset(cursor,context);
		} catch (Exception e) {
			// Errors are ignored; the cursor read so far is returned
		}

		return cursor;

	}

	/**
	 * Counts tracker rows with a compiled COUNT(*) statement and returns 0 on any failure. The
	 * activity helper is released in finally, so every call leaves it null and the next event call
	 * builds it again.
	 */
	public static synchronized long getAcivityEventCount(Context context) {
		long count = 0;
		try {
			if (seDbHelperActivtiyLogger == null) {
				ContentDBManager
						.initSqliteDataBaseHelperInstanceForActivity(context);
			}
			count = seDbHelperActivtiyLogger
					.getReadableDatabase()
					.compileStatement(
							"SELECT COUNT(*) FROM SE_ACTIVITY_TRACKER")
					.simpleQueryForLong();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable throwable) {
			// Errors are swallowed as well; the count read so far is returned
		} finally {
			ContentDBManager.releaseSQliteDbForActivity();
		}
		return count;
	}

	/**
	 * Clears both the context sender's pending events and the application's pending usages, then
	 * refills only the pending events with one UsageEvent per row. The application context must be
	 * a SalesEnablementApplication or the cast throws.
	 */
	private static void getCaptureDataset(final Cursor cursor, final Context context) {
		
		SalesEnablementApplication app = (SalesEnablementApplication) context.getApplicationContext();
		app.getContextSender().getPendingEvents().clear();
		app.getPendingUsages().clear();

		if (cursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the while loop does
			// not run and the pending events stay empty.
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				UsageEvent event = new UsageEvent();
				// The row's _id is carried in the event's userId field; deleteAllSavedRow later
				// passes that value to find the row to delete.
				event.setUserId(String.valueOf(cursor.getInt(cursor
						.getColumnIndexOrThrow("_id"))));
				event.setObjectId(cursor.getString(cursor
						.getColumnIndexOrThrow("CONTENT_ID")));
				event.setTitle(cursor.getString(cursor
						.getColumnIndexOrThrow("CONTENT_TITLE")));
				event.setDescription(cursor.getString(cursor
						.getColumnIndexOrThrow("DESCRIPTION")));
				
				event.setDeviceId(cursor.getString(cursor
						.getColumnIndexOrThrow("USER_ID")));
				event.setEventLabel(cursor.getString(cursor
						.getColumnIndexOrThrow("ACTIVITY_TYPE")));
				event.setEventDetail(cursor.getString(cursor
						.getColumnIndexOrThrow("ACTIVITY_STATUS")));
				event.setTimeStamp(cursor.getString(cursor
						.getColumnIndexOrThrow("TIMESTAMP")));
				event.setEventCount(cursor.getInt(cursor
						.getColumnIndexOrThrow("COUNT")));
				
				
				event.setDocumentType(cursor.getString(cursor
						.getColumnIndexOrThrow("DOCUMENT_TYPE")));
				event.setFlags(cursor.getInt(cursor
						.getColumnIndexOrThrow("RATING")));
				
				event.setUrl(cursor.getString(cursor
						.getColumnIndexOrThrow("COMMENT")));
				
				
				app.getContextSender().getPendingEvents().add(event);
				cursor.moveToNext();
			}
		}
	}
	
	/**
	 * Same row mapping as getCaptureDataset, but fills the application's pending usages and leaves
	 * the context sender's pending events untouched.
	 */
	public static synchronized void getAcivityEventDataset(final Context context) {
		
		SalesEnablementApplication app = (SalesEnablementApplication) context.getApplicationContext();
		
		app.getPendingUsages().clear();
		try {
			if (seDbHelperActivtiyLogger == null) {
				ContentDBManager.initSqliteDataBaseHelperInstanceForActivity(context);
			}
			writableInstanceActivtiyLogger = seDbHelperActivtiyLogger
					.getReadableDatabase();

			String selectQuery = "Select * from SE_ACTIVITY_TRACKER";
			
			Cursor cursor = writableInstanceActivtiyLogger.rawQuery(selectQuery, null);

			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					UsageEvent event = new UsageEvent();
					event.setUserId(String.valueOf(cursor.getInt(cursor
							.getColumnIndexOrThrow("_id"))));
					event.setObjectId(cursor.getString(cursor
							.getColumnIndexOrThrow("CONTENT_ID")));
					event.setTitle(cursor.getString(cursor
							.getColumnIndexOrThrow("CONTENT_TITLE")));
					event.setDescription(cursor.getString(cursor
							.getColumnIndexOrThrow("DESCRIPTION")));
					
					event.setDeviceId(cursor.getString(cursor
							.getColumnIndexOrThrow("USER_ID")));
					event.setEventLabel(cursor.getString(cursor
							.getColumnIndexOrThrow("ACTIVITY_TYPE")));
					event.setEventDetail(cursor.getString(cursor
							.getColumnIndexOrThrow("ACTIVITY_STATUS")));
					event.setTimeStamp(cursor.getString(cursor
							.getColumnIndexOrThrow("TIMESTAMP")));
					event.setEventCount(cursor.getInt(cursor
							.getColumnIndexOrThrow("COUNT")));
					
					
					event.setDocumentType(cursor.getString(cursor
							.getColumnIndexOrThrow("DOCUMENT_TYPE")));
					event.setFlags(cursor.getInt(cursor
							.getColumnIndexOrThrow("RATING")));
					
					event.setUrl(cursor.getString(cursor
							.getColumnIndexOrThrow("COMMENT")));
					
					
					app.getPendingUsages().add(event);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// Errors are ignored; events read so far stay in the list
		}

	}
	

	/**
	 * Deletes one tracker row per event, using each event's userId as the row _id, as set by the
	 * dataset readers. A null list deletes nothing, and the first failure stops the loop, so later
	 * events keep their rows.
	 */
	public static synchronized boolean deleteAllSavedRow(
			final List<UsageEvent> activityEventArrayList,
			final Context context) {
		boolean isRowDeleted = false;
		if (activityEventArrayList != null) {
			try {
				for (UsageEvent event : activityEventArrayList) {
					// The null check sits inside the loop, so the helper is built from context on
					// the first pass if needed, and getWritableDatabase is called once per event.
					if (seDbHelperActivtiyLogger == null) {
						ContentDBManager.initSqliteDataBaseHelperInstanceForActivity(context);
					}

					int fkAckCount = seDbHelperActivtiyLogger
							.getWritableDatabase().delete(
							"SE_ACTIVITY_TRACKER",
							"_id=?",
							new String[] { event.getUserId() });
					SalesUtils.logMessage("Delete Row",
							"" + fkAckCount);
				}
			} catch (Exception e) {
				// Failures are ignored; the result is always false
			} catch (Throwable throwable) {
				// Errors are swallowed as well
			}
		}

		return isRowDeleted;

	}

	/**
	 * adds the last recommendation updated.
	 *
	 * @param lastUpdatedContentId   the category id of the recommendation update
	 * @param timeStamp the timestamp of the last recommendation.
	 * @param context
	 *            the context
	 * @return long which specifies the row in which response is added.
	 */
	public synchronized static long addCategoryTimeStamp(
			String lastUpdatedContentId, String timeStamp, Context context) {
		// Returns a row id when a row is inserted and a count of changed rows when one is updated,
		// or -1 on failure; one existing row gives 1.
		long insertQuery = -1;
		try {
			if (seDbHelper == null && null != context) {
				ContentDBManager.initSqliteDataBaseHelperInstance(context);
			}

			ContentValues values = new ContentValues();
			values.put("CATEGORY_ID", lastUpdatedContentId);
			values.put("LAST_UPDATED", timeStamp);
			// checkTimeStamp returns null when the category has no row, which selects the insert;
			// otherwise the existing row's LAST_UPDATED is replaced.
			String isEntryExist = ContentDBManager
					.checkTimeStamp(lastUpdatedContentId, context);
			writableInstance = seDbHelper.getWritableDatabase();
			writableInstance.beginTransaction();
			if (isEntryExist == null) {
				insertQuery = writableInstance.insert(
						"SE_RECOMMENDATION", null,
						values);
			} else {
				String whereClause = "CATEGORY_ID" + " = ?";
				// For one category at a time
				String[] whereArgs = { lastUpdatedContentId };
				insertQuery = writableInstance.update(
						"SE_RECOMMENDATION", values,
						whereClause, whereArgs);
			}
			writableInstance.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			writableInstance.endTransaction();
		}
		return insertQuery;
	}

	/**
	 * Check time stamp of given category id from SE_RECOMMENDATION table.
	 *
	 * @param categoryId the category id
	 * @param context  the context
	 * @return String the current time stamp
	 */
	public synchronized static String checkTimeStamp(String categoryId,
													 Context context) {
		// Returns the LAST_UPDATED text of the first SE_RECOMMENDATION row for the category, or
		// null when there is none or the query fails; callers treat null as no entry.
		String timeStamp = null;
		Cursor cursor = null;
		try {
			if (seDbHelper == null && null != context) {
				ContentDBManager.initSqliteDataBaseHelperInstance(context);
			}
			writableInstance = seDbHelper.getReadableDatabase();
			String query = "SELECT * FROM SE_RECOMMENDATION where CATEGORY_ID = ?";
			cursor = writableInstance.rawQuery(query,
					new String[] { String.valueOf(categoryId) });
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					timeStamp = cursor
							.getString(cursor
									.getColumnIndex("LAST_UPDATED"));
				}

			}

		} catch (Exception exception) {
			SalesUtils.logException(exception);

		} finally {
			closeCursor(cursor);
		}
		return timeStamp;
	}

	/**
	 * Insert data in se recommended {@link RecommendationDataset} manges table
	 * for offline recommendations support
	 * 
	 * @param recommned
	 *            {@link RecommendationDatasetResponse}
	 * @return void
	 */
	public static void insertDataInSeRecommnedation(
			RecommendationDatasetResponse recommned) {
		long insertQuery = -1;

		try {
			// A null response, or a null or empty list, writes nothing and begins no transaction.
			if (null != recommned) {
				if (null != recommned.getRecommendationDatasetsList()
						&& recommned.getRecommendationDatasetsList().size() > 0) {
					writableInstance = seDbHelper.getReadableDatabase();
					writableInstance.beginTransaction();
					for (RecommendationDataset recommendationDataset : recommned
							.getRecommendationDatasetsList()) {

						// The recommendation's content id serves as the CATEGORY_ID key, and
						// checkTimeStamp1 decides for each one whether to insert or update.
						String recommendationId = recommendationDataset.getId()
								.getContentId();
						String isEntryExist = ContentDBManager
								.checkTimeStamp1(recommendationId);

						ContentValues values = new ContentValues();
						values.put("CATEGORY_ID",
								recommendationDataset.getId().getContentId());
						// Each row gets its own getTimestampNow value, and CONTENT_JSON stores the
						// dataset's document text as given.
						String currentTimeStamp = SalesUtils.getTimestampNow();
						values.put("LAST_UPDATED",
								currentTimeStamp);
						values.put("CONTENT_JSON",
								recommendationDataset.getDocument());
						if (isEntryExist == null) {
							insertQuery = writableInstance.insert(
									"SE_RECOMMENDATION",
									null, values);
						} else {
							String whereClause = "CATEGORY_ID"
									+ " = ?";
							// For each category
							String[] whereArgs = { recommendationId };
							insertQuery = writableInstance.update(
									"SE_RECOMMENDATION",
									values, whereClause, whereArgs);
							SalesUtils.logMessage(
									TAG, "Row Updated : "
											+ insertQuery);
						}

					}
					// The commit happens only when the list holds entries.
					writableInstance.setTransactionSuccessful();
				}
			}

		} catch (Exception exception) {
			AppLogger.logException(ContentDBManager.class.getName(), exception);

		} finally {
			// An exception partway skips setTransactionSuccessful, so this endTransaction rolls
			// back every row written by the call.
			if (null != writableInstance && writableInstance.inTransaction()) {
				writableInstance.endTransaction();
			}
		}
	}

	public static void clearRecommendationTable() {
		// Deletes every SE_RECOMMENDATION row directly, with no transaction or error handling, so
		// a failure reaches the caller.
		writableInstance = seDbHelper.getWritableDatabase();
		writableInstance.delete("SE_RECOMMENDATION",
				null, null);
	}

	/**
	 * Gets the offline recommendation data from the SE_RECOMMENDATION
	 * table response is inserted in {@link RecommendationDatasetResponse}
	 * object received as param .
	 * 
	 * @param recommned
	 *            the recommned {@link RecommendationDatasetResponse}
	 * @return void
	 */
	public static void getOfflineRecommendationData(
			RecommendationDatasetResponse recommned) {
		// Appends one RecommendationDataset per stored row to the list already inside recommned
		// and keeps its existing entries. The handle is opened outside the try, so a missing
		// helper throws to the caller.
		Cursor cursor = null;
		writableInstance = seDbHelper.getReadableDatabase();
		try {
			String selectQuery = "Select * from SE_RECOMMENDATION";
			cursor = writableInstance.rawQuery(selectQuery, null);
			if (cursor != null && cursor.getCount() > 0) {
				// A new cursor sits before its first row, so moveToNext alone visits every row,
				// starting with the first.
				while (cursor.moveToNext()) {
					RecommendationDataset dataset = new RecommendationDataset();
					Id id = new Id();
					id.setContentId(cursor.getString(cursor
							.getColumnIndex("CATEGORY_ID")));
					// Stored rows carry no status, so each rebuilt id is marked "live".
					id.setStatus("live");
					dataset.setId(id);
					dataset.setDocument(cursor
							.getString(cursor
									.getColumnIndex("CONTENT_JSON")));
					recommned.getRecommendationDatasetsList().add(dataset);
				}
			}

		} catch (Exception exception) {
			SalesUtils.logExceptionWithTag(
					"Error getting recommendation data from DB", exception);

		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Helper method for getting the last update time from columnn
	 * {@code LAST_UPDATED} from table {@code SE_RECOMMENDATION}
	 * 
	 * @param categoryId
	 *            - Category ID for which info is required
	 * @return String representing the timestamp in same format as saved in table
	 */
	public static String checkTimeStamp1(String categoryId) {
		// Same lookup as checkTimeStamp but with no Context, so the helper must already exist;
		// insertDataInSeRecommnedation calls it while its own transaction is open.
		String timeStamp = null;
		Cursor cursor = null;
		try {

			writableInstance = seDbHelper.getReadableDatabase();
			String query = "SELECT * FROM SE_RECOMMENDATION where CATEGORY_ID = ?";
			cursor = writableInstance.rawQuery(query,
					new String[] { String.valueOf(categoryId) });
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					timeStamp = cursor
							.getString(cursor
									.getColumnIndex("LAST_UPDATED"));
				}

			}

		} catch (Exception exception) {
			SalesUtils.logException(exception);

		} finally {
			closeCursor(cursor);
		}
		return timeStamp;
	}
	
	/**
	 * Gets the count for offline content.
	 *
	 * @return the count for offline content
	 */
	public static long getCountForOfflineContent() {
		// Counts downloaded rows in SE_MY_DOWNLOAD with a compiled COUNT(*) statement; 0 comes
		// back when the helper is missing or the statement fails.
		long count = 0;
		try {
			count = seDbHelper
					.getReadableDatabase()
					.compileStatement(
							"SELECT COUNT(*) FROM SE_MY_DOWNLOAD where IS_DOWNLOADED = +'1'").simpleQueryForLong();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable throwable) {
			// Errors are swallowed as well
		}
		return count;
	}
}

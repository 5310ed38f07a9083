package com.cisco.salesenablement.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The content database keeping, finding and deleting downloaded items. */
@RunWith(RobolectricTestRunner.class)
public class ContentDBManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ContentDBManager.initSqliteDataBaseHelperInstance(context);
    }

    @After
    public void tearDown() {
        ContentDBManager.releaseSQliteDb();
    }

    private static ContentSearchItem item(String traceId, String path) {
        ContentSearchItem item = new ContentSearchItem();
        item.setContenttraceid(traceId);
        item.setCdcfilepath(path);
        return item;
    }

    @Test
    public void aDownloadedItemIsFoundThenDeleted() {
        assertTrue(ContentDBManager.addEntryInMyDownload(item("DOC-1001", "/files/routing-overview.pdf"), true) > 0);
        assertTrue(ContentDBManager.isContentDownloaded("DOC-1001", context));
        assertFalse(ContentDBManager.isContentDownloaded("DOC-1002", context));

        ContentDBManager.deleteDownloaded("DOC-1001", context);

        assertFalse(ContentDBManager.isContentDownloaded("DOC-1001", context));
    }

    @Test
    public void aPausedDownloadIsNotDownloadedUntilItCompletes() {
        ContentDBManager.addEntryInMyDownload(item("DOC-2001", "/files/part.pdf"), false);
        assertFalse(ContentDBManager.isContentDownloaded("DOC-2001", context));

        ContentDBManager.initSqliteDataBaseHelperInstance(context);
        // The second call updates the one row rather than adding another.
        ContentDBManager.addEntryInMyDownload(item("DOC-2001", "/files/whole.pdf"), true);
        assertTrue(ContentDBManager.isContentDownloaded("DOC-2001", context));

        ContentDBManager.initSqliteDataBaseHelperInstance(context);
        Cursor rows = ContentDBManager.getContentfromMyDownloads("DOC-2001");
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("/files/whole.pdf", rows.getString(rows.getColumnIndex("FILE_PATH")));
        rows.close();
    }

    @Test
    public void anInstallFromVersionThreeKeepsItsDownloadsSource() {
        ContentDBManager.releaseSQliteDb();
        File file = context.getDatabasePath("Sales_Enablement");
        context.deleteDatabase(file.getName());
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE SE_CONTENT(_id INTEGER PRIMARY KEY AUTOINCREMENT,TITLE VARCHAR,DESCRIPTION VARCHAR,FILE_URL VARCHAR,FILE_TYPE VARCHAR,DOC_DATE VARCHAR,DOCUMENT_TYPE VARCHAR,ALFRESCO_ID VARCHAR,ALFRESCO_VERSION_ID VARCHAR,CONCEPT VARCHAR,CONTENT_HIERARCHY VARCHAR,MACHINE_CONCEPT VARCHAR,SE_TAGS VARCHAR,FILE_SIZE INTEGER,CERTIFIED INTEGER,AUTHOR VARCHAR,LANGUAGE VARCHAR,AUDIENCE VARCHAR,TARGET_THEATER VARCHAR,EMPLOYEE_TYPE VARCHAR,AVG_RATING INTEGER,NUM_RATING INTEGER,VIEWS_CNT INTEGER,SHARE_CNT INTEGER,DOWNLOAD_CNT INTEGER,COMMENTS_CNT INTEGER,SCORE INTEGER,THUMBNAIL VARCHAR,USER_ID VARCHAR,CREATED_BY VARCHAR,CREATED_ON VARCHAR,UPDATED_BY VARCHAR,UPDATED_ON VARCHAR,ATTRIBUTE_1 VARCHAR,ATTRIBUTE_2 VARCHAR,ATTRIBUTE_3 INTEGER,ATTRIBUTE_4 INTEGER,FILE_NAME VARCHAR,FIREWALL VARCHAR)");
        old.execSQL("CREATE TABLE SE_MY_DOWNLOAD(_id INTEGER PRIMARY KEY AUTOINCREMENT,CONTENT_ID INTEGER,FILE_PATH VARCHAR,IS_DOWNLOADED BOOL,USER_ID VARCHAR,CREATED_BY VARCHAR,CREATED_ON VARCHAR,UPDATED_BY VARCHAR,UPDATED_ON VARCHAR)");
        old.setVersion(3);
        old.close();
        ContentDBManager.initSqliteDataBaseHelperInstance(context);

        ContentSearchItem box = item("DOC-5001", "/files/box-deck.pdf");
        box.setSesource("Box");
        assertTrue(ContentDBManager.addContentForMyDownloads(box, true) > 0);

        assertEquals("Box", ContentDBManager.getDownloadedContentList().get(0).getSesource().get(0));
    }
}

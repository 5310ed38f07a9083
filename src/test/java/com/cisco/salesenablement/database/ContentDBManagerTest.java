package com.cisco.salesenablement.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}

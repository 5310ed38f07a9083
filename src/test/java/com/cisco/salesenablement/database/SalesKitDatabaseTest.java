package com.cisco.salesenablement.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.cisco.salesenablement.dataset.saleskit.SalesKit;
import com.cisco.salesenablement.dataset.saleskitContent.SalesKitContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SalesKitDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void releaseTheDatabases() {
        SalesKitDatabaseManager.releaseSQliteDb();
        SalesKitContentDBManager.releaseSQliteDb();
    }

    private long addKit(String title) {
        return SalesKitDatabaseManager.addSalesKit(new SalesKit(title, "about " + title), context);
    }

    private long addContent(long kitId, long contentId) {
        SalesKitContentDBManager.initSqliteDataBaseHelperInstance(context);
        SalesKitContent mapping = new SalesKitContent();
        mapping.setSalesKitId(kitId);
        mapping.setContentTableId(contentId);
        return SalesKitContentDBManager.addSalesKitContent(mapping);
    }

    private List<String> listedTitles() {
        List<String> titles = new ArrayList<String>();
        Cursor cursor = SalesKitDatabaseManager.getAllSalesKitList(context);
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(cursor.getColumnIndex("TITLE")));
        }
        cursor.close();
        return titles;
    }

    @Test
    public void addedKitsAreListedAndFoundByTitle() {
        addKit("Campus refresh");
        addKit("Security");

        assertEquals(List.of("Campus refresh", "Security"), listedTitles());
        assertTrue(SalesKitDatabaseManager.isSalesKitPresent("Security", context));
        assertFalse(SalesKitDatabaseManager.isSalesKitPresent("security", context));
    }

    @Test
    public void contentAddedToAKitIsCountedAndCanBeRemoved() {
        long kit = addKit("Campus refresh");
        long other = addKit("Security");

        assertTrue(addContent(kit, 7) > 0);
        assertTrue(addContent(kit, 8) > 0);
        assertTrue(addContent(other, 7) > 0);
        assertEquals(2, SalesKitContentDBManager.getSalesKitcount(kit));

        SalesKitContentDBManager.initSqliteDataBaseHelperInstance(context);
        SalesKitContentDBManager.deleteSalesKitContent(kit, 7);

        SalesKitContentDBManager.initSqliteDataBaseHelperInstance(context);
        assertEquals(1, SalesKitContentDBManager.getSalesKitcount(kit));
        assertEquals(1, SalesKitContentDBManager.getSalesKitcount(other));
    }

    @Test
    public void deletingAKitRemovesItAndItsContent() {
        long kit = addKit("Campus refresh");
        addKit("Security");
        addContent(kit, 7);

        SalesKitDatabaseManager.deleteSalesKit(kit, context);

        assertEquals(List.of("Security"), listedTitles());
        SalesKitContentDBManager.initSqliteDataBaseHelperInstance(context);
        assertEquals(0, SalesKitContentDBManager.getSalesKitcount(kit));
    }

    @Test
    public void addingTheSameContentTwiceIsRefused() {
        long kit = addKit("Campus refresh");

        addContent(kit, 7);

        assertEquals(-12, addContent(kit, 7));
        assertEquals(1, SalesKitContentDBManager.getSalesKitcount(kit));
    }
}

package com.cisco.salesenablement.dataset.accesshistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.util.ActivityEventService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;
import unnamed.AppConfig;
import unnamed.UsageEventRecorder;

/**
 * Views and downloads are kept in the local activity database, sent as usage by the activity
 * service, and come back from the server as the item's access history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SalesEnablementApplication.class)
public class ContentActivityTest {

    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;
    private Context context;

    @Before
    public void setUp() throws Exception {
        BackendServer.ensureRunning();
        context = RuntimeEnvironment.getApplication();
        // The application's start loads the stored user into AppConfig on a thread of its own;
        // it must be done before the tests set theirs.
        ((SalesEnablementApplication) context).getSyncThread().join();
        // The activity database's helper is static: one left by an earlier test class would
        // still point at that test's application and its files.
        ContentDBManager.releaseSQliteDbForActivity();
        AppConfig.prefs = context.getSharedPreferences(AppConfig.sessionPrefsName, Context.MODE_PRIVATE);
        AppConfig.preferences = AppConfig.prefs;
        AppConfig.deviceId = "device-1";
        // The application's own 5-second check would start the service too; the tests start it.
        AppConfig.usageTrackingEnabled = false;
    }

    private static ContentSearchItem item(String traceId) {
        ContentSearchItem item = new ContentSearchItem();
        item.setContenttraceid(traceId);
        item.setTitle("Item " + traceId);
        item.setCdcdescription("About " + traceId);
        item.setDoctype("Data Sheet");
        return item;
    }

    @Test
    public void aViewIsKeptSentAndComesBackInTheAccessHistory() throws Exception {
        AppConfig.userId = "ana";
        AppConfig.cachedUser = "ana";
        ContentSearchItem viewed = item("DOC-3001");
        ContentSearchItem downloaded = item("DOC-3002");
        UsageEventRecorder recorder = new UsageEventRecorder(context);
        for (int i = 0; i < 5; i++) {
            recorder.recordView(viewed, "1");
        }
        recorder.recordDownload(downloaded, "2");
        assertEquals(6, ContentDBManager.getAcivityEventCount(context));

        // The service sends what the database holds once there are more than five, then drops
        // the rows it sent.
        ContentDBManager.getAcivityEventDataset(context);
        assertEquals(6, ((SalesEnablementApplication) context).getPendingUsages().size());
        Robolectric.buildService(ActivityEventService.class).create().startCommand(0, 1);

        // The service sends on a thread of its own, flagged as syncing while it runs. (The access
        // history is read after that: a read stores its time and the next read starts there.)
        Thread.sleep(1000);
        long end = System.currentTimeMillis() + 10_000;
        while (ActivityEventService.syncing && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(0, ContentDBManager.getAcivityEventCount(context));

        AccessHistoryHandler handler = new AccessHistoryHandler(context);
        handler.new LoadProductTask().run();
        assertEquals(SUCCESS, handler.getStatus());

        handler.putAccessHistoryDataInContentListFromDB(viewed, context);
        handler.putAccessHistoryDataInContentListFromDB(downloaded, context);
        assertTrue(viewed.getAccessHistoryItemsData().getLast_viewed_date().startsWith("20"));
        assertEquals("", viewed.getAccessHistoryItemsData().getLast_downloaded_date());
        assertTrue(downloaded.getAccessHistoryItemsData().getLast_downloaded_date().startsWith("20"));
    }

    @Test
    public void fiveEventsStayInTheDatabaseUnsent() throws Exception {
        AppConfig.userId = "kai";
        AppConfig.cachedUser = "kai";
        UsageEventRecorder recorder = new UsageEventRecorder(context);
        for (int i = 0; i < 5; i++) {
            recorder.recordView(item("DOC-4001"), "0");
        }
        ContentDBManager.getAcivityEventDataset(context);
        Robolectric.buildService(ActivityEventService.class).create().startCommand(0, 1);
        Thread.sleep(500);

        assertEquals(5, ContentDBManager.getAcivityEventCount(context));
    }

    @Test
    public void anAccessHistoryRequestWithoutAUserFails() {
        AppConfig.cachedUser = "";
        AccessHistoryHandler handler = new AccessHistoryHandler(context);
        handler.new LoadProductTask().run();

        assertEquals(FAILURE, handler.getStatus());
    }
}

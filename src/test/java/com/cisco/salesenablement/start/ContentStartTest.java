package com.cisco.salesenablement.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.util.ActivityEventService;
import com.cisco.salesenablement.viewer.PolarisDocViewer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.AppConfig;
import unnamed.ContentSearchAdapter;
import unnamed.DeleteConfirmationDialog;
import unnamed.DownloadPopup;
import unnamed.OfflineContentFragment;
import unnamed.PutRatingDialogFragment;
import unnamed.RecommendationDetailDialog;
import unnamed.SearchClient;
import unnamed.ServiceEndpoints;
import unnamed.StoragePaths;

/**
 * One content item from the dashboard the start reaches: its detail from a search result, a
 * rating read back averaged, a share, a download kept in My Offline Content, opened from there and
 * deleted, and its views in the access history the backend stand-in keeps; and Recent activity
 * listing what a user viewed, shared, downloaded and rated.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentStartTest {

    private static final String TITLE = "Wireless Access Points Data Sheet";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // State that earlier test classes leave in static fields.
        DownloadPopup.getInstance().getItems().clear();
        DownloadPopup.getInstance().getPendingItems().clear();
        DownloadPopup.getInstance().getItemCache().clear();
        ContentDBManager.releaseSQliteDbForActivity();
        ActivityEventService.running = false;
        ActivityEventService.syncing = false;
        AppConfig.usageTrackingEnabled = true;
        // The host's part: the device has room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 500000, 400000, 400000);
    }

    @After
    public void tearDown() {
        // The dashboard this test leaves stays marked as running.
        SalesEnablementApplication.disableDashboard();
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Drops the screens started so far, so that the next one is the one a step starts. */
    static void forgetStarted() {
        while (AppStart.nextStarted() != null) {
            // drained
        }
    }

    /** Clicks a view and gives the document viewer it starts, with the item it is handed. */
    static String opens(View view) {
        forgetStarted();
        view.performClick();
        AppStart.settle();
        Intent viewer = AppStart.nextStarted();
        assertEquals(PolarisDocViewer.class.getName(), viewer.getComponent().getClassName());
        return PolarisDocViewer.getCurrentContent().getTitle().get(0);
    }

    static String texts(RecommendationDetailDialog detail) {
        return String.join(" | ", AppStart.texts(detail.getWindow().getDecorView()));
    }

    /** Runs the usage service once the app's own check starts it (the host's part), until the events are sent. */
    static void sendUsage(Dashboard dashboard) {
        Application app = dashboard.getApplication();
        SalesEnablementApplication application = (SalesEnablementApplication) app;
        Intent[] usage = new Intent[1];
        AppStart.await("the usage service started", () -> {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && ActivityEventService.class.getName().equals(started.getComponent().getClassName())) {
                usage[0] = started;
            }
            return usage[0] != null && application.getPendingUsages().size() > 5;
        });
        Robolectric.buildService(ActivityEventService.class, usage[0]).create().startCommand(0, 1);
        AppStart.await("the usage sent", () -> !ActivityEventService.syncing
                && ContentDBManager.getAcivityEventCount(dashboard) == 0);
    }

    /** Rates the item of the detail, whose ratings tab shows, with the given stars. */
    static void rate(Dashboard dashboard, RecommendationDetailDialog detail, int stars) {
        detail.findViewById(R.id.content_rr_write_review_lbl).performClick();
        AppStart.settle();
        PutRatingDialogFragment rating = (PutRatingDialogFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag("FRAG_TAG_PUT_RATING_DIALOG");
        ((RatingBar) rating.getView().findViewById(R.id.review_rating)).setRating(stars);
        rating.getView().findViewById(R.id.review_done_Button).performClick();
        AppStart.await("the rating stored", () -> AppStart.describe(dashboard).contains("Rating submitted"));
    }

    /**
     * Menu, Recent activity: after a user viewed two items and shared, downloaded and rated one of
     * them, each of its four tabs lists what the user did there, newest first.
     */
    @Test
    public void recentActivityListsWhatTheUserViewedSharedDownloadedAndRated() {
        Dashboard dashboard = AppStart.dashboard("rita.recent", "secret");
        String first = TITLE;
        String second = "Data Center Switching Guide";
        assertEquals(first, opens(AppStart.searchResult(dashboard, "wireless", first).findViewById(R.id.viewLayout)));
        View row = AppStart.searchResult(dashboard, "data center", second);
        assertEquals(second, opens(row.findViewById(R.id.viewLayout)));
        tap(row.findViewById(R.id.view_flipper_content_item_detail));
        AppStart.settle();
        RecommendationDetailDialog detail = dashboard.getDetailFragment();
        detail.findViewById(R.id.content_ratings_reviews_btn).performClick();
        AppStart.settle();
        rate(dashboard, detail, 5);
        assertEquals(second, opens(detail.findViewById(R.id.viewerLayout)));
        detail.findViewById(R.id.shareLayout).performClick();
        detail.findViewById(R.id.downloadLayout).performClick();
        AppStart.await("the download", () -> ContentDBManager.isContentDownloaded("CT-002", dashboard));
        detail.dismiss();
        // the first item viewed again, last
        assertEquals(first, opens(AppStart.searchResult(dashboard, "wireless", first).findViewById(R.id.viewLayout)));
        sendUsage(dashboard);
        dashboard.onBackPressed();
        AppStart.settle();

        DashboardStartTest.openMenu(dashboard, dashboard.findViewById(R.id.drawer_layout));
        ListView menu = dashboard.findViewById(R.id.left_drawer);
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        AppStart.settle();
        Dialog recent = ((DialogFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag("FRAG_TAG_RECENT_ACTIVITY_DIALOG")).getDialog();
        RecyclerView list = recent.findViewById(R.id.content_recycler_view);
        List<List<String>> tabs = new ArrayList<>();
        for (int tab : new int[] {R.id.recent_but_viewed, R.id.recent_but_shared, R.id.recent_but_download,
                R.id.recent_but_rating}) {
            RecyclerView.Adapter<?> before = list.getAdapter();
            recent.findViewById(tab).performClick();
            ContentSearchAdapter shown = AppStart.await("the tab's list", () -> list.getAdapter() != before
                    && list.getVisibility() == View.VISIBLE ? (ContentSearchAdapter) list.getAdapter() : null);
            List<String> titles = new ArrayList<>();
            shown.getItems().forEach(item -> titles.add(item.getTitle().get(0)));
            tabs.add(titles);
        }
        assertEquals(List.of(List.of(first, second), List.of(second), List.of(second), List.of(second)), tabs);
    }

    @Test
    public void anItemIsRatedSharedDownloadedOpenedOfflineAndDeleted() throws Exception {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        SearchStartTest.search(dashboard, "wireless");
        AppStart.await("the result", () -> SearchStartTest.titles(dashboard).size() == 1);
        RecyclerView results = dashboard.getSearchFragment().getResultsRecycler();
        AppStart.settle();
        assertEquals(TITLE, opens(results.getChildAt(0).findViewById(R.id.viewLayout)));

        // The detail, from a tap on the result.
        tap(results.getChildAt(0).findViewById(R.id.view_flipper_content_item_detail));
        AppStart.settle();
        RecommendationDetailDialog detail = dashboard.getDetailFragment();
        assertTrue(texts(detail), texts(detail).contains(TITLE));

        // Rated four stars beside the two the stand-in holds: the ratings tab reads back 3.0.
        detail.findViewById(R.id.content_ratings_reviews_btn).performClick();
        AppStart.await("the ratings", () -> texts(detail).contains("2.0 average rating"));
        rate(dashboard, detail, 4);
        detail.findViewById(R.id.content_ratings_reviews_btn).performClick();
        AppStart.await("the new average", () -> texts(detail).contains("3.0 average rating | 2 ratings"));

        // Shared: the app offers an e-mail naming the item.
        forgetStarted();
        detail.findViewById(R.id.shareLayout).performClick();
        AppStart.settle();
        Intent chooser = AppStart.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(TITLE));

        // Viewed from the detail, then downloaded from the stand-in's file into the app's storage.
        assertEquals(TITLE, opens(detail.findViewById(R.id.viewerLayout)));
        detail.findViewById(R.id.downloadLayout).performClick();
        AppStart.await("the download", () -> ContentDBManager.isContentDownloaded("CT-008", dashboard));
        detail.dismiss();
        AppStart.settle();

        // My Offline Content lists it; opening it there hands the viewer the downloaded file.
        dashboard.findViewById(R.id.myDownloads_parent).performClick();
        AppStart.settle();
        Fragment screen = dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        OfflineContentFragment offline = (OfflineContentFragment) screen;
        RecyclerView list = offline.getRecyclerView();
        assertEquals(1, offline.getAdapter().getItemCount());
        assertTrue(String.join(" | ", AppStart.texts(list.getChildAt(0))).contains(TITLE));
        assertEquals(TITLE, opens(list.getChildAt(0).findViewById(R.id.viewLayout)));
        File file = new File(StoragePaths.getInstance(app).getDownloadPath(PolarisDocViewer.getCurrentContent().getFileName()));
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-"));
        assertEquals(TITLE, opens(list.getChildAt(0).findViewById(R.id.viewLayout)));

        // Past five usage events the app's own check starts the usage service (the host runs it):
        // the stand-in's access history then has the item viewed.
        // (Applications of earlier tests keep their own checks running, so the service counts as
        // started by this one once it has gathered this app's events.)
        sendUsage(dashboard);
        String reply = new SearchClient().postAccessHistory(ServiceEndpoints.accessHistoryUrl,
                new AccessHistoryHandler(app).getAccessHistoryRequestBody(1), app, true);
        JSONArray items = new JSONObject(reply).optJSONArray("items");
        assertTrue(reply, items != null);
        JSONObject viewed = null;
        for (int i = 0; i < items.length(); i++) {
            if ("CT-008".equals(items.getJSONObject(i).optString("id"))) {
                viewed = items.getJSONObject(i);
            }
        }
        assertTrue(reply, viewed != null && viewed.optString("last_viewed_date").startsWith("20"));

        // Manage, select it, delete it from the device.
        offline.getView().findViewById(R.id.offline_manage_tv).performClick();
        AppStart.settle();
        list.getChildAt(0).findViewById(R.id.viewLayout).performClick();
        offline.getView().findViewById(R.id.offline_manage_del_icon).performClick();
        AppStart.settle();
        DeleteConfirmationDialog confirm = dashboard.getDeleteConfirmDialog();
        confirm.getDialog().findViewById(R.id.btn_delete_from_device).performClick();
        AppStart.await("the item deleted", () -> offline.getAdapter().getItemCount() == 0);
        assertFalse(ContentDBManager.isContentDownloaded("CT-008", dashboard));
        assertFalse(file.exists());
    }
}

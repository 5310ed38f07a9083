package com.cisco.salesenablement.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.cbundle.Carousal;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.ui.LoginActivity;
import com.cisco.salesenablement.ui.helppage.HelpPageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionContainerDetails;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionInfo;
import com.mobeta.android.dslv.DragSortListView;

import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.BoxBrowserFragment;
import unnamed.BriefcaseFragment;
import unnamed.CBGlobalSalesKitFragment;
import unnamed.ContentSeeAllFragment;
import unnamed.DashboardManageDialog;
import unnamed.LocalizationFragment;
import unnamed.OfflineContentFragment;
import unnamed.ProgramSeeAllFragment;
import unnamed.RecentActivityDialogFragment;
import unnamed.RecommendationFragment2;

/**
 * The dashboard's jobs from the start: signed in as sam through the launcher, the dashboard shows
 * the backend stand-in's sections in its order under the featured carousel, "See all" and the side
 * menu open their screens, the dashboard manager saves a new order and hidden sections at the
 * stand-in, pull to refresh reloads and signing out returns to the sign-in screen, where the next
 * user signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardStartTest {

    /** The test's dashboard goes with its process: no later test finds one running. */
    @After
    public void processEnds() {
        SalesEnablementApplication.disableDashboard();
    }

    @Test
    public void showsTheStandInsSectionsInItsOrderUnderTheFeaturedCarousel() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");

        assertEquals(expectedHeadings(dashboard, selectedAtStandIn("sam")), headings(dashboard));
        View page = dashboard.getSearchHelper().getView();
        ViewPager carousel = page.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.noContentAvailable).getVisibility());
        JsonObject featured = standIn("mdx/rest/getcarousel", "{\"type\":\"featured\",\"accesslevel\":\"Employee\"}")
                .getAsJsonArray("carousels").get(0).getAsJsonObject();
        assertEquals(featured.getAsJsonArray("items").size(), carousel.getAdapter().getCount());
        assertEquals("Security Sales Kit refreshed for Q3",
                ((TextView) page.findViewById(R.id.announcementOne)).getText().toString());
    }

    @Test
    public void seeAllOpensTheSectionsList() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        Class<?>[] lists = {CBGlobalSalesKitFragment.class, ContentSeeAllFragment.class, ProgramSeeAllFragment.class};
        for (int i = 0; i < lists.length; i++) {
            seeAlls(dashboard).get(i).performClick();
            AppStart.settle();
            assertEquals(lists[i], front(dashboard).getClass());
            dashboard.onBackPressed();
            AppStart.settle();
        }
        List<String> texts = AppStart.texts(dashboard.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Recommended This Week"));
    }

    @Test
    public void sideMenuLeadsToEachOfItsScreens() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        ListView menu = dashboard.findViewById(R.id.left_drawer);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            labels.add(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "Sales kits", "Recent activity", "My briefcases", "Offline content",
                "My preferences", "Cloud storage", "Settings"), labels);
        Class<?>[] screens = {RecommendationFragment2.class, CBGlobalSalesKitFragment.class,
                RecentActivityDialogFragment.class, BriefcaseFragment.class, OfflineContentFragment.class,
                LocalizationFragment.class, BoxBrowserFragment.class};
        for (int i = 0; i < screens.length; i++) {
            openMenu(dashboard, drawer);
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            AppStart.settle();
            Fragment shown = screens[i] == RecentActivityDialogFragment.class
                    ? dashboard.getSupportFragmentManager().findFragmentByTag("FRAG_TAG_RECENT_ACTIVITY_DIALOG") : front(dashboard);
            assertNotNull("menu entry " + i, shown);
            assertEquals("menu entry " + i, screens[i], shown.getClass());
            if (shown instanceof android.support.v4.app.DialogFragment) {
                ((android.support.v4.app.DialogFragment) shown).dismiss();
            } else if (i > 0) {
                dashboard.onBackPressed();
            }
            AppStart.settle();
        }
        // settings, and help from there
        openMenu(dashboard, drawer);
        menu.performItemClick(menu.getAdapter().getView(7, null, menu), 7, 7);
        AppStart.settle();
        Dialog settings = dashboard.getSettingsMenu().getSettingsDialog();
        assertTrue(settings.isShowing());
        withText(settings.getWindow().getDecorView(), "Help").get(0).performClick();
        assertEquals(HelpPageActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void signingOutReturnsToTheSignInScreen() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        dashboard.setting();
        Dialog settings = dashboard.getSettingsMenu().getSettingsDialog();
        withText(settings.getWindow().getDecorView(), "Sign out").get(0).performClick();
        AppStart.settle();
        Intent next = AppStart.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(settings.isShowing());
        LoginActivity login = (LoginActivity) AppStart.open(next);

        // The sign-in screen waits for input; the next user signs in in the same process.
        AppStart.settle();
        assertNull(AppStart.nextStarted());
        Dashboard bea = AppStart.signIn(login, "bea", "secret");
        assertEquals("bea", AppConfig.userId);
        BundleStartTest.briefcases(bea).getView().findViewById(R.id.createBriefcaseTV).performClick();
        Dialog create = BundleStartTest.dialog(bea, "FRAG_CREATE_BRIEFCASE_DIALOG").getDialog();
        ((EditText) create.findViewById(R.id.title_text_EditText)).setText("Briefcase of Bea");
        create.findViewById(R.id.done_Button).performClick();
        AppStart.awaitDue("bea's briefcase at the stand-in", () -> standIn("mdx/service/getcbundles",
                "{\"userid\":\"bea\",\"scope\":\"PRIVATE\"}").toString().contains("Briefcase of Bea"));
    }

    @Test
    public void managingTheDashboardSavesTheNewOrderAtTheStandIn() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        DashboardManageDialog manager = openManager(dashboard);
        String edited = AppState.getDashboardSections().get(1).getId();
        editDashboard(manager, 1);
        choose(manager, true, null);
        List<String> order = titles(manager);
        List<String> moved = new ArrayList<>(order);
        moved.add(0, moved.remove(moved.size() - 1));
        drag((DragSortListView) manager.getView().findViewById(R.id.listDrag), order.size() - 1, 0);
        assertEquals(moved, titles(manager));

        manager.getView().findViewById(R.id.edit_Button).performClick();

        AppStart.await("the saved order read back", () -> moved.equals(containerTitles(AppState.getDashboardSections(), edited)));
        assertEquals(moved, containerTitles(standIn("mdx/rest/getdashboard", "{\"userid\":\"sam\",\"id\":\"" + edited + "\"}")));
    }

    @Test
    public void aHiddenSectionLeavesTheDashboardAndComesBackWhenRestored() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        String kit = "Recommended This Week";
        DashboardManageDialog manager = openManager(dashboard);
        editDashboard(manager, 1);
        choose(manager, true, null);
        choose(manager, false, kit);
        save(manager);
        pickDashboard(dashboard, 1);
        assertFalse(headings(dashboard).toString(), headings(dashboard).contains(kit));
        assertFalse(containerTitles(selectedAtStandIn("sam")).contains(kit));

        manager = openManager(dashboard);
        editDashboard(manager, 1);
        choose(manager, true, null);
        save(manager);
        pickDashboard(dashboard, 1);
        assertTrue(headings(dashboard).toString(), headings(dashboard).contains(kit));
        assertTrue(containerTitles(selectedAtStandIn("sam")).contains(kit));
        pickDashboard(dashboard, 0);
    }

    @Test
    public void aSaveTheStandInCannotTakeShowsTheErrorAndKeepsTheEdit() throws Exception {
        secondDashboardHoldsTheFirstOnesSections(false);
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        DashboardManageDialog manager = openManager(dashboard);
        String edited = AppState.getDashboardSections().get(1).getId();
        List<String> saved = containerTitles(standIn("mdx/rest/getdashboard", "{\"userid\":\"sam\",\"id\":\"" + edited + "\"}"));
        editDashboard(manager, 1);
        drag((DragSortListView) manager.getView().findViewById(R.id.listDrag), saved.size() - 1, 0);
        List<String> reordered = titles(manager);
        assertFalse(reordered.equals(saved));
        BackendServer.whileUnreachable(() -> {
            manager.getView().findViewById(R.id.edit_Button).performClick();
            AppStart.await("the error", () -> {
                Dialog alert = ShadowDialog.getLatestDialog();
                return alert != null && alert.isShowing()
                        && AppStart.texts(alert.getWindow().getDecorView()).contains(
                                dashboard.getString(R.string.SC_Dashboard_Error_Updating_Dashboard));
            });
        });
        assertEquals(reordered, containerTitles(AppState.getDashboardSections(), edited));
        assertEquals(saved, containerTitles(standIn("mdx/rest/getdashboard", "{\"userid\":\"sam\",\"id\":\"" + edited + "\"}")));
        assertTrue(manager.getView().findViewById(R.id.dashboardsList).isShown());
    }

    @Test
    public void pullingDownReloadsTheDashboardFromTheStandIn() {
        secondDashboardHoldsTheFirstOnesSections(true);
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        List<String> before = headings(dashboard);
        String other = AppState.getDashboardSections().get(1).getId();
        standIn("mdx/rest/dashboardselected", "{\"userid\":\"sam\",\"id\":\"" + other + "\"}");
        try {
            List<String> expected = expectedHeadings(dashboard, selectedAtStandIn("sam"));
            assertFalse(expected.equals(before));

            View pull = dashboard.getSearchHelper().getView().findViewById(R.id.ptr_layout);
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 10 + pull.getHeight(), 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10 + pull.getHeight(), 0));

            AppStart.await("the reloaded sections " + expected, () -> expected.equals(headings(dashboard)));
        } finally {
            standIn("mdx/rest/dashboardselected", "{\"userid\":\"sam\",\"id\":\"" + AppState.getDashboardSections().get(0).getId() + "\"}");
        }
    }

    @Test
    public void scrollingToTheEndOfAFullPageOfSalesHubsAddsNoCopies() throws Exception {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        for (Carousal carousal : AppState.getCarousalDataSet().getCarousels()) {
            if ("saleshubs".equalsIgnoreCase(carousal.getType())) {
                while (carousal.getItems().size() < 50) {
                    carousal.getItems().add(carousal.getItems().get(0));
                }
            }
        }
        seeAlls(dashboard).get(2).performClick();
        AppStart.settle();
        GridView grid = front(dashboard).getView().findViewById(R.id.gridView1);
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);

        ((AbsListView.OnScrollListener) listener.get(grid)).onScroll(grid, 45, 5, 50);
        AppStart.settle();

        assertEquals(50, grid.getAdapter().getCount());
    }

    @Test
    public void backOnTheDashboardItselfClosesIt() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        // The dashboard ends the process on the way out; here the exit is refused, so the test goes on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dashboard.onBackPressed();
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(dashboard.isFinishing());
    }

    // ---- helpers

    /** Gives sam's second dashboard at the stand-in the first one's sections, in reverse if asked. */
    static void secondDashboardHoldsTheFirstOnesSections(boolean reversed) {
        AppStart.servers();
        JsonArray dashboards = standIn("mdx/rest/getdashboard", "{\"userid\":\"sam\"}").getAsJsonArray("dashboards");
        JsonArray sections = new JsonArray();
        for (JsonElement section : dashboards.get(0).getAsJsonObject().getAsJsonArray("container")) {
            section.getAsJsonObject().addProperty("displayorder", (reversed ? 100 - sections.size() : sections.size()) + "");
            sections.add(section);
        }
        JsonObject second = dashboards.get(1).getAsJsonObject();
        second.addProperty("userid", "sam");
        second.add("container", sections);
        standIn("mdx/rest/updatedashboard", second.toString());
    }

    /** Opens the dashboard manager the way the dashboards popup's manage button does. */
    static DashboardManageDialog openManager(Dashboard dashboard) {
        dashboard.findViewById(R.id.debug_id).performClick();
        AppStart.settle();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.DashbordMangeButton).performClick();
        AppStart.settle();
        return (DashboardManageDialog) dashboard.getSupportFragmentManager().findFragmentByTag("FRAG_MANAGE_DASHBOARD_DIALOG");
    }

    /** Picks a dashboard from the dashboards popup, which shows its sections. */
    static void pickDashboard(Dashboard dashboard, int position) {
        dashboard.findViewById(R.id.debug_id).performClick();
        AppStart.settle();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.dashboardsList);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        popup.dismiss();
        AppStart.settle();
    }

    /** Opens the manager's list row for editing (its name and its sections in order). */
    static void editDashboard(DashboardManageDialog manager, int position) {
        ListView list = manager.getView().findViewById(R.id.dashboardsList);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppStart.settle();
    }

    /**
     * On the edit screen: opens the component choice, ticks every component (or only changes the
     * one titled {@code only}) to {@code selected}, and confirms the choice.
     */
    static void choose(DashboardManageDialog manager, boolean selected, String only) {
        manager.getView().findViewById(R.id.addComponentTV).performClick();
        AppStart.settle();
        ListView components = manager.getView().findViewById(R.id.globalRecListView);
        for (int i = 0; i < components.getAdapter().getCount(); i++) {
            View row = components.getAdapter().getView(i, null, components);
            android.widget.CheckBox box = row.findViewById(R.id.isSelectedCheckbox);
            String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
            if (box.isChecked() != selected && (only == null || only.equals(title))) {
                box.performClick();
            }
        }
        manager.getView().findViewById(R.id.edit_Button).performClick();
        AppStart.settle();
    }

    /** Saves the edited dashboard and waits for the manager's list to come back. */
    static void save(DashboardManageDialog manager) {
        manager.getView().findViewById(R.id.edit_Button).performClick();
        AppStart.await("the saved dashboards", () -> manager.getView().findViewById(R.id.dashboardsList) != null);
        AppStart.settle();
        Dialog alert = ShadowDialog.getLatestDialog();
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
        manager.dismiss();
        AppStart.settle();
    }

    /** The section titles the edit screen lists, in order. */
    static List<String> titles(DashboardManageDialog manager) {
        ListView list = manager.getView().findViewById(R.id.listDrag);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((DashboardSubSectionContainerDetails) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Drags a row of the list onto another, as a long press and a release over the target does. */
    static void drag(DragSortListView list, int from, int to) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(from), from, from);
        View target = list.getChildAt(to);
        float y = target.getTop() + target.getHeight() / 2f;
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    static List<String> containerTitles(List<DashboardSubSectionInfo> dashboards, String id) {
        for (DashboardSubSectionInfo dashboard : dashboards) {
            if (dashboard.getId().equals(id)) {
                List<String> titles = new ArrayList<>();
                for (DashboardSubSectionContainerDetails container : dashboard.getContainer()) {
                    titles.add(container.getTitle());
                }
                return titles;
            }
        }
        return null;
    }

    /** The container titles of a getdashboard reply's one dashboard, or of one dashboard. */
    static List<String> containerTitles(JsonObject reply) {
        JsonObject dashboard = reply.has("dashboards") ? reply.getAsJsonArray("dashboards").get(0).getAsJsonObject() : reply;
        List<String> titles = new ArrayList<>();
        for (JsonElement container : dashboard.getAsJsonArray("container")) {
            titles.add(container.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    /** Taps the menu button (the header's home button) and lets the drawer slide open. */
    static void openMenu(Dashboard dashboard, DrawerLayout drawer) {
        dashboard.findViewById(R.id.home_button).performClick();
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(Gravity.START); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue("the side menu opens", drawer.isDrawerOpen(Gravity.START));
    }

    /** The section headings the stand-in's selected dashboard gives, in its order. */
    private static List<String> expectedHeadings(Dashboard dashboard, JsonObject selected) {
        List<String> headings = new ArrayList<>();
        for (JsonElement element : selected.getAsJsonArray("container")) {
            JsonObject container = element.getAsJsonObject();
            switch (container.get("type").getAsString()) {
                case "GLOBAL_SALES_KIT":
                    headings.add(dashboard.getString(R.string.SC_GSK_Title_Detail));
                    break;
                case "SALES_HUBS":
                    headings.add(dashboard.getString(R.string.SC_HOME_FEATURED_SALESHUB));
                    break;
                case "TXN_RECOMMENDATION_CCW":
                    headings.add(dashboard.getString(R.string.SC_Homepage_Rec_Based_On_CCW_Deals));
                    break;
                default:
                    headings.add(container.get("title").getAsString());
            }
        }
        return headings;
    }

    /** The headings of the sections the dashboard shows, top to bottom. */
    static List<String> headings(Dashboard dashboard) {
        List<String> headings = new ArrayList<>();
        LinearLayout list = sectionList(dashboard);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.recoTitle);
            if (title != null) {
                headings.add(title.getText().toString());
            }
        }
        return headings;
    }

    /** The visible "See all" links of the sections, top to bottom. */
    static List<View> seeAlls(Dashboard dashboard) {
        List<View> links = new ArrayList<>();
        LinearLayout list = sectionList(dashboard);
        for (int i = 0; i < list.getChildCount(); i++) {
            View link = list.getChildAt(i).findViewById(R.id.seeAll);
            if (link != null && link.getVisibility() == View.VISIBLE) {
                links.add(link);
            }
        }
        return links;
    }

    /** The index, among the section list's children, of the section with this heading; -1 for none. */
    static int section(Dashboard dashboard, String heading) {
        LinearLayout list = sectionList(dashboard);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.recoTitle);
            if (title != null && heading.equals(title.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    static LinearLayout sectionList(Dashboard dashboard) {
        return dashboard.getSearchHelper().getView().findViewById(R.id.recoListLayout);
    }

    static List<View> withText(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE
                && text.equals(((TextView) root).getText().toString())) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** The fragment in the dashboard's content frame. */
    static Fragment front(Dashboard dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The user's selected dashboard as the stand-in holds it. */
    static JsonObject selectedAtStandIn(String user) {
        JsonArray dashboards = standIn("mdx/rest/getdashboard", "{\"userid\":\"" + user + "\"}").getAsJsonArray("dashboards");
        for (JsonElement dashboard : dashboards) {
            if ("1".equals(dashboard.getAsJsonObject().get("isselected").getAsString())) {
                return dashboard.getAsJsonObject();
            }
        }
        return dashboards.get(0).getAsJsonObject();
    }

    /** Posts a JSON body to the backend stand-in and reads its JSON answer. */
    static JsonObject standIn(String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty(BackendServer.URL_PROPERTY) + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            try (InputStream body = in) {
                return JsonParser.parseString(new String(body.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

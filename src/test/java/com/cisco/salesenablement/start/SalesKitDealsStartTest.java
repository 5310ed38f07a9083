package com.cisco.salesenablement.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customui.TableFixHeaders;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.deallist.DealListDocuments;
import com.cisco.salesenablement.ui.Dashboard;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.AppState;
import unnamed.DealListDialog;

/**
 * Sales kits and deals from the start: signed in as sam through the launcher, a global sales kit
 * tapped on the dashboard shows its documents (the kit from the backend stand-in, its documents
 * found by the search stand-in), and the deals list opened from the dashboard's deal section sorts
 * by the column the user taps, one way and then the other.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesKitDealsStartTest {

    /** The test's dashboard goes with its process: no later test finds one running. */
    @After
    public void processEnds() {
        SalesEnablementApplication.disableDashboard();
    }

    @Test
    public void aGlobalSalesKitOpenedFromTheDashboardShowsItsDocuments() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        ContentBundle kit = AppState.getSecondaryBundles().getCbundles().get(0);
        List<String> documents = new ArrayList<>();
        for (CBDocument document : kit.getDocuments()) {
            documents.add(document.getObjectid());
        }
        LinearLayout sections = DashboardStartTest.sectionList(dashboard);
        int kits = DashboardStartTest.section(dashboard, dashboard.getString(R.string.SC_GSK_Title_Detail));
        LinearLayout tiles = sections.getChildAt(kits).findViewById(R.id.recoThumbListLayout);

        tiles.getChildAt(0).performClick();

        SalesEnablementApplication app = (SalesEnablementApplication) dashboard.getApplication();
        List<ContentSearchItem> shown = AppStart.await("the kit's documents",
                () -> app.getDataManager().getBundleResults().get(kit.getId()));
        AppStart.settle();
        List<String> ids = new ArrayList<>();
        for (ContentSearchItem item : shown) {
            ids.add((String) item.getContenttraceid().get(0));
        }
        assertEquals(documents, ids);
        List<String> row = AppStart.texts(sections.getChildAt(kits + 1));
        assertEquals(kit.getTitle(), row.get(0));
        for (ContentSearchItem item : shown) {
            assertTrue(row.toString(), row.contains((String) item.getTitle().get(0)));
        }
    }

    @Test
    public void theDealsListFromTheDashboardSortsByTheColumnTheUserTaps() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        LinearLayout sections = DashboardStartTest.sectionList(dashboard);
        int dealSection = DashboardStartTest.section(dashboard,
                dashboard.getString(R.string.SC_Homepage_Rec_Based_On_CCW_Deals));
        List<DealListDocuments> deals = new ArrayList<>(AppState.getDealListTertiary().getDocuments());
        assertTrue(deals.size() > 1);

        sections.getChildAt(dealSection).findViewById(R.id.selectAnotherDeal).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppStart.settle();
        DealListDialog dialog = (DealListDialog) dashboard.getSupportFragmentManager()
                .findFragmentByTag("FRAG_TAG_PUT_DEAL_LIST_DIALOG");
        TableFixHeaders table = dialog.getView().findViewById(R.id.table);
        assertEquals(names(deals), shownNames(table));

        // the expected product value, as a number
        deals.sort(Comparator.comparingDouble(
                deal -> Double.parseDouble((String) deal.getFields().getExpectedproductvalue().get(0))));
        headerCell(table, 0).performClick();
        AppStart.settle();
        assertEquals(names(deals), shownNames(table));

        headerCell(table, 0).performClick();
        AppStart.settle();
        List<String> descending = names(deals);
        java.util.Collections.reverse(descending);
        assertEquals(descending, shownNames(table));
        assertNotEquals(descending, names(deals));
    }

    private static List<String> names(List<DealListDocuments> deals) {
        List<String> names = new ArrayList<>();
        for (DealListDocuments deal : deals) {
            names.add((String) deal.getFields().getDealname().get(0));
        }
        return names;
    }

    /** The deal names down the table's fixed first column. */
    private static List<String> shownNames(TableFixHeaders table) {
        ViewGroup body = (ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0);
        ViewGroup names = (ViewGroup) body.getChildAt(0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < names.getChildCount(); i++) {
            shown.add(((TextView) names.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return shown;
    }

    /** The header cell of a column, after the header row the table shows. */
    private static View headerCell(TableFixHeaders table, int column) {
        ViewGroup header = (ViewGroup) table.getChildAt(0);
        ViewGroup cells = (ViewGroup) ((ViewGroup) header.getChildAt(1)).getChildAt(0);
        return cells.getChildAt(column);
    }
}

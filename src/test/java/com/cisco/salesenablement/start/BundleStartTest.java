package com.cisco.salesenablement.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBController;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BriefcaseFragment;
import unnamed.ContentBundleDetailFragment;

/**
 * A briefcase made from the dashboard: created in My briefcases, filled from search results' briefcase
 * buttons, its items reordered in its reorder dialog and the briefcase deleted in the list's manage
 * mode; each step checked at the backend stand-in and on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleStartTest {

    private static final String TITLE = "Branch pitch";

    @After
    public void dashboardGone() {
        SalesEnablementApplication.disableDashboard();
    }

    @Test
    public void aBriefcaseIsCreatedFilledReorderedAndDeleted() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");

        // created
        BriefcaseFragment list = briefcases(dashboard);
        list.getView().findViewById(R.id.createBriefcaseTV).performClick();
        Dialog create = dialog(dashboard, "FRAG_CREATE_BRIEFCASE_DIALOG").getDialog();
        ((EditText) create.findViewById(R.id.title_text_EditText)).setText(TITLE);
        ((EditText) create.findViewById(R.id.description_text_EditText)).setText("For the branch deals");
        create.findViewById(R.id.done_Button).performClick();
        AppStart.awaitDue("the new briefcase on the list", () -> shown(list.getView()).contains(TITLE));
        ContentBundle created = atStandIn(dashboard);
        assertEquals("For the branch deals", created.getDescription());
        assertTrue(created.getDocuments().isEmpty());

        // filled
        for (String item : new String[] {"Branch Routing Data Sheet", "Routing Customer Story"}) {
            AppStart.searchResult(dashboard, "routing", item).findViewById(R.id.briefcaseLayout).performClick();
            DialogFragment add = dialog(dashboard, "FRAG_TAG_SALES_KIT_DIALOG");
            ListView kits = add.getDialog().findViewById(R.id.briefcaseList);
            int row = AppStart.awaitDue("the briefcase in the add dialog", () -> position(kits));
            kits.performItemClick(null, row, row);
            add.getDialog().findViewById(R.id.done_Button).performClick();
            AppStart.awaitDue(item + " added", () -> !add.isAdded());
        }
        assertEquals(Arrays.asList("CT-003", "CT-004"), documentIds(atStandIn(dashboard)));

        // items reordered
        AdapterView<?> tiles = briefcases(dashboard).getView().findViewById(R.id.gridView1);
        int tile = AppStart.awaitDue("the briefcase's tile", () -> position(tiles));
        tiles.performItemClick(null, tile, tile);
        ContentBundleDetailFragment detail = AppStart.awaitDue("the briefcase's items", () -> {
            ContentBundleDetailFragment shown = (ContentBundleDetailFragment) dashboard.getSupportFragmentManager()
                    .findFragmentById(R.id.content_frame);
            return shown != null && shown.isResumed() && shown(shown.getView()).contains("Items (2)") ? shown : null;
        });
        ViewGroup items = detail.getView().findViewById(R.id.content_recycler_view);
        assertEquals(Arrays.asList("Branch Routing Data Sheet", "Routing Customer Story"), titles(items));
        detail.getView().findViewById(R.id.reorder).performClick();
        DialogFragment reorder = dialog(dashboard, "FRAG_CREATE_BRIEFCASEDEATAILREORDER_DIALOG");
        ListView order = reorder.getDialog().findViewById(R.id.listDrag);
        laidOut(order);
        // a long press on the first row, let go over the second
        order.getOnItemLongClickListener().onItemLongClick(order, order.getChildAt(0), 0, 0);
        View second = order.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        order.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, second.getLeft() + 10,
                second.getTop() + second.getHeight() / 2f, 0));
        reorder.getDialog().findViewById(R.id.reorder_done_Button).performClick();
        AppStart.awaitDue("the new order sent", () -> !reorder.isAdded());
        assertEquals(Arrays.asList("CT-004", "CT-003"), documentIds(atStandIn(dashboard)));
        assertEquals(Arrays.asList("Routing Customer Story", "Branch Routing Data Sheet"), titles(items));

        // deleted
        BriefcaseFragment manage = briefcases(dashboard);
        manage.getView().findViewById(R.id.manageTV).performClick();
        AdapterView<?> selectable = manage.getView().findViewById(R.id.gridView1);
        int selected = position(selectable);
        selectable.performItemClick(null, selected, selected);
        manage.getView().findViewById(R.id.deleteIV).performClick();
        AlertDialog confirm = AppStart.awaitDue("the delete confirmation", () -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown instanceof AlertDialog && shown.isShowing() ? (AlertDialog) shown : null;
        });
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.awaitDue("the list without the briefcase", () -> !shown(manage.getView()).contains(TITLE));
        assertNull(atStandIn(dashboard));
        assertFalse(shown(manage.getView()).contains(TITLE));
    }

    /** Opens My briefcases from the menu and waits until its list has loaded. */
    static BriefcaseFragment briefcases(Dashboard dashboard) {
        ListView menu = dashboard.findViewById(R.id.left_drawer);
        menu.performItemClick(null, 3, 3);
        return AppStart.awaitDue("the briefcase list", () -> {
            BriefcaseFragment list = (BriefcaseFragment) dashboard.getSupportFragmentManager()
                    .findFragmentByTag("salesKitFragment");
            return list != null && list.isResumed() && !ShadowDialog.getLatestDialog().isShowing() ? list : null;
        });
    }

    static DialogFragment dialog(Dashboard dashboard, String tag) {
        return AppStart.awaitDue("the dialog " + tag, () -> {
            DialogFragment shown = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag(tag);
            return shown != null && shown.getDialog() != null && shown.getDialog().isShowing() ? shown : null;
        });
    }

    /** The position of the briefcase with the title in a list of briefcases, or null. */
    private static Integer position(AdapterView<?> bundles) {
        for (int i = 0; i < bundles.getCount(); i++) {
            if (TITLE.equals(((ContentBundle) bundles.getItemAtPosition(i)).getTitle())) {
                return i;
            }
        }
        return null;
    }

    /** The user's briefcase with the title as the backend stand-in lists it, or null. */
    private static ContentBundle atStandIn(Dashboard dashboard) {
        List<ContentBundle> bundles = new CBController().getCBundle(CBRequestHandler.init().getRequestForBriefcaseGetCB(
                "sam", new ArrayList<String>(), "PRIVATE",
                new ArrayList<String>(Collections.singletonList("PRIVATE_BRIEFCASE_KIT")), null, null, "", "", "1", "1",
                "50", ""), dashboard, false, false).getCbundles();
        for (ContentBundle bundle : bundles) {
            if (TITLE.equals(bundle.getTitle())) {
                return bundle;
            }
        }
        return null;
    }

    private static List<String> documentIds(ContentBundle bundle) {
        List<String> ids = new ArrayList<String>();
        for (CBDocument document : bundle.getDocuments()) {
            ids.add(document.getObjectid());
        }
        return ids;
    }

    private static String shown(View view) {
        return String.join(" | ", AppStart.texts(view));
    }

    /** Lays the view out on a phone-sized screen, so that a list makes its rows. */
    private static void laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The item titles a list of content rows shows, in order (each row shows "[ type ]  title"). */
    private static List<String> titles(ViewGroup list) {
        laidOut(list);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String row = AppStart.texts(list.getChildAt(i)).get(0);
            titles.add(row.substring(row.indexOf(']') + 1).trim());
        }
        return titles;
    }
}

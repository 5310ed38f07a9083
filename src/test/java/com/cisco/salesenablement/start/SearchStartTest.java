package com.cisco.salesenablement.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SearchFragment;

/**
 * Search from the dashboard the start reaches: the search bar's query, its pages and filters,
 * saved searches, suggestions and history, all against the backend stand-in's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchStartTest {

    /** The titles the search screen lists, in order. */
    static List<String> titles(Dashboard dashboard) {
        List<String> titles = new ArrayList<>();
        SearchFragment search = dashboard.getSearchFragment();
        if (search != null && search.getSearchAdapter() != null && search.getSearchAdapter().getItems() != null) {
            for (ContentSearchItem item : search.getSearchAdapter().getItems()) {
                titles.add(item.getTitle().get(0));
            }
        }
        return titles;
    }

    /** Types the query into the dashboard's search bar and presses the keyboard's search key. */
    static void search(Dashboard dashboard, String query) {
        EditText bar = dashboard.findViewById(R.id.searchContent);
        bar.setText(query);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Clicks a refine-by entry: the group's header name and the entry's name. */
    static void refine(Dashboard dashboard, int group, String name) {
        ExpandableListView filters = dashboard.getFilterPanel().getView().findViewById(R.id.filterListView);
        ExpandableListAdapter adapter = filters.getExpandableListAdapter();
        filters.expandGroup(group);
        for (int child = 0; child < adapter.getChildrenCount(group); child++) {
            if (name.equals(((FilterListItem) adapter.getChild(group, child)).getName())) {
                int flat = filters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
                filters.performItemClick(null, flat, adapter.getChildId(group, child));
                return;
            }
        }
        throw new AssertionError("no filter " + name);
    }

    @Test
    public void aQueryListsItsMatchesPageByPageAndAFilterNarrowsThem() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");

        // An empty query starts no search.
        search(dashboard, "");
        AppStart.settle();
        assertNull(dashboard.getSearchFragment());

        // Two results a page, as the settings keep it.
        dashboard.getSettingsMenu().getPreferences().edit().putInt("SETTING_MANAGE_RESULT", 2).commit();
        search(dashboard, "switching");
        AppStart.await("the first page", () -> titles(dashboard).size() == 2);
        assertEquals(List.of("Campus Switching Overview", "Data Center Switching Guide"), titles(dashboard));
        View screen = dashboard.getSearchFragment().getView();
        assertEquals("3", ((TextView) screen.findViewById(R.id.resultCountTV)).getText().toString());

        // Scrolling to the last loaded result loads the next page.
        dashboard.getSearchFragment().getResultsRecycler().scrollToPosition(1);
        AppStart.await("the second page", () -> titles(dashboard).size() == 3);
        assertEquals("Switching Competitive Battle Card", titles(dashboard).get(2));

        // Refine by: the document type Data Sheet leaves one of the three.
        screen.findViewById(R.id.filterRefineBy).performClick();
        refine(dashboard, 1, "Data Sheet");
        AppStart.await("the filtered results", () -> titles(dashboard).size() == 1);
        assertEquals(List.of("Campus Switching Overview"), titles(dashboard));
    }
}

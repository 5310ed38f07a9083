package com.cisco.salesenablement.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.ui.Dashboard;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import stub.speech.RecognitionServer;
import unnamed.AppConstants;
import unnamed.SavedSearchDialog;
import unnamed.SavedSearchDialogFragment;
import unnamed.SearchFragment;
import unnamed.SpeechSearchManager;
import unnamed.StartSoundTest;

/**
 * Search from the dashboard the start reaches: the search bar's query, its pages and filters,
 * saved searches, suggestions and history, all against the backend stand-in's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchStartTest {

    @After
    public void tearDown() {
        // The dashboard each test leaves stays marked as running.
        SalesEnablementApplication.disableDashboard();
    }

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

    /** Lets the main looper's clock run on a second, for what the app posts with a delay. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The titles of the saved searches a list shows. */
    static List<String> savedTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(((SavedSearchData) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** The popup's manage button, beside its list. */
    static View manageButton(ListView popupList) {
        return popupList.getRootView().findViewById(R.id.SaveSearchdMangeButton);
    }

    static ListView savedList(DialogFragment dialog) {
        return dialog.getView() == null ? null : (ListView) dialog.getView().findViewById(R.id.listSearches);
    }

    /** Opens the dashboard's saved searches popup from its bookmark icon and waits for its list. */
    static ListView savedSearchesPopup(Dashboard dashboard, String waitFor) {
        dashboard.findViewById(R.id.imgSaveSearch).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.saveSearchList);
        later();
        AppStart.await("the saved searches popup", () -> savedTitles(list).contains(waitFor));
        return list;
    }

    @Test
    public void aSearchIsSavedListedRenamedAndDeleted() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        search(dashboard, "routing");
        AppStart.await("the results", () -> titles(dashboard).size() == 2);

        // Save from the results: the save dialog lists the user's searches and adds a new one.
        String name = "Routing reads " + System.nanoTime();
        dashboard.getSearchFragment().getView().findViewById(R.id.txtSaveSearch).performClick();
        later();
        SavedSearchDialogFragment save = (SavedSearchDialogFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag("FRAG_TAG_SAVED_SEARCH_DIALOG");
        AppStart.await("the saved searches", () -> savedTitles(savedList(save)).contains("Switching data sheets"));
        save.getView().findViewById(R.id.create_new_saved_RelativeLayout).performClick();
        ((EditText) save.getView().findViewById(R.id.edtName)).setText(name);
        save.getView().findViewById(R.id.done_Button).performClick();
        AppStart.await("the saved search listed", () -> savedTitles(savedList(save)).contains(name));
        save.getView().findViewById(R.id.cancle_Button).performClick();
        AppStart.settle();

        // The dashboard's bookmark lists it beside the one saved before; choosing that one runs
        // its query with its filter.
        ListView listed = savedSearchesPopup(dashboard, name);
        int earlier = savedTitles(listed).indexOf("Switching data sheets");
        listed.performItemClick(null, earlier, earlier);
        AppStart.await("the saved search's results", () -> titles(dashboard).equals(List.of("Campus Switching Overview")));
        listed = savedSearchesPopup(dashboard, name);

        // Manage: rename it.
        manageButton(listed).performClick();
        later();
        SavedSearchDialog manage = (SavedSearchDialog) dashboard.getSupportFragmentManager()
                .findFragmentByTag("FRAG_TAG_SAVED_SEARCH_HISTORY_DIALOG");
        AppStart.await("the managed searches", () -> savedTitles(savedList(manage)).contains(name));
        ListView rows = savedList(manage);
        int position = savedTitles(rows).indexOf(name);
        View row = rows.getAdapter().getView(position, null, rows);
        row.findViewById(R.id.imgEdit).performClick();
        ((EditText) manage.getView().findViewById(R.id.edtName)).setText(name + " renamed");
        manage.getView().findViewById(R.id.done_Button).performClick();
        AppStart.await("the renamed search", () -> savedTitles(savedList(manage)).contains(name + " renamed"));
        manage.getView().findViewById(R.id.cancle_Button).performClick();
        AppStart.settle();
        listed = savedSearchesPopup(dashboard, name + " renamed");
        assertFalse(savedTitles(listed).contains(name));

        // Manage: delete it.
        manageButton(listed).performClick();
        later();
        AppStart.await("the managed searches", () -> savedTitles(savedList(manage)).contains(name + " renamed"));
        manage.getView().findViewById(R.id.done_Button).performClick();
        rows = savedList(manage);
        position = savedTitles(rows).indexOf(name + " renamed");
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.relContainer).performClick();
        manage.getView().findViewById(R.id.done_Button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.await("the search deleted", () -> !savedTitles(savedList(manage)).contains(name + " renamed")
                && savedTitles(savedList(manage)).contains("Switching data sheets"));
        manage.getView().findViewById(R.id.cancle_Button).performClick();
        AppStart.settle();
        listed = savedSearchesPopup(dashboard, "Switching data sheets");
        assertFalse(savedTitles(listed).contains(name + " renamed"));
    }

    /** Types into the dashboard's search bar and gives the rows its suggestion popup offers. */
    static List<String> typed(Dashboard dashboard, String text, ListPopupWindow[] popup) {
        ((EditText) dashboard.findViewById(R.id.searchContent)).setText(text);
        popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        String recent = dashboard.getString(R.string.SC_Content_Recent_Search);
        return AppStart.await("the suggestions for " + text, () -> {
            List<String> rows = new ArrayList<>();
            ListAdapter adapter = popup[0].getListView() == null ? null : popup[0].getListView().getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                rows.add((String) adapter.getItem(i));
            }
            return rows.contains(recent) ? rows : null;
        });
    }

    @Test
    public void suggestionsAndHistoryOfferEarlierQueries() {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        search(dashboard, "routing");
        AppStart.await("the results", () -> titles(dashboard).size() == 2);
        String recent = dashboard.getString(R.string.SC_Content_Recent_Search);

        // Typing offers the stand-in's suggestions, then the user's recent searches.
        ListPopupWindow[] popup = new ListPopupWindow[1];
        List<String> rows = typed(dashboard, "rout", popup);
        assertTrue(rows.indexOf("Branch Routing Data Sheet") < rows.indexOf(recent));
        assertTrue(rows.indexOf("Routing Customer Story") < rows.indexOf(recent));
        assertTrue(rows.subList(rows.indexOf(recent), rows.size()).contains("routing"));

        // Picking a suggestion searches for it and keeps it among the recent searches.
        int picked = rows.indexOf("Routing Customer Story");
        popup[0].getListView().getAdapter().getView(picked, null, popup[0].getListView()).performClick();
        AppStart.await("the suggestion's results", () -> titles(dashboard).equals(List.of("Routing Customer Story")));
        rows = typed(dashboard, "customer", popup);
        assertTrue(rows.subList(rows.indexOf(recent), rows.size()).contains("Routing Customer Story"));
    }

    /** Runs the main looper's clock on, in steps, until the supplier gives a value. */
    static <T> T awaitTimed(String what, java.util.function.Supplier<T> until) {
        return AppStart.await(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return until.get();
        });
    }

    @Test
    public void aSpokenQueryEndsAsASearch() throws Exception {
        Dashboard dashboard = AppStart.dashboard("sam", "secret");
        // The recogniser stand-in, where the app's setting points; the microphone hears "security".
        try (RecognitionServer server = RecognitionServer.start(AppConstants.SPEECH_SERVER.getPort())) {
            ShadowAudioRecord.setSource(StartSoundTest.saying("security"));

            // The search screen's microphone opens the voice search popover.
            search(dashboard, "routing");
            AppStart.await("the results", () -> titles(dashboard).size() == 2);
            dashboard.getSearchFragment().getView().findViewById(R.id.mic).performClick();
            SpeechSearchManager voice = dashboard.getCategoryPopover();
            assertTrue(voice.isShowing());
            View popover = voice.getPopup().getContentView();
            popover.findViewById(R.id.mic).performClick();
            ListView phrases = popover.findViewById(R.id.speechResult);
            awaitTimed("the recognised phrases", () -> phrases.getAdapter() != null && phrases.getAdapter().getCount() > 0);
            assertEquals("security", phrases.getAdapter().getItem(0));

            // Choosing the phrase searches for it.
            phrases.getAdapter().getView(0, null, phrases).performClick();
            AppStart.await("the spoken query's results", () -> titles(dashboard).size() == 3);
            assertEquals("security", ((EditText) dashboard.findViewById(R.id.searchContent)).getText().toString());
            assertEquals(List.of("Security Solution Brief", "Cloud Security Pitch Deck", "Branch Routing Data Sheet"),
                    titles(dashboard));
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }
}

/*
 * Runs a dashboard manager inside a dialog fragment whose single frame container is redrawn for
 * one of three screens: the list of dashboards, a create-or-edit screen with a name field and a
 * drag-sortable list of chosen components, and a picker of catalogue components and saved
 * searches. The mode field picks the screen; callers change it and then call refreshContent, which
 * sets the header and rebuilds the body. The same cancel and edit buttons mean different actions
 * in each mode. Shared fields carry the working selection, the typed name and the dashboard under
 * edit between screens and across pause and resume. Create, update and delete requests run through
 * DashboardTask with callbacks that, on success, refetch all dashboards into AppState and return
 * to the list.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardDeleteRequest;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardRequest;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardResponse;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionContainerDetails;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionInfo;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.ui.Dashboard;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

/**
 * The fragment is its own click listener for the two header buttons, so all header actions are
 * routed through onClick and then dispatched on the current mode.
 */
public class DashboardManageDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Screen modes read by refreshContent, setupHeader, handleActionButton and handleCancel; a
     * value outside these three makes all four switches fall to a default branch that does
     * nothing.
     */
    private final int MODE_DASHBOARD_LIST = 1;
    private final int MODE_NEW_DASHBOARD = 2;
    private final int MODE_SELECT_COMPONENTS = 3;

    /**
     * Component catalogue, taken by loadDashboards from the container of the first dashboard in
     * AppState; it stays null when AppState holds no dashboards.
     */
    private ArrayList<DashboardSubSectionContainerDetails> allComponents;
    /**
     * Catalogue entries offered in the picker, rebuilt by buildSearchLists; SALES_HUBS entries are
     * included only for employees or partners.
     */
    private ArrayList<DashboardSubSectionContainerDetails> globalComponents;
    /**
     * Saved-search entries offered in the picker, rebuilt by buildSearchLists from savedSearches.
     */
    private ArrayList<DashboardSubSectionContainerDetails> savedSearchComponents;
    /**
     * Working selection shown in the reorder list and sent in create and update requests. It is
     * replaced as a whole by initSelectedComponents, loadDashboardComponents and
     * collectSelectedComponents; when loaded for editing it is the edited dashboard's own
     * container list, not a new list.
     */
    private ArrayList<DashboardSubSectionContainerDetails> selectedComponents;
    /**
     * Saved searches from AppState converted to component entries, each typed
     * GLOBAL_SAVED_SEARCHES so buildSearchLists can match them by id instead of by title.
     */
    private ArrayList<DashboardSubSectionContainerDetails> savedSearches;
    private FrameLayout contentContainer;
    /**
     * Adapter behind the drag-sort list on the create-or-edit screen; the drop and remove
     * listeners below act on it and assume it is set.
     */
    private DashboardSubSectionAdapter reorderAdapter;
    boolean isTablet = false;
    /**
     * Latest network task; onCreateView hands it the current activity so a task started before the
     * view was rebuilt reports to the live activity.
     */
    private DashboardTask currentTask;
    TextViewRobo cancelButton, editButton;
    /**
     * Typed dashboard name kept outside the EditText, because the name field is re-inflated each
     * time the create-or-edit screen is redrawn and the picker replaces it entirely.
     */
    private String dashboardNameText;
    EditText dashboardNameField;
    private TextViewRobo headerText;
    /**
     * True while an existing dashboard is open; Done then sends an update instead of a create, and
     * Cancel restores the original component list.
     */
    boolean isEditingExisting;
    /**
     * In list mode this is the delete mode toggled by the edit button: rows tapped while it is
     * true ask for deletion instead of opening the edit screen.
     */
    boolean editPressed = false;
    /**
     * Snapshot of the edited dashboard's components in their order at the moment editing started;
     * it is a new list holding the same item objects, used by restoreOriginalDashboard on cancel.
     */
    ArrayList<DashboardSubSectionContainerDetails> originalComponents;
    /**
     * Dashboard awaiting delete confirmation, kept so onResume can rebuild the yes-no dialog for
     * the same item.
     */
    DashboardSubSectionInfo pendingInfo;
    AlertDialog alertDialog;
    AlertDialog.Builder alertBuilder;
    /**
     * Set when an alert is shown and cleared only by that alert's buttons, so onResume can re-show
     * an alert that onPause dismissed.
     */
    boolean showingOkAlert;
    boolean showingYesNoAlert;
    /**
     * Message shared by both alert kinds; whichever alert was shown last owns this text.
     */
    String alertMessage;
    /**
     * Holds zero or one dashboard: the one opened for editing, read by updateDashboard and
     * restoreOriginalDashboard through index 0.
     */
    private ArrayList<DashboardSubSectionInfo> currentDashboardInfo;
    private int mode;

    /**
     * Moves a dragged row by removing it and inserting it at the target index. For rows [A, B, C],
     * drop(0, 2) removes A to give [B, C] and inserts it at 2 to give [B, C, A]; the final
     * position of each item later becomes its display order.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            DashboardSubSectionContainerDetails item = (DashboardSubSectionContainerDetails) reorderAdapter
                .getItem(from);

            reorderAdapter.remove(item);
            reorderAdapter.insert(item, to);
        }
    };

    /**
     * Removes the row at the given position from the reorder adapter.
     */
    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            DashboardSubSectionContainerDetails item = reorderAdapter.getItem(which);
            reorderAdapter.remove(item);
        }
    };
    /**
     * Kept in a field so setEditMode can switch the list's edit indicator and refresh rows without
     * rebuilding the list screen.
     */
    DashboardPopupAdapter dashboardListAdapter = null;
    /**
     * Name of a dashboard being created, after SalesUtils.decodeText; it is sent as the dashboard
     * name and written into the analytics event.
     */
    String dashboardKey = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);
        setCancelable(true);
        mode = MODE_DASHBOARD_LIST;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The window feature must be requested before the dialog's content is set, which is why it
        // happens here ahead of returning the inflated view.
        SalesUtils.logMessage("--------In Class DashboardLayoutManageFragment--------",
            "of fuction onCreateView");
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // A task started before the fragment was recreated still holds the old activity; passing
        // it the new one lets its callbacks show and dismiss the loading dialog on the live
        // activity.
        if (currentTask != null) {
            currentTask.setContext(getActivity());
        }

        return inflateLayout(inflater);
    }

    /**
     * Inflates the dialog shell: a frame container for the mode-specific screen and a header with
     * a title, a cancel button and an edit button whose meaning changes with the mode.
     */
    private View inflateLayout(LayoutInflater inflater) {
        View parentView = inflater.inflate(R.layout.dashboard_manage, null);

        SalesUtils.logMessage("INSIDE Popup", "POPUP");

        contentContainer = parentView.findViewById(R.id.frameLayout);
        cancelButton = parentView.findViewById(R.id.cancle_Button);
        editButton = parentView.findViewById(R.id.edit_Button);
        // Both header buttons report to this fragment, and onClick tells them apart by view id.
        cancelButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        headerText = parentView.findViewById(R.id.header_TextView);
        RelativeLayout.LayoutParams vg = (RelativeLayout.LayoutParams) editButton.getLayoutParams();

        // Both device types get the same right margin of 10 pixels on the edit button.
        if (isTablet) {
            vg.setMargins(0, 0, (int) 10, 0);
            editButton.setLayoutParams(vg);
        } else {
            vg.setMargins(0, 0, (int) 10, 0);
            editButton.setLayoutParams(vg);
        }
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adjustWindowSize();
        refreshContent();
    }

    /**
     * Header first, then the body, so button labels are right before the screen appears; callers
     * set mode before calling this.
     */
    private void refreshContent() {
        setupHeader();

        switch (mode) {
            case MODE_DASHBOARD_LIST:
                showDashboardList();
                break;
            case MODE_NEW_DASHBOARD:
                showNewDashboardLayout();
                break;
            case MODE_SELECT_COMPONENTS:
                showComponentSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Sets header text and button labels for the current mode. Only the list case calls
     * handleActionButton, because in the other modes that method commits or validates changes
     * instead of just updating labels.
     */
    private void setupHeader() {
        switch (mode) {
            case MODE_DASHBOARD_LIST:
                headerText.setText(getActivity().getString(R.string.SC_Dashboard_Manager));
                handleActionButton();

                // Cancel reads as Cancel while delete mode is on, so the next tap leaves delete
                // mode instead of closing the dialog.
                if (editPressed) {
                    cancelButton.setText(getActivity().getString(R.string.SC_Common_Cancel));
                } else {
                    cancelButton.setText(getActivity().getString(R.string.SC_Common_Close));
                }
                break;
            // Both editing screens show the edit button as Done, since tapping it submits the
            // screen instead of toggling delete mode.
            case MODE_NEW_DASHBOARD:
                headerText.setText(getActivity().getString(R.string.SC_Dashboard_New_Dashboard));
                cancelButton.setText(getActivity().getString(R.string.SC_Common_Cancel));
                editButton.setText(getActivity().getString(R.string.SC_Common_Done));
                editButton.setVisibility(View.VISIBLE);
                break;
            case MODE_SELECT_COMPONENTS:
                headerText.setText(getActivity().getString(
                    R.string.SC_Dashboard_Add_Remove_Component));
                cancelButton.setText(getActivity().getString(R.string.SC_Common_Cancel));
                editButton.setText(getActivity().getString(R.string.SC_Common_Done));
                editButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the two picker lists and marks which entries are selected. Catalogue items match a
     * selected item by equal non-empty title and must not be saved searches; saved searches match
     * by equal non-empty id and must be typed GLOBAL_SAVED_SEARCHES. For a selection holding an
     * item titled News, a catalogue item titled News is marked, while a saved search with id 7 is
     * marked only if a selected item also has id 7.
     */
    private void buildSearchLists() {
        // Reset the lists
        globalComponents = new ArrayList<DashboardSubSectionContainerDetails>();
        savedSearchComponents = new ArrayList<DashboardSubSectionContainerDetails>();

        if (allComponents != null && allComponents.size() > 0) {

            for (DashboardSubSectionContainerDetails dsci : allComponents) {

                // Flags are reset and recomputed only when a selection exists; with a null or
                // empty selection each item keeps the selected flag it already had.
                if (selectedComponents != null && selectedComponents.size() > 0) {
                    dsci.setSelected(false);

                    for (DashboardSubSectionContainerDetails selectedDsci : selectedComponents) {

                        if (!TextUtils.isEmpty(dsci.getTitle())
                            && !TextUtils.isEmpty(selectedDsci.getTitle())
                            && dsci.getTitle().equals(selectedDsci.getTitle())
                            && !dsci.getType().equals("GLOBAL_SAVED_SEARCHES")) {
                            dsci.setSelected(true);
                        }
                    }
                }

                // Same case-insensitive SALES_HUBS rule as initSelectedComponents, so the picker
                // offers exactly the catalogue items a new dashboard would start with.
                if (dsci.getType().equalsIgnoreCase("SALES_HUBS")) {

                    if (SalesUtils.isCurrentUserEmployee()
                        || SalesUtils.isCurrentUserPartner()) {
                        globalComponents.add(dsci);
                    }
                } else {
                    globalComponents.add(dsci);
                }
            }
        }

        // Saved searches are all offered; only their selected flags depend on the current
        // selection.
        if (savedSearches != null && savedSearches.size() > 0) {

            for (DashboardSubSectionContainerDetails dsci : savedSearches) {

                if (selectedComponents != null && selectedComponents.size() > 0) {
                    dsci.setSelected(false);

                    for (DashboardSubSectionContainerDetails selectedDsci : selectedComponents) {
                        if (!TextUtils.isEmpty(dsci.getId())
                            && !TextUtils.isEmpty(selectedDsci.getId())
                            && dsci.getId().equals(selectedDsci.getId())
                            && dsci.getType().equals("GLOBAL_SAVED_SEARCHES")) {
                            dsci.setSelected(true);
                        }
                    }
                }

                savedSearchComponents.add(dsci);
            }
        }
    }

    /**
     * Replaces the container with the picker: one list of catalogue entries and one of saved
     * searches, both in select mode and backed by the lists buildSearchLists made. The selected
     * flags on those items are what collectSelectedComponents reads when Done is pressed.
     */
    private void showComponentSelection() {

        if (contentContainer != null) {

            // The name field is about to be removed with the previous screen, so its text is saved
            // first and restored when the create-or-edit screen is redrawn.
            if (dashboardNameField != null) {
                dashboardNameText = dashboardNameField.getText().toString().trim();
            }

            // Reset the frame layout
            contentContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

            final View componentSelectionView = inflater.inflate(
                R.layout.dashboard_layout_manager_selected, null);

            final ListView globalRecommendationListView = (ListView) componentSelectionView
                .findViewById(R.id.globalRecListView);
            final ListView savedSearchesComponentListView = (ListView) componentSelectionView
                .findViewById(R.id.savedSearchListView);

            final TextView noSavedSearchText = (TextView) componentSelectionView
                .findViewById(R.id.noBookmarksTV);

            // Set up the list for global recommendations
            if (globalComponents != null && globalComponents.size() > 0) {
                DashboardSubSectionAdapter globalRecommendationAdapter = new DashboardSubSectionAdapter(
                    getActivity(), 0, globalComponents, DashboardSubSectionAdapter.Mode_SELECT);

                globalRecommendationListView.setAdapter(globalRecommendationAdapter);
            }

            // Set up the list for saved searches
            // components
            if (savedSearchComponents != null && savedSearchComponents.size() > 0) {
                DashboardSubSectionAdapter savedSearchAdapter = new DashboardSubSectionAdapter(
                    getActivity(), 0, savedSearchComponents, DashboardSubSectionAdapter.Mode_SELECT);

                savedSearchesComponentListView.setAdapter(savedSearchAdapter);
                noSavedSearchText.setVisibility(View.GONE);
                savedSearchesComponentListView.setVisibility(View.VISIBLE);
            } else {
                noSavedSearchText.setVisibility(View.VISIBLE);
                savedSearchesComponentListView.setVisibility(View.GONE);
            }

            // The lists only have a width after the new view is added and laid out, so the height
            // fit runs 100 ms later on this thread's message queue instead of immediately.
            Handler fitList = new Handler();

            fitList.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (savedSearchesComponentListView != null) {
                        fitListHeight(savedSearchesComponentListView);
                    }

                    if (globalRecommendationListView != null) {
                        fitListHeight(globalRecommendationListView);
                    }
                }
            }, 100);

            contentContainer.addView(componentSelectionView);
        }
    }

    // Sizes the list view to the summed height of all its items
    private void fitListHeight(ListView listView) {
        DashboardSubSectionAdapter adapter = (DashboardSubSectionAdapter) listView.getAdapter();

        // Lists whose adapter was never set, because their source list was empty, are left at
        // their inflated height.
        if (adapter != null) {
            int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int height = 0;
            View view = null;

            for (int i = 0; i < adapter.getCount(); i++) {
                view = adapter.getView(i, view, listView);

                // Only the first row view gets explicit layout parameters, with a wrap-content
                // height, before being measured.
                if (i == 0) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(width,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                view.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += view.getMeasuredHeight();
            }

            android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();

            int circumference = listView.getDividerHeight();
            params.height = height + (circumference * (adapter.getCount() - 1));

            listView.setLayoutParams(params);
        }
    }

    /**
     * Loads the picker sources: the catalogue is the component container of the first dashboard in
     * AppState, and saved searches come from AppState converted to component entries. Any
     * exception, including a failed cast of the container to ArrayList, is swallowed and leaves
     * both fields with their previous values.
     */
    private void loadDashboards() {

        try {

            if (AppState.getDashboardSections() != null
                && AppState.getDashboardSections().size() > 0) {
                allComponents = (ArrayList<DashboardSubSectionContainerDetails>) AppState
                    .getDashboardSections().get(0).getContainer();

            }
            savedSearches = convertSavedSearches(AppState.getSavedSearches());

        } catch (Exception ex) {
        }
    }

    /**
     * Never returns null: a null or empty input gives an empty list. Each entry carries the saved
     * search's title, description and id and the GLOBAL_SAVED_SEARCHES type that buildSearchLists
     * matches on.
     */
    private ArrayList<DashboardSubSectionContainerDetails> convertSavedSearches(
        ArrayList<SavedSearchData> savedSearches) {

        ArrayList<DashboardSubSectionContainerDetails> results = new ArrayList<DashboardSubSectionContainerDetails>();

        if (savedSearches != null && savedSearches.size() > 0) {

            for (SavedSearchData data : savedSearches) {
                DashboardSubSectionContainerDetails details = new DashboardSubSectionContainerDetails();
                details.setType("GLOBAL_SAVED_SEARCHES");
                details.setTitle(data.getTitle());
                details.setDescription(data.getDescription());
                details.setId(data.getId());

                results.add(details);
            }
        }

        return results;
    }

    /**
     * A new dashboard starts with every catalogue component selected, using the same SALES_HUBS
     * rule as the selection screen. A null allComponents leaves the selection empty.
     */
    private void initSelectedComponents() {
        selectedComponents = new ArrayList<DashboardSubSectionContainerDetails>();

        for (DashboardSubSectionContainerDetails dsci : allComponents != null ? allComponents
            : new ArrayList<DashboardSubSectionContainerDetails>()) {

            if (dsci.getType().equalsIgnoreCase("SALES_HUBS")) {

                if (SalesUtils.isCurrentUserEmployee()
                    || SalesUtils.isCurrentUserPartner()) {
                    selectedComponents.add(dsci);
                }
            } else {
                selectedComponents.add(dsci);
            }
        }

        // The selection holds the same item objects as the catalogue, so marking them selected
        // also marks those catalogue entries for the picker.
        if (selectedComponents != null && selectedComponents.size() > 0) {

            for (DashboardSubSectionContainerDetails selectedDsci : selectedComponents) {
                selectedDsci.setSelected(true);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void showNewDashboardLayout() {

        if (contentContainer != null) {
            contentContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

            final View manageDashboardView = inflater.inflate(
                R.layout.dashboard_layout_manager_new_layout, null);
            dashboardNameField = (EditText) manageDashboardView
                .findViewById(R.id.dashboardName);

            // If there is an existing text
            // assigned to the text box, set
            // the text
            if (!TextUtils.isEmpty(dashboardNameText)) {
                dashboardNameField.setText(dashboardNameText);
            }

            TextViewRobo addComponentsTV = (TextViewRobo) manageDashboardView
                .findViewById(R.id.addComponentTV);
            addComponentsTV.setTypeface(FontHolder.regularFont, Typeface.BOLD);
            addComponentsTV.setOnClickListener(new View.OnClickListener() {
                // Opening the picker rebuilds the two picker lists first, so their selected flags
                // match the current selection before the picker is drawn.
                @Override
                public void onClick(View uselessView) {
                    // Switch to the select components mode
                    mode = MODE_SELECT_COMPONENTS;
                    buildSearchLists();
                    refreshContent();
                    showComponentSelection();
                }
            });

            DragSortListView dragSortList = (DragSortListView) manageDashboardView
                .findViewById(R.id.listDrag);

            // Rows can be dragged to reorder but not removed here, and a drag only starts from
            // each row's drag_handle view.
            if (dragSortList != null) {
                DragHandleHelper dragHandleHelper = new DragHandleHelper(dragSortList);
                dragHandleHelper.setRemoveEnabled(false);
                dragHandleHelper.setSortEnabled(true);
                dragHandleHelper.setDragHandleId(R.id.drag_handle);

                // Set the listeners
                dragSortList.setDropListener(onDrop);
                dragSortList.setRemoveListener(onRemove);
            }

            // Set up the re-order list
            if (selectedComponents != null && selectedComponents.size() > 0) {
                reorderAdapter = new DashboardSubSectionAdapter(getActivity(), 0,
                    selectedComponents, DashboardSubSectionAdapter.Mode_REORDER);

                if (dragSortList != null) {
                    dragSortList.setAdapter(reorderAdapter);
                }
            }

            contentContainer.addView(manageDashboardView);
        }
    }

    /**
     * Rebuilds the list screen from AppState.getDashboardSections: a create-new row and one row
     * per dashboard, with the adapter told whether delete mode is on.
     */
    private void showDashboardList() {

        if (contentContainer != null) {
            contentContainer.removeAllViews();

            // Define the container inflater
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
            final View manageDashboardView = inflater.inflate(
                R.layout.dashboard_layout_manager_list, null);

            final ListView dashboardsList = (ListView) manageDashboardView
                .findViewById(R.id.dashboardsList);

            RelativeLayout createNewRL = (RelativeLayout) manageDashboardView
                .findViewById(R.id.createNewRL);
            createNewRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View listItemView) {

                    // A new dashboard can only be created outside edit mode
                    if (!editPressed) {
                        mode = MODE_NEW_DASHBOARD;
                        loadDashboards();
                        initSelectedComponents();
                        isEditingExisting = false;
                        dashboardNameText = "";
                        refreshContent();
                    }
                }
            });

            manageDashboardView.setBackgroundResource(android.R.color.white);

            contentContainer.addView(manageDashboardView);
            // Called after the view is added so the edit button's label and visibility reflect
            // delete mode and the dashboard count.
            handleActionButton();

            final ArrayList<DashboardSubSectionInfo> dashboards = AppState
                .getDashboardSections();

            // With no dashboards no adapter or click handler is set, so only the create row is
            // usable.
            if (dashboards != null && dashboards.size() != 0) {
                dashboardListAdapter = new DashboardPopupAdapter(getActivity(), 0,
                    dashboards,
                    DashboardPopupAdapter.Mode_FROM_LAYOUT_MANAGER,
                    editPressed);
                dashboardsList.setAdapter(dashboardListAdapter);

                dashboardsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> listView, View listItemView,
                                            int position, long id) {

                        // The first dashboard can neither be edited nor deleted here
                        if (position != 0) {

                            // If we have edit enabled, pop up a yes-no dialog
                            // asking the user to confirm delete
                            if (editPressed) {

                                try {
                                    showConfirmDialog(dashboards.get(position),
                                        getActivity()
                                            .getString(
                                                R.string.SC_Dashboard_Delete_Selected_Dashboard));
                                } catch (Exception ex) {
                                    SalesUtils.logException(ex);
                                }
                            } else {
                                // Opening an existing dashboard loads the catalogue first and then
                                // replaces the selection with that dashboard's components, in that
                                // order, so the selection is not overwritten by the catalogue.
                                isEditingExisting = true;
                                // Move to the dashboard creation/
                                // edit screen
                                mode = MODE_NEW_DASHBOARD;
                                loadDashboards();
                                loadDashboardComponents(dashboards.get(position));

                                // An empty title leaves the name field blank, which blocks saving
                                // until a name is entered.
                                if (dashboards != null
                                    && !TextUtils.isEmpty(dashboards.get(position)
                                    .getTitle())) {
                                    dashboardNameText = dashboards.get(position).getTitle();
                                    AnalyticsHelper.trackScreen(
                                        getActivity(),
                                        getActivity()
                                            .getString(
                                                R.string.ga_sc_screen_Edit_Dashboard_Manager));

                                } else {
                                    dashboardNameText = "";
                                }

                                refreshContent();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Marks a dashboard as the one being edited. The selection becomes that dashboard's own
     * container list, and originalComponents gets the same items in the same order; every item is
     * marked selected. A null dashboard leaves currentDashboardInfo empty and the selection
     * unchanged.
     */
    private void loadDashboardComponents(DashboardSubSectionInfo list) {
        currentDashboardInfo = new ArrayList<DashboardSubSectionInfo>();

        if (list != null) {
            currentDashboardInfo.add(list);
        }

        // Copy all of the selected components to the
        // original list
        originalComponents = new ArrayList<DashboardSubSectionContainerDetails>();

        // currentDashboardInfo is never null here and holds an item only when a dashboard was
        // passed in.
        if (currentDashboardInfo != null && currentDashboardInfo.size() > 0) {
            selectedComponents = (ArrayList<DashboardSubSectionContainerDetails>) list
                .getContainer();

            for (DashboardSubSectionContainerDetails details : selectedComponents) {
                originalComponents.add(details);
                details.setSelected(true);
            }
        }
    }

    /**
     * Sizes the dialog window from the display size. Phones get the full screen; tablets in
     * landscape get half the width plus 50 px and 80% of the height, so a 1920 × 1200 display
     * gives 1010 × 960. Any failure is logged and the window keeps its current size.
     */
    private void adjustWindowSize() {

        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;

            if (getDialog() != null) {
                WindowManager.LayoutParams params = getDialog().getWindow()
                    .getAttributes();

                if (isTablet) {
                    int orientation = getResources().getConfiguration().orientation;

                    // A tablet whose orientation is neither landscape nor portrait keeps the
                    // window parameters it already had.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        params.width = width / 2 + 50;
                        params.height = (int) (height * 0.8f);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                        // In portrait, tablets below the large screen-size class get 90% of the
                        // width plus 50 px; large and bigger get 80% plus 50 px, both at 70% of
                        // the height.
                        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            params.width = (int) (width * 0.9f) + 50;
                            params.height = (int) (height * 0.7f);

                        } else {
                            params.width = (int) (width * 0.8f) + 50;
                            params.height = (int) (height * 0.7f);
                        }
                    }
                } else {
                    params.width = width;
                    params.height = height;
                }

                getDialog().getWindow().setAttributes(params);
            }
        } catch (Exception ex) {
            SalesUtils.logExceptionWithTag("AddTOSalesKitDialog - init", ex);
        }
    }

    @Override
    public void onDestroyView() {
        // Clear the dismiss message so the dialog is not dismissed
        // when its view is destroyed
        Dialog dialog = getDialog();

        // Only a retained fragment needs this, since it outlives the view; without a dialog, as
        // when the fragment is not shown as one, nothing is done.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancle_Button:
                handleCancel();
                break;
            case R.id.edit_Button:
                editPressed = !editPressed;
                handleActionButton();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the edit-or-Done action for the current mode: list mode refreshes the delete-mode
     * labels, the create-or-edit screen submits a create or an update, and the picker commits its
     * selection back to that screen.
     */
    private void handleActionButton() {

        switch (mode) {
            case MODE_DASHBOARD_LIST:
                setEditMode(editPressed);
                break;
            case MODE_NEW_DASHBOARD:

                // Exceptions from building or sending the request are logged, leaving the dialog
                // on the same screen.
                try {

                    if (isEditingExisting) {
                        updateDashboard();
                        AnalyticsHelper.trackScreen(
                            getActivity(),
                            getActivity().getString(
                                R.string.ga_sc_screen_Edit_Dashboard_Manager));
                    } else {
                        createDashboard();
                        AnalyticsHelper.trackScreen(
                            getActivity(),
                            getActivity().getString(
                                R.string.ga_sc_screen_Add_Dashboard));
                    }
                } catch (Exception ex) {
                    SalesUtils.logException(ex);
                }

                break;
            case MODE_SELECT_COMPONENTS:
                // The picker's selected flags are read into a new selection, which must hold at
                // least one item before returning to the create-or-edit screen; otherwise the user
                // stays in the picker with a message.
                collectSelectedComponents();

                if (hasSelectedComponents()) {
                    // Check for no components
                    // selected
                    mode = MODE_NEW_DASHBOARD;
                    refreshContent();
                } else {
                    showMessageDialog(getActivity().getString(
                        R.string.SC_Dashboard_Select_One_Component));
                }
                break;
            default:
                break;
        }
    }

    private boolean hasSelectedComponents() {
        return selectedComponents != null && selectedComponents.size() != 0;
    }

    /**
     * Cancel steps back one level: the picker returns to the create-or-edit screen, that screen
     * returns to the list, and the list either leaves delete mode or, when it is not on, closes
     * the dialog.
     */
    private void handleCancel() {

        switch (mode) {
            case MODE_DASHBOARD_LIST:

                if (editPressed) {
                    editPressed = !editPressed;
                    handleActionButton();
                } else {
                    // Dismiss the dialog directly
                    getDialog().dismiss();
                }
                break;
            case MODE_NEW_DASHBOARD:

                // If we are currently editing,
                // restore the existing dashboard
                // as it was before editing started
                if (isEditingExisting) {
                    restoreOriginalDashboard();
                }

                // Delete mode is cleared so the list reopens with the Close and Edit labels.
                editPressed = false;
                mode = MODE_DASHBOARD_LIST;
                refreshContent();

                break;
            case MODE_SELECT_COMPONENTS:
                // Leaving the picker without Done keeps the selection from before it opened, and
                // those items are re-marked selected because the picker may have cleared their
                // flags.
                mode = MODE_NEW_DASHBOARD;
                selectAllComponents();
                refreshContent();

                break;
            default:
                break;
        }
    }

    /**
     * Puts the edited dashboard back into AppState at the same index, matched by id, with
     * originalComponents as its container. The component order there is then the same as before
     * editing started. The match also requires a non-empty id and a title that is null or not
     * blank.
     */
    private void restoreOriginalDashboard() {

        if (AppState.getDashboardSections() != null
            && AppState.getDashboardSections().size() > 0) {

            for (int i = 0; i < AppState.getDashboardSections().size(); i++) {

                if (currentDashboardInfo != null
                    && !TextUtils.isEmpty(currentDashboardInfo.get(0).getId())
                    && (currentDashboardInfo.get(0).getTitle() == null
                    || !TextUtils.isEmpty(currentDashboardInfo.get(0).getTitle().trim()))
                    && currentDashboardInfo.get(0).getId()
                    .equals(AppState.getDashboardSections().get(i).getId())) {

                    currentDashboardInfo.get(0).setContainer(selectedComponents);
                    currentDashboardInfo.get(0).setContainer(originalComponents);

                    // Replacing the entry at the same index keeps the dashboard's place in
                    // AppState, and the list size does not change, so the loop index stays valid.
                    AppState.getDashboardSections().remove(i);
                    AppState.getDashboardSections().add(i, currentDashboardInfo.get(0));
                }
            }
        }
    }

    /**
     * Changes only the selected flags; which items are in the selection and their order stay the
     * same.
     */
    private void selectAllComponents() {
        // If any components have been selected,
        // switch them back to selected and keep them
        // selected
        for (DashboardSubSectionContainerDetails details : selectedComponents) {
            details.setSelected(true);
        }
    }

    /**
     * Builds the selection from the picker's flags: catalogue entries first in catalogue order,
     * then saved searches. With catalogue [A selected, B, C selected] and saved searches [S
     * selected], the result is [A, C, S]. Both picker lists must already exist, which holds
     * because the picker is reached only after buildSearchLists runs.
     */
    private void collectSelectedComponents() {
        // Reset the selected components
        // component list
        selectedComponents = new ArrayList<DashboardSubSectionContainerDetails>();

        for (DashboardSubSectionContainerDetails details : globalComponents) {

            if (details.isSelected()) {
                selectedComponents.add(details);
            }
        }

        for (DashboardSubSectionContainerDetails details : savedSearchComponents) {

            if (details.isSelected()) {
                selectedComponents.add(details);
            }
        }
    }

    /**
     * Refetches all dashboards for the cached user and, on a successful non-empty reply, stores
     * them in AppState. It then shows the given message and returns to the list. shouldEndEdit
     * decides whether delete mode is off afterwards; the delete path passes false so the user
     * stays in delete mode.
     */
    private void fetchDashboards(final boolean shouldEndEdit, final String message) {
        String securityId = "YOUR_APP_ID";
        String serviceKey = ServiceEndpoints.searchApiKey;
        String type = "";
        String popularfilter = "";
        // Page size 1000 is the most dashboards one fetch can return.
        String hasRecFilter = "1";
        String pageSize = "1000";
        DashboardApi api = new DashboardApi();
        DashboardRequest request = api.createDashboardSearchRequest(
            securityId,
            serviceKey,
            SalesUtils.getCachedUserId(),
            type,
            popularfilter,
            hasRecFilter,
            pageSize);

        DashboardCallback callback = new DashboardCallback() {

            @Override
            public void onStart() {
                ((Dashboard) getActivity()).showLoadingDialog(getActivity().getString(
                    R.string.SC_Dashboard_Load_All_Dashboards));
            }

            @Override
            public void onResult(DashboardResponse response) {
                ((Dashboard) getActivity()).dismissPopover();

                // Success needs a non-null reply, a status equal to "success" and at least one
                // dashboard; anything else leaves AppState unchanged.
                if ((response != null && !TextUtils.isEmpty(response.getStatus())
                    && response.getStatus().equals("success")
                    && response.getDashboards() != null && response
                    .getDashboards().size() > 0)) {

                    AppState.setDashboardSections(response.getDashboards());

                } else {
                    showMessageDialog(getActivity().getString(
                        R.string.SC_Dashboard_Error_Retrieving_Dashboard));

                }

                // showMessageDialog dismisses any alert already showing, so the message passed in
                // here replaces the alert shown just above.
                showMessageDialog(message);

                // If should end edit, then cancel edit state
                if (shouldEndEdit) {
                    editPressed = false;
                } else {
                    editPressed = true;
                }

                mode = MODE_DASHBOARD_LIST;
                refreshContent();
            }
        };

        // The task is kept in currentTask so a recreated view can hand it the new activity.
        currentTask = new DashboardTask(getActivity(), callback, 2);
        currentTask.execute(request);
    }

    /**
     * Deletes one dashboard after checking the network. A null dashboard or one with an empty id
     * sends nothing. On success the dashboards are refetched with delete mode kept on; on failure
     * an error alert is shown and the list is left as it was.
     */
    private void deleteDashboard(final DashboardSubSectionInfo info) {

        if (!SalesUtils.isNetworkConnected(getActivity())) {
            SalesUtils.showToast(getActivity(),
                getActivity().getString(R.string.SC_Error_No_Network_Available));
        } else {
            // Define the list of dashboard ids to delete
            final ArrayList<String> selectedDashboardId = new ArrayList<String>();

            if (info != null && !TextUtils.isEmpty(info.getId())) {
                selectedDashboardId.add(info.getId());

                DashboardCallback callback = new DashboardCallback() {

                    @Override
                    public void onStart() {
                        ((Dashboard) getActivity()).showLoadingDialog(getActivity()
                            .getString(R.string.SC_Dashboard_Deleting_Dashboard));
                    }

                    @Override
                    public void onResult(DashboardResponse response) {
                        ((Dashboard) getActivity()).dismissPopover();

                        if (response != null && response.getStatus().equals("success")) {

                            for (int i = 0; i < AppState.getDashboardSections().size(); i++) {

                                // When the deleted id equals the value AppState.getMaxResults
                                // holds, the host activity is told about the deleted dashboard,
                                // that value is reset to the first dashboard's id, and the first
                                // dashboard is loaded.
                                if (info.getId().equals(AppState.getMaxResults())) {
                                    ((Dashboard) getActivity()).showDashboardSection(info);
                                    AppState.setMaxResults(AppState
                                        .getDashboardSections().get(0).getId());
                                    // update dashboard
                                    ((Dashboard) getActivity())
                                        .loadDashboardSection(AppState
                                            .getDashboardSections().get(0));
                                }
                            }

                            fetchDashboards(
                                false,
                                getActivity()
                                    .getString(
                                        R.string.SC_Dashboard_Deleted_Successfully));
                        } else {
                            showMessageDialog(getActivity().getString(
                                R.string.SC_Dashboard_Unable_To_Delete));
                        }
                    }
                };

                DashboardApi api = new DashboardApi();

                String securityId = "YOUR_APP_ID";
                String serviceKey = ServiceEndpoints.searchApiKey;
                DashboardDeleteRequest request = api.createDashboardDeleteRequest(
                    securityId,
                    serviceKey,
                    SalesUtils.getCachedUserId(),
                    selectedDashboardId);

                currentTask = new DashboardTask(getActivity(), callback, 4);
                currentTask.execute(request);
            }
        }

    }

    /**
     * Saves an edited dashboard. It needs a network connection, a non-blank name and a non-empty
     * selection; each item's display order is set to its position as text, so [A, B, C] become
     * "0", "1", "2". The update sends the trimmed name, the edited dashboard's id and the
     * reordered selection.
     */
    private void updateDashboard() {

        if (!SalesUtils.isNetworkConnected(getActivity())) {
            SalesUtils.showToast(getActivity(),
                getActivity().getString(R.string.SC_Error_No_Network_Available));
        } else if (dashboardNameField != null
            && TextUtils.isEmpty(dashboardNameField.getText().toString().trim())) {
            // Check for empty dashboard name
            showMessageDialog(getActivity().getString(
                R.string.SC_Dashboard_Enter_Dashboard_Name));
        } else {

            if (selectedComponents != null && selectedComponents.size() > 0) {

                for (int i = 0; i < selectedComponents.size(); i++) {
                    selectedComponents.get(i).setDisplayorder(i + "");
                }

                DashboardCallback callback = new DashboardCallback() {

                    @Override
                    public void onStart() {
                        ((Dashboard) getActivity()).showLoadingDialog(getActivity()
                            .getString(R.string.SC_Dashboard_Update_Dashboards));
                    }

                    @Override
                    public void onResult(DashboardResponse response) {
                        ((Dashboard) getActivity()).dismissPopover();

                        // On success, if the returned id equals the value AppState.getMaxResults
                        // holds, the host reloads the edited dashboard before all dashboards are
                        // refetched with delete mode off.
                        if (response != null && response.getStatus().equals("success")) {

                            if (response.getId().equals(AppState.getMaxResults())) {
                                ((Dashboard) getActivity()).loadDashboardSection(currentDashboardInfo
                                    .get(0));
                            }

                            fetchDashboards(true, getActivity().getString(
                                R.string.SC_Dashboard_Updated_Successfully));
                        } else {
                            // On failure the screen still returns to the list, now showing the
                            // component order left in AppState.
                            editPressed = false;
                            mode = MODE_DASHBOARD_LIST;
                            refreshContent();
                            showMessageDialog(getActivity().getString(
                                R.string.SC_Dashboard_Error_Updating_Dashboard));
                        }
                    }
                };

                DashboardApi api = new DashboardApi();

                String securityId = "YOUR_APP_ID";
                String serviceKey = ServiceEndpoints.searchApiKey;

                DashboardRequest request = api.createDashboardUpdateRequest(
                    securityId,
                    serviceKey,
                    SalesUtils.getCachedUserId(),
                    dashboardNameField.getText().toString().trim(),
                    currentDashboardInfo.get(0).getId(),
                    "",
                    selectedComponents);

                currentTask = new DashboardTask(getActivity(), callback, 3);
                currentTask.execute(request);
            }
        }
    }

    /**
     * Creates a dashboard with the same network, name and selection checks and display-order
     * numbering as an update. It also records analytics: one event per component and one summary
     * event with the decoded name and a components string. The request carries the cached user id
     * and name, the decoded name and the selection, marked not default and not public.
     */
    private void createDashboard() {
        if (!SalesUtils.isNetworkConnected(getActivity())) {
            SalesUtils.showToast(getActivity(),
                getActivity().getString(R.string.SC_Error_No_Network_Available));
        } else if (dashboardNameField != null
            && TextUtils.isEmpty(dashboardNameField.getText().toString().trim())) {
            // Check for empty dashboard name
            showMessageDialog(getActivity().getString(
                R.string.SC_Dashboard_Enter_Dashboard_Name));
        } else {
            dashboardKey = SalesUtils.decodeText(dashboardNameField.getText().toString()
                .trim());
            // Define the new list based on the selected components
            if (selectedComponents != null && selectedComponents.size() > 0) {

                for (int i = 0; i < selectedComponents.size(); i++) {
                    selectedComponents.get(i).setDisplayorder(i + "");
                }

                String components = null;

                for (DashboardSubSectionContainerDetails dashboardSubSectionContainerDetails : selectedComponents) {

                    try {

                        if (dashboardSubSectionContainerDetails != null) {

                            // The analytics string starts fresh at an item sharing the first
                            // item's cid and otherwise grows by a colon and the next item. For
                            // items A and B of type X, the result is A<X>:B<X>.
                            if (!TextUtils.isEmpty(dashboardSubSectionContainerDetails
                                .getCid())
                                && !TextUtils.isEmpty(selectedComponents.get(0).getCid())
                                && dashboardSubSectionContainerDetails
                                .getCid()
                                .equals(selectedComponents.get(0).getCid())) {

                                components = dashboardSubSectionContainerDetails
                                    .getTitle() + "<" + dashboardSubSectionContainerDetails.getType() + ">";
                            } else {
                                components += ":"
                                    + dashboardSubSectionContainerDetails
                                    .getTitle()
                                    + "<" + dashboardSubSectionContainerDetails.getType() + ">";
                            }

                            String componentNameAndDashboardId = "Component::"
                                + dashboardSubSectionContainerDetails.getTitle() + ":::"
                                + "Type::"
                                + dashboardSubSectionContainerDetails.getType();
                            AnalyticsHelper.trackEvent(getActivity(),
                                R.string.ga_sc_events_SC_Dashboard,
                                R.string.ga_sc_events_Components,
                                componentNameAndDashboardId,
                                null);
                        } else {
                            components = components.equals("null") ? "NA:NA" : components
                                + "NA";
                        }

                    } catch (Exception ex) {
                        SalesUtils.logException(ex);
                    }
                }

                // Track the event in analytics
                String componentAndDashboardId = "\tDashboard::"
                    + dashboardKey + ":::" + "Components::"
                    + components;
                AnalyticsHelper.trackEvent(getActivity(),
                    R.string.ga_sc_events_SC_Dashboard,
                    R.string.ga_sc_events_Create_Dashboard,
                    componentAndDashboardId,
                    null);

                DashboardCallback callback = new DashboardCallback() {

                    @Override
                    public void onStart() {
                        ((Dashboard) getActivity()).showLoadingDialog(getActivity()
                            .getString(R.string.SC_Dashboard_Creating_New_Dashboard));
                    }

                    @Override
                    public void onResult(DashboardResponse response) {
                        ((Dashboard) getActivity()).dismissPopover();

                        // Success refetches all dashboards with delete mode off; failure shows an
                        // error and returns to the list without a refetch.
                        if (response != null && response.getStatus().equals("success")) {
                            fetchDashboards(
                                true,
                                getActivity().getString(
                                    R.string.SC_Dashboard_New_Dashboard_Created));
                        } else {
                            showMessageDialog(getActivity().getString(
                                R.string.SC_Dashboard_Error_Creating_Dashboard));
                            editPressed = false;
                            mode = MODE_DASHBOARD_LIST;
                            refreshContent();
                        }
                    }
                };
                DashboardApi api = new DashboardApi();

                String securityId = "YOUR_APP_ID";
                String serviceKey = ServiceEndpoints.searchApiKey;
                // "0" flags sent with the request, marking the new dashboard as neither default
                // nor public.
                String isDefault = "0";
                String isPublic = "0";

                DashboardRequest request = api.createDashboardRequest(
                    securityId,
                    serviceKey,
                    SalesUtils.getCachedUserId(),
                    SalesUtils.getCachedUserName(),
                    dashboardKey,
                    "",
                    isDefault,
                    isPublic,
                    selectedComponents);

                currentTask = new DashboardTask(getActivity(), callback, 1);
                currentTask.execute(request);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-show the relevant dialogs
        if (showingOkAlert) {
            showMessageDialog(alertMessage);
        }

        if (showingYesNoAlert) {
            showConfirmDialog(pendingInfo, alertMessage);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (dashboardNameField != null) {
            dashboardNameText = dashboardNameField.getText().toString().trim();
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Sets the list-mode header for delete mode on or off and tells the list adapter, then redraws
     * its rows. Does nothing until the header views exist.
     */
    private void setEditMode(boolean isEditEnabled) {
        // Check the current edit button status
        // and set the text accordingly
        if (editButton != null) {

            if (isEditEnabled) {
                cancelButton.setText(getActivity().getString(R.string.SC_Common_Cancel));
                editButton.setText(getActivity().getString(R.string.SC_Common_Done));
            } else {
                cancelButton.setText(getActivity().getString(R.string.SC_Common_Close));

                // Edit is offered only when there are at least two dashboards, because the first
                // one cannot be deleted; with a single dashboard the button is hidden.
                if (AppState.getDashboardSections() != null
                    && AppState.getDashboardSections().size() > 1) {
                    editButton.setText(getActivity()
                        .getString(R.string.SC_Common_Edit));
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.GONE);
                }
            }

            if (dashboardListAdapter != null) {
                // Toggle the edit indicator for the list
                dashboardListAdapter.setEditPressed(isEditEnabled);
                dashboardListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks whether to delete a dashboard. The dashboard, the message and the flag are stored
     * before the dialog is built so onResume can rebuild it after a pause. The dialog cannot be
     * cancelled, so only Yes or No clears the flag, and Yes starts the delete.
     */
    private void showConfirmDialog(final DashboardSubSectionInfo info, String message) {
        // Save pending info for re-showing the dialog on resume
        pendingInfo = info;

        // Set up for re-showing on resume
        showingYesNoAlert = true;
        alertMessage = message;

        // Dismiss if one is already there
        if (alertBuilder != null && alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        alertBuilder = new AlertDialog.Builder(getActivity(),
            R.style.customDialogalert);

        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(false);

        alertBuilder.setPositiveButton(getActivity().getString(R.string.SC_Common_Yes),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showingYesNoAlert = false;
                    dialog.dismiss();
                    deleteDashboard(info);
                }
            });

        alertBuilder.setNegativeButton(getActivity().getString(R.string.SC_Common_No),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showingYesNoAlert = false;
                    dialog.dismiss();
                }
            });

        alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows a single-button message alert that cannot be cancelled, so only OK clears the flag
     * that makes onResume show it again. Any alert already showing is dismissed first.
     */
    private void showMessageDialog(String message) {
        showingOkAlert = true;
        alertMessage = message;

        if (alertBuilder != null && alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        alertBuilder = new AlertDialog.Builder(getActivity(),
            R.style.customDialogalert);
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(false);

        alertBuilder.setPositiveButton(getActivity().getString(R.string.SC_Common_Ok),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showingOkAlert = false;
                    dialog.dismiss();
                }
            });

        alertDialog = alertBuilder.create();
        alertDialog.show();
    }
}

/*
 * Shows search facets as an expandable filter list and turns taps on it into filter selections for
 * the dashboard's search screen. Each search response is rebuilt by buildFilterItems into header
 * rows and child rows, which the adapter shows; applySearchResult refreshes the list and expands
 * default groups. A child tap toggles the item, updates the top-level selections and the location
 * drill-down trail, and passes the selections to applyFilters. Location facets are flattened into
 * a map of every bucket keyed by its path, so deeper levels can be found by prefix and shown under
 * the selected location. Group positions 0 to 5 are assumed to follow the order of the facets in
 * the response.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.content.Bucket;
import com.cisco.salesenablement.dataset.content.Facets;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class RefineByFragment extends Fragment implements ContentListener {
    
    protected static final String LOG_TAG = RefineByFragment.class.getSimpleName();

    /**
     * Created once, then kept and fed new data, so it and its selected-name list outlive single
     * search responses.
     */
    FilterAdapter adapter;
    ExpandableListView filterListView;
    /**
     * Header rows in facet order; a header's count is the sum of the bucket counts of the children
     * first placed under it.
     */
    List<FilterListItem> groupItems;
    /**
     * Top-level selections compared by name without regard to case; this list is passed to
     * applyFilters on each child tap.
     */
    List<FilterListItem> selectedItems;
    /**
     * Ordered trail of drilled-down location items; its last entry decides which deeper children
     * are listed on the next rebuild.
     */
    private List<FilterListItem> checkedItems = new ArrayList<FilterListItem>();
    /**
     * Child rows keyed by group position, which matches the header's index in groupItems.
     */
    HashMap<Integer, List<FilterListItem>> childItemsByGroup;
    Button resetButton;
    TextView titleView;
    LinearLayout rightMenuLayout;
    private ImageView slideIcon;
    /**
     * Every location bucket of the latest location facet, keyed by its display path;
     * buildFilterItems clears it when it rebuilds the location group.
     */
    HashMap<String, FilterListItem> locationItems = new HashMap<String, FilterListItem>();
    /**
     * While true, child taps only record analytics and collapse the menu; the first tap that sees
     * a positive count in groups 0 and 1 sets it to false.
     */
    private boolean firstLoad = true;
    private Dashboard dashboard = null;

    public List<FilterListItem> getCheckedItems() {
        return checkedItems;
    }

    public void setCheckedItems(List<FilterListItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setSelectedItems(List<FilterListItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setFirstLoad(boolean firstLoad) {
         this.firstLoad = firstLoad;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SalesUtils.logMessage("--------In Class RefineByFragment--------", "of fuction onCreateView");
        // Inflated without a parent, so the root view's layout parameters come from the container
        // the fragment manager adds it to.
        View view = inflater.inflate(R.layout.frag_content_refine_by, null);

        RelativeLayout rootLayout = (RelativeLayout)view.findViewById(R.id.root_layout);
        rootLayout.setBackgroundResource(R.color.refineby_back_grey);

        dashboard = (Dashboard) getActivity();
        titleView = (TextView)view.findViewById(R.id.title);
        slideIcon = (ImageView)view.findViewById(R.id.refineSlide);
        resetButton = (Button)view.findViewById(R.id.resetButton);
        rightMenuLayout = (LinearLayout)view.findViewById(R.id.rightMenuLayout);
        filterListView = (ExpandableListView)view.findViewById(R.id.filterListView);

        resetButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
        resetButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.SC_Search_Refine_By);

        // Keeps any list given through setSelectedItems before the view existed and only creates
        // an empty one when none was set.
        if (selectedItems == null) {
            selectedItems = new ArrayList<FilterListItem>();
        }

        titleView.setTextColor(getActivity().getResources().getColor(R.color.gray44));
        // The title size of 15 is applied only when the application reports sync as disabled.
        if (!((SalesEnablementApplication) getActivity().getApplicationContext()).isSyncEnabled()) {
            titleView.setTextSize(15);
        }

        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            AppLogger.debug(LOG_TAG, "ON ActivityCreated");
            setHasOptionsMenu(true);
            // Reset closes the menu and asks the search fragment to search again; the filter lists
            // here are not cleared by this listener.
            resetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashboard.collapseMenu();
                    ((Dashboard)getActivity()).getSearchFragment().performSearch(7, null);
                }
            });

            try {
                // A null response gives empty groups, so a new adapter starts empty until
                // applySearchResult supplies facets; an adapter kept from an earlier view is
                // reused with its data.
                if (adapter == null) {
                    buildFilterItems(null, true);
                    adapter = new FilterAdapter(getActivity(), groupItems, childItemsByGroup, adapterId());
                }
                // Must run after the adapter exists, since it writes the selected names into the
                // adapter.
                syncAdapterNames();
                filterListView.setAdapter(adapter);
                expandFirstCollapseRest();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Dashboard) getActivity()).closeDrawer();
                }
            });

            slideIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Dashboard) getActivity()).closeDrawer();
                }
            });

            filterListView.setOnChildClickListener(new OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    Dashboard dashboardRef = (Dashboard)getActivity();
                    try {
                        // Each group position maps to one analytics action; the location group
                        // logs the region filter that the dashboard builds from the child's name.
                        if (groupPosition == 0) {
                            AnalyticsHelper.trackEvent(dashboardRef, R.string.ga_sc_cat_search, R.string.ga_sc_act_search_ContentCategory, childItemsByGroup.get(0).get(childPosition).getName(), null);
                        }
                        if (groupPosition == 1) {
                            AnalyticsHelper.trackEvent(dashboardRef, R.string.ga_sc_cat_search, R.string.ga_sc_act_search_docType, childItemsByGroup.get(1).get(childPosition).getName(), null);
                        }
                        if (groupPosition == 2) {
                            AnalyticsHelper.trackEvent(dashboardRef, R.string.ga_sc_cat_search, R.string.ga_sc_act_search_fileType, childItemsByGroup.get(2).get(childPosition).getName(), null);
                        }
                        if (groupPosition == 3) {
                            AnalyticsHelper.trackEvent(dashboardRef, R.string.ga_sc_cat_search, R.string.ga_sc_events_Search_Filter_By_Audience, childItemsByGroup.get(3).get(childPosition).getName(), null);
                        }
                        if (groupPosition == 4) {
                            AnalyticsHelper.trackEvent(dashboardRef, R.string.ga_sc_cat_search, R.string.ga_sc_act_search_Location_type, ((Dashboard)getActivity()).buildRegionFilter(childItemsByGroup.get(4).get(childPosition).getName()), null);
                        }
                        if (groupPosition == 5) {
                            AnalyticsHelper.trackEvent(dashboardRef, R.string.ga_sc_cat_search, R.string.ga_sc_act_search_source_type, childItemsByGroup.get(5).get(childPosition).getName(), null);
                        }

                        dashboard.collapseMenu();
                        if (adapter != null) {
                            SearchFragment fragment = ((Dashboard) dashboardRef).getSearchFragment();
                            long headerCount =0;
                            // Adds the counts of the first two headers; a positive total means
                            // results exist, so taps after this change selections.
                            if(groupItems != null && groupItems.size() >0){
                                headerCount = groupItems.get(0).getCount();
                                headerCount += groupItems.get(1).getCount();
                                if(headerCount >0){
                                    setFirstLoad(false);
                                }
                            }
                            if(!firstLoad){
                                FilterListItem item = (FilterListItem)adapter.getChild(groupPosition, childPosition);
                                // Child items are deeper location levels and go into the ordered
                                // trail, while other items toggle in the top-level selections.
                                if(item.isChild()){
                                    item.setSelected(item.isSelected() ? false : true);
                                    if(item.isSelected()){
                                        checkedItems.add(item);
                                    }else{
                                        removeCheckedItem(item);
                                    }
                                }else{
                                    item.setSelected(item.isSelected() ? false : true);
                                    if(!item.isSelected()){
                                        // Deselecting a top-level item clears the whole location
                                        // trail, since deeper levels no longer have a selected
                                        // parent.
                                        checkedItems.clear();
                                    }
                                    toggleSelectedItem(item);
                                }
                            }
                            // Runs even while firstLoad is true, so the search screen gets the
                            // unchanged selections then.
                            fragment.applyFilters(selectedItems);
                        }

                    } catch (Exception ex) {
                        SalesUtils.logException(ex);
                    }
                    // Returning false leaves the click unconsumed by this listener.
                    return false;
                }
            });

        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(LOG_TAG, e);
        }
    }
    
    /**
     * Compares by name without regard to case, so a new object with a selected name removes the
     * old entry; returns true when the item was added and false when one was removed.
     */
    public boolean toggleSelectedItem(FilterListItem selectedItem){
        boolean added = true;
        if (selectedItems.size() != 0) {
            boolean removed = false;
            for(FilterListItem item: selectedItems){
                if (item.getName().equalsIgnoreCase(selectedItem.getName())) {
                    // The loop ends right after the removal, so the list is not iterated further
                    // after it changes.
                    selectedItems.remove(item);
                    removed = true;
                    break;
                }
            }
            if (!removed) {
                selectedItems.add(selectedItem);
            }else{
                added = false;
            }
        } else {
            selectedItems.add(selectedItem);
        }
        
        return added;
    }
    
    // Drops the matching item and every item checked after it
    public boolean removeCheckedItem(FilterListItem selectedItem) {
        boolean removed = false;
        if (checkedItems.size() != 0) {
            int index = -1;
            for (int i = 0; i < checkedItems.size(); i++) {
                FilterListItem item = checkedItems.get(i);
                if (item.getName().equalsIgnoreCase(selectedItem.getName())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // A match at the start empties the whole trail; otherwise the while loop trims
                // from the match to the end, so for a trail a, b, c removing b leaves only a.
                if (index == 0) {
                    checkedItems.clear();
                    return removed;
                }
                while (index < checkedItems.size()) {
                    checkedItems.remove(index);
                }
                return removed;
            }
        }
        return removed;
    }
    
    private long adapterId () {
        return 268437593;
    }
    
    /**
     * Returns the count of the first header, or 0 when there are no groups; a failure on that
     * lookup is logged and leaves 0.
     */
    public int applySearchResult(SearchResponse response){
        int count = 0;
        try{
            buildFilterItems(response, false);
            
            if(adapter == null){
                adapter = new FilterAdapter(getActivity(), groupItems, childItemsByGroup, adapterId());
                // Only the first response becomes the adapter's listener; later calls reuse the
                // adapter and do not pass the new response.
                adapter.setListener(response);
                syncAdapterNames();
                filterListView.setAdapter(adapter);
                try {
                    count = (int) groupItems.get(0).getCount();
                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag(LOG_TAG, e);
                }
            }else{
                syncAdapterNames();
                // Groups and children are replaced with the lists built just above, then
                // notifyDataSetChanged redraws the view.
                adapter.setGroups(groupItems);
                adapter.setChildren(childItemsByGroup);
                adapter.notifyDataSetChanged();
                try {
                    count = (int) groupItems.get(0).getCount();
                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag(LOG_TAG, e);
                }
            }
            expandDefaultGroups();
        }catch (Exception e) {
            SalesUtils.logExceptionWithTag(LOG_TAG, e);
        }
        
        return count;
    } 

    private void buildFilterItems(SearchResponse result, boolean fetchCache) {
        // Fresh lists are made on each call, so lists handed to the adapter before are not changed
        // by this rebuild.
        groupItems = new ArrayList<FilterListItem>();
        childItemsByGroup = new HashMap<Integer, List<FilterListItem>>();
        FilterListItem item;
        List<FilterListItem> children;
        groupItems.clear();
        childItemsByGroup.clear();

        if (adapter != null) {
        }

        if (selectedItems == null) {
            selectedItems = new ArrayList<FilterListItem>();
        }

        if (checkedItems == null) {
            checkedItems = new ArrayList<FilterListItem>();
        }

        // With a null response the method still ensures both selection lists exist and leaves the
        // groups empty.
        if (result == null) {
            return;
        }
        
        if (result.getFacets() != null) {
            int groupIndex = 0;
            for (Facets searchFacets : result.getFacets()) {
                item = new FilterListItem();
                item.setHeader(true);
                String headerType = searchFacets.getLabel();                    
                String headerKey = searchFacets.getLabel();

                // Known facet labels get a localized header name and a fixed header type; those
                // types are what hasSelectedHeader and expandDefaultGroups compare against, and an
                // unknown label keeps its raw text for both.
                if (headerKey.equalsIgnoreCase("displaycontentcategory")) {
                    headerKey = getString(R.string.SC_Filter_Content_Category);
                    headerType = "Content Category";
                } else if (headerKey.equalsIgnoreCase("contentsubcategory")) {
                    headerKey = getString(R.string.SC_Filter_Document_Type);
                    headerType = "Document Type";
                } else if (headerKey.equalsIgnoreCase("filetype") || headerKey.equalsIgnoreCase("File Type")) {
                    headerKey = getString(R.string.SC_Filter_File_Type);
                    headerType = "File Type";
                } else if (headerKey.equalsIgnoreCase("audiencetype")) {
                    headerKey = getString(R.string.SC_Filter_File_Type_Audience);
                    headerType = "Audience";
                } else if (headerKey.equalsIgnoreCase("locationhierarchy")) {
                    headerKey = getString(R.string.SC_Filter_Location);
                    headerType = "Location";
                    locationItems.clear();
                } else if (headerKey.equalsIgnoreCase("sesource")) {
                    headerKey = getString(R.string.SC_Content_Source);
                    headerType = "Source";
                }

                item.setName(headerKey);
                item.setHeaderType(headerType);
                children = new ArrayList<FilterListItem>();
                long bucketCount = 0;
                if (searchFacets.getBucket() != null && !searchFacets.getBucket().isEmpty()) {
                    for (Bucket searchBucket : searchFacets.getBucket()) {
                        FilterListItem child = new FilterListItem();
                        child.setHeader(false);
                        child.setHeaderType(headerType);
                        String value = searchBucket.getLabel();
                        // The display name comes from the app cache when the label is a key there;
                        // the raw label is still kept as the name used for matching.
                        if (SalesUtils.containsAppCacheKey(getActivity(), value)) {
                            value = getString(SalesUtils.getAppCacheValue(getActivity(), value));
                            child.setLocalizedName(value);
                        } else {
                            child.setLocalizedName(value);
                        }
                        
                        child.setName(searchBucket.getLabel());
                        child.setCount(searchBucket.getCount());

                        if (headerKey.equalsIgnoreCase(getString(R.string.SC_Filter_Location))) {
                            // Once a location is selected, only selected items whose name matches
                            // a bucket stay, and their counts are refreshed from this response.
                            if (this.hasSelectedHeader("Location")) {
                                if (selectedItems != null && !selectedItems.isEmpty()) {
                                    for (FilterListItem selectedItem : selectedItems) {
                                        if (selectedItem.getName().equalsIgnoreCase(child.getName())) {
                                            bucketCount = bucketCount + searchBucket.getCount();
                                            selectedItem.setCount(child.getCount());
                                            children.add(selectedItem);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // Without a location selection, only two-level paths are listed;
                                // for example, "a/b" becomes a child showing "b" and counts toward
                                // the header, while "a/b/c" is only stored in locationItems.
                                String[] itemLevelNames = value.split(Pattern.quote("/"));

                                if (itemLevelNames != null) {
                                    if (itemLevelNames.length > 0) {
                                        String locationName = SalesUtils.unescapeHtml(itemLevelNames[itemLevelNames.length - 1]);
                                        // The global location is renamed to the all-locations
                                        // label for display.
                                        if (getString(R.string.SC_Filter_Location_Global).equalsIgnoreCase(locationName)) {
                                            locationName = getString(R.string.SC_Filter_Location_All_Locations);
                                        }
                                        child.setLocalizedName(locationName);
                                    }
                                }

                                if (itemLevelNames != null) {
                                    int numberOfLevels = itemLevelNames.length;                                    
                                    if (numberOfLevels == 2) {
                                        bucketCount = bucketCount + searchBucket.getCount();
                                        children.add(child);
                                    }
                                }
                            }
                            // Every location bucket is stored by its display path, whether or not
                            // it was listed, so findLocationChildren can find deeper levels later.
                            locationItems.put(value, child);
                        } else {
                            bucketCount = bucketCount + searchBucket.getCount();
                            children.add(child);
                        }
                    }
                }

                if (headerKey.equalsIgnoreCase(getString(R.string.SC_Filter_Location))) {
                    // Iterates a copy because rows are appended to children inside the loop.
                    for (FilterListItem child : new ArrayList<FilterListItem>(children)) {
                        if (child.isSelected()) {
                            // With a trail present, its items get counts from this response and
                            // are appended, and only the last item's direct children are added,
                            // and only if that item is still selected.
                            if (checkedItems != null && checkedItems.size() > 0) {
                                for (FilterListItem checkedItem : checkedItems) {
                                    checkedItem.setCount(findLocationCount(checkedItem.getName(), checkedItem.getCount()));
                                }
                                children.addAll(checkedItems);
                                FilterListItem lastItem = checkedItems.get(checkedItems.size()-1);
                                if (lastItem.isSelected()) {
                                    List<FilterListItem> newItems = findLocationChildren(lastItem.getName(), lastItem.getIndentLevel());
                                    children.addAll(newItems);
                                }
                            } else {
                                List<FilterListItem> newItems = findLocationChildren(child.getName(), child.getIndentLevel());
                                children.addAll(newItems);
                            }
                            
                        }
                    }
                    // Trail and drilled-down rows appended here do not add to the header count;
                    // only the buckets listed in the loop above do.
                    item.setCount(bucketCount);
                } else {
                    item.setCount(bucketCount);
                }

                childItemsByGroup.put(groupIndex, children);
                groupItems.add(item);
                groupIndex++;
            }
        }
    }

    /**
     * Compares the header type without regard to case; returns false when there are no selections.
     */
    private boolean hasSelectedHeader(String headerType) {
        boolean hasSelected = false;
        if (selectedItems != null && !selectedItems.isEmpty()) {
            for (FilterListItem item : selectedItems) {
                if (headerType.equalsIgnoreCase(item.getHeaderType())) {
                    hasSelected = true;
                    break;
                }                    
            }
        }
        return hasSelected;
    }

    private long findLocationCount(String name, long count) {
        // Keys are walked in sorted order, so the first name match in that order supplies the
        // count; the given count is returned unchanged when nothing matches.
        Set<String> s = new TreeSet<String>(locationItems.keySet());
        for (String key : s) {
            FilterListItem item = (FilterListItem) locationItems.get(key);
            if (item != null) {
                if (item.getName() == null) {
                    continue;
                }                
                if (item.getName().equalsIgnoreCase(name)) {
                    count =  item.getCount();
                    break;
                }
            }            
        }
        return count;
    }

    /**
     * Returns the stored items exactly one level below locationText, sorted by key; for example,
     * for "a/b" the key "a/b/d" is returned, and "a/b/d/e" is not.
     */
    private ArrayList<FilterListItem> findLocationChildren(String locationText, int indentLevel) {
        ArrayList<FilterListItem> newItems = new ArrayList<FilterListItem>();

        // The number of path segments in the parent; a direct child's key has one more.
        int lengthParent = locationText.split(Pattern.quote("/")).length;
        Set<String> s1 = new TreeSet<String>(locationItems.keySet());
        for (String key1 : s1) {
            FilterListItem item = (FilterListItem) locationItems.get(key1);
            // locationText is used as a literal path prefix followed by a separator, so "a/b"
            // matches "a/b/d" but not "a/bc/d".
            if (key1.startsWith(locationText + "/")) {
                int length = key1.split(Pattern.quote("/")).length;
                SalesUtils.logMessage(LOG_TAG, "Location Text " + locationText);
                if (length == lengthParent + 1) {
                    // Changes the item stored in locationItems itself: it becomes a child row one
                    // indent deeper, and its display name shrinks to its last path segment,
                    // unescaped.
                    item.setHeaderType("Location");
                    item.setIndentLevel(indentLevel + 1);
                    item.setChild(true);
                    String newValue = item.getLocalizedName();
                    String[] itemLevelNames = newValue.split(Pattern.quote("/"));
                    if (itemLevelNames != null) {
                        int numberOfLevels = itemLevelNames.length;
                        if (numberOfLevels > 0) {
                            newValue = SalesUtils.unescapeHtml(itemLevelNames[numberOfLevels - 1]);
                            item.setLocalizedName(newValue);
                        }
                    }
                    newItems.add(item);
                    SalesUtils.logMessage(LOG_TAG, "Key Added " + key1);
                }
            }
        }
        return newItems;
    }

    /**
     * Requires a non-null adapter; the adapter's selected-name list is rebuilt so it holds exactly
     * the names of selectedItems, in the same order.
     */
    private void syncAdapterNames(){
        adapter.getSelectedNames().clear();
        if(selectedItems != null){
            for(FilterListItem info: selectedItems){
                adapter.getSelectedNames().add(info.getName());
            }
        }
    }

    /**
     * Starts from the default state, then opens the document-type group (1) or file-type group (2)
     * when a selection has that header type, or when that group has exactly one child.
     */
    public void expandDefaultGroups() {
        if (selectedItems != null) {
            try {
                expandFirstCollapseRest();
                for (FilterListItem item: selectedItems) {
                    if ("Document Type".equalsIgnoreCase(item.getHeaderType())) {
                        filterListView.expandGroup(1);
                    } else if ("File Type".equalsIgnoreCase(item.getHeaderType())) {
                        filterListView.expandGroup(2);
                    }
                }
                // A map with more than one entry is taken to hold key 1, because buildFilterItems
                // numbers the groups from 0 without gaps.
                if (childItemsByGroup != null && childItemsByGroup.size() > 1) {
                    if (childItemsByGroup.get(1).size() == 1) {
                        filterListView.expandGroup(1);
                    }
                }
                if (childItemsByGroup != null && childItemsByGroup.size() > 2) {
                    if (childItemsByGroup.get(2).size() == 1) {
                        filterListView.expandGroup(2);
                    }
                }
            } catch(Exception e) {
                SalesUtils.logExceptionWithTag(LOG_TAG, e);
            }
        }
    }

    /**
     * Uses fixed positions 0 to 5; any exception from the list view is logged instead of being
     * thrown.
     */
    public void expandFirstCollapseRest() {
        try {
            filterListView.expandGroup(0);
            filterListView.collapseGroup(1);
            filterListView.collapseGroup(2);       
            filterListView.collapseGroup(3);      
            filterListView.collapseGroup(4);      
            filterListView.collapseGroup(5);      
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(LOG_TAG, e);
        }
    }
    
    /**
     * Null checks allow this call before onCreateView has set the views or after they are gone.
     */
    public void resetLabels() {
        if (titleView != null) {
            titleView.setText(R.string.SC_Search_Refine_By);
        }
        if (resetButton != null) {
            resetButton.setText(R.string.SC_Search_Reset);
        }
    }


}

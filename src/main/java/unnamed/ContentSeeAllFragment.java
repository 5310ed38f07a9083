/*
 * Shows a vertical "see all" list of content items inside the Dashboard activity and keeps each
 * row's access-history data in step with briefcase, download, view and share events. onCreateView
 * reads the fragment arguments and calls loadItems. loadItems fills the shared items list from the
 * dashboard's content bundle (each document looked up by object id in AppState), or else from its
 * recommendations, or else from its search items; when gskOnly is set it takes the search items
 * directly. onActivityCreated then wraps items in a ContentSearchAdapter, so loadItems must
 * already have run, and it also sets the description text and reports a tracking screen. Each of
 * the four event handlers derives a key from the event's item and from each listed item, updates
 * the first row whose key matches, and notifies the adapter for that row.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.dealrecommendation.Recommendations;
import com.cisco.salesenablement.dataset.searchglobalbundle.Document;
import com.cisco.salesenablement.events.AddToBriefcaseEvent;
import com.cisco.salesenablement.events.DownloadEvent;
import com.cisco.salesenablement.events.ShareEvent;
import com.cisco.salesenablement.events.ViewEvent;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;

public class ContentSeeAllFragment extends Fragment implements ContentListener {

    private static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Taken from the dashboard only while still null, so a retained instance keeps the value it
     * got the first time.
     */
    private ContentLayoutBuilder pageState = null;
    private ContentSearchAdapter adapter;
    private TextView descView = null;
    private RecyclerView recyclerView;
    /**
     * The list the adapter displays. loadItems may replace it with the dashboard's own search item
     * list, so the event handlers then change item objects that the dashboard also holds.
     */
    private ArrayList<ContentSearchItem> items;
    private LinearLayoutManager layoutManager;
    private Dashboard dashboard;
    private AccessHistoryHandler accessHistoryHandler;
    private ContentBundle contentBundle;
    private Recommendations recommendations;
    private ContentBundle gaBundle;
    private StarRatingHelper listHelper;
    /**
     * Unlike the text and bundle fields, this flag is read from the arguments again every time the
     * view is created.
     */
    private boolean gskOnly;
    /**
     * Drives the toolbar subtitle, the adapter's analytics category and the tracked screen name.
     */
    private String searchText;
    private String searchDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register as a subscriber
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister as a subscriber
        EventBus.getInstance().unregister(this);
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        SalesUtils.logMessage("--------In Class ContentSeeAllFragment--------", "of fuction onCreateView");
        View rootView = inflater.inflate(R.layout.frag_see_all_layout,
                null, false);
        // A fresh list for each new view; loadItems may swap it for another list before the
        // adapter is built.
        items = new ArrayList<ContentSearchItem>();
        dashboard = (Dashboard) getActivity();
        contentBundle = dashboard.getContentBundle();
        if (pageState == null) {
            pageState = dashboard.getBundleSource();
        }

        accessHistoryHandler = new AccessHistoryHandler(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.seeAllfilterListView);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        listHelper = new StarRatingHelper();
        descView = (TextView) rootView.findViewById(R.id.seeall_desc_id);

        // Because the instance is retained, these fields can survive view recreation, and
        // arguments are read only when a field is still null. The fragment must be created with an
        // arguments bundle, or getArguments() returns null and these calls throw.
        searchDesc = (searchDesc == null ? getArguments().getString("CONTENT_SEARCH_DESC_KEY") : searchDesc);
        searchText = (searchText == null ? getArguments().getString("CONTENT_SEARCH_TEXT_KEY") : searchText);
        gaBundle = (gaBundle == null ? (ContentBundle) getArguments().getSerializable("bundleForGA") : gaBundle);
        gskOnly = getArguments().getBoolean("FRAG_ARG_CONTENT_SEE_ALL_GSK_BOOL_KEY");
        // Runs before the view is returned so that items is complete when onActivityCreated hands
        // it to the adapter.
        loadItems();
        return rootView;
    }

    /**
     * Picks one source in a fixed order: content bundle, then recommendations, then dashboard
     * search items as a fallback, or search items alone when gskOnly is set. Any exception is
     * logged and swallowed, which can leave items partly filled.
     */
    private void loadItems() {
        if (this.items != null) {
            this.items.clear();
        }
        try {
            // Keeps an earlier bundle if one exists; otherwise asks the dashboard again, which can
            // still give null and send control to the recommendations branch.
            contentBundle = contentBundle == null ? dashboard.getContentBundle() : contentBundle;
            if (!gskOnly) {    // Case of All Content
                if (contentBundle != null) {
                    String content_traceid = null;
                    // Each document's object id is a key into AppState's items-by-id map.
                    // Documents with a null id or no map entry are skipped, so the list can be
                    // shorter than the bundle. Matched items get their access history loaded from
                    // the database before they are added.
                    for (CBDocument cbDoc : contentBundle.getDocuments()) {
                        content_traceid = cbDoc.getObjectid();
                        if (content_traceid != null) {
                            ContentSearchItem searchItem = (ContentSearchItem)AppState.getContentItemsById().get(content_traceid);
                            if (searchItem != null){
                                accessHistoryHandler.putAccessHistoryDataInContentListFromDB(searchItem, getActivity());
                                items.add(searchItem);
                            }
                        }
                    }

                }
                else {        // No content bundle: use the dashboard's recommendations
                    // Reached only when there is no content bundle at all; a bundle that yields no
                    // items does not fall through to recommendations.
                    recommendations = dashboard.getRecommendations();
                    if (recommendations != null) {
                        for (Document document : recommendations.getDocuments()) {
                            // Documents with null fields are skipped; each fields object is itself
                            // the list item and gets its access history loaded first.
                            if (document != null && document.getFields() != null) {
                                accessHistoryHandler.putAccessHistoryDataInContentListFromDB(document.getFields(), getActivity());
                                items.add(document.getFields());
                            }
                        }
                    }
                }
                // Fall back to the dashboard's search items when nothing was loaded
                if (dashboard != null && dashboard.getSearchItems() != null && items != null && items.size() == 0) {
                    items = dashboard.getSearchItems();
                }
            }
            else {    // Case of GSK ONLY
                // gskOnly ignores the bundle and recommendations entirely; if the dashboard has no
                // search items, the list stays empty.
                if (dashboard != null && dashboard.getSearchItems() != null) {
                    items = dashboard.getSearchItems();
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the fragment still shows whatever items were collected
            // before the exception.
            SalesUtils.logException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps all fields across activity recreation, which is why
        // onCreateView reads arguments and dashboard state only while the fields are still null.
        setRetainInstance(true);
        // Built after onCreateView, so it receives whichever list loadItems left in items.
        setupAdapter();
        if (searchDesc != null && !searchDesc.equals("")) {
            String desc = searchDesc;
            // Only these two exact prefixes (compared ignoring case) get a deal name appended. For
            // example, "Recommendation based on Deal > " plus a primary deal named "Alpha" gives
            // "Recommendation based on Deal > Alpha". Any other description is shown unchanged.
            if(searchDesc.equalsIgnoreCase("Recommendation based on Deal > ")){
                desc = desc +dealName(true);
            }else if(searchDesc.equalsIgnoreCase("Recommendation based on Opportunity > ")){
                desc = desc +dealName(false);
            }
            descView.setText(desc);
        } else {
            // A null or empty description clears the label text.
            descView.setText("");
        }

        //GA TRACKING
        if (!TextUtils.isEmpty(searchText)) {
            // For example, a search text of "router" is tracked as the screen "SC:router:See All";
            // nothing is tracked when the text is null or empty.
            AnalyticsHelper.trackScreen(getActivity(), "SC:" + searchText + ":See All");
        }
    }

    /**
     * Returns the first deal name from the primary or secondary deal list fields held in AppState.
     * If any step throws, such as a null holder or an empty name list, the exception is logged and
     * "" is returned, so the description shows just its prefix.
     */
    private String dealName(boolean primary){
        String searchName="";
        try{
            if(primary){
                searchName = AppState.getDealListFieldsPrimary().getDealname().get(0);
            }else{
                searchName = AppState.getDealListFieldsSecondary().getDealname().get(0);
            }
        }catch (Exception e){
            SalesUtils.logException(e);
        }
        return searchName;
    }
    /**
     * The analytics category comes from searchText, while the origin tag is always the
     * recommendation prefix, whatever source loadItems used.
     */
    private void setupAdapter() {
        adapter = new ContentSearchAdapter(getActivity(), items,true);
        adapter.setGaCategory(SalesUtils.getGaCategoryForTitle(getActivity(), searchText));
        adapter.setOriginTag("SC:Recommendation:");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to this screen reapplies the dashboard mode, sets the
        // subtitle to searchText and hides the bottom bar. The hosting activity must be a
        // Dashboard or these casts throw.
        super.onResume();
        ((Dashboard) getActivity()).applyMode(5);
        ((Dashboard) getActivity()).setSubtitle(searchText);
        ((Dashboard) getActivity()).setBottomBarVisible(false);
    }

    // Called when an AddToBriefcaseEvent is posted
    @Subscribe
    public void onEvent(AddToBriefcaseEvent message){

        // Keys are built the same way for the event item and each row: if the first display
        // category is "Global Sales Kit" (ignoring case), the key is the first URI reduced by
        // SalesUtils.substringAfter with "c="; otherwise it is the first content trace id. Keys
        // are compared ignoring case, so "ABC1" matches "abc1".
        AppLogger.debug(TAG, "Inside onEvent success for add to briefcase");
        try{
            // Only successful events that carry an object are handled. The object is cast to
            // ContentSearchItem without a type check; any exception raised here is caught and
            // printed below.
            if(message.getObject()!=null && message.getStatus()){
                ContentSearchItem option = (ContentSearchItem)message.getObject();
                int pos = -1;
                String objectId = "";
                String schemeId = "";
                if(items!=null) {
                    if (option.getDisplaycontentcategory() != null && option.getDisplaycontentcategory().size() > 0 && option.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                        if (option.getUri() != null && option.getUri().size() > 0) {
                            schemeId = (String) option.getUri().get(0);
                            schemeId = SalesUtils.substringAfter(schemeId, "c=");
                        }
                    } else {
                        if (option.getContenttraceid() != null && option.getContenttraceid().size() > 0) {
                            schemeId = option.getContenttraceid().get(0);
                        }
                    }
                    // Stops at the first row whose key matches, so duplicate keys further down are
                    // never updated.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getDisplaycontentcategory() != null && items.get(i).getDisplaycontentcategory().size() > 0 && items.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                            if (items.get(i).getUri() != null && items.get(i).getUri().size() > 0) {
                                objectId = (String) items.get(i).getUri().get(0);
                                objectId = SalesUtils.substringAfter(objectId, "c=");
                            }
                        } else {
                            if (items.get(i).getContenttraceid() != null && items.get(i).getContenttraceid().size() > 0) {
                                objectId = (String) items.get(i).getContenttraceid().get(0);
                            }
                        }
                        if (objectId != null && schemeId != null && objectId.equalsIgnoreCase(schemeId)) {
                            // If the row already has a history record, it keeps that record, sets
                            // its id and copies only the briefcase flag; otherwise it adopts the
                            // event item's whole record.
                            if(items.get(i).getAccessHistoryItemsData()!=null) {
                                items.get(i).getAccessHistoryItemsData().setId(schemeId);
                                items.get(i).getAccessHistoryItemsData().setIn_mybriefcase(option.getAccessHistoryItemsData().getIn_mybriefcase());
                            }else if(option.getAccessHistoryItemsData()!=null){
                                items.get(i).setAccessHistoryItemsData(option.getAccessHistoryItemsData());
                            }
                            pos = i;
                            break;
                        }
                    }
                    // Refreshes just the matched row rather than rebinding the whole list.
                    if (adapter != null) {
                        adapter.notifyItemChanged(pos);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Called when a DownloadEvent is posted
    @Subscribe
    public void onEvent(DownloadEvent message){
        // Uses the same key matching as the briefcase handler, but copies only the last downloaded
        // date into an existing record.
        try{
            if(message.getObject()!=null && message.getStatus()){
                ContentSearchItem option = (ContentSearchItem)message.getObject();
                int pos = -1;
                String objectId = "";
                String schemeId = "";
                if(items!=null) {
                    if (option.getDisplaycontentcategory() != null && option.getDisplaycontentcategory().size() > 0 && option.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                        if (option.getUri() != null && option.getUri().size() > 0) {
                            schemeId = (String) option.getUri().get(0);
                            schemeId = SalesUtils.substringAfter(schemeId, "c=");
                        }
                    } else {
                        if (option.getContenttraceid() != null && option.getContenttraceid().size() > 0) {
                            schemeId = option.getContenttraceid().get(0);
                        }
                    }
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getDisplaycontentcategory() != null && items.get(i).getDisplaycontentcategory().size() > 0 && items.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                            if (items.get(i).getUri() != null && items.get(i).getUri().size() > 0) {
                                objectId = (String) items.get(i).getUri().get(0);
                                objectId = SalesUtils.substringAfter(objectId, "c=");
                            }
                        } else {
                            if (items.get(i).getContenttraceid() != null && items.get(i).getContenttraceid().size() > 0) {
                                objectId = (String) items.get(i).getContenttraceid().get(0);
                            }
                        }
                        if (objectId != null && schemeId != null && objectId.equalsIgnoreCase(schemeId)) {
                            if(items.get(i).getAccessHistoryItemsData()!=null) {
                                items.get(i).getAccessHistoryItemsData().setId(schemeId);
                                // Other history fields on the row, such as briefcase or view data,
                                // are left as they were.
                                items.get(i).getAccessHistoryItemsData().setLast_downloaded_date(option.getAccessHistoryItemsData().getLast_downloaded_date());
                            }else if(option.getAccessHistoryItemsData()!=null){
                                items.get(i).setAccessHistoryItemsData(option.getAccessHistoryItemsData());
                            }
                            pos = i;
                            break;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyItemChanged(pos);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Called when a ViewEvent is posted
    @Subscribe
    public void onEvent(ViewEvent message){
        // Uses the same key matching as the briefcase handler, but copies only the last viewed
        // date.
        try{
            // Unlike the other handlers, this one checks the object's type, so a view event about
            // something other than a ContentSearchItem is ignored without an exception.
            if(message.getObject()!=null && message.getStatus() && message.getObject() instanceof ContentSearchItem){
                ContentSearchItem option = (ContentSearchItem)message.getObject();
                int pos = -1;
                String objectId = "";
                String schemeId = "";
                if(items!=null) {
                    if (option.getDisplaycontentcategory() != null && option.getDisplaycontentcategory().size() > 0 && option.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                        if (option.getUri() != null && option.getUri().size() > 0) {
                            schemeId = (String) option.getUri().get(0);
                            schemeId = SalesUtils.substringAfter(schemeId, "c=");
                        }
                    } else {
                        if (option.getContenttraceid() != null && option.getContenttraceid().size() > 0) {
                            schemeId = option.getContenttraceid().get(0);
                        }
                    }
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getDisplaycontentcategory() != null && items.get(i).getDisplaycontentcategory().size() > 0 && items.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                            if (items.get(i).getUri() != null && items.get(i).getUri().size() > 0) {
                                objectId = (String) items.get(i).getUri().get(0);
                                objectId = SalesUtils.substringAfter(objectId, "c=");
                            }
                        } else {
                            if (items.get(i).getContenttraceid() != null && items.get(i).getContenttraceid().size() > 0) {
                                objectId = (String) items.get(i).getContenttraceid().get(0);
                            }
                        }
                        if (objectId != null && schemeId != null && objectId.equalsIgnoreCase(schemeId)) {
                            if(items.get(i).getAccessHistoryItemsData()!=null) {
                                items.get(i).getAccessHistoryItemsData().setId(schemeId);
                                items.get(i).getAccessHistoryItemsData().setLast_viewed_date(option.getAccessHistoryItemsData().getLast_viewed_date());
                            }else if(option.getAccessHistoryItemsData()!=null){
                                items.get(i).setAccessHistoryItemsData(option.getAccessHistoryItemsData());
                            }
                            pos = i;
                            break;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyItemChanged(pos);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Called when a ShareEvent is posted
    @Subscribe
    public void onEvent(ShareEvent message){
        // Uses the same key matching as the briefcase handler, but copies only the last shared
        // date into an existing history record.
        try{
            if(message.getObject()!=null && message.getStatus()){
                ContentSearchItem option = (ContentSearchItem)message.getObject();
                int pos = -1;
                String objectId = "";
                String schemeId = "";
                if(items!=null) {
                    if (option.getDisplaycontentcategory() != null && option.getDisplaycontentcategory().size() > 0 && option.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                        if (option.getUri() != null && option.getUri().size() > 0) {
                            schemeId = (String) option.getUri().get(0);
                            schemeId = SalesUtils.substringAfter(schemeId, "c=");
                        }
                    } else {
                        if (option.getContenttraceid() != null && option.getContenttraceid().size() > 0) {
                            schemeId = option.getContenttraceid().get(0);
                        }
                    }
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getDisplaycontentcategory() != null && items.get(i).getDisplaycontentcategory().size() > 0 && items.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                            if (items.get(i).getUri() != null && items.get(i).getUri().size() > 0) {
                                objectId = (String) items.get(i).getUri().get(0);
                                objectId = SalesUtils.substringAfter(objectId, "c=");
                            }
                        } else {
                            if (items.get(i).getContenttraceid() != null && items.get(i).getContenttraceid().size() > 0) {
                                objectId = (String) items.get(i).getContenttraceid().get(0);
                            }
                        }
                        if (objectId != null && schemeId != null && objectId.equalsIgnoreCase(schemeId)) {
                            if(items.get(i).getAccessHistoryItemsData()!=null) {
                                items.get(i).getAccessHistoryItemsData().setId(schemeId);
                                // If the row has no history record, the branch below gives it the
                                // event item's whole record instead.
                                items.get(i).getAccessHistoryItemsData().setLast_shared_date(option.getAccessHistoryItemsData().getLast_shared_date());
                            }else if(option.getAccessHistoryItemsData()!=null){
                                items.get(i).setAccessHistoryItemsData(option.getAccessHistoryItemsData());
                            }
                            pos = i;
                            break;
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyItemChanged(pos);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only calls through to the superclass; the event bus subscription stays active until
     * onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}

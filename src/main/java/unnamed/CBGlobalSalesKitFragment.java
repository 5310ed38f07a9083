/*
 * Shows content bundles of type GLOBAL_SALES_KIT in a grid, with a carousel of cached bundles
 * above it and a bar of removable search chips. loadContent builds a request, the hosting
 * Dashboard runs it, and the callback either replaces resultDataset or appends a page to it.
 * refreshContentView and updateSearchInfoBar then redraw the grid and the chips from
 * resultDataset, searchString and categoryItem, which the callbacks, scroll listener and click
 * handlers all share. The instance is retained, so onActivityCreated redraws kept results instead
 * of fetching again. Deep-link arguments trigger one fetch by entity id, and a single result from
 * it is opened directly.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBGetRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.SearchInfoBarContent;
import com.cisco.salesenablement.events.ViewEvent;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.List;

public class CBGlobalSalesKitFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = CBGlobalSalesKitFragment.class.getSimpleName();

    /**
     * Defaults to true and is overwritten from the arguments in onCreate and onActivityCreated;
     * when true, onCreateView hides the title view.
     */
    private boolean isGlobalSalesKit = true;

    /**
     * One-based page counter. search and resetSearch set it back to 1 and loadNextPage increments
     * it. The load callback appends when it is above 1 and replaces otherwise, and loadContent
     * sends it as the weightage value.
     */
    private int pageNumber;

    private SalesKitGridAdapter adapter;

    private GridView gridView;

    private LinearLayout recoThumbListLayout;
    private LinearLayout carouselLayout;
    private TextView noContentText;

    /**
     * Holds the bundles behind the carousel. Each thumbnail's click listener looks up its bundle
     * here by the index stored in the view tag, so the order must match the order the thumbnails
     * were added.
     */
    private ContentBundleDataset cachedDataset;
    /**
     * Current grid contents. The adapter is built on this dataset's own list, so appending a page
     * to it also grows what the adapter shows.
     */
    private ContentBundleDataset resultDataset;
    private CategoryItem categoryItem;

    /**
     * Created when an import is confirmed; onCreateView rebinds it to the new activity because the
     * retained fragment outlives the old one.
     */
    private BundleImporter previewDialog;

    private ImageView listModeToggle;

    /**
     * Keeps the scroll listener from requesting the same next page several times. It is set when
     * the grid reaches its end and cleared when a page arrives or a search starts.
     */
    private boolean loadingMore;

    /**
     * Phones always record portrait here; tablets record the configuration's actual orientation in
     * onCreateView.
     */
    int orientation;

    boolean isPortrait = false;

    /**
     * Both deep-link values come from the arguments and are cleared after the first load callback,
     * so later loads run as plain searches.
     */
    private boolean deepLinkCalled;
    private String deepLinkId;
    private boolean isTablet;
    AccessHistoryHandler accessHistoryHandler;
    String categoryPath;
    /**
     * First visible grid position, saved when a next page is requested. It is restored after the
     * page arrives because setupAdapter installs a new adapter, which would otherwise return the
     * grid to the top.
     */
    private int scrollPosition;

    /**
     * Drops the results and paging but keeps searchString and categoryItem, so the next
     * onActivityCreated finds no results and fetches again with the same filters.
     */
    public void resetSearch(){
        resultDataset = null;
        pageNumber = 1;
        loadingMore = false;
    }

    /**
     * Any exception here, such as calls made before the view exists, is logged rather than thrown.
     */
    private void setCarouselVisible(boolean visible){
        try {
            if(visible){

                carouselLayout.setVisibility(View.VISIBLE);

            }else{
                carouselLayout.setVisibility(View.GONE);

            }
        }catch (Exception e){
            SalesUtils.logExceptionWithTag(TAG, e);
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The load callback checks this flag before touching the activity, because a request can
        // finish after the fragment has detached.
        isAttached=true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are read here and again in onActivityCreated(Bundle), so both places must use the same keys
        // and defaults.
        isGlobalSalesKit =  getArguments().getBoolean("FRAG_ARG_IS_GLOBAL_SALESKIT", true);
        isGlobalSearch=   getArguments().getBoolean("FRAG_ARG_IS_GLOBAL_SALESKIT_SEARCH", false);
        // Retaining the instance keeps every field across configuration changes, which is what
        // lets onActivityCreated reuse resultDataset.
        setRetainInstance(true);
        pageNumber = 1;

        deepLinkCalled = getArguments().getBoolean("IS_DEEPLINK_Called",false);
        deepLinkId = getArguments().getString("deeplink_id","");
        // setNoContentVisible reads this to decide whether to show or hide the list-mode toggle.
        isTablet = getResources().getBoolean(R.bool.isTablet);
    }

    private LinearLayout searchInfoLayout;
    private TextViewRobo searchResultText ;
    private TextViewRobo viewAllCategoriesText;
    private TextViewRobo clearResultText ;
    private RelativeLayout searchResultInfoLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SalesUtils.logMessage("--------In Class CBGlobalSalesKitFragment--------", "of fuction onCreateView");
        SalesUtils.logMessage("ONCREATE VIEW", "Changed");
        View view = inflater.inflate(R.layout.global_sales_kit_aug, null);

        if(this.isGlobalSalesKit){
            TextViewRobo gskTitle = (TextViewRobo)view.findViewById(R.id.gskTitle);
            gskTitle.setVisibility(View.GONE);

        }

        gridView = (GridView)view.findViewById(R.id.gridView1);
        recoThumbListLayout = (LinearLayout) view.findViewById(R.id.recoThumbListLayout);
        carouselLayout = (LinearLayout) view.findViewById(R.id.carousalLL);
        noContentText = (TextView)view.findViewById(R.id.noContentAvailable);
        searchInfoLayout =(LinearLayout)view.findViewById(R.id.srchTextInfoLL);
        searchResultText = (TextViewRobo) view.findViewById(R.id.srchResultText);
        viewAllCategoriesText = (TextViewRobo) view.findViewById(R.id.txtViewAllCategories);
        clearResultText = (TextViewRobo) view.findViewById(R.id.clrResultText);
        searchResultInfoLayout = (RelativeLayout) view.findViewById(R.id.srchResultInfoLL);
        clearResultText.setOnClickListener(this);
        clearResultText.setVisibility(View.GONE);
        accessHistoryHandler = new AccessHistoryHandler(getActivity().getApplicationContext());
        searchOptionSeparator = view.findViewById(R.id.searchOptionSeparator);

        if (recoThumbListLayout != null) {
            // Clearing the thumbnail row keeps a recreated view from holding old thumbnails before
            // loadCachedContent fills it again.
            recoThumbListLayout.removeAllViews();
        }

        // The carousel stays hidden until loadCachedContent finds bundles or refreshContentView
        // decides the search is empty.
        setCarouselVisible(false);

        if (previewDialog != null)
            previewDialog.setContext(getActivity());

        // A retained instance may still hold true from before the view was recreated, which would
        // block the new grid's scroll paging.
        loadingMore = false;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Opens the tapped bundle, records the view, and updates its access history. A
                // ViewEvent is posted only when the update status is not -1, and the adapter is
                // then notified so the changed history is drawn.
                ContentBundle cB = (ContentBundle) parent.getItemAtPosition(position);
                if (cB != null) {
                    ((Dashboard)getActivity()).openBundleSimple(cB, true);
                   }




                ((SalesEnablementApplication) getActivity().getApplicationContext()).getContextSender().recordBundleView(cB);

                // The handler is created lazily again in case it was never set for this instance.
                if (accessHistoryHandler == null) {
                    accessHistoryHandler = new AccessHistoryHandler(getActivity().getApplicationContext());
                }

                //Update content for the current cB clicked
                long status = accessHistoryHandler.updateDBandContentOnClick(cB, "view");
                if (status != -1) {
                    EventBus.getDefault().post(new ViewEvent(cB,true));
                }

                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }

            }
        });

        listModeToggle = (ImageView)view.findViewById(R.id.toggleListMode);
        if(listModeToggle != null){
            listModeToggle.setOnClickListener(this);
        }

        // Phones are forced into portrait with the toggle hidden. On tablets, any orientation
        // other than portrait or landscape leaves isPortrait at its previous value.
        if(!getResources().getBoolean(R.bool.isTablet)){
            orientation = Configuration.ORIENTATION_PORTRAIT;
            isPortrait = true;
            listModeToggle.setVisibility(View.GONE);
        }else{
            orientation = getActivity().getResources().getConfiguration().orientation;

            if(orientation == Configuration.ORIENTATION_PORTRAIT){
                isPortrait = true;
            }else if(orientation ==  Configuration.ORIENTATION_LANDSCAPE){
                isPortrait = false;
            }
        }


        return (view);
    }

    @Override
    public void onResume() {
        // Refills the activity's search bar from searchString, but only when the bar is empty and
        // the string is not the match-all query "*:*". For example, a searchString of "router" and
        // an empty bar makes the bar show "router"; a bar that already has text is left unchanged.
        super.onResume();
        ((Dashboard) getActivity()).applyMode(11);
        ((Dashboard) getActivity()).setBottomBarVisible(false);

        AnalyticsHelper.trackScreen(getActivity(), getActivity().getString(R.string.ga_sc_screen_gsk));

        if(!TextUtils.isEmpty(searchString) && ! searchString.equalsIgnoreCase("*:*")){
            EditText searchBar = ((Dashboard) getActivity()).getSearchBundleEditText();
            if(searchBar != null && TextUtils.isEmpty(searchBar.getText())){
                searchBar.setText(searchString);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These reads must use the same keys and defaults as onCreate.
        isGlobalSalesKit =  getArguments().getBoolean("FRAG_ARG_IS_GLOBAL_SALESKIT", true);
        isGlobalSearch=   getArguments().getBoolean("FRAG_ARG_IS_GLOBAL_SALESKIT_SEARCH", false);

        if (searchInfoBarContent == null) {
            searchInfoBarContent = new SearchInfoBarContent();
        }

        // The carousel is filled before the grid, so refreshContentView can then decide from
        // isEmptySearch whether it stays visible.
        loadCachedContent();

        // Non-empty retained results are redrawn without a request. Otherwise a deep link fetches
        // by its id first, then a stored search string is used, and failing both an empty text
        // search runs with the current category.
        if (resultDataset != null && resultDataset.getCbundles() != null && resultDataset.getCbundles().size() != 0) {
            refreshContentView();
            updateSearchInfoBar();
        }else{
            if(deepLinkCalled){
                loadContent("",categoryItem,deepLinkId);
            }else{

                if(!TextUtils.isEmpty(searchString)){
                    loadContent(searchString,categoryItem,"");
                }else{
                    loadContent("",categoryItem,"");
                }
            }
        }

    }

    /**
     * True only when there is neither a category nor search text; this decides carousel
     * visibility. "*:*" is non-empty, so it counts as a search here.
     */
    public boolean isEmptySearch() {
        boolean emptySearch = (categoryItem == null && TextUtils.isEmpty(searchString));
        return emptySearch;
    }

    /**
     * Only stores the category; it takes effect on the next loadContent.
     */
    public void setCategory(CategoryItem categoryItem){
        this.categoryItem = categoryItem;
    }

    /**
     * Starts a fresh first-page load with the given filters. An analytics event is sent only for
     * non-empty text.
     */
    public void search(String searchString, CategoryItem categoryItem) {
        this.searchString = searchString;
        this.categoryItem = categoryItem;

        if(!TextUtils.isEmpty(searchString)) {

            AnalyticsHelper.trackEvent(getActivity(), R.string.ga_sc_cat_gsk, R.string.ga_sc_act_search, searchString, null);
        }
        pageNumber = 1;
        loadingMore = false;
        loadContent(searchString, categoryItem,"");
    }

    /**
     * Builds the prompt by putting the bundle title, or an empty string when it has none, in place
     * of the placeholder. Yes dismisses the dialog and starts the import through
     * showBundleDetails; No only dismisses it.
     */
    public void showImportConfirmation(final ContentBundle bundle, final int position){

        String bundleTitle ="";

        if (bundle != null && !TextUtils.isEmpty(bundle.getTitle())){
            bundleTitle =bundle.getTitle();
        }
        String msg = this.getActivity().getString(R.string.SC_GSK_Import_Confirmation).replace(getString(R.string.placeholder_briefcase_name), bundleTitle);

        DialogInterface.OnClickListener posListener =  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showBundleDetails(bundle, position);

            }
        };

        DialogInterface.OnClickListener negListener =  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        };
        SalesUtils.showDialogOnActivity(getActivity(), "", msg, getActivity().getString(R.string.SC_Common_Yes), posListener, getActivity().getString(R.string.SC_Common_No), negListener, null);
    }

    /**
     * Stores the text without loading; onActivityCreated and onResume use it later.
     */
    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    /**
     * Null or empty means no text filter; loadContent normalizes null to an empty string.
     */
    private String searchString;
    /**
     * Holds the activity's search text, read when a category chip is removed.
     */
    private String browseCategoryId ;
    /**
     * Builds and starts a bundle request. Page, page size, domain and maximum weighted size are
     * fixed strings; paging is carried only by weightage, which is pageNumber as text (page 3
     * sends "3"). The literal "50" must stay equal to the maxWeightedSize field, which the scroll
     * listener uses to decide when a next page exists.
     */
    private void loadContent(String searchString, CategoryItem categoryItem,String entityId) {
        CBRequestHandler cbRequestHandler= CBRequestHandler.init();
        String userId = SalesUtils.getCachedUserId();
        ArrayList<String> tagList= new ArrayList<String>();
        ArrayList<String> contentTypeList= new ArrayList<String>();
        contentTypeList.add("GLOBAL_SALES_KIT");
        ArrayList<String> categoryList= new ArrayList<String>();

        String page ="1";
        String maxPageSize ="10";
        String domain ="1";
        String maxWeightedSize ="50";
        // The normalized text is stored in the field, so the chip bar and later page loads use the
        // same value that was sent.
        this.searchString = TextUtils.isEmpty(searchString) ? "" : searchString;

        // A filter is added only when buildCategoryPath returns a non-empty path; a blank or "All
        // Category" item adds no category filter.
        if (categoryItem != null) {
            categoryPath = buildCategoryPath(categoryItem);
            if (!TextUtils.isEmpty(categoryPath)) {
                categoryList.add(categoryPath);
            }
        }

        String weightage = String.valueOf(pageNumber);
        CBGetRequest cbGetRequest = cbRequestHandler.getRequestForGetCB(
                userId,new ArrayList<String>(),
                "PRIVATE,SHARED",
                contentTypeList,
                categoryList,
                tagList,
                this.searchString,domain,
                page,maxPageSize,weightage,maxWeightedSize,entityId);

        // The request is limited to the access level of the current user's profile type.
        ArrayList<String> accesslevel =new ArrayList<String>();
        accesslevel.add(SalesUtils.getUserProfileType());
        cbGetRequest.setAccesslevel(accesslevel);

        ContentBundleCallback myCallback = new ContentBundleCallback() {
            @Override
            public void onLoadStarted() {
                // The loading message differs for the first page and for later pages.
                if(pageNumber > 1) {
                    ((Dashboard) getActivity()).showLoadingDialog(getActivity().getString(R.string.SC_GSK_Loading_Next_Kits));
                }else{
                    ((Dashboard) getActivity()).showLoadingDialog(getActivity().getString(R.string.SC_GSK_Loading_Kits));
                 }
            }

            @Override
            public void onBundlesLoaded(ContentBundleDataset dataset) {
                // The result is used only while the fragment is attached to a live activity;
                // otherwise it is dropped, though the deep-link flags below are still cleared.
                if(isAttached && getActivity()!=null) {
                    ((Dashboard) getActivity()).dismissPopover();

                    // A later page is appended only when both the existing list and the new page
                    // are non-empty, so an empty next page leaves the grid unchanged. The first
                    // page replaces resultDataset even with null.
                    if (pageNumber > 1) {
                        if (resultDataset != null && resultDataset.getCbundles() != null && resultDataset.getCbundles().size() > 0 && dataset != null && dataset.getCbundles() != null && dataset.getCbundles().size() > 0) {
                            //append the new items to the list
                            resultDataset.getCbundles().addAll(dataset.getCbundles());
                        }
                    } else {
                        resultDataset = dataset;
                    }

                    if(accessHistoryHandler == null){
                        accessHistoryHandler = new AccessHistoryHandler(getActivity().getApplicationContext());
                    }

                    long status =-1;
                    // For a deep link, the first returned bundle is recorded and its access
                    // history updated as if the user had tapped it.
                    if (deepLinkCalled && dataset != null && dataset.getCbundles() != null && dataset.getCbundles().size() > 0) {
                        ((SalesEnablementApplication) getActivity().getApplicationContext()).getContextSender().recordBundleView(dataset.getCbundles().get(0));

                        //Update content for the current cB clicked
                        status = accessHistoryHandler.updateDBandContentOnClick(dataset.getCbundles().get(0), "view");
                        if (status != -1) {
                            EventBus.getDefault().post(new ViewEvent(dataset.getCbundles().get(0), true));
                        }
                    }
                    // Stored access history is merged only into the newly returned bundles;
                    // earlier pages were merged when they arrived.
                    if (dataset != null && dataset.getCbundles() != null && dataset.getCbundles().size() > 0) {
                        accessHistoryHandler.putAccessHistoryDataInContentListFromDB(dataset.getCbundles(),getActivity().getApplicationContext());
                    }

                    refreshContentView();
                    updateSearchInfoBar();
                    // Clearing loadingMore lets the scroll listener request another page. For
                    // example, if position 42 was first visible when page 2 was requested, the
                    // grid returns to 42 after the new adapter is set.
                    if (pageNumber > 1) {
                        loadingMore = false;
                        if (singleColumnMode) {
                            gridView.setSelection(scrollPosition);
                        } else {
                            gridView.setSelection(scrollPosition);
                        }
                    }

                    // Deep-link cleanup: with exactly one result, its title becomes searchString,
                    // the chip bar and the activity's search text are updated, and the bundle is
                    // opened.
                    if (deepLinkCalled) {
                        ((Dashboard) getActivity()).resetSearchState();
                        deepLinkCalled = false;
                        deepLinkId = "";
                        if (resultDataset != null && resultDataset.getCbundles() != null && resultDataset.getCbundles().size() == 1) {

                            if (!TextUtils.isEmpty(resultDataset.getCbundles().get(0).getTitle())) {
                                CBGlobalSalesKitFragment.this.searchString = resultDataset.getCbundles().get(0).getTitle();
                            }

                            updateSearchInfoBar();
                            ((Dashboard) getActivity()).setSearchText(CBGlobalSalesKitFragment.this.searchString);
                            ((Dashboard)getActivity()).openBundleSimple(resultDataset.getCbundles().get(0), true);
                        }
                    }
                }
                // Also clears the deep-link state when the attached branch did not run; when it
                // did run, both flags are already cleared.
                if (deepLinkCalled) {
                    if (getActivity() != null) {
                        ((Dashboard) getActivity()).resetSearchState();
                    }
                    deepLinkCalled = false;
                    deepLinkId = "";
                }

            }
        };

        ((Dashboard) getActivity()).startRecommendationTask(102, myCallback, cbGetRequest);
    }


    /**
     * Fills the carousel from AppState's secondary bundles. Only a non-empty set replaces
     * cachedDataset; otherwise the previous cachedDataset is kept and the carousel stays hidden.
     */
    private void loadCachedContent() {
        if (recoThumbListLayout != null) {
            recoThumbListLayout.removeAllViews();
        }


        ContentBundleDataset dataset = AppState.getSecondaryBundles();

        if (dataset != null && dataset.getCbundles() != null && dataset.getCbundles().size() > 0) {
            cachedDataset = dataset;
            populateCarousel(cachedDataset.getCbundles());
        }

    }


    /**
     * A dataset with status "success" (compared case-insensitively) and at least one bundle gets a
     * new adapter. Anything else shows the no-content text and empties the current adapter. In
     * both cases the column layout is then reapplied and the carousel follows isEmptySearch.
     */
    private void refreshContentView()
    {

        if (resultDataset != null
                && resultDataset.getStatus().equalsIgnoreCase("success")
                && (resultDataset.getCbundles() != null && resultDataset.getCbundles().size() > 0)) {

              if (resultDataset.getCbundles() != null && resultDataset.getCbundles().size() > 0) {
                setupAdapter(resultDataset.getCbundles());
                setNoContentVisible(false);
            } else {
                setNoContentVisible(true);
                if (adapter != null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    setupAdapter(new ArrayList<ContentBundle>());
                }
            }

        } else {
            setNoContentVisible(true);
            if (adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            } else {
                setupAdapter(new ArrayList<ContentBundle>());
            }
        }

        updateGridLayout();
        setCarouselVisible(isEmptySearch());
    }


    /**
     * On tablets the list-mode toggle is shown only while there is content to arrange.
     */
    private void setNoContentVisible(boolean visible) {
        if (visible) {
            noContentText.setVisibility(View.VISIBLE);
            if(isTablet && listModeToggle != null) {
                listModeToggle.setVisibility(View.GONE);
            }
        } else {
            if(isTablet && listModeToggle != null) {
                listModeToggle.setVisibility(View.VISIBLE);
            }
            noContentText.setVisibility(View.GONE);
        }
    }

    private boolean isAttached = false;


    /**
     * Creates a new adapter on the given list, which is resultDataset's own list when called from
     * refreshContentView. The remove callback from the adapter opens the import prompt for the
     * tapped position. The scroll listener starts paging when the end of the grid is visible.
     */
    private void setupAdapter(final ArrayList<ContentBundle> items) {
        try {

            ItemRemovedListener removeListener = new ItemRemovedListener() {
                @Override
                public void onRemove(int item) {

                    if (items != null && items.size() > 0) {
                        final ContentBundle content = items.get(item);

                        showImportConfirmation(content, item);
                    }
                }
            };

            if (items != null && items.size() > 0) {

                adapter = new SalesKitGridAdapter(getActivity(), 0, items, false, true, singleColumnMode, removeListener, null);
                gridView.setAdapter(adapter);
                gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {

                        //If there is any item update in between then the visibleItemCount
                        // should not be greater than totalItemCount .
                        // Below logic is to check this and set the loadmore flag to false
                        if (loadingMore && visibleItemCount > totalItemCount) {
                            loadingMore = false;
                        }
                        if (!loadingMore) {

                             // The condition holds when the last item is visible. For example,
                             // with 50 items, 8 visible and the first at 42, 50 - 8 = 42 ≤ 42
                             // triggers.
                             if (totalItemCount - visibleItemCount <= firstVisibleItem) {
                                loadingMore = true;
                                // A next page is requested only when every page so far came back
                                // full. Page 1 with 50 items requests page 2, while 37 items means
                                // the last page was reached; loadingMore then stays true and the
                                // listener stops checking until a load or search clears it.
                                if (items != null && items.size() > 0 && pageNumber * Integer.parseInt(maxWeightedSize) == items.size()) {
                                    loadNextPage();
                                    // The position is saved so the callback can restore it after
                                    // the appended page redraws the grid.
                                    scrollPosition = gridView.getFirstVisiblePosition();
                                }
                            }
                        }
                    }
                });



            }
        } catch (Exception e) {

           SalesUtils.logExceptionWithTag(TAG, e);
        }
    }
    /**
     * Creates a new importer for each confirmed bundle and passes its title and description, each
     * defaulting to an empty string.
     */
    private void showBundleDetails(final ContentBundle cB, int position)
    {
        previewDialog = new BundleImporter(getActivity());
        // The load-more flag is cleared, and paging continues from the current page after an import.
        loadingMore = false;
        String bundleName =""; String shortDescription ="";

        if(cB != null && !TextUtils.isEmpty(cB.getTitle())){
            bundleName = cB.getTitle();
        }

        if(cB != null && !TextUtils.isEmpty(cB.getDescription())){
            shortDescription = cB.getDescription();
        }
        if(cB != null) {
            previewDialog.importBundle(bundleName, shortDescription, cB, true, false);
        }

    }

    /**
     * Switches between 1 and 4 columns and sets the adapter again so item views are rebuilt in the
     * new mode. It needs a non-null adapter and is reached only from the toggle click.
     */
    private void applyColumnMode(){
        if(singleColumnMode){
            gridView.setNumColumns(1);
            adapter.setSingleColumn(true);
        }else{
            gridView.setNumColumns(4);
            adapter.setSingleColumn(false);
        }

        updateToggleState();
        gridView.setAdapter(adapter);
    }
    /**
     * The toggle's selected state mirrors single-column mode.
     */
    private void updateToggleState(){
        if(listModeToggle != null){
            listModeToggle.setSelected(singleColumnMode);
        }
    }

    /**
     * Starts false. updateGridLayout forces it to true in portrait, and nothing there sets it
     * back.
     */
    private boolean singleColumnMode  ;

    /**
     * Applies the current column mode, then portrait overrides it to a single column and disables
     * the toggle. For example, a tablet in landscape with the toggle off shows 4 columns, and in
     * portrait it shows 1.
     */
    private void updateGridLayout(){
        try{
            if(!singleColumnMode){
                gridView.setNumColumns(4);
            }else{
                gridView.setNumColumns(1);
            }
            if(isPortrait){
                singleColumnMode = true;
                if(gridView != null){
                    gridView.setNumColumns(1);
                }
                if(listModeToggle != null){
                    listModeToggle.setEnabled(false);
                }
            }
            if(adapter != null){
                adapter.setSingleColumn(singleColumnMode);
                gridView.setAdapter(adapter);
            }
            updateToggleState();
        }catch(Exception e){
            SalesUtils.logExceptionWithTag(TAG, e);
        }

    }
    /**
     * Expected bundles per full page in the scroll check; it must match the "50" sent in
     * loadContent.
     */
    private static final String maxWeightedSize = "50";


    /**
     * Adds one thumbnail per bundle: 165dp wide, with a 10dp right margin when sync is enabled and
     * 5dp otherwise, showing the title and the formatted last-update date. Each thumbnail's index
     * is stored as its tag for the click handler.
     */
    private void populateCarousel(ArrayList<ContentBundle> carouselItems) {

        if(carouselItems == null || carouselItems.size() == 0){
            return;
        }

        setCarouselVisible(true);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View bannerView;
        int i = 0;
        if (carouselItems != null) {
            for (ContentBundle cd : carouselItems) {
                String recordtitle  = cd.getTitle();
                bannerView = inflater.inflate(R.layout.sample_thumbnail_with_image,
                        null);
                SalesUtils.logMessage("GSK", recordtitle);
                View thrumNailImageLayout = bannerView;
                thrumNailImageLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout.LayoutParams lp = null;

                lp = new LinearLayout.LayoutParams(SalesUtils.dpToPx(getActivity(), 165),
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                if(((SalesEnablementApplication)(getActivity().getApplication())).isSyncEnabled()){

                    lp.setMargins(SalesUtils.dpToPx(getActivity(), 0), 0, SalesUtils.dpToPx(getActivity(), 10), 0);
                }
                else{
                    int gap = (int) getActivity().getResources().getDimension(R.dimen.deatil_carousal_gap_normal);
                    lp.setMargins(0, 0, SalesUtils.dpToPx(getActivity(), 5), 0);
                }

                thrumNailImageLayout.setLayoutParams(lp);




                ImageView bannerImage = (ImageView) bannerView
                        .findViewById(R.id.thumbail_image);

                if(cd.getImagePosition()!= -1 ){
                    bannerImage.setImageResource(SalesUtils.getGskImageResIdAt(getActivity(), cd.getImagePosition()));
                } else {
                    bannerImage.setImageResource(SalesUtils.getGskImageResId(i, getActivity(),cd));
                }
                bannerImage.setImageResource(SalesUtils.getGskImageResId(i, getActivity(),cd));

                TextView imageDescription = (TextView) bannerView
                        .findViewById(R.id.image_description);
                TextView updatedDate = (TextView) bannerView
                        .findViewById(R.id.updated_date);

                imageDescription.setText(recordtitle);
                updatedDate.setText(getString(R.string.SC_Content_Updated_On) + " " + SalesUtils.formatDisplayDate(cd.getLastupdatedate()));

                if(recoThumbListLayout != null){
                    recoThumbListLayout.addView(bannerView);
                }
                // The tag matches cachedDataset's order because this method is called with
                // cachedDataset's own list.
                bannerView.setTag(i);

                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens and records the tapped carousel bundle, then copies its updated
                        // access history onto the first grid bundle whose id matches, ignoring
                        // case, so both views show the same history before the adapter redraws.
                        if (cachedDataset != null && cachedDataset.getCbundles() != null && cachedDataset.getCbundles().size() > 0 && cachedDataset.getCbundles().get((Integer) v.getTag()) != null) {
                            ContentBundle cB = cachedDataset.getCbundles().get((Integer) v.getTag());
                            ((Dashboard)getActivity()).openBundleSimple(cB, true);
                            ((SalesEnablementApplication) getActivity().getApplicationContext()).getContextSender().recordBundleView(cB);

                            if(accessHistoryHandler == null){
                                accessHistoryHandler = new AccessHistoryHandler(getActivity().getApplicationContext());
                            }

                            long status = accessHistoryHandler.updateDBandContentOnClick(cB, "view");
                            // copy the updated access history onto the matching search result
                            if (resultDataset != null && resultDataset.getCbundles() != null && resultDataset.getCbundles().size() > 0) {
                                for (int index = 0; index < resultDataset.getCbundles().size(); index++) {
                                    if (resultDataset.getCbundles().get(index).getId().equalsIgnoreCase(cB.getId())) {
                                        resultDataset.getCbundles().get(index).setAccessHistoryItemsData(cB.getAccessHistoryItemsData()) ;
                                        break;
                                    }
                                }
                            }
                            if (status != -1) {
                                EventBus.getDefault().post(new ViewEvent(cB, true));
                            }

                            if(adapter != null){
                                adapter.notifyDataSetChanged();
                             }


                        }

                    }
                });

                i++;
            }


        }
    }

    /**
     * The toggle flips the column mode; the clear-result text clears both filters.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toggleListMode:
            {
                singleColumnMode = !singleColumnMode ;
                applyColumnMode();
                break;
            }
            case R.id.clrResultText:
            {

                clearSearch();
                break;
            }

        }

    }

    /**
     * Clears the activity's browse filter, then runs an empty search with no category, which shows
     * the carousel again once results arrive.
     */
    private void clearSearch(){
        try{
            ((Dashboard)getActivity()).clearBrowseFilter();
            search("",null);
        }catch(Exception e){
            SalesUtils.logExceptionWithTag(TAG, e);
        }
    }

    /**
     * Returns an empty string for null, blank or "All Category" items. The parent list is read
     * from the database, its last entry is skipped, and the rest are appended from the end toward
     * index 0. Known top-level names map to fixed segments, and other names are escaped. For
     * example, a list [C, B, R] of unmapped names gives "/B/C". A list with fewer than two
     * entries, or any exception, yields an empty string.
     */
    private String buildCategoryPath(CategoryItem category){
        String path ="";
        try {
            if (category != null && !"".equalsIgnoreCase(category.getDisplayName())&& !"All Category".equalsIgnoreCase(category.getDisplayName())) {
                boolean pathExists = false;
                // The database helper is initialized before the parent query runs.
                ContentDBManager.initSqliteDataBaseHelperInstance(getActivity().getApplicationContext());
                List<CategoryItem> category_hi = null;
                category_hi = ContentDBManager.getParentList(category);
                StringBuilder purbCategoryPath = new StringBuilder();
                for (int index = category_hi.size() - 2; index >= 0; index--) {
                    String categorydisplayName = category_hi.get(index).getDisplayName();
                    if ("Products".equalsIgnoreCase(categorydisplayName)){
                        purbCategoryPath.append("/Products/Cisco Products");
                    }
                    else if ("Services".equalsIgnoreCase(categorydisplayName)){
                        purbCategoryPath.append("/Services");
                    }
                    else if ("Solutions".equalsIgnoreCase(categorydisplayName)){
                        purbCategoryPath.append("/Networking Solutions");
                    }
                    else if ("Architectures".equalsIgnoreCase(categorydisplayName)){
                        purbCategoryPath.append("/Architecture");
                    }
                    else if ("Thought Leadership".equalsIgnoreCase(categorydisplayName)){
                        purbCategoryPath.append("/Cisco Vision & Thought Leadership");
                    }
                    else if ("Acquisitions".equalsIgnoreCase(categorydisplayName)){
                        purbCategoryPath.append("/Acquisitions");
                    }
                    else if ("Competitive".equalsIgnoreCase(categorydisplayName)){
                        purbCategoryPath.append("/Competitive");
                    }
                    else if ("Role Based Development".equalsIgnoreCase(categorydisplayName)){
                        purbCategoryPath.append("/Role Based Development");
                    }
                    else if ("Verticals".equalsIgnoreCase(categorydisplayName)){
                        purbCategoryPath.append("/Verticals");
                    }
                    else{
                        purbCategoryPath.append("/"+ encodeSearchValue(category_hi.get(index).getDisplayName()));
                    }
                    pathExists = true;
                }
                if(pathExists){
                    path = purbCategoryPath.toString();
                }
            }
        }catch(Exception e){
            SalesUtils.logExceptionWithTag(TAG, e);
        }

        return path;
    }

    /**
     * Escapes '/', ':' and ',' as percent codes so a display name cannot add extra segments to the
     * '/'-joined path. For example, "A/B, C" becomes "A%2FB%2C C"; null is returned unchanged.
     */
    private String encodeSearchValue(String word) {
        String encodedString = word;
        try {
            if (encodedString != null) {
                if (encodedString.contains("/")) {
                    encodedString = encodedString.replace("/","%2F");
                }
                if (encodedString.contains(":")) {
                    encodedString = encodedString.replace(":","%3A");
                }
                if (encodedString.contains(",")) {
                    encodedString = encodedString.replace(",","%2C");
                }

            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG, e);
        }
        return encodedString;
    }

    /**
     * Records the search text and category currently shown as chips; onSearchChipClicked compares
     * a tapped chip's text against these values to decide which filter to drop.
     */
    private SearchInfoBarContent searchInfoBarContent;
   private View searchOptionSeparator;
    private boolean isGlobalSearch;

    /**
     * Rebuilds the chip row: a text chip unless the text is empty or "*:*", and a category chip
     * unless the name is blank or "All Category". With no chips, the view-all-categories text
     * shows and the separator hides; otherwise the results label and the separator show.
     */
    private void updateSearchInfoBar(){
        try {
            if (searchInfoLayout != null) {
                searchInfoLayout.removeAllViews();
                if (searchString != null && !searchString.equalsIgnoreCase("")) {
                    if (!searchString.equals("*:*")) {
                        searchInfoBarContent.setSearchString(searchString);

                        View chipSearchView = createSearchChip(searchString);
                        searchInfoLayout.addView(chipSearchView);
                    } else {
                        searchInfoBarContent.setSearchString("");
                    }
                } else {
                    searchInfoBarContent.setSearchString("");
                }
                if (categoryItem != null) {
                    if("All Category".equalsIgnoreCase(categoryItem.getDisplayName()) ||
                            "".equalsIgnoreCase(categoryItem.getDisplayName())){
                        searchInfoBarContent.setBrowseByCategory("");
                     }
                    else{
                        searchInfoBarContent.setBrowseByCategory(categoryItem.getDisplayName());
                        searchInfoLayout.addView(createSearchChip(categoryItem.getDisplayName()));
                    }
                } else {
                    searchInfoBarContent.setBrowseByCategory("");
                }
                // For example, searchString "switch" with the "All Category" item gives one chip,
                // so the label branch runs.
                if (searchInfoLayout.getChildCount() == 0) {
                    searchResultText.setText("");
                    viewAllCategoriesText.setVisibility(View.VISIBLE);
                    searchResultInfoLayout.setVisibility(View.VISIBLE);
                    clearResultText.setVisibility(View.GONE);
                    if(searchOptionSeparator!=null)
                    {
                        searchOptionSeparator.setVisibility(View.GONE);
                    }
                } else {
                    searchResultText.setText(getActivity().getString(R.string.SC_Search_Result_For));
                    viewAllCategoriesText.setVisibility(View.GONE);
                    resetClearButton();
                    searchResultInfoLayout.setVisibility(View.VISIBLE);
                    clearResultText.setVisibility(View.VISIBLE);
                    clearResultText.setVisibility(View.GONE);
                    if(searchOptionSeparator!=null)
                    {
                        searchOptionSeparator.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void resetClearButton() {
        clearResultText.setText("");
    }
    /**
     * Inflates the chip layout, clears its inner info layout, sets the text, and returns the text
     * item; tapping it passes the chip's text to onSearchChipClicked.
     */
    private LinearLayout createSearchChip(final String text) {
        View chlidSearchView = LayoutInflater.from(getActivity()).inflate(
                R.layout.content_search_frag_layout, null);
        LinearLayout infoLayout =(LinearLayout)chlidSearchView.findViewById(R.id.srchTextInfoLL);
        LinearLayout searchItem = (LinearLayout) chlidSearchView.findViewById(R.id.srchTextLL);
        ImageView searchClose = (ImageView) chlidSearchView.findViewById(R.id.srchTextCloseIV);
        TextViewRobo searchText = (TextViewRobo) chlidSearchView.findViewById(R.id.srchTextTV);
        infoLayout.removeAllViews();
        searchText.setText(text);
        searchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchChipClicked(text);
            }
        });
        return searchItem;
    }
    /**
     * A tap on the search-text chip clears the activity's search text and searches again with the
     * category kept. A tap on the category chip clears the activity's category and the shared
     * subcategory list, then searches with the activity's current text and no category. Matching
     * ignores case, and when the text equals the category name the text branch wins.
     */
    protected void onSearchChipClicked(String text) {
        try {
            if (searchInfoBarContent != null) {
                if ((text.equalsIgnoreCase(searchInfoBarContent.getSearchString()))) {
                    ((Dashboard) getActivity()).setSearchText("");
                    search("", categoryItem);
                } else if (text.equalsIgnoreCase(searchInfoBarContent.getBrowseByCategory())) {
                    ((Dashboard) getActivity()).setBrowseCategory((CategoryItem) null);
                    Dashboard.allSubCategory = null;
                    browseCategoryId = ((Dashboard) getActivity()).getSearchText();
                    search(browseCategoryId, null);
                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(TAG, e);
        }
    }

    public void clearState() {
    }

    /**
     * The flag is cleared first so a load finishing later skips the UI updates.
     */
    @Override
    public void onDetach() {
        isAttached=false;
        super.onDetach();
    }
    /**
     * Reloads with the same filters; because pageNumber is now above 1, the callback appends the
     * result to the existing list.
     */
    private void loadNextPage() {
        pageNumber = pageNumber + 1;


        loadContent(searchString, categoryItem,"");
    }



}

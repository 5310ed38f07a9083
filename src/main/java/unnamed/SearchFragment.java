package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.GASearchEventBuilder;
import com.cisco.salesenablement.dataset.content.SearchInfoBarContent;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchKeywords;
import com.cisco.salesenablement.events.AddToBriefcaseEvent;
import com.cisco.salesenablement.events.DownloadEvent;
import com.cisco.salesenablement.events.ShareEvent;
import com.cisco.salesenablement.events.ViewEvent;
import com.cisco.salesenablement.services.DownloadService;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for its own views, with onClick dispatching on the view id, and as a
 * ContentListener. The host activity is cast to Dashboard throughout, so it can only be hosted by
 * that activity.
 */
public class SearchFragment extends Fragment implements View.OnClickListener, ContentListener {

    private static final String LOG_TAG = SearchFragment.class.getSimpleName();
    /**
     * State of the default-language toggle. The click handlers never let this and languageSelected
     * both become false, so at least one language always stays in the filter.
     */
    private boolean defaultLanguageSelected = true;
    private boolean languageSelected = true;
    /**
     * True until the first performSearch; while it is true, updateEmptyState shows the help layout
     * instead of the no-content messages.
     */
    private boolean showSearchHelp = true;
    /**
     * Current query. The value "*:*" is used as match-all after a clear or after the query chip is
     * removed; it is kept out of the history and gets no chip. A null or empty query means no
     * request is sent.
     */
    private String queryText = null;
    private SalesEnablementApplication applicationContext;
    /**
     * True means two columns. Only the toggle button flips it, and restoreResults forces it back
     * to false on phones.
     */
    private boolean gridMode = false;
    private boolean previousGridMode = true;
    ImageView toggleListModeView;
    ImageView languageToggle;
    ImageView defaultLanguageToggle;
    private TextViewRobo clearResultText;
    private TextViewRobo filterByRelevanceText;
    private TextViewRobo searchResultText;
    private TextViewRobo resultLabelText;
    private TextViewRobo showResultText;
    private TextViewRobo loadMoreText;
    private TextViewRobo noContentMessage;
    private TextViewRobo saveSearchButton;
    private ImageView micButton;
    private ImageView separatorImage;
    private LinearLayout searchHelpLayout;
    LinearLayout recoItemsLayout;
    private ContentListener.ItemClickListener responseCallback = null;
    private SearchResponse searchResponse = null;
    private LinearLayout loadMoreLayout;
    private RelativeLayout searchResultInfoLayout;
    private AutoCompleteTextView searchInput;
    private LinearLayout searchTextInfoLayout;
    private View noResultsView;
    private RecyclerView resultsRecycler;

    public RecyclerView getResultsRecycler() {
        return resultsRecycler;
    }

    private GridLayoutManager gridLayoutManager;

    /**
     * Most recent request task. Each search path replaces it, onActivityCreated checks it to
     * re-show the wait dialog, and onDestroy cancels it.
     */
    private ContentSearchTask2 searchTask;

    /**
     * Set by the scroll listener when it asks for another page and cleared when a load-more
     * response arrives, so at most one page request is in flight at a time.
     */
    private boolean isLoadingMore = false;
    private boolean defaultSort = true;
    /**
     * Sort key sent with every request. updateSortLabel maps it to sortIndex by exact
     * case-insensitive comparison, and any string it does not recognise is treated as relevance.
     */
    private String sortOption = ".score:DESC\",\"certified:ASC";
    private boolean sortOverridden = false;
    /**
     * Index of the active sort, from 0 (relevance) to 3 (rating), derived from sortOption by
     * updateSortLabel and read by updateSortIndicators.
     */
    private int sortIndex = 0;
    private String browseCategoryKey;
    private String browseByCategory;
    /**
     * Results still on the server, recomputed on every scroll as totalResults minus the number of
     * loaded items; showLoadMore uses it to word the loading message.
     */
    private long remainingResults = 0;
    /**
     * Total match count returned by the filter panel's applySearchResult; it drives the result
     * count label and whether another page can be loaded.
     */
    private int totalResults = 0;
    /**
     * Results per request. It is reloaded from settings (default 25) before each request, so a
     * changed setting applies to the next page.
     */
    private long pageSize = 25;
    /**
     * Loaded results. A new search, filter or sort replaces the list, load-more appends to it, and
     * the event handlers look items up here by id.
     */
    private List<ContentSearchItem> searchResults = null;
    private ContentSearchAdapter searchAdapter;
    private LayoutInflater layoutInflater = null;
    private PopupWindow sortPopup = null;
    private PopupWindow filterPopup = null;
    private boolean serviceBound = false;
    private ArrayAdapter<String> previousSearchAdapter = null;
    /**
     * In-memory suggestion list for the search box, built from preferences plus each saved query,
     * with no duplicates.
     */
    private ArrayList<String> previousSearches = new ArrayList<String>();
    FragmentManager resultsHost;
    private AppPreferences searchHistory = null;
    private CustomProgressDialog waitDialog = null;
    private ContentBundleDataset defaultBundleDataset;
    private Dialog dialog = null;
    private ImageView closeSearchButton = null;
    private RelativeLayout searchContainer = null;
    private RelativeLayout filterLayout = null;
    private boolean isPhone = false;
    /**
     * Stored as the tag of recoItemsLayout when initResultsLayout builds it.
     */
    private int thumbnailCount = 15;
    private SearchRequestHelper searchRequestHelper = null;
    String defaultLanguage = "";
    String selectedLanguage = "";
    String pendingLanguage = "";
    /**
     * Comma-joined language codes from updateLanguageFilter, passed to every request through
     * SearchState.setCategory.
     */
    String languageFilter = "";
    private Dashboard dashboard;
    /**
     * 0 is the default search, 1 searches by title and 2 searches all fields. The value goes to
     * each request through SearchState.setCount, and a deep-link search forces 2.
     */
    private int searchByMode = 0;
    private DownloadService downloadService;
    ArrayList<FilterListItem> selectedFilterItems = new ArrayList<FilterListItem>();

    /**
     * Keeps the DownloadService reference while the service is bound and drops it on disconnect.
     */
    private ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            downloadService = ((DownloadService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }
    };

    public void setSearchByMode(int searchByMode) {
        this.searchByMode = searchByMode;
    }

    public String getQueryText() {
        return queryText;
    }

    SalesEnablementApplication salesApplication;

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }
    /**
     * Read from the arguments in onCreate. While true, the next response looks for the deep-linked
     * item and opens it; the flag is cleared after that first response.
     */
    private boolean deepLinkCalled;

    public void setQueryText(String queryText) {
        this.queryText = queryText;
    }

    public List<FilterListItem> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<FilterListItem> filterList) {
        this.filterList = filterList;
    }

    public void setDefaultSort(boolean defaultSort) {
        this.defaultSort = defaultSort;
    }

    public void setSortOverridden(boolean sortOverridden) {
        this.sortOverridden = sortOverridden;
    }

    public void setFilterCategory(String filterCategory) {
        this.filterCategory = filterCategory;
    }

    public void setBrowseCategoryKey(String browseCategoryKey) {
        this.browseCategoryKey = browseCategoryKey;
    }

    public ContentSearchAdapter getSearchAdapter() {
        return searchAdapter;
    }

    public String getBrowseByCategory() {
        return browseByCategory;
    }

    public void setBrowseByCategory(String browseByCategory) {
        this.browseByCategory = browseByCategory;
    }

    public void setSearchTask(ContentSearchTask2 searchTask) {
        this.searchTask = searchTask;
    }

    public ContentSearchTask2 getSearchTask() {
        return searchTask;
    }

    /**
     * -1 means no carousel thumbnail is selected; resetCarousal restores it.
     */
    private int selectedThumbnailIndex = -1;
    boolean thumbnailSelected;
    private LinearLayout recoThumbLayout;
    private ContentBundleDataset bundleDataset;
    private LinearLayout recoListLayout;
    private TextView gskTitleText;
    private TextViewRobo seeAllText;
    private LinearLayout carousalLayout;
    RelativeLayout trendingTile;
    private TextViewRobo refineByText;
    private TextView defaultLanguageText;
    private CategoryItem selectedCategory;

    /**
     * Restores all four sort fields together. sortIndex 0 is what updateSortLabel would derive for
     * the default relevance string, so the label and the indicators stay consistent.
     */
    public void resetSortDefaults() {
        defaultSort = true;
        sortOption = ".score:DESC\",\"certified:ASC";
        sortOverridden = false;
        sortIndex = 0;
    }

    private FrameLayout dashboardFrame;
    private TextView dashboardTitle;
    private SearchInfoBarContent searchInfoBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        salesApplication = (SalesEnablementApplication) getActivity().getApplication();
        deepLinkCalled = getArguments().getBoolean("IS_DEEPLINK_Called", false);
        // A missing see-all key means normal mode.
        if(getArguments().containsKey("FRAG_IS_SEE_ALL_MODE"))
            seeAllMode = getArguments().getBoolean("FRAG_IS_SEE_ALL_MODE");
        else
            seeAllMode = false;
        ((Dashboard) getActivity()).getBrowseCategory();
        EventBus.getDefault().register(this);
    }

    private boolean seeAllMode;

    /**
     * May run before the view exists; the field is kept either way and onCreateView applies it to
     * the toggle when the view is created.
     */
    public void setLanguageSelected(boolean languageSelected) {
        this.languageSelected = languageSelected;
        if (languageToggle != null) {
            languageToggle.setSelected(languageSelected);
        }
    }

    /**
     * Records the flag even before the view exists, so onCreateView can apply it when it builds
     * the toggles.
     */
    public void setDefaultLanguageSelected(boolean defaltLangaugeSelected) {
        this.defaultLanguageSelected = defaltLangaugeSelected;
        if (languageToggle != null) {
            defaultLanguageToggle.setSelected(defaltLangaugeSelected);
        }
    }

    /**
     * Phones always report portrait, so the list mode toggle stays disabled on phones.
     */
    int orientation;
    RelativeLayout languageChangeLayout;
    TextView selectedLanguageText;

    /**
     * Binds every view the fragment uses and applies the stored toggle, language and search-by
     * state. initResultsLayout must run after the carousel views are bound, and
     * updateLanguageFilter must run after both language fields are set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resultsHost = getFragmentManager();
        AppLogger.log(LOG_TAG, "INside OnCREATE VIEW");
        layoutInflater = inflater;
        dashboardFrame = ((Dashboard) getActivity()).getContentFrame();
        dashboardTitle = ((Dashboard) getActivity()).getBadgeView();
        applicationContext = (SalesEnablementApplication) getActivity().getApplicationContext();

        // Inflated without a parent; the fragment manager attaches the returned view.
        View contentView = inflater.inflate(R.layout.content_search_frag_layout, null);

        //recycler view
        resultsRecycler = (RecyclerView) contentView.findViewById(R.id.contentsearch_recycler_view);
        filterByRelevanceText = (TextViewRobo) contentView.findViewById(R.id.filterByRelevance);
        searchResultText = (TextViewRobo) contentView.findViewById(R.id.srchResultText);
        resultLabelText = (TextViewRobo) contentView.findViewById(R.id.resultLabelTV);
        showResultText = (TextViewRobo) contentView.findViewById(R.id.showResultText);
        saveSearchButton = (TextViewRobo) contentView.findViewById(R.id.txtSaveSearch);
        if (null != saveSearchButton) {
            saveSearchButton.setOnClickListener(this);
        }
        searchResultInfoLayout = (RelativeLayout) contentView.findViewById(R.id.srchResultInfoLL);
        if (null != searchResultInfoLayout) {
            searchResultInfoLayout.setVisibility(View.GONE);
        }
        searchTextInfoLayout = (LinearLayout) contentView.findViewById(R.id.srchTextInfoLL);
        clearResultText = (TextViewRobo) contentView.findViewById(R.id.clrResultText);
        clearResultText.setOnClickListener(this);
        separatorImage = (ImageView) contentView.findViewById(R.id.imgSeparator);

        // Inflated on its own; its views back the carousel fields used by resetCarousal,
        // setCarousalVisible and showBundles.
        View carousal = View.inflate(getActivity(), R.layout.global_bundle_carousal, null);
        recoThumbLayout = (LinearLayout) carousal.findViewById(R.id.recoThumbListLayout);
        carousalLayout = (LinearLayout) carousal.findViewById(R.id.carousalLL);
        recoListLayout = (LinearLayout) carousal.findViewById(R.id.recoListLayout);
        gskTitleText = (TextView) carousal.findViewById(R.id.gskTitle);
        gskTitleText.setText(getString(R.string.SC_GSK_Title));
        seeAllText = (TextViewRobo) carousal.findViewById(R.id.seeAll);
        seeAllText.setVisibility(View.VISIBLE);
        seeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.trackScreen(getActivity(), getString(R.string.ga_recom_seeall));
                //Set mode fro See All Recommendation
                ((Dashboard) getActivity()).setModeFlags(true, true);
            }
        });
        noContentMessage = (TextViewRobo) carousal.findViewById(R.id.noContentAvailableMsg);

        searchHelpLayout = (LinearLayout) contentView.findViewById(R.id.srchHelpLL);
        searchInput = (AutoCompleteTextView) contentView.findViewById(R.id.searchContent);
        loadMoreLayout = (LinearLayout) contentView.findViewById(R.id.loadMoreLL);
        loadMoreText = (TextViewRobo) contentView.findViewById(R.id.loadMore);
        toggleListModeView = (ImageView) contentView.findViewById(R.id.toggleListMode);
        defaultLanguageToggle = (ImageView) contentView.findViewById(R.id.defaultLanguageChangeMode);
        languageToggle = (ImageView) contentView.findViewById(R.id.languageChangeMode);
        defaultLanguageText = (TextView) contentView.findViewById(R.id.defaultTextView);
        noContentText = (TextView) contentView.findViewById(R.id.noContentAvailable);

        // Applies the toggle flags, which may have been set through the setters before the view
        // existed.
        if (defaultLanguageSelected) {
            defaultLanguageToggle.setSelected(true);
        } else {
            defaultLanguageToggle.setSelected(false);
        }
        if (languageSelected) {
            languageToggle.setSelected(true);
        } else {
            languageToggle.setSelected(false);
        }

        languageChangeLayout = (RelativeLayout) contentView.findViewById(R.id.languageChangeLayout);
        selectedLanguageText = (TextView) contentView.findViewById(R.id.selectedLangTxtView);
        // Preferred language from settings, defaulting to "en_US"; it decides the second language
        // and whether the language row is shown.
        final String storeLoc = ((SalesEnablementApplication) getActivity().getApplicationContext()).getSettings().getString("PREFERENCE_PREFERRED_LANGUAGE", "en_US");
        Log.e("select locale is ", storeLoc);
        // Turns the locale code into its display name for the two language labels.
        String locName = LocaleHelper.getValueFromStringXml(getActivity(), storeLoc);
        selectedLanguageText.setText(locName);
        locName = LocaleHelper.getValueFromStringXml(getActivity(), "en_US");
        defaultLanguageText.setText(locName);
        micButton = (ImageView) contentView.findViewById(R.id.mic);
        micButton.setOnClickListener(this);
        searchInput.setTypeface(FontHolder.boldFont, 0);
        closeSearchButton = (ImageView) contentView.findViewById(R.id.close_search);
        searchContainer = (RelativeLayout) contentView.findViewById(R.id.search_main_container_parent);
        refineByText = (TextViewRobo) contentView.findViewById(R.id.filterRefineBy);
        if (refineByText != null)
            refineByText.setText(getString(R.string.SC_Search_Refine_By));

        if (closeSearchButton != null) {
            closeSearchButton.setOnClickListener(this);
        }
        // The load-more row starts hidden and is only shown while a page request is running.
        showLoadMore(false);

        // Before any search the help layout shows; performSearch turns the flag off for the rest
        // of the fragment's life.
        if (showSearchHelp) {
            searchHelpLayout.setVisibility(View.VISIBLE);
        } else {
            searchHelpLayout.setVisibility(View.GONE);
        }

        dashboard = (Dashboard) getActivity();

        // Tablets keep their real orientation, which later decides whether the list mode toggle is
        // enabled and how wide the sort popup is.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (!isTablet) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            isPhone = true;
        } else {
            orientation = getActivity().getResources().getConfiguration().orientation;
            isPhone = false;
        }

        // Needs recoListLayout from the carousel, which is bound above.
        initResultsLayout();

        // English is always covered by defaultLanguage, so the preferred language is added only
        // when it differs. For example, "fr_FR" gives a filter of "en_US,fr_FR", while "en_US"
        // gives just "en_US".
        if (!storeLoc.equals("en_US")) {
            selectedLanguage = storeLoc;
        } else {
            selectedLanguage = "";
        }

        SalesUtils.logMessage(LOG_TAG, "locallangSele::::::" + selectedLanguage);

        defaultLanguage = "en_US";

        updateLanguageFilter();


        // With English as the preferred language there is nothing to toggle, so the language row
        // is hidden.
        if (storeLoc.equalsIgnoreCase("en_US")) {
            languageChangeLayout.setVisibility(View.GONE);
        } else {
            languageChangeLayout.setVisibility(View.VISIBLE);
        }

        resultCountText = (TextView) contentView.findViewById(R.id.resultCountTV);
        resultCountText.setText(String.valueOf(totalResults));

        searchByTitleText = (TextView) contentView.findViewById(R.id.searchByTitleTV);
        searchByTitleText.setOnClickListener(this);

        searchByAllText = (TextView) contentView.findViewById(R.id.searchByAllTV);
        searchByAllText.setOnClickListener(this);

        // These views are bound only on tablets and stay null on phones, which is why
        // updateSearchByLabels and onClick check them for null.
        if (isTablet) {
            searchByMessageLayout = contentView.findViewById(R.id.searchByMessageRL);
            searchByMessageText = (TextView) contentView.findViewById(R.id.searchByMessageTV);
            searchByClearText = (TextView) contentView.findViewById(R.id.searchByClearTV);
            searchByClearText.setOnClickListener(this);
        }

        updateSearchByLabels();

        return contentView;
    }

    int selectedIndex = -1;

    /**
     * Each label shows the choice the user can switch to, not the active one. In mode 1 (title)
     * the title label reads as the default search, and in mode 2 the all-fields label does.
     * onClick reads these label texts to decide the next mode, so a label and its click handler
     * must change together.
     */
    private void updateSearchByLabels() {
        switch (searchByMode) {
            case 1: /*Search By All Fields/Default Search*/
                searchByTitleText.setText(getString(R.string.SC_Default_Search));
                searchByAllText.setText(getString(R.string.SC_Search_By_All_Fields));
                if (searchByMessageLayout != null) {
                    searchByMessageLayout.setVisibility(View.VISIBLE);
                    searchByMessageText.setText(getString(R.string.SC_Search_By_Title_Msg));
                }
                break;
            case 2: /*Search By Title/Default Search*/
                searchByAllText.setText(getString(R.string.SC_Default_Search));
                searchByTitleText.setText(getString(R.string.SC_Search_By_Title));
                if (searchByMessageLayout != null) {
                    searchByMessageLayout.setVisibility(View.VISIBLE);
                    searchByMessageText.setText(getString(R.string.SC_Search_By_All_Fields_Msg));
                }
                break;
            default: /*Search By Title/Search By All Fields*/
                searchByTitleText.setText(getString(R.string.SC_Search_By_Title));
                searchByAllText.setText(getString(R.string.SC_Search_By_All_Fields));
                if (searchByMessageLayout != null)
                    searchByMessageLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Copied once from the application's static flag when the fragment is built, and passed to the
     * saved search dialog.
     */
    private boolean dualPane = SalesEnablementApplication.syncEnabled;

    /**
     * Joins the two language fields, skipping empty ones. For example, "en_US" and "fr_FR" give
     * "en_US,fr_FR", an empty default with "fr_FR" gives "fr_FR", and two empties give "", which
     * leaves the request without a language value.
     */
    public void updateLanguageFilter() {
        languageFilter = "";
        if (!TextUtils.isEmpty(defaultLanguage)) {
            languageFilter = defaultLanguage;
        }
        if (!TextUtils.isEmpty(selectedLanguage)) {
            if (!TextUtils.isEmpty(languageFilter)) {
                languageFilter = languageFilter + "," + selectedLanguage;
            } else {
                languageFilter = selectedLanguage;
            }
        }
    }

    /**
     * Wires the listeners, restores the results and runs any search requested through the
     * arguments. Everything runs inside one try, so an exception part-way leaves the later steps
     * undone and is only logged.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        try {
            AppLogger.log(LOG_TAG, "Inside onActivityCreated");

            // A task kept on this instance that is still loading re-shows the wait dialog, except
            // for a load-more (searchMode 2), which uses the inline load-more row instead.
            if (null != searchTask) {
                if (searchTask.isLoading() && searchMode != 2) {
                    showWaitDialog();
                } else {
                    waitDialog = null;
                }
            }


            // Created once and kept while the view is recreated, so chip removal can still compare
            // against the last search's values.
            if (searchInfoBar == null) {
                searchInfoBar = new SearchInfoBarContent();
            }

            // Falls back to the dashboard's browse category when none was set before.
            if (selectedCategory == null) {
                selectedCategory = ((Dashboard) getActivity()).getBrowseCategory();
            }
            // Must come before any search in this method, because each task takes the callback
            // that exists when the task is built.
            initResponseCallback();

            // Both orientations start with a one-column list; only landscape enables the toggle,
            // and the lower alpha marks it disabled in portrait.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                toggleListModeView.setClickable(true);
                toggleListModeView.setEnabled(true);
                toggleListModeView.setAlpha((float) 0.9);
                gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                resultsRecycler.setLayoutManager(gridLayoutManager);
            } else {
                toggleListModeView.setEnabled(false);
                toggleListModeView.setClickable(false);
                toggleListModeView.setAlpha((float) 0.4);
                previousGridMode = gridMode;
                gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                resultsRecycler.setLayoutManager(gridLayoutManager);
            }

            toggleListModeView.setOnClickListener(this);
            defaultLanguageToggle.setOnClickListener(this);
            languageToggle.setOnClickListener(this);
            filterByRelevanceText.setOnClickListener(this);
            if (filterLayout != null) {
                filterLayout.setOnClickListener(this);
            }
            if (refineByText != null) {
                refineByText.setOnClickListener(this);
            }
            // Derives sortIndex and the sort label from sortOption, which may have been set
            // through setSortOption.
            updateSortLabel();

            // Loads the stored queries before the key listener can build the suggestion adapter
            // from them.
            loadSearchHistory();

            // Enter on key down hides the keyboard and runs a new search when the box is not
            // empty. Any other key event rebuilds the suggestion list; the first such event
            // creates the adapter.
            searchInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean complete = false;

                    if (((event != null) & (event.getAction() == KeyEvent.ACTION_DOWN)) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        InputMethodManager imm = ((InputMethodManager) getActivity().getApplicationContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE));
                        imm.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        queryText = searchInput.getText().toString();
                        if ((queryText != null) && !(queryText.equalsIgnoreCase(""))) {
                            performSearch(1, null);
                        }
                        complete = true;
                    } else {
                        refreshPreviousSearches();
                    }
                    return complete;
                }
            });

            // Speech search popup owned by the dashboard, shown and hidden by the mic button.
            popupManager = ((Dashboard) getActivity()).getCategoryPopover();

            // Selected state on this toggle means list mode; updateGridMode clears it for grid
            // mode.
            toggleListModeView.setSelected(true);

            // Reattaches the existing adapter to the new RecyclerView before the scroll listener
            // is added, so paging works on restored results.
            restoreResults();
            attachScrollListener();

            // Reopening a saved search restores its query and sort and runs it with the current
            // browse category. The argument keys are removed afterwards, so recreating the view
            // does not run the search again.
            if (getArguments().getBoolean("FRAG_ARG_CONTENT_SEARCH_FROM_SAVED_SEARCH")) {
                queryText = getArguments().getString("CONTENT_SEARCH_TEXT_KEY");
                searchInfoBar.setSearchString(queryText);
                sortOption = getArguments().getString("FRAG_ARG_CONTENT_SORTBY_TEXT_KEY");
                searchInfoBar.setBrowseByCategory(browseByCategory);
                // Runs before the search so the label and sortIndex match the restored sort key.
                updateSortLabel();
                performSearch(1, getBrowseByCategory());
                getArguments().remove("CONTENT_SEARCH_TEXT_KEY");
                getArguments().remove("FRAG_ARG_CONTENT_SEARCH_FROM_SAVED_SEARCH");
                getArguments().remove("FRAG_ARG_CONTENT_SORTBY_TEXT_KEY");
            } else if ((getArguments().getString("CONTENT_SEARCH_TEXT_KEY")) != null) {
                queryText = getArguments().getString("CONTENT_SEARCH_TEXT_KEY");
                if ((queryText != null) && !queryText.equalsIgnoreCase("")) {
                    performSearch(1, null);
                    getArguments().remove("CONTENT_SEARCH_TEXT_KEY");
                }
            }

            // Read here and acted on in onResume, which runs after this method.
            if (getArguments().getBoolean("SEE_ALL_FRAGMENT", false)) {
                seeAllFragment = true;
            } else {
                seeAllFragment = false;
            }

            // The recommendation bundles appear only when no refine filter is active.
            if ((getFilterList() == null || getFilterList().size() == 0)) {
                showBundlesIfNeeded();
            }
        } catch (Exception e) {
            AppLogger.log(LOG_TAG, e);
        }
    }

    private boolean seeAllFragment;
    /**
     * While true, or while hasRequestError is true, the response callback leaves the wait dialog
     * showing.
     */
    boolean hasPendingRequest;

    public void setSortOption(String sortOption) {
        this.sortOption = sortOption;
    }

    /**
     * Sets the dashboard mode for this screen each time it resumes. In see-all mode a fixed query
     * is set and a new search runs on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        final Dashboard dash = (Dashboard) getActivity();
        if (seeAllFragment) {

            dash.applyMode(5);
            queryText = "cisco";
            performSearch(1, null);
        } else {
            dash.applyMode(3);
        }
        if(seeAllMode) {
            dash.applyMode(14);
        }
        dash.setBottomBarVisible(true);
        dash.resetSearch();

        AnalyticsHelper.trackScreen(getActivity(), getActivity().getString(R.string.ga_content_search));

    }

    /**
     * Reads the keys "searchText_1" through "searchText_N", where N is the stored search text
     * index. For N = 3 it reads keys 1, 2 and 3, skipping nulls and values already in the list, so
     * the list keeps the stored order without duplicates.
     */
    private void loadSearchHistory() {
        if (searchHistory == null) {
            searchHistory = AppPreferences.getInstance(getActivity().getApplicationContext());
        }
        long prevSearchTextCount = searchHistory.getSearchTextIndex();
        if (prevSearchTextCount > 0) {
            String sValue = null;
            for (long index = 1; index <= prevSearchTextCount; index++) {
                sValue = searchHistory.getStringValue("searchText_" + index);
                if ((sValue != null) && !previousSearches.contains(sValue)) {
                    previousSearches.add(sValue);
                }
            }
        }
    }

    /**
     * The first call builds the suggestion adapter over previousSearches and attaches it to the
     * search box with an item listener. onDestroyView drops the adapter, so the next call binds a
     * new one to the new search box.
     */
    private void refreshPreviousSearches() {
        if (previousSearchAdapter == null) {
            previousSearchAdapter = new ArrayAdapter<String>(getActivity(), R.layout.previous_search_item_layout, previousSearches);
            searchInput.setAdapter(previousSearchAdapter);
            searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // By the time the item listener runs, the picked suggestion is already in the
                    // search box, so the query is read back from the box.
                    if (searchInput != null) {
                        queryText = searchInput.getText().toString();
                    }
                    if ((queryText != null) && !queryText.equalsIgnoreCase("")) {
                        performSearch(1, null);
                    }
                }
            });
        } else {
            previousSearchAdapter.clear();
            previousSearchAdapter.addAll(previousSearches);
        }
    }

    /**
     * Dismisses and drops any earlier dialog first, so no more than one wait dialog is tracked at
     * a time.
     */
    public void showWaitDialog() {
        if (waitDialog != null) {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            waitDialog = null;
        }

        String str = getActivity().getString(R.string.SC_Content_Wait_While_Searching);

        waitDialog = CustomProgressDialog.show(getActivity(), str, false);
        getString(R.string.SC_Common_Please_wait);

    }

    /**
     * Safe to call repeatedly; after the first call waitDialog is null and later calls do nothing.
     */
    public void dismissWaitDialog() {
        if (waitDialog != null) {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            waitDialog = null;
        }
    }

    private SpeechSearchManager popupManager;

    /**
     * Returns true when a showing speech popup was dismissed. When no popup is showing, the
     * manager is released and false is returned. If the manager call throws, the exception is
     * logged and the result stays true.
     */
    public boolean dismissSearchPopup() {
        boolean popupDismissed = true;
        try {
            if (popupManager.isShowing()) {
                popupManager.getPopup().dismiss();
            } else {
                popupDismissed = false;
                popupManager.release();
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(LOG_TAG, e);
        }

        return popupDismissed;
    }

    List<FilterListItem> filterList = null;

    /**
     * Filter changes always restart at page 0 with searchMode 3, so the response rebuilds the
     * whole list. filterList is set before sendSearchEvent so the analytics event reports the new
     * filters. Empty or null filters bring back the carousel and bundles.
     */
    public void applyFilters(List<FilterListItem> filters) {
        loadPageSize();
        filterList = filters;
        AppConfig.pageNumber = 0;
        sendSearchEvent();
        searchMode = 3;
        if ((filters != null) && (filters.size() > 0)) {
            setCarousalVisible(false);
        } else {
            setCarousalVisible(true);
            showBundlesIfNeeded();
        }
        // With a real query a filtered request runs. An empty query clears both filter panel
        // lists, and a null query with no filters shows an alert, since there are no results to
        // filter.
        if (queryText != null) {
            if (!(queryText.equalsIgnoreCase(""))) {
                SearchState searchState = new SearchState();
                searchState.setCategory(languageFilter);
                searchState.setCount(searchByMode);
                setSearchTask(new ContentSearchTask2(searchState, getActivity(), searchMode, responseCallback, getFilterList(), ((Dashboard) getActivity()).getFilterPanel().getCheckedItems(), 0,
                        defaultSort, sortOption, pageSize, selectedCategory));
                getSearchTask().execute(queryText);
            } else {
                filterList = null;
                ((Dashboard) getActivity()).getFilterPanel().setSelectedItems(new ArrayList<FilterListItem>());
                ((Dashboard) getActivity()).getFilterPanel().setCheckedItems(new ArrayList<FilterListItem>());
            }
        } else {

            if (filters == null || filters.size() == 0) {
                filterList = null;
                ((Dashboard) getActivity()).getFilterPanel().setSelectedItems(new ArrayList<FilterListItem>());
                showAlert("No Documents Available. Please search the document to Filter");
            }


        }
    }

    /**
     * Reads the result count setting ("SETTING_MANAGE_RESULT", default 25) from the dashboard's
     * settings preferences.
     */
    private void loadPageSize() {
        pageSize = ((Dashboard) getActivity()).getSettingsMenu().getPreferences().getInt("SETTING_MANAGE_RESULT", 25);
        Log.d(LOG_TAG, "No of results --------------->>>>>>>> " + pageSize);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private String filterCategory = null;
    /**
     * Value handed to each task as its operation code: 1 for a new search, 2 for the next page and
     * 3 for a filter change; reSearch passes 4 directly.
     */
    private int searchMode;
    private TextView resultCountText;
    private TextView searchByTitleText;
    private TextView searchByAllText;
    private View searchByMessageLayout;
    private TextView searchByMessageText;
    private TextView searchByClearText;
    private TextView noContentText;

    /**
     * Builds the single callback every task reports to. The operation it receives decides whether
     * items are appended (2) or replace the list, and a null object is treated as a failed
     * connection.
     */
    private void initResponseCallback() {
        responseCallback = new ContentListener.ItemClickListener() {

            @Override
            public void onItemClick(Object object, int operation) {
                try {
                    // The wait dialog stays up while a request is pending or an error is flagged.
                    if ((!hasPendingRequest)
                            && (!hasRequestError))
                        dismissWaitDialog();

                    if (object != null) {
                        searchResponse = (SearchResponse) object;
                        // A result count of exactly 1 marks a successfully parsed response here;
                        // any other value goes to the parse-failure branch, which updates the
                        // screen as empty.
                        boolean hasResponseData = (searchResponse.getResultCount() == 1);
                        if (hasResponseData) {
                            SalesUtils.logMessage(LOG_TAG, "GETTING searchResponseData");
                            SalesUtils.logMessage(LOG_TAG, "Parsing Successful");
                            if (searchResponse.getItems() != null && searchResponse.getItems().size() > 0) {
                                // Load-more responses clear the loading flag, hide the row and
                                // append to the list; every other operation replaces it.
                                if (operation == 2) {
                                    isLoadingMore = false;
                                    showLoadMore(isLoadingMore);
                                    appendResults(searchResponse.getItems());
                                } else {
                                    searchResults = searchResponse.getItems();
                                }
                                // The filter panel absorbs the response (facets and counts) and
                                // returns the total used for paging and the count label.
                                totalResults = ((Dashboard) getActivity()).getFilterPanel().applySearchResult(searchResponse);

                                updateResults(operation, true);
                                AppLogger.log(LOG_TAG + ":RESPONSE:" + searchResponse);
                            } else {
                                AppLogger.log(LOG_TAG + "NO DATA IN SEARCH RESULT");
                                SalesUtils.logMessage(LOG_TAG, "NO DATA IN SEARCH RESULT");
                                totalResults = ((Dashboard) getActivity()).getFilterPanel().applySearchResult(searchResponse);
                                updateResults(operation, false);
                                if (operation == 2) {
                                    isLoadingMore = false;
                                    showLoadMore(isLoadingMore);
                                }
                            }
                            // Deep-link handling runs once. The first result whose first trace id
                            // equals the deep-link id, ignoring case, is opened, and the loop
                            // stops there. Items whose first display category is the hub-page
                            // category open through openContentItem; the rest open the content
                            // detail view.
                            if (deepLinkCalled) {
                                deepLinkCalled = false;
                                String deeplinkId = ((Dashboard) getActivity()).getDeeplinkId();
                                ((Dashboard) getActivity()).resetSearchState();
                                if (searchResults != null && searchResults.size() > 0) {
                                    for (int i = 0; i < searchResults.size(); i++) {
                                        if (!TextUtils.isEmpty(deeplinkId) && searchResults.get(i).getContenttraceid() != null && !searchResults.get(i).getContenttraceid().isEmpty() && deeplinkId.equalsIgnoreCase(searchResults.get(i).getContenttraceid().get(0))) {
                                            ArrayList<String> displayCategory = searchResults.get(i).getDisplaycontentcategory();
                                            if (displayCategory != null && displayCategory.size() > 0 && "Sales Hub Page".equalsIgnoreCase(displayCategory.get(0))) {
                                                openContentItem(searchResults.get(i));
                                            } else {
                                                ((Dashboard) getActivity()).openContentDetail(null, searchResults.get(i), i, false, getActivity().getResources().getString(R.string.SC_Search), false, "SC:Content", getActivity().getString(R.string.ga_sc_cat_content));
                                            }

                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            AppLogger.log(LOG_TAG + "GETTING ERROR DUE TO PARSING UNSUCCESSFUL");
                            SalesUtils.logMessage(LOG_TAG, "Parsing UnSuccessful");
                            updateResults(operation, false);
                        }

                    } else {
                        // A null response means no response arrived. Any deep-link state is
                        // cleared so it is not retried, and a timeout alert is shown.
                        if (deepLinkCalled) {
                            ((Dashboard) getActivity()).resetSearchState();
                            deepLinkCalled = false;
                        }
                        showAlert(getActivity().getResources().getString(R.string.SC_Error_Connection_Timeout));
                        AppLogger.log(LOG_TAG + "GETTING ERROR SINCE REQUEST HAS NOT BEEN SENT AND RESPONSE OBJECT IS STILL NULL AS NO NETWORK CONNECTION");
                        SalesUtils.logMessage(LOG_TAG, "GETTING ERROR SINCE REQUEST HAS NOT BEEN SENT AND RESPONSE OBJECT IS STILL NULL");
                    }

                    // After any load-more response the shared page number advances and a request
                    // event is sent. For example, the first next-page response moves
                    // AppConfig.pageNumber from 0 to 1.
                    if (operation == 2) {
                        AppConfig.pageNumber++;
                        AppConfig.requestEventPending = true;
                        sendSearchEvent();
                    }
                } catch (Exception e) {
                    SalesUtils.logExceptionWithTag(LOG_TAG, e);
                    showAlert(getActivity().getResources().getString(R.string.SC_Error_Unable_to_load_Information));
                }
            }

        };

    }

    /**
     * Shows the alert only when hosted by Dashboard; otherwise the message is dropped.
     */
    private void showAlert(String s) {
        if (getActivity() instanceof Dashboard) {
            SalesUtils.showDialogOnActivity((Dashboard) getActivity(), "", "Alert \n" + s, null, null, null, null, null);
        }
    }

    /**
     * Requires searchResults to be non-null, which holds when an earlier response has already
     * replaced it. Otherwise the exception is caught by the response callback and shown as an
     * alert.
     */
    protected void appendResults(List<ContentSearchItem> searchResults2) {
        for (ContentSearchItem item : searchResults2) {
            searchResults.add(item);
        }
    }

    /**
     * Starts a new search. It clears the carousel, ends the help state, reloads the page size,
     * records the query in history, resets the page number and takes the dashboard's current
     * browse category. Operations 5 and 7 also drop filters first. With a null or empty query only
     * this reset happens and no task runs.
     */
    public void performSearch(int operation, String browseBy) {
        try {

            resetCarousal(null);
            showSearchHelp = false;
            loadPageSize();
            saveSearchHistory();
            AppConfig.pageNumber = 0;
            searchMode = 1;
            selectedCategory = ((Dashboard) getActivity()).getBrowseCategory();

            // Operations 5 and 7 both drop all filters. Only 5 also clears every form of the
            // browse category, including the static selectedCategory.
            if (operation == 5 || operation == 7) {
                filterList = null;
                ((Dashboard) getActivity()).getFilterPanel().setSelectedItems(new ArrayList<FilterListItem>());
                ((Dashboard) getActivity()).getFilterPanel().setCheckedItems(new ArrayList<FilterListItem>());
                if (operation == 5) {
                    ((Dashboard) getActivity()).setBrowseCategory((CategoryItem) null);
                    setFilterCategory(null);
                    selectedCategory = null;
                    browseBy = null;
                    browseCategoryKey = null;
                    // This static field is shared with the dashboard, so clearing it here also
                    // clears the category other screens read.
                    Dashboard.selectedCategory = null;

                }
            }
            //Accessing data from other section of selected category
            if (queryText != null) {
                if (!(queryText.equalsIgnoreCase(""))) {
                    // The browse-by value travels in setStartDate and the search-by mode in
                    // setCount, exactly as this SearchState is filled elsewhere in this class.
                    SearchState searchState = new SearchState();
                    searchState.setStartDate(browseBy);
                    // A deep-link search always uses mode 2, whatever the user chose.
                    searchState.setCount(deepLinkCalled ? 2 : searchByMode);
                    AppConfig.pageNumber = 0;
                    // The analytics event is sent before the task starts, with page 0.
                    sendSearchEvent();
                    searchState.setCategory(languageFilter);
                    // Only this path passes the deep-link flag and id to the task.
                    setSearchTask(new ContentSearchTask2(searchState, getActivity(), searchMode, responseCallback, getFilterList(), ((Dashboard) getActivity()).getFilterPanel().getCheckedItems(), 0,
                            defaultSort, sortOption, pageSize, selectedCategory, deepLinkCalled, ((Dashboard) getActivity()).getDeeplinkId()));
                    getSearchTask().execute(queryText);
                }
            }
            // Runs even when no request was sent, so the labels always match searchByMode.
            updateSearchByLabels();
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(LOG_TAG, e);
        }
    }

    /**
     * Builds one analytics event from the current query, filters and sort, and consumes the static
     * pending flags. Event type 1 is added when the search count grew or the query is not
     * match-all; that also resets searchRound. Each pending flag adds its type once and is
     * cleared.
     */
    public void sendSearchEvent() {
        GASearchEventBuilder searchEvent = new GASearchEventBuilder();
        if ((AppConfig.searchCount > AppConfig.lastSearchCount) || ((queryText != null) && !queryText.equalsIgnoreCase("*:*"))) {
            searchEvent.addEventType(1);

            AppConfig.lastSearchCount = AppConfig.searchCount;
            AppConfig.searchRound = 0;
        }
        if (AppConfig.filterEventPending) {
            searchEvent.addEventType(3);
            AppConfig.filterEventPending = false;

        }
        if (AppConfig.sortEventPending) {
            searchEvent.addEventType(5);
            AppConfig.sortEventPending = false;

        }
        if (AppConfig.requestEventPending) {
            searchEvent.addEventType(4);
            AppConfig.requestEventPending = false;

        }
        searchEvent.setPageNumber(AppConfig.pageNumber);
        List<FilterListItem> selectedFilters = getFilterList();

        // searchRound goes up by one per call that has filters, not per filter. When several
        // filters share a header type, the last one wins.
        if (selectedFilters != null) {
            if (selectedFilters.size() > 0) {
                AppConfig.searchRound++;
            }
            for (FilterListItem filter : selectedFilters) {
                if (filter.getHeaderType().equalsIgnoreCase("Content Category")) {
                    searchEvent.setNavContentCategory(filter.getName());
                }
                if (filter.getHeaderType().equalsIgnoreCase("Document Type")) {
                    searchEvent.setNavDocType(filter.getName());
                }
                if (filter.getHeaderType().equalsIgnoreCase("File Type")) {
                    searchEvent.setNavFileType(filter.getName());
                }
                if (filter.getHeaderType().equalsIgnoreCase("Audience")) {
                    searchEvent.setNavAudience(filter.getName());
                }
                if (filter.getHeaderType().equalsIgnoreCase("Location")) {
                    // Location filters are first converted by the dashboard's buildRegionFilter,
                    // unlike the other headers, which send the filter name as it is.
                    searchEvent.setNavLocation(((Dashboard) getActivity()).buildRegionFilter(filter.getName()));
                }

                if (filter.getHeaderType().equalsIgnoreCase("Source")) {
                    searchEvent.setNavSource(filter.getName());
                }


                // Type 2 is added at most once, however many filters there are. For example, a
                // document-type filter and a location filter set both nav fields and add type 2
                // once.
                if (!searchEvent.getArrEventType().contains(2)) {
                    searchEvent.addEventType(2);
                }
            }
        }

        searchEvent.setQueryTerm(queryText);
        searchEvent.setSortOption(sortOption);
        searchEvent.setAction("Request");
        searchEvent.setCategory("SC_SEARCH_REQUEST");


        SalesUtils.logMessage(LOG_TAG, "&&&&&&&&&&&&*********" + SalesUtils.buildSearchEventParams(searchEvent));
        AnalyticsHelper.trackSearch(getActivity(), searchEvent);
    }

    public void setHasRequestError(boolean hasRequestError) {
        this.hasRequestError = hasRequestError;
    }

    boolean hasRequestError;

    /**
     * Skips null, match-all and repeat queries. A new query is added to the in-memory list, the
     * suggestion adapter is refreshed, and the query is stored through AppPreferences.
     */
    private void saveSearchHistory() {
        if ((queryText != null) && !queryText.equals("*:*") && !previousSearches.contains(queryText)) {
            previousSearches.add(queryText);
            refreshPreviousSearches();
            if (searchHistory == null) {
                searchHistory = AppPreferences.getInstance(getActivity().getApplicationContext());
            }
            searchHistory.saveSearchText(queryText);
        }
    }

    /**
     * Always empties the thumbnail row first. A non-empty dataset is kept in bundleDataset, but
     * the carousel is hidden while filters are active. A null or empty dataset hides the carousel.
     */
    private void showBundles(ContentBundleDataset bundleDataset) {
        if (recoThumbLayout != null) {
            recoThumbLayout.removeAllViews();
        }
        if ((bundleDataset != null) && (bundleDataset.getCbundles() != null)
                && (bundleDataset.getCbundles().size() > 0)) {
            this.bundleDataset = bundleDataset;
            if (getFilterList() != null && getFilterList().size() != 0) {
                setCarousalVisible(false);
            }
        } else {
            setCarousalVisible(false);
        }
    }

    /**
     * Acts only when a default dataset exists and the thumbnail row is empty, so a row that
     * already has thumbnails is not rebuilt.
     */
    private void showBundlesIfNeeded() {
        if ((defaultBundleDataset != null) && (recoThumbLayout != null) && (recoThumbLayout.getChildCount() == 0)) {
            showBundles(defaultBundleDataset);
        }
    }

    /**
     * Hiding also resets the carousel. If the carousel view is not bound yet, the exception is
     * caught and logged.
     */
    private void setCarousalVisible(boolean visible) {
        try {
            if (visible) {
                if (noResultsView != null) {
                    noResultsView.setVisibility(View.VISIBLE);
                }
                carousalLayout.setVisibility(View.VISIBLE);
            } else {
                carousalLayout.setVisibility(View.GONE);
                resetCarousal(null);
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(LOG_TAG, e);
        }
    }

    /**
     * Builds the horizontal row that holds recommendation items, with a 10 dp bottom margin
     * converted to pixels, and adds it to recoListLayout. resetCarousal dereferences
     * recoItemsLayout, so this must run before any search.
     */
    private void initResultsLayout() {
        recoItemsLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams itemListLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        itemListLayoutParams.setMargins(0, 0, 0, SalesUtils.dpToPx(getActivity(), 10));
        recoItemsLayout.setLayoutParams(itemListLayoutParams);
        recoItemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        recoItemsLayout.setTag(thumbnailCount);
        recoListLayout.addView(recoItemsLayout);
    }

    /**
     * Empties the item row, hides the separator and clears the thumbnail selection. Both the tile
     * passed in and the field tile get the trending background back, and the adapter is told to
     * redraw.
     */
    private void resetCarousal(View trendingTile) {
        recoItemsLayout.removeAllViews();
        if (separatorImage != null) {
            separatorImage.setVisibility(View.GONE);
        }
        thumbnailSelected = false;

        if (trendingTile != null) {
            RelativeLayout thumbnailLayout = (RelativeLayout) trendingTile.findViewById(R.id.thunbnail_layout);
            if (thumbnailLayout != null) {
                thumbnailLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tile_trending));
            }
        }
        selectedThumbnailIndex = -1;
        if (this.trendingTile != null) {
            this.trendingTile.setBackgroundDrawable(getResources().getDrawable(R.drawable.tile_trending));
        }
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Percent-encodes only "/", ":" and ",". For example, "A/B:C,D" becomes "A%2FB%3AC%2CD". Other
     * characters, including "%", pass through, and null is returned as it is.
     */
    private String escapeQuery(String query) {
        try {
            if (query != null) {
                query = query.replace("/", "%2F");
                query = query.replace(":", "%3A");
                query = query.replace(",", "%2C");

            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(LOG_TAG, e);
        }
        return query;
    }

    @Override
    public void onClick(View clickedItem) {
        switch (clickedItem.getId()) {
            case R.id.close_search:
                hideSearchContainer();
                break;
            case R.id.toggleListMode:
                // Switching layout needs loaded results; an empty list ignores the tap.
                if ((searchAdapter != null) && (searchAdapter.getItemCount() > 0)) {
                    gridMode = !gridMode;
                    updateGridMode();
                }
                break;
            case R.id.filterByRelevance:
                // An open sort popup is closed first, so only one exists at a time.
                dismissSortPopup();
                showSortPopup(clickedItem);
                break;
            case R.id.filterRefineBy:
                openFilterDialog();
                break;
            case R.id.clrResultText:
                clearSearch();
                break;
            case R.id.txtSaveSearch:
                showSaveSearchDialog();
                break;
            // The mic button toggles the speech popup.
            case R.id.mic:
                if (popupManager.isShowing()) {
                    popupManager.getPopup().dismiss();
                } else {
                    popupManager.show(micButton);
                }
                break;

            case R.id.defaultLanguageChangeMode:
                // The default language may change only while the other language is selected;
                // otherwise a toast explains that one language must stay on and nothing changes.
                if (languageSelected) {
                    if (defaultLanguageToggle.isSelected()) {
                        defaultLanguageToggle.setSelected(false);
                        defaultLanguageSelected = false;

                    } else {
                        defaultLanguageToggle.setSelected(true);
                        defaultLanguageSelected = true;

                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.SC_Search_Select_Atleast_One_Language), Toast.LENGTH_LONG).show();
                    return;
                }
                // The toggle state decides the language code. For example, with "fr_FR" as the
                // second language, turning the default off changes the filter from "en_US,fr_FR"
                // to "fr_FR" before the new search.
                if (defaultLanguageToggle.isSelected()) {
                    defaultLanguage = "en_US";
                } else {
                    defaultLanguage = "";
                }

                final String storeLoc = ((SalesEnablementApplication) getActivity().getApplicationContext()).getSettings().getString("PREFERENCE_PREFERRED_LANGUAGE", "en_US");
                String locName = LocaleHelper.getValueFromStringXml(getActivity(), storeLoc);
                selectedLanguageText.setText(locName);
                locName = LocaleHelper.getValueFromStringXml(getActivity(), "en_US");
                defaultLanguageText.setText(locName);
                updateLanguageFilter();
                performSearch(1, null);
                break;
            case R.id.languageChangeMode:
                // The mirror of the default toggle: it may change only while the default language
                // is selected.
                if (defaultLanguageSelected) {
                    if (languageToggle.isSelected()) {
                        languageToggle.setSelected(false);
                        languageSelected = false;

                    } else {
                        languageToggle.setSelected(true);
                        languageSelected = true;

                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.SC_Search_Select_Atleast_One_Language), Toast.LENGTH_LONG).show();
                    return;
                }
                final String locale = ((SalesEnablementApplication) getActivity().getApplicationContext()).getSettings().getString("PREFERENCE_PREFERRED_LANGUAGE", "en_US");
                // Selecting takes the preferred locale unless it is "en_US", in which case
                // selectedLanguage keeps its previous value. Deselecting empties it, so the filter
                // falls back to the default language alone.
                if (languageToggle.isSelected()) {
                    if (!locale.equals("en_US")) {
                        selectedLanguage = locale;
                    }

                } else {
                    selectedLanguage = "";
                }
                selectedLanguageText.setText(LocaleHelper.getValueFromStringXml(getActivity(), locale));
                defaultLanguageText.setText(LocaleHelper.getValueFromStringXml(getActivity(), "en_US"));
                updateLanguageFilter();
                performSearch(1, null);

                break;
            case R.id.searchByTitleTV:// Search By title
                // The label text shows the next mode. If it reads "search by title", the mode
                // becomes 1; otherwise it read as the default search and the mode returns to 0.
                // The new search keeps the browse category.
                searchByMode = searchByTitleText.getText().toString().equalsIgnoreCase(getString(R.string.SC_Search_By_Title)) ? 1 : 0;
                updateSearchByLabels();
                performSearch(1, getBrowseByCategory());
                break;
            case R.id.searchByAllTV:// Search By All Field
                // Same scheme as the title label: all-fields text means mode 2, anything else
                // returns to 0.
                searchByMode = searchByAllText.getText().toString().equalsIgnoreCase(getString(R.string.SC_Search_By_All_Fields)) ? 2 : 0;
                updateSearchByLabels();
                performSearch(1, getBrowseByCategory());
                break;
            case R.id.searchByClearTV:// Clear the Search By Message
                // Only hides the explanation message; the search mode is unchanged.
                if (searchByMessageLayout != null) {
                    searchByMessageLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Created on first use and reused, with new arguments and data each time the dialog is shown.
     */
    private SavedSearchDialogFragment savedSearchDialog;

    /**
     * Builds the SavedSearchData for the current search and shows the dialog. The bookmark icon is
     * set to filled before showing, and bookmarkCallback switches it between outline and filled.
     */
    @SuppressLint("NewApi")
    private void showSaveSearchDialog() {

        if (savedSearchDialog == null) {
            savedSearchDialog = new SavedSearchDialogFragment();
        }

        Bundle args = new Bundle();
        args.putBoolean("IS_Dual_Pan", dualPane);
        savedSearchDialog.setArguments(args);

        savedSearchDialog.setContentItems(new ArrayList<ContentSearchItem>());
        savedSearchDialog.setCallback(bookmarkCallback);

        SavedSearchData data = new SavedSearchData();
        data.setAppid("APP_ID_PLACEHOLDER");
        data.setApptoken(ServiceEndpoints.searchApiKey);
        data.setUserid(SalesUtils.getCachedUserId());
        data.setUsername(SalesUtils.getFullUserName());

        SavedSearchKeywords keywords = new SavedSearchKeywords();

        // A null or match-all query is saved as an empty search term.
        if (queryText == null) {
            keywords.setSearchterm("");
        } else if (queryText != null && queryText.trim().equalsIgnoreCase("*:*")) {
            keywords.setSearchterm("");
        } else {
            keywords.setSearchterm(queryText);
        }

        // The default relevance sort is stored as an empty sort type; any other key is stored as
        // it is.
        if (sortOption != null && !".score:DESC\",\"certified:ASC".equalsIgnoreCase(sortOption)) {
            keywords.setSorttype(sortOption);
        } else {
            keywords.setSorttype("");
        }

        List<FilterListItem> selectedFilters = getFilterList();

        // One keyword per header type; when several filters share a header, the last one wins.
        if (selectedFilters != null) {
            for (FilterListItem filter : selectedFilters) {
                if (filter.getHeaderType().equalsIgnoreCase("Content Category")) {
                    keywords.setDisplaycontentcategory(filter.getName());
                }
                if (filter.getHeaderType().equalsIgnoreCase("Document Type")) {
                    keywords.setContentsubcategory(filter.getName());
                }
                if (filter.getHeaderType().equalsIgnoreCase("File Type")) {
                    keywords.setFiletype(filter.getName());
                }
                if (filter.getHeaderType().equalsIgnoreCase("Audience")) {
                    keywords.setAudiencetype(filter.getName());
                }
                if (filter.getHeaderType().equalsIgnoreCase("Location")) {
                    keywords.setLocation(filter.getName());

                    // For a location filter, the name of the last checked item in the filter panel
                    // replaces the filter's own name when it is present.
                    List<FilterListItem> listFilterListItems = ((Dashboard) getActivity()).getFilterPanel().getCheckedItems();

                    if (listFilterListItems != null && listFilterListItems.size() > 0) {

                        FilterListItem filterListItem = listFilterListItems.get(listFilterListItems.size() - 1);
                        if (filterListItem != null && filterListItem.getName() != null) {
                            keywords.setLocation(filterListItem.getName());
                        }

                    }
                }

                if (filter.getHeaderType().equalsIgnoreCase("Source")) {
                    keywords.setSource(filter.getName());
                }
            }
        }

        StringBuilder builder = new StringBuilder();

        // Builds the category path from the database's parent list. Indices run from size minus 2
        // down to 0, so the last element is left out and the order is reversed. Some display names
        // map to fixed segments; the rest are percent-escaped by escapeQuery. For example, parents
        // [Alpha, Beta, Leaf] give "/Beta/Alpha|" followed by the category name. For the
        // all-category choice, only "|" and the name are added.
        if (selectedCategory != null && !"".equalsIgnoreCase(selectedCategory.getDisplayName())) {
            if (!"All Category".equalsIgnoreCase(selectedCategory.getDisplayName())) {
                List<CategoryItem> categoryItemsParentList;
                //Getting ParentList and its order changed
                ContentDBManager.initSqliteDataBaseHelperInstance(getActivity().getApplicationContext());
                categoryItemsParentList = ContentDBManager.getParentList(selectedCategory);
                int categoryItemsParentListsize = categoryItemsParentList.size();
                for (int i = (categoryItemsParentListsize - 2); i >= 0; i--) {
                    String displayName = categoryItemsParentList.get(i).getDisplayName();

                    if ("Products".equalsIgnoreCase(displayName)) {
                        builder.append("/Products/Cisco Products");
                    } else if ("Services".equalsIgnoreCase(displayName)) {
                        builder.append("/Services");
                    } else if ("Solutions".equalsIgnoreCase(displayName)) {
                        builder.append("/Networking Solutions");
                    } else if ("Architectures".equalsIgnoreCase(displayName)) {
                        builder.append("/Architecture");
                    } else if ("Thought Leadership".equalsIgnoreCase(displayName)) {
                        builder.append("/Cisco Vision & Thought Leadership");
                    } else if ("Acquisitions".equalsIgnoreCase(displayName)) {
                        builder.append("/Acquisitions");
                    } else if ("Competitive".equalsIgnoreCase(displayName)) {
                        builder.append("/Competitive");
                    } else if ("Role Based Development".equalsIgnoreCase(displayName)) {
                        builder.append("/Role Based Development");
                    } else if ("Verticals".equalsIgnoreCase(displayName)) {
                        builder.append("/Verticals");
                    } else {
                        builder.append("/" + escapeQuery(displayName));

                    }
                }
            }
            builder.append("|").append(selectedCategory.getDisplayName());

            ArrayList<String> name = new ArrayList<String>();
            name.add(builder.toString());
            keywords.setContenthierarchy(name);
        }

        data.setKeywords(keywords);
        savedSearchDialog.setSavedSearch(data);
        // setBackground is used where the API level allows it; older versions use the older
        // setter.
        if (SalesUtils.isJellyBeanOrLater()) {
            saveSearchButton.setBackground(dashboard.getResources().getDrawable(R.drawable.bookmarkfilled_320dpi));
        } else {
            saveSearchButton.setBackgroundDrawable(dashboard.getResources().getDrawable(R.drawable.bookmarkfilled_320dpi));
        }
        savedSearchDialog.show(getActivity().getSupportFragmentManager(), "FRAG_TAG_SAVED_SEARCH_DIALOG");

    }

    /**
     * Resets to a match-all search with the default search-by mode and an empty dashboard search
     * box. Operation 5 also drops filters and every form of the browse category. Because the query
     * is "*:*" rather than empty, a request is still sent, and saveSearchHistory leaves it out of
     * the history.
     */
    private void clearSearch() {
        queryText = "*:*";
        try {
            setSearchByMode(0);
            ((Dashboard) getActivity()).getSearchEditText().setText("");
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(LOG_TAG, e);
        }
        performSearch(5, null);
    }

    /**
     * The dialog calls back through this pair: getKey sets the bookmark icon back to the outline
     * and getValue sets it to filled. Both return null.
     */
    ValuePair bookmarkCallback = new ValuePair() {

        @Override
        @SuppressLint("NewApi")
        public Object getKey() {
            if (saveSearchButton != null) {
                if (SalesUtils.isJellyBeanOrLater()) {
                    saveSearchButton.setBackground(dashboard.getResources().getDrawable(R.drawable.bookmark_320dpi));
                } else {
                    saveSearchButton.setBackgroundDrawable(dashboard.getResources().getDrawable(R.drawable.bookmark_320dpi));
                }
            }
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        public Object getValue() {
            if (saveSearchButton != null) {
                if (SalesUtils.isJellyBeanOrLater()) {
                    saveSearchButton.setBackground(dashboard.getResources().getDrawable(R.drawable.bookmarkfilled_320dpi));
                } else {
                    saveSearchButton.setBackgroundDrawable(dashboard.getResources().getDrawable(R.drawable.bookmarkfilled_320dpi));
                }
            }
            return null;
        }

    };

    private void dismissSortPopup() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
    }

    private void openFilterDialog() {
        ((Dashboard) getActivity()).openRightDrawer();
    }

    /**
     * Builds and shows the sort menu just below the anchor. Its width depends on the device: a
     * quarter of the screen on landscape tablets, a third on portrait tablets and half on phones.
     * For example, a 1200 px wide landscape tablet gets a 300 px popup.
     */
    private void showSortPopup(View anchorView) {
        View popupLayout = layoutInflater.inflate(R.layout.filter_options_popup_layout, null);

        TextViewRobo filterByRelevanceText = (TextViewRobo) popupLayout.findViewById(R.id.txt_filter_by_relevance);
        TextViewRobo filterByPublishDateText = (TextViewRobo) popupLayout.findViewById(R.id.txt_filter_by_publish_date);
        TextViewRobo filterByPopularityText = (TextViewRobo) popupLayout.findViewById(R.id.txt_filter_by_most_popular);
        TextViewRobo filterByRatingText = (TextViewRobo) popupLayout.findViewById(R.id.txt_filter_by_highest_rating);
        popupLayout.findViewById(R.id.separator_view_2).setVisibility(View.GONE);

        sortPopup = new PopupWindow(getActivity());
        sortPopup.setContentView(popupLayout);
        sortPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        sortPopup.setOutsideTouchable(true);
        sortPopup.setTouchable(true);

        int scaleWidth = getResources().getDisplayMetrics().widthPixels;

        sortPopup.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        if (dashboard.isTabletLayout()) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sortPopup.setWidth(scaleWidth / 4);
            } else {
                sortPopup.setWidth(scaleWidth / 3);
            }
        } else {
            sortPopup.setWidth(scaleWidth / 2);
        }


        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int xPos = location[0];
        // Refreshing the label first makes sortIndex current before the check icons are placed.
        updateSortLabel();
        updateSortIndicators(filterByRelevanceText, filterByPublishDateText, filterByPopularityText,
                filterByRatingText);
        // Starts at the anchor's bottom edge, moved up by 5 dp converted to pixels, so the popup
        // slightly overlaps the anchor.
        int yPos = location[1] + anchorView.getHeight() - SalesUtils.dpToPx(getActivity(), 5);
        sortPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos);

        filterByRelevanceText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A sort change needs a non-empty query to re-run; otherwise the popup closes with
                // an alert.
                if (queryText != null && !(queryText.equalsIgnoreCase(""))) {
                    defaultSort = true;
                    sortOption = ".score:DESC\",\"certified:ASC";
                    // Each sort key set here must be the same string updateSortLabel compares
                    // against, or the label and check icon fall back to relevance.
                    reSearch(queryText);
                    updateSortLabel();
                    sortPopup.dismiss();
                } else {
                    sortPopup.dismiss();
                    showAlert(getActivity().getResources().getString(R.string.SC_Error_Unable_to_load_Information));
                }
                return true;
            }
        });

        filterByPublishDateText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (queryText != null && !(queryText.equalsIgnoreCase(""))) {
                    defaultSort = true;
                    sortOption = "date:DESC";
                    reSearch(queryText);
                    updateSortLabel();
                    sortPopup.dismiss();
                } else {
                    sortPopup.dismiss();
                    showAlert(getActivity().getResources().getString(R.string.SC_Error_Unable_to_load_Information));
                }
                return true;
            }
        });

        filterByPopularityText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (queryText != null && !(queryText.equalsIgnoreCase(""))) {
                    defaultSort = true;
                    sortOption = "COALESCE(ADD(downloadscnt,ADD(sharescnt,viewscnt)), INTEGER(0)):DESC,downloadscnt:DESC";
                    reSearch(queryText);
                    updateSortLabel();
                    sortPopup.dismiss();
                } else {
                    sortPopup.dismiss();
                    showAlert(getActivity().getResources().getString(R.string.SC_Error_Unable_to_load_Information));
                }
                return true;
            }
        });

        filterByRatingText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (queryText != null && !(queryText.equalsIgnoreCase(""))) {
                    defaultSort = true;
                    sortOption = "avgrating:DESC";
                    reSearch(queryText);
                    updateSortLabel();
                    sortPopup.dismiss();
                } else {
                    sortPopup.dismiss();
                    showAlert(getActivity().getResources().getString(R.string.SC_Error_Unable_to_load_Information));
                }
                return true;
            }
        });

    }

    /**
     * Places the check icon on the entry for sortIndex and removes it from the other three. All
     * four views must exist or nothing changes, and an unknown index is shown as relevance.
     */
    private void updateSortIndicators(TextViewRobo filterByRelevanceText,
                                      TextViewRobo filterByPublishDateText, TextViewRobo filterByPopularityText,
                                      TextViewRobo filterByRatingText) {
        if ((filterByRelevanceText == null) || (filterByPublishDateText == null)
                || (filterByPopularityText == null) || (filterByRatingText == null)) {
            return;
        }

        switch (sortIndex) {
            case 0:
                // Relevance
                filterByRelevanceText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.drawable.ic_right_icon, 0);
                filterByPublishDateText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, 0, 0);
                filterByPopularityText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, 0);
                filterByRatingText
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;

            case 1:
                // Publish Date
                filterByRelevanceText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, 0);
                filterByPublishDateText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_right_icon, 0);
                filterByPopularityText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, 0);
                filterByRatingText
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;

            case 2:
                // Popularity
                filterByRelevanceText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, 0);
                filterByPublishDateText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, 0, 0);
                filterByPopularityText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.drawable.ic_right_icon, 0);
                filterByRatingText
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;

            case 3:
                // Rating
                filterByRelevanceText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, 0);
                filterByPublishDateText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, 0, 0);
                filterByPopularityText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, 0);
                filterByRatingText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_right_icon, 0);
                break;

            default:
                // Relevance
                filterByRelevanceText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.drawable.ic_right_icon, 0);
                filterByPublishDateText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, 0, 0);
                filterByPopularityText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, 0);
                filterByRatingText
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }

    /**
     * Maps sortOption to its label and index. For example, "date:DESC" gives index 1. Any
     * unrecognised key, such as one restored from a saved search, shows as relevance with index 0.
     */
    private void updateSortLabel() {

        if ("date:DESC".equalsIgnoreCase(sortOption)) {
            filterByRelevanceText.setText(getResources().getString(R.string.SC_Search_Sort) + " " + getResources().getString(R.string.SC_Search_By_Date));
            sortIndex = 1;
        } else if ("COALESCE(ADD(downloadscnt,ADD(sharescnt,viewscnt)), INTEGER(0)):DESC,downloadscnt:DESC".equalsIgnoreCase(sortOption)) {
            filterByRelevanceText.setText(getResources().getString(R.string.SC_Search_Sort) + " " + getResources().getString(R.string.SC_Search_By_Popularity));
            sortIndex = 2;
        } else if ("avgrating:DESC".equalsIgnoreCase(sortOption)) {
            filterByRelevanceText.setText(getResources().getString(R.string.SC_Search_Sort) + " " + getResources().getString(R.string.SC_Search_By_Rating));
            sortIndex = 3;
        } else {
            filterByRelevanceText.setText(getResources().getString(R.string.SC_Search_Sort) + " " + getResources().getString(R.string.SC_Search_By_Relevance));
            sortIndex = 0;
        }

    }

    /**
     * Re-runs the current search with operation 4 from offset 0, so the response rebuilds the list
     * under the new sort. It sets the filter-pending flag and resets the page number before
     * sending the analytics event.
     */
    protected void reSearch(String query) {
        loadPageSize();
        if (queryText != null) {
            AppConfig.filterEventPending = true;
            AppConfig.pageNumber = 0;
            sendSearchEvent();
            SearchState searchState = new SearchState();
            searchState.setCategory(languageFilter);
            searchState.setCount(searchByMode);
            setSearchTask(new ContentSearchTask2(searchState, getActivity(), 4, responseCallback, getFilterList(), ((Dashboard) getActivity()).getFilterPanel().getCheckedItems(), 0,
                    defaultSort, sortOption, pageSize, selectedCategory));

            getSearchTask().execute(query);
        }

    }

    /**
     * Replaces both the layout manager (two columns for grid, one for list) and the adapter over
     * the current searchResults. The scroll listener reads the gridLayoutManager field on each
     * scroll, so it follows the new manager.
     */
    private void updateGridMode() {
        if (gridMode) {
            gridLayoutManager = new GridLayoutManager(getActivity(),2);
            resultsRecycler.setLayoutManager(gridLayoutManager);
            resultsRecycler.invalidate();
            resultsRecycler.setVisibility(View.VISIBLE);
            searchAdapter = new ContentSearchAdapter(getActivity(), searchResults, null, true, 1, "", "");
            resultsRecycler.setAdapter(searchAdapter);
            toggleListModeView.setSelected(false);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(),1);
            resultsRecycler.setLayoutManager(gridLayoutManager);
            resultsRecycler.invalidate();
            resultsRecycler.setVisibility(View.VISIBLE);
            searchAdapter = new ContentSearchAdapter(getActivity(), searchResults, null, false, 1, "", "");
            resultsRecycler.setAdapter(searchAdapter);
            toggleListModeView.setSelected(true);
        }
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    // operation: 1 new search, 2 load more, 3 filter, 4 re-sort, 5 clear
    private void updateResults(int operation, boolean hasResults) {
        try {
            // Operations 1, 3, 4 and 5 rebuild the list and count, 2 only updates what is already
            // shown, and anything else shows the empty state.
            if ((operation == 1) | (operation == 3) | (operation == 4)
                    | (operation == 5)) {
                resultCountText.setText(String.valueOf(totalResults));
                if (hasResults) {

                    resultsRecycler.setVisibility(View.VISIBLE);
                    // A fresh adapter is built for each full refresh and given the analytics
                    // category and origin tag before the empty state is updated.
                    searchAdapter = new ContentSearchAdapter(getActivity(), searchResults, null, false, 1, "", "");
                    resultsRecycler.setAdapter(searchAdapter);
                    searchHelpLayout.setVisibility(View.GONE);
                    searchAdapter.setGaCategory(getActivity().getString(R.string.ga_sc_cat_content));
                    searchAdapter.setOriginTag("SC:Content");
                    updateEmptyState(hasResults);

                } else {
                    // With no results the existing adapter is emptied; an adapter is only created
                    // here when none exists yet.
                    if (searchAdapter != null) {
                        searchAdapter.getItems().clear();
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        resultsRecycler.setVisibility(View.VISIBLE);
                        searchAdapter = new ContentSearchAdapter(getActivity(), searchResults, null, false, 1, "", "");
                        resultsRecycler.setAdapter(searchAdapter);

                    }
                    updateEmptyState(hasResults);
                }
            } else if (operation == 2) {

                // A load-more with items only needs a redraw, because appendResults already added
                // them; with no items the load-more row is hidden.
                if (hasResults) {
                    searchAdapter.notifyDataSetChanged();
                } else {
                    showLoadMore(false);
                }
            } else {
                updateEmptyState(false);
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(LOG_TAG, e);
            updateEmptyState(false);
        }
    }

    /**
     * Refreshes the chip row first. The help layout wins before the first search; after that the
     * two no-content messages show only when there are no results.
     */
    private void updateEmptyState(boolean hasResults) {
        updateSearchInfoBar();

        if (showSearchHelp) {
            searchHelpLayout.setVisibility(View.VISIBLE);
            noContentMessage.setVisibility(View.GONE);
            noContentText.setVisibility(View.GONE);
        } else {
            searchHelpLayout.setVisibility(View.GONE);
            if (hasResults) {
                noContentMessage.setVisibility(View.GONE);
                noContentText.setVisibility(View.GONE);
            } else {
                noContentMessage.setVisibility(View.VISIBLE);
                noContentText.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Rebuilds the chip row from scratch on every call: a query chip (none for match-all), one
     * chip per filter, then a browse category chip. It also records each value on searchInfoBar,
     * which removeFilterChip later matches chip text against. Any exception, such as fewer than
     * six filter category names, is printed and the rest is skipped.
     */
    private void updateSearchInfoBar() {
        updateSortLabel();
        try {
            if (searchTextInfoLayout != null) {
                searchTextInfoLayout.removeAllViews();
                if ((queryText != null) && !queryText.equalsIgnoreCase("")) {
                    if (!(queryText.equals("*:*"))) {
                        searchInfoBar.setSearchString(queryText);
                        searchTextInfoLayout.addView(createSearchChip(queryText));
                    } else {
                        searchInfoBar.setSearchString("");
                    }
                } else {
                    searchInfoBar.setSearchString("");
                }

                if (getFilterList() != null && getFilterList().size() > 0) {
                    String[] strFilterCategories = ((SalesEnablementApplication) getActivity().getApplicationContext()).getFilterCategories();
                    for (FilterListItem filter : getFilterList()) {
                        // The application's filter category names are matched by position: 0
                        // document type, 1 file type, 2 content category, 3 audience, 4 location
                        // and 5 source.
                        if (strFilterCategories[0].equalsIgnoreCase(filter.getHeaderType())) {
                            String filterName = filter.getName();
                            if ((filterName != null) && !TextUtils.isEmpty(filterName)) {
                                searchInfoBar.setDocTypeString(filter.getLocalizedName());
                            }
                        }
                        if (strFilterCategories[1].equalsIgnoreCase(filter.getHeaderType())) {
                            String filterName = filter.getName();
                            if ((filterName != null) && !TextUtils.isEmpty(filterName)) {
                                searchInfoBar.setFileTypeString(filter.getLocalizedName());
                            }
                        }
                        if (strFilterCategories[2].equalsIgnoreCase(filter.getHeaderType())) {
                            String filterName = filter.getName();
                            if ((filterName != null) && !TextUtils.isEmpty(filterName)) {
                                searchInfoBar.setContentCategoryString(filter.getLocalizedName());
                            }
                        }
                        if (strFilterCategories[3].equalsIgnoreCase(filter.getHeaderType())) {
                            String filterName = filter.getName();
                            if ((filterName != null) && !TextUtils.isEmpty(filterName)) {
                                searchInfoBar.setAudienceTypeString(filter.getLocalizedName());
                            }
                        }

                        if (strFilterCategories[4].equalsIgnoreCase(filter.getHeaderType())) {
                            String filterName = filter.getName();
                            if ((filterName != null) && !TextUtils.isEmpty(filterName)) {

                                // A location chip prefers the filter panel's checked items; the
                                // last non-empty one wins. The filter's own name is used only when
                                // none are checked.
                                List<FilterListItem> listFilterListItems = ((Dashboard) getActivity()).getFilterPanel().getCheckedItems();
                                boolean isSearchDone = false;
                                if (listFilterListItems != null && listFilterListItems.size() > 0) {

                                    for (FilterListItem filterListItem : listFilterListItems) {
                                        if (filterListItem.getName() != null && !TextUtils.isEmpty(filterListItem.getName())) {
                                            searchInfoBar.setLocation(filterListItem.getLocalizedName());
                                            isSearchDone = true;
                                        }
                                    }
                                }
                                if (!isSearchDone) {
                                    searchInfoBar.setLocation(filter.getLocalizedName());
                                }
                            }
                        }
                        if (strFilterCategories[5].equalsIgnoreCase(filter.getHeaderType())) {
                            String filterName = filter.getName();
                            if ((filterName != null) && !TextUtils.isEmpty(filterName)) {
                                searchInfoBar.setSource(filter.getLocalizedName());
                            }
                        }

                        String value = "";
                        if ("Location".equalsIgnoreCase(filter.getHeaderType())) {

                            // Pattern.quote makes the slash a literal separator, and the chip
                            // shows only the last segment. For example, "A/B/C" is shown as "C".
                            String[] locations = searchInfoBar.getLocation().split(Pattern.quote("/"));
                            if (locations != null && locations.length > 0) {
                                value = locations[locations.length - 1];
                            } else {
                                value = searchInfoBar.getLocation();
                            }
                        } else {
                            value = filter.getLocalizedName();
                            if (TextUtils.isEmpty(value)) {
                                Activity activity = getActivity();
                                // With no localized name, the label comes from the string resource
                                // the app cache maps to the filter name, when such an entry
                                // exists.
                                if (SalesUtils.containsAppCacheKey(activity, filter.getName())) {
                                    value = getString((SalesUtils.getAppCacheValue(activity, filter.getName())));
                                }
                            }
                        }

                        searchTextInfoLayout.addView(buildSearchChip(filter.getLocalizedName(), value));
                    }
                }
                // The all-category choice or an empty name adds no chip. Without a selected
                // category, a browse category key, when set, gets a chip instead.
                if (selectedCategory != null) {
                    if ("All Category".equalsIgnoreCase(selectedCategory.getDisplayName()) || "".equalsIgnoreCase(selectedCategory.getDisplayName())) {
                        searchInfoBar.setBrowseByCategory("");
                    } else {
                        searchInfoBar.setBrowseByCategory(selectedCategory.getDisplayName());
                        searchTextInfoLayout.addView(createSearchChip(selectedCategory.getDisplayName()));
                    }
                } else if (browseCategoryKey != null) {
                    searchInfoBar.setBrowseByCategory(browseCategoryKey);
                    searchTextInfoLayout.addView(createSearchChip(browseCategoryKey));
                }
                // With no chips the header reads as all content and the clear action is hidden;
                // otherwise the results-for header and the clear action show.
                if (searchTextInfoLayout.getChildCount() == 0) {
                    searchResultText.setText(getActivity().getString(R.string.SC_Search_All_Content));
                    showResultText.setVisibility(View.VISIBLE);
                    showResultText.setText(getActivity().getString(R.string.SC_Search_All_Content));
                    clearResultText.setVisibility(View.GONE);
                    searchResultInfoLayout.setVisibility(View.GONE);
                } else {
                    searchResultText.setText(getActivity().getString(R.string.SC_GSK_Results_For));
                    updateClearButton();
                    showResultText.setVisibility(View.GONE);
                    clearResultText.setVisibility(View.VISIBLE);
                    searchResultInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateClearButton() {
        // In portrait the clear action keeps no text.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            clearResultText.setText("");
        } else if (searchTextInfoLayout != null && searchTextInfoLayout.getChildCount() > 1) {
        }
    }

    private LinearLayout createSearchChip(String text) {
        return buildSearchChip(text, null);
    }

    /**
     * Takes a chip row from a freshly inflated copy of the fragment layout. If the chip row sits
     * inside the inflated info row, clearing that row detaches it; Android refuses to add a view
     * that already has a parent. The chip shows the mapped value when there is one, and a tap
     * removes by that same displayed text.
     */
    private LinearLayout buildSearchChip(final String text, final String mappedValue) {
        View v = layoutInflater.inflate(R.layout.content_search_frag_layout, null);
        LinearLayout searchTextInfoLL = (LinearLayout) v.findViewById(R.id.srchTextInfoLL);
        LinearLayout searchTextLayout = (LinearLayout) v.findViewById(R.id.srchTextLL);
        ImageView closeIcon = (ImageView) v.findViewById(R.id.srchTextCloseIV);
        TextViewRobo searchInfoText = (TextViewRobo) v.findViewById(R.id.srchTextTV);
        searchTextInfoLL.removeAllViews();
        searchInfoText.setText(TextUtils.isEmpty(mappedValue) ? text : mappedValue);
        searchTextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeFilterChip(TextUtils.isEmpty(mappedValue) ? text : mappedValue);
            }
        });
        return searchTextLayout;
    }

    /**
     * Works out which part of the search a chip stands for by comparing its text, ignoring case,
     * with the values recorded in searchInfoBar, in this order: query, content category, document
     * type, file type, audience, location, source and browse category. The first match wins.
     * Filter chips remove one filter and re-run through applyFilters; the query and category chips
     * start a new search.
     */
    protected void removeFilterChip(String chipName) {
        try {
            if (searchInfoBar != null) {
                // Removing the query chip falls back to match-all, clears the dashboard search box
                // and tag state and resets the search-by mode before searching.
                if (chipName.equalsIgnoreCase(searchInfoBar.getSearchString())) {
                    queryText = "*:*";
                    EditText edit = ((Dashboard) getActivity()).getSearchEditText();
                    if (edit != null) {
                        edit.setText("");
                    }
                    ((Dashboard) getActivity()).setSelectedTag(queryText);
                    setSearchByMode(0);
                    performSearch(1, null);
                } else if (chipName.equalsIgnoreCase(searchInfoBar.getContentCategoryString())) {
                    if (getFilterList() != null && !getFilterList().isEmpty()) {
                        for (FilterListItem item : getFilterList()) {
                            // Removal stops at the first match, so the list is not changed again
                            // during the for-each, which would otherwise throw
                            // ConcurrentModificationException.
                            if (item.getLocalizedName().equalsIgnoreCase(chipName)) {
                                getFilterList().remove(item);
                                break;
                            }
                        }
                        applyFilters(getFilterList());
                        ((Dashboard) getActivity()).getFilterPanel().setSelectedItems(getFilterList());
                    }
                } else if (chipName.equalsIgnoreCase(searchInfoBar.getDocTypeString())) {
                    if (getFilterList() != null && !getFilterList().isEmpty()) {
                        for (FilterListItem item : getFilterList()) {
                            if (item.getLocalizedName().equalsIgnoreCase(chipName)) {
                                getFilterList().remove(item);
                                break;
                            }
                        }
                        applyFilters(getFilterList());
                        ((Dashboard) getActivity()).getFilterPanel().setSelectedItems(getFilterList());
                    }
                } else if (chipName.equalsIgnoreCase(searchInfoBar.getFileTypeString())) {
                    if (getFilterList() != null && !getFilterList().isEmpty()) {
                        for (FilterListItem item : getFilterList()) {
                            if (item.getLocalizedName().equalsIgnoreCase(chipName)) {
                                getFilterList().remove(item);
                                break;
                            }
                        }
                        applyFilters(getFilterList());
                        ((Dashboard) getActivity()).getFilterPanel().setSelectedItems(getFilterList());
                    }
                } else if (chipName.equalsIgnoreCase(searchInfoBar.getAudienceTypeString())) {
                    if (getFilterList() != null && !getFilterList().isEmpty()) {
                        for (FilterListItem item : getFilterList()) {
                            if (item.getLocalizedName().equalsIgnoreCase(chipName)) {
                                getFilterList().remove(item);
                                break;
                            }
                        }
                        applyFilters(getFilterList());
                        ((Dashboard) getActivity()).getFilterPanel().setSelectedItems(getFilterList());
                    }
                } else if (matchesLocationChip(chipName)) {
                    if (getFilterList() != null && !getFilterList().isEmpty()) {
                        for (FilterListItem item : getFilterList()) {
                            // Location items are removed by header type rather than by name, and
                            // the panel's checked items are cleared too, since those supply the
                            // location label.
                            if (item.getHeaderType().equalsIgnoreCase("Location")) {
                                getFilterList().remove(item);
                                break;
                            }
                        }
                        List<FilterListItem> listFilterListItems = ((Dashboard) getActivity()).getFilterPanel().getCheckedItems();

                        if (listFilterListItems != null && listFilterListItems.size() > 0) {
                            listFilterListItems.clear();

                        }
                        applyFilters(getFilterList());
                        ((Dashboard) getActivity()).getFilterPanel().setSelectedItems(getFilterList());
                    }
                } else if (chipName.equalsIgnoreCase(searchInfoBar.getSource())) {
                    if (getFilterList() != null && !getFilterList().isEmpty()) {
                        for (FilterListItem item : getFilterList()) {
                            if (item.getLocalizedName().equalsIgnoreCase(chipName)) {
                                getFilterList().remove(item);
                                break;
                            }
                        }
                        applyFilters(getFilterList());
                        ((Dashboard) getActivity()).getFilterPanel().setSelectedItems(getFilterList());
                    }
                } else if (chipName.equalsIgnoreCase(searchInfoBar.getBrowseByCategory())) {

                    // Clears every copy of the browse category, including the dashboard's static
                    // one, before a new search without it.
                    setBrowseByCategory(null);
                    setBrowseCategoryKey(null);
                    ((Dashboard) getActivity()).setBrowseCategory((CategoryItem) null);
                    Dashboard.selectedCategory = null;
                    performSearch(1, null);

                }
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(LOG_TAG, e);
        }

    }

    /**
     * A chip matches the location when its text equals the whole path or its last segment. For
     * example, location "A/B/C" matches "C" or "A/B/C". A null location never matches.
     */
    private boolean matchesLocationChip(String chipName) {
        String location = searchInfoBar.getLocation();
        if (location == null) {
            return false;
        }
        String[] locations = location.split(Pattern.quote("/"));
        String value = locations.length > 0 ? locations[locations.length - 1] : location;
        return chipName.equalsIgnoreCase(location) || chipName.equalsIgnoreCase(value);
    }

    /**
     * Loads the next page once the last loaded item is visible and the server reports more. For
     * example, with 25 items loaded, the first visible at 18 and 7 visible, 18 + 7 >= 25; if
     * totalResults is 60, a page starting at offset 25 is requested and remainingResults becomes
     * 35. isLoadingMore blocks further requests until the response arrives.
     */
    private void attachScrollListener() {
        resultsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view,scrollState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx,
                              int dy) {
                super.onScrolled(view, dx, dy);
                int lastItem = gridLayoutManager.getItemCount();
                int visibleCount = gridLayoutManager.getChildCount();
                int firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
                remainingResults = (totalResults - lastItem);
                if (lastItem > 0) {
                    // load the next page once the end of the loaded items is visible
                    if ((((visibleCount + firstVisible) >= lastItem) & (totalResults > lastItem))
                            && !isLoadingMore) {
                        isLoadingMore = true;
                        loadNextPage(lastItem);
                    }
                }

            }
        });
    }

    /**
     * Requests the page starting at lastItem with operation 2, so the response appends. searchMode
     * is set to 2, which keeps onActivityCreated from re-showing the wait dialog for this request.
     */
    protected void loadNextPage(int lastItem) {
        showLoadMore(isLoadingMore);
        loadPageSize();
        searchMode = 2;
        SearchState searchState = new SearchState();
        searchState.setCategory(languageFilter);
        searchState.setCount(searchByMode);
        setSearchTask(new ContentSearchTask2(searchState, getActivity(), 2, responseCallback, getFilterList(), ((Dashboard) getActivity()).getFilterPanel()
                .getCheckedItems(), lastItem, defaultSort, sortOption, pageSize, selectedCategory));
        getSearchTask().execute(queryText);
    }

    /**
     * The message shows the smaller of the remaining count and the page size. For example, with
     * pageSize 25, 10 remaining shows 10 and 35 remaining shows 25. The count replaces a
     * placeholder string resource in the message text.
     */
    private void showLoadMore(boolean flag) {
        if (flag) {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadPageSize();
            String loadMoreMsg = " ";
            if (remainingResults < pageSize) {
                loadMoreMsg = getResources().getString(R.string.SC_Search_Loading_More).replace(getString(R.string.placeholder_doc_count), String.valueOf(remainingResults));
            } else {
                loadMoreMsg = getResources().getString(R.string.SC_Search_Loading_More).replace(getString(R.string.placeholder_doc_count), String.valueOf(pageSize));
            }
            loadMoreText.setText(loadMoreMsg);
        } else {
            loadMoreLayout.setVisibility(View.GONE);
        }

    }

    private void restoreResults() {
        try {
            if (!gridMode) {
            }
            // Phones always show the list layout.
            if (isPhone) {
                gridMode = false;
            }
            // The adapter survives view recreation, so it is attached to the new RecyclerView and
            // the empty state follows its item count.
            if (searchAdapter != null) {
                resultsRecycler.setAdapter(searchAdapter);
            }

            if ((searchAdapter != null) && (searchAdapter.getItems() != null)
                    && (searchAdapter.getItems().size() > 0)) {
                updateEmptyState(true);
            } else {
                updateEmptyState(false);
            }
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(LOG_TAG, e);
        }

    }

    /**
     * Closes the dialog and popups tied to the old window and drops the suggestion adapter, so the
     * next refresh binds a new one to the new search box.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SalesUtils.logMessage(LOG_TAG, "***********Inside on Destroy View*********");
        try {
            dismissWaitDialog();
            previousSearchAdapter = null;
            if ((popupManager != null) && popupManager.isShowing()) {
                popupManager.getPopup().dismiss();
            }
            dismissSortPopup();
        } catch (Exception e) {
            SalesUtils.logExceptionWithTag(LOG_TAG, e);
        }
    }

    /**
     * Clears the search results kept by the application's data manager and every copy of the
     * browse category. It cancels any running task, including a load-more, and unregisters from
     * EventBus, matching the register call in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SalesUtils.logMessage(LOG_TAG, "***********Inside on Destroy*********");
        salesApplication.getDataManager().getSearchResults().clear();
        ((Dashboard) getActivity()).setBrowseCategory((CategoryItem) null);
        setBrowseByCategory(null);
        setBrowseCategoryKey(null);
        // Any pending search task is cancelled, including a load-more.
        if (searchTask != null) {
            isLoadingMore = false;
            searchTask.cancel(true);
        }
        EventBus.getDefault().unregister(this);
    }

    public void hideSearchContainer() {
        searchContainer.setVisibility(View.GONE);
    }

    public void setSeeAllMode(boolean seeAllMode) {
        this.seeAllMode = seeAllMode;
    }

    public FragmentManager getResultsHost() {
        return resultsHost;
    }

    /**
     * Opens a hub-page result as a carousel item. The title and URI lists must each have a first
     * element; the id, description and type are copied only when present. The view is recorded and
     * stored in access history. When a record id other than -1 comes back, a ViewEvent is posted,
     * which this fragment's own ViewEvent handler also receives.
     */
    private void openContentItem(ContentSearchItem contentSearchItem) {
        if (getActivity() != null && getActivity() instanceof Dashboard) {
            CarousalItem carousalItem = new CarousalItem();
            carousalItem.setTitle(contentSearchItem.getTitle().get(0));
            carousalItem.setUrl(contentSearchItem.getUri().get(0));
            ArrayList<String> traceIds = contentSearchItem.getContenttraceid();
            if (traceIds != null && traceIds.size() > 0) {
                carousalItem.setId(traceIds.get(0));
            }
            ArrayList<String> descriptions = contentSearchItem.getCdcdescription();
            if (descriptions != null && descriptions.size() > 0) {
                carousalItem.setDescription(descriptions.get(0));
            }
            ArrayList<String> filetypes = contentSearchItem.getFiletype();
            if (filetypes != null && filetypes.size() > 0) {
                carousalItem.setType(filetypes.get(0));
            }

            SalesEnablementApplication app = (SalesEnablementApplication) getActivity().getApplicationContext();
            app.getContextSender().recordHubView(carousalItem);

            AccessHistoryHandler accessHistoryHandler = new AccessHistoryHandler(getActivity().getApplicationContext());
            long newRecordId = accessHistoryHandler.updateDBandContentOnClick(contentSearchItem, "view");
            if (newRecordId != -1) {
                EventBus.getDefault().post(new ViewEvent(contentSearchItem, true));
            }
            ((Dashboard) getActivity()).openCarousalItem(carousalItem);
        }
    }

    /**
     * Keeps the briefcase flag of a shown result in step after a successful add. Items are matched
     * by key: kit-category items use the part of the first URI after "c=", and all other items use
     * their first trace id. The first match is updated and redrawn.
     */
    @Subscribe
    public void onEvent(AddToBriefcaseEvent addToBriefcaseEvent) {

        SalesUtils.logMessage(LOG_TAG, "Inside onEvent success for add to briefcase");
        String guid = "";
        String brGuid = "";
        try {
            if (addToBriefcaseEvent.getObject() != null && addToBriefcaseEvent.getStatus()) {
                ContentSearchItem clickedItem = (ContentSearchItem) addToBriefcaseEvent.getObject();

                int position = -1;
                if (searchResults != null) {

                    //For global sales kit item the guid is taken from the uri.
                    if(clickedItem.getDisplaycontentcategory() != null && clickedItem.getDisplaycontentcategory().size() > 0 && clickedItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                        if (clickedItem.getUri() != null && clickedItem.getUri().size() > 0) {
                            guid = SalesUtils.substringAfter(clickedItem.getUri().get(0), "c=");
                        }
                    }else {
                        if (clickedItem.getContenttraceid() != null && clickedItem.getContenttraceid().size() > 0) {
                            guid = clickedItem.getContenttraceid().get(0);
                        }
                    }

                    for (int i = 0; i < searchResults.size(); i++) {

                        //For global sales kit item the guid is taken from the uri.
                        if(searchResults.get(i).getDisplaycontentcategory() != null && searchResults.get(i).getDisplaycontentcategory().size() > 0 && searchResults.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                            if (searchResults.get(i).getUri() != null && searchResults.get(i).getUri().size() > 0) {
                                brGuid = SalesUtils.substringAfter(searchResults.get(i).getUri().get(0), "c=");
                            }
                        }else {
                            if (searchResults.get(i).getContenttraceid() != null && searchResults.get(i).getContenttraceid().size() > 0) {
                                brGuid = searchResults.get(i).getContenttraceid().get(0);
                            }
                        }

                        if (brGuid != null && guid != null && brGuid.equalsIgnoreCase(guid)) {
                            position = i;

                            // An existing access history record takes the id and the in-briefcase
                            // flag; otherwise the clicked item's whole record is adopted.
                            if (searchResults.get(i).getAccessHistoryItemsData() != null) {
                                searchResults.get(i).getAccessHistoryItemsData().setId(guid);
                                searchResults.get(i).getAccessHistoryItemsData().setIn_mybriefcase(clickedItem.getAccessHistoryItemsData().getIn_mybriefcase());
                            } else if(clickedItem.getAccessHistoryItemsData() != null){
                                searchResults.get(i).setAccessHistoryItemsData(clickedItem.getAccessHistoryItemsData());
                            }
                            break;
                        }


                    }
                    if (searchAdapter != null)
                        searchAdapter.notifyItemChanged(position);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same matching as the briefcase handler, but it copies the last downloaded date after a
     * successful download.
     */
    @Subscribe
    public void onEvent(DownloadEvent downloadEvent) {

        SalesUtils.logMessage(LOG_TAG, "Inside onEvent success for Download");
        String guid = "";
        String brGuid = "";
        try {
            if (downloadEvent.getObject() != null && downloadEvent.getStatus()) {
                ContentSearchItem clickedItem = (ContentSearchItem) downloadEvent.getObject();

                SalesUtils.logMessage(LOG_TAG, "Inside onEvent success for Download");

                int position = -1;
                if (searchResults != null) {

                    //For global sales kit item the guid is taken from the uri.
                    if(clickedItem.getDisplaycontentcategory() != null && clickedItem.getDisplaycontentcategory().size() > 0 && clickedItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                        if (clickedItem.getUri() != null && clickedItem.getUri().size() > 0) {
                            guid = SalesUtils.substringAfter(clickedItem.getUri().get(0), "c=");
                        }
                    }else {
                        if (clickedItem.getContenttraceid() != null && clickedItem.getContenttraceid().size() > 0) {
                            guid = clickedItem.getContenttraceid().get(0);
                        }
                    }

                    for (int i = 0; i < searchResults.size(); i++) {

                        //For global sales kit item the guid is taken from the uri.
                        if(searchResults.get(i).getDisplaycontentcategory() != null && searchResults.get(i).getDisplaycontentcategory().size() > 0 && searchResults.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                            if (searchResults.get(i).getUri() != null && searchResults.get(i).getUri().size() > 0) {
                                brGuid = SalesUtils.substringAfter(searchResults.get(i).getUri().get(0), "c=");
                            }
                        }else {
                            if (searchResults.get(i).getContenttraceid() != null && searchResults.get(i).getContenttraceid().size() > 0) {
                                brGuid = searchResults.get(i).getContenttraceid().get(0);
                            }
                        }

                        if (brGuid != null && guid != null && brGuid.equalsIgnoreCase(guid)) {
                            position = i;
                            // An existing record takes the id and the download date; otherwise the
                            // clicked item's record is adopted when it has one.
                            if (searchResults.get(i).getAccessHistoryItemsData() != null) {
                                searchResults.get(i).getAccessHistoryItemsData().setId(guid);
                                searchResults.get(i).getAccessHistoryItemsData().setLast_downloaded_date(clickedItem.getAccessHistoryItemsData().getLast_downloaded_date());
                            }else if(clickedItem.getAccessHistoryItemsData() != null){
                                searchResults.get(i).setAccessHistoryItemsData(clickedItem.getAccessHistoryItemsData());
                            }
                            break;
                        }


                    }
                    if (searchAdapter != null)
                        searchAdapter.notifyItemChanged(position);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the last viewed date of the matching result. A ContentSearchItem is matched by trace
     * id or URI key, like the other handlers. A ContentBundle is matched only by comparing each
     * result's URI key with the bundle id, and items with an empty key are skipped.
     */
    @Subscribe
    public void onEvent(ViewEvent viewEvent) {

        SalesUtils.logMessage(LOG_TAG, "Inside onEvent success for View");
        String guid = "";
        String brGuid = "";
        try {
            if (viewEvent.getObject() != null) {
                if (viewEvent.getStatus() && viewEvent.getObject() instanceof ContentSearchItem) {
                    ContentSearchItem clickedItem = (ContentSearchItem) viewEvent.getObject();

                    SalesUtils.logMessage(LOG_TAG, "Inside onEvent success for View. title of content search item is :" + clickedItem.getTitle());

                    int position = -1;
                    if (searchResults != null) {

                        //For global sales kit item the guid is taken from the uri.
                        if(clickedItem.getDisplaycontentcategory() != null && clickedItem.getDisplaycontentcategory().size() > 0 && clickedItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                            if (clickedItem.getUri() != null && clickedItem.getUri().size() > 0) {
                                guid = SalesUtils.substringAfter(clickedItem.getUri().get(0), "c=");
                            }
                        }else {
                            if (clickedItem.getContenttraceid() != null && clickedItem.getContenttraceid().size() > 0) {
                                guid = clickedItem.getContenttraceid().get(0);
                            }
                        }

                        for (int i = 0; i < searchResults.size(); i++) {

                            //For global sales kit item the guid is taken from the uri.
                            if(searchResults.get(i).getDisplaycontentcategory() != null && searchResults.get(i).getDisplaycontentcategory().size() > 0 && searchResults.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                                if (searchResults.get(i).getUri() != null && searchResults.get(i).getUri().size() > 0) {
                                    brGuid = SalesUtils.substringAfter(searchResults.get(i).getUri().get(0), "c=");
                                }
                            }else {
                                if (searchResults.get(i).getContenttraceid() != null && searchResults.get(i).getContenttraceid().size() > 0) {
                                    brGuid = searchResults.get(i).getContenttraceid().get(0);
                                }
                            }

                            if (brGuid != null && guid != null && brGuid.equalsIgnoreCase(guid)) {
                                position = i;

                                if (searchResults.get(i).getAccessHistoryItemsData() != null) {
                                    searchResults.get(i).getAccessHistoryItemsData().setId(guid);
                                    searchResults.get(i).getAccessHistoryItemsData().setLast_viewed_date(clickedItem.getAccessHistoryItemsData().getLast_viewed_date());
                                }else if(clickedItem.getAccessHistoryItemsData() != null){
                                    searchResults.get(i).setAccessHistoryItemsData(clickedItem.getAccessHistoryItemsData());
                                }
                                break;
                            }
                        }

                        if (searchAdapter != null)
                            searchAdapter.notifyItemChanged(position);

                    }

                } else if (viewEvent.getStatus() && viewEvent.getObject() instanceof ContentBundle) {
                    ContentBundle clickedItem = (ContentBundle) viewEvent.getObject();

                    AppLogger.log(LOG_TAG, "Inside onEvent success for View. title of content bundle item is :" + clickedItem.getTitle());

                    int position = -1;
                    if (searchResults != null) {
                        for (int i = 0; i < searchResults.size(); i++) {

                            if (searchResults.get(i).getUri() != null && searchResults.get(i).getUri().size() > 0) {
                                brGuid = SalesUtils.substringAfter(searchResults.get(i).getUri().get(0), "c=");
                            } else {
                                brGuid = "";
                            }

                            // Results without a URI key, or a bundle without an id, never match.
                            if (TextUtils.isEmpty(brGuid) || TextUtils.isEmpty(clickedItem.getId()) || !(brGuid.equalsIgnoreCase(clickedItem.getId()))) {
                                continue;
                            }

                            position = i;

                            if (searchResults.get(i).getAccessHistoryItemsData() != null) {
                                searchResults.get(i).getAccessHistoryItemsData().setId(clickedItem.getId());
                                searchResults.get(i).getAccessHistoryItemsData().setLast_viewed_date(clickedItem.getAccessHistoryItemsData().getLast_viewed_date());
                            }else if(clickedItem.getAccessHistoryItemsData() != null){
                                searchResults.get(i).setAccessHistoryItemsData(clickedItem.getAccessHistoryItemsData());
                            }
                            break;
                        }

                        if (searchAdapter != null)
                            searchAdapter.notifyItemChanged(position);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same matching as the view handler, for search items and bundles, but it copies the last
     * shared date.
     */
    @Subscribe
    public void onEvent(ShareEvent shareEvent) {

        SalesUtils.logMessage(LOG_TAG, "Inside onEvent success for Share");

        String guid = "";
        String brGuid = "";
        try {
            if (shareEvent.getObject() != null) {
                if (shareEvent.getStatus() && shareEvent.getObject() instanceof ContentSearchItem) {
                    ContentSearchItem clickedItem = (ContentSearchItem) shareEvent.getObject();

                    SalesUtils.logMessage(LOG_TAG, "Inside onEvent success for Share item title:" + clickedItem.getTitle());

                    int position = -1;
                    if (searchResults != null) {

                        //For global sales kit item the guid is taken from the uri.
                        if(clickedItem.getDisplaycontentcategory() != null && clickedItem.getDisplaycontentcategory().size() > 0 && clickedItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                            if (clickedItem.getUri() != null && clickedItem.getUri().size() > 0) {
                                guid = SalesUtils.substringAfter(clickedItem.getUri().get(0), "c=");
                            }
                        }else {
                            if (clickedItem.getContenttraceid() != null && clickedItem.getContenttraceid().size() > 0) {
                                guid = clickedItem.getContenttraceid().get(0);
                            }
                        }

                        for (int i = 0; i < searchResults.size(); i++) {

                            //For global sales kit item the guid is taken from the uri.
                            if(searchResults.get(i).getDisplaycontentcategory() != null && searchResults.get(i).getDisplaycontentcategory().size() > 0 && searchResults.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit")) {
                                if (searchResults.get(i).getUri() != null && searchResults.get(i).getUri().size() > 0) {
                                    brGuid = SalesUtils.substringAfter(searchResults.get(i).getUri().get(0), "c=");
                                }
                            }else {
                                if (searchResults.get(i).getContenttraceid() != null && searchResults.get(i).getContenttraceid().size() > 0) {
                                    brGuid = searchResults.get(i).getContenttraceid().get(0);
                                }
                            }

                            if (brGuid != null && guid != null && brGuid.equalsIgnoreCase(guid)) {
                                position = i;

                                if (searchResults.get(i).getAccessHistoryItemsData() != null) {
                                    searchResults.get(i).getAccessHistoryItemsData().setId(guid);
                                    searchResults.get(i).getAccessHistoryItemsData().setLast_shared_date(clickedItem.getAccessHistoryItemsData().getLast_shared_date());
                                }else if(clickedItem.getAccessHistoryItemsData() != null){
                                    searchResults.get(i).setAccessHistoryItemsData(clickedItem.getAccessHistoryItemsData());
                                }
                                break;
                            }
                        }

                        if (searchAdapter != null)
                            searchAdapter.notifyItemChanged(position);

                    }

                } else if (shareEvent.getStatus() && shareEvent.getObject() instanceof ContentBundle) {
                    ContentBundle clickedItem = (ContentBundle) shareEvent.getObject();

                    int position = -1;
                    if (searchResults != null) {
                        for (int i = 0; i < searchResults.size(); i++) {

                            if (searchResults.get(i).getUri() != null && searchResults.get(i).getUri().size() > 0) {
                                brGuid = SalesUtils.substringAfter(searchResults.get(i).getUri().get(0), "c=");
                            } else {
                                brGuid = "";
                            }

                            if (TextUtils.isEmpty(brGuid) || TextUtils.isEmpty(clickedItem.getId()) || !(brGuid.equalsIgnoreCase(clickedItem.getId()))) {
                                continue;
                            }

                            position = i;

                            // The bundle's id is written onto an existing record along with the
                            // share date; otherwise the bundle's record is adopted.
                            if (searchResults.get(i).getAccessHistoryItemsData() != null) {
                                searchResults.get(i).getAccessHistoryItemsData().setId(clickedItem.getId());
                                searchResults.get(i).getAccessHistoryItemsData().setLast_shared_date(clickedItem.getAccessHistoryItemsData().getLast_shared_date());
                            }else if(clickedItem.getAccessHistoryItemsData() != null){
                                searchResults.get(i).setAccessHistoryItemsData(clickedItem.getAccessHistoryItemsData());
                            }
                            break;
                        }

                        if (searchAdapter != null)
                            searchAdapter.notifyItemChanged(position);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a bundle's subscription flag to matching results; an empty bundle id is ignored.
     * When the adapter recorded a last-clicked position, only that item is checked, and the
     * position is reset to -1 after a match. Otherwise every result whose URI parameter equals the
     * bundle id is updated.
     */
    @Subscribe
    public void onEvent(BundleWithId bundleUpdateEvent) {

        if (TextUtils.isEmpty(bundleUpdateEvent.getBundleId())) {
            return;
        }

        ContentBundle params = bundleUpdateEvent.getBundle();
        if ((searchResults != null) && ((params != null) & (searchResults.size() > 0))) {
            if (ContentSearchAdapter.lastClickedPosition != -1) {
                ContentSearchItem searchItem = searchResults.get(ContentSearchAdapter.lastClickedPosition);
                if (SalesUtils.getItemUriParam(searchItem).equalsIgnoreCase(params.getId())) {
                    searchResults.get(ContentSearchAdapter.lastClickedPosition).setSubscribedForNotifcation(params.isSubscribedForNotifcation());
                    searchAdapter.notifyDataSetChanged();
                    ContentSearchAdapter.lastClickedPosition = -1;
                }
            } else {
                int position = 0;
                while (position < searchResults.size()) {
                    if (((params != null) & (searchResults.size() > 0))
                            && SalesUtils.getItemUriParam(searchResults.get(position)).equalsIgnoreCase(params.getId())) {
                        searchResults.get(position).setSubscribedForNotifcation(params.isSubscribedForNotifcation());
                        searchAdapter.notifyDataSetChanged();
                    }
                    position++;
                }
            }
        }
    }

}

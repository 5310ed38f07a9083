/*
 * Dashboard activity that swaps the screens shown in its content frame according to a numeric mode
 * code. showFragment is the central path: it records the mode, builds or reuses the fragment for
 * that mode, fills its argument bundle from shared fields such as the deep-link id and type, saved
 * search, selected bundle and search keys, and sends analytics for kit previews. It then sets the
 * back-stack name, which also becomes currentFilter, places the refine-by panel for the two
 * content-search modes and replaces the main content frame. A nested Handler refreshes
 * recommendations on message 0, and onNewIntent reacts to push-notification launches.
 */
package com.cisco.salesenablement.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import java.util.List;
import unnamed.AnalyticsHelper;
import unnamed.BoxBrowserFragment;
import unnamed.BriefcaseFragment;
import unnamed.CBGlobalSalesKitFragment;
import unnamed.ContentBundleDetailFragment;
import unnamed.ContentListener;
import unnamed.ContentSeeAllFragment;
import unnamed.FragmentTransaction;
import unnamed.LocalizationFragment;
import unnamed.LocalizationFragment2;
import unnamed.MyRecentActivityFragment;
import unnamed.OfflineContentFragment;
import unnamed.ProgramSeeAllFragment;
import unnamed.RecommendationFragment;
import unnamed.RecommendationFragment2;
import unnamed.RefineByFragment;
import unnamed.SalesHubFragment;
import unnamed.SalesUtils;
import unnamed.SearchFragment;

/**
 This class represents the Dashboard screen for the sales enablement application.
 It switches between the content search, refinement, sales kit and settings fragments.
 */
public class Dashboard extends BaseFragmentActivityOrientation
        implements View.OnClickListener, View.OnTouchListener, PopoverView.PopoverListener,
        RecommendationFragment.RecommendationCallbacks, ContentListener {

    /**
     * Static, so the value is shared by every Dashboard instance and by any other class that reads
     * it.
     */
    public static String searchQuery;
    /**
     * Static deep-link flag; in mode 10 it adds IS_DEEPLINK to the detail arguments and keeps the
     * user badge hidden.
     */
    static boolean isDeepLink = false;
    /**
     * Static bundle that mode 10 serializes under content_bundle whenever selectedBundle is
     * non-null.
     */
    public static ContentBundle contentBundle = null;
    FrameLayout contentFrame;
    /**
     * Forwarded to the kit detail screen as isFromShared; the value 1 also hides the manage button
     * in mode 10.
     */
    int tabIndex;
    /**
     * Saved search replayed by mode 13: its keywords, sort type, filters, hierarchy and search
     * term all come from here.
     */
    SavedSearchData savedSearch;
    /**
     * Sent as FRAG_IS_SEE_ALL_MODE when mode 13 opens the search screen.
     */
    boolean dialogShowing;
    /**
     * Chooses between the global-kit and briefcase branches of mode 10 and is forwarded as
     * FRAG_ARG_IS_GLOBAL_SALESKIT in modes 9 and 11.
     */
    boolean isGlobalSalesKit = false;
    /**
     * When true, mode 11 restores the browse category and selected tag into the global kit screen
     * before showing it.
     */
    boolean isGlobalSalesKitSearch = false;

    private Context appContext;
    private EditText searchInput;
    private EditText bundleSearchInput;
    private TextView manageButton;
    private ImageView backArrow;
    private ImageView closeButton;
    private Fragment currentFragment;

    private RefineByFragment filterFragment;
    private RecommendationFragment2 recommendationFragment; 
    private MyRecentActivityFragment ratingFragment;
    private SearchFragment contentSearchFragment;
    private ContentSeeAllFragment seeAllFragment;

    private OfflineContentFragment boxFragment;
    private BoxBrowserFragment boxDownloadsFragment;
    private LocalizationFragment userProfileFragment;
    private CBGlobalSalesKitFragment globalSalesKitFragment;
    private ContentBundleDetailFragment briefcaseFragment;
    private BriefcaseFragment salesKitFragment;

    /**
     * Forwarded by mode 8 as FRAG_ARG_CONTENT_SEE_ALL_GSK_BOOL_KEY.
     */
    private boolean hasPendingBundle = false;
    /**
     * Search text handed to the search screen by mode 3 under CONTENT_SEARCH_TEXT_KEY.
     */
    private String contentSearchString;
    private boolean isTablet = false;
    /**
     * Mode last requested through showFragment; it is set before any step that can throw, so it
     * changes even when the switch fails.
     */
    private int currentMode = 0;
    private SalesHubFragment localizationFragment;

    /**
     * Forwarded as SEE_ALL_FRAGMENT by modes 3 and 13.
     */
    private boolean backNavigating = false;
    private ProgramSeeAllFragment programSeeAllFragment;

    /**
     * Back-stack name of the last screen shown, reused as the fragment tag when the content frame
     * is replaced.
     */
    String currentFilter = "";
    private String deeplinkId;
    /**
     * Picks which screen receives the deep-link extras: 1 for mode 11, 2 for modes 3 and 13, 3 for
     * mode 9; the initial -1 matches none of them.
     */
    private int deeplinkType = -1;
    private String bundleKey;
    private String bundleKeyAlt;
    /**
     * Only a value of 1 lets a titled bundle in the global-kit branch of mode 10 get the
     * SC_Search_GSK category.
     */
    private int pageNumber = 1;
    /**
     * Set from the latest intent's extras; an intent without extras leaves the earlier value in
     * place.
     */
    private boolean isPushNotification;
    /**
     * Bundle whose title, id and featured flag drive the mode 10 analytics; when it is null, the
     * tabIndex and content_bundle steps are skipped.
     */
    private ContentBundle selectedBundle;
    /**
     * Sent to the see-all screen under bundleForGA.
     */
    ContentBundle activeBundle = null;

    /**
     * Non-static inner Handler, so each instance holds its Dashboard; only message code 0 does
     * work, and it triggers refreshRecommendations.
     */
    final class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Any exception from the refresh is logged here so it never escapes the message loop;
            // other message codes are ignored.
            switch (msg.what) {
                case 0:
                    try {
                        refreshRecommendations();
                    } catch (Exception e) {
                        SalesUtils.logException(e);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Loads the fragment for the given mode.
     * @param mode Screen to show
     * @param args Arguments for the program fragments
     */
    public void showFragment(final int mode, Bundle args) {
        
        // Runs before the try block, so the keyboard is dismissed even when building the screen
        // fails.
        hideKeyboard(this);
        try {
            currentMode = mode;
            Fragment fragment = null;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Modes 2, 6, 7 and 8 create a fresh fragment on every call; modes 3, 4, 9, 10, 11, 13
            // and 17 reuse a cached instance; modes 18 to 22 build a new one from arguments.
            switch (mode) {
                case 9: {
                    if (this.salesKitFragment == null) {
                        this.salesKitFragment = new BriefcaseFragment();
                    }
                    // Clearing the search text and focusing the bundle search field gives the kit
                    // list an empty query each time it opens.
                    setSearchText("");
                    if (bundleSearchInput != null) {
                        bundleSearchInput.requestFocus();
                    }        
                    fragment = this.salesKitFragment;
                    // Bundles held by the reused instance are cleared before new arguments are
                    // set, so a stale list is not shown.
                    this.salesKitFragment.clearBundles();
                    
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("FRAG_ARG_IS_GLOBAL_SALESKIT", isGlobalSalesKit);
                    // Deep-link type 3 belongs to this screen, so only then are the id and the
                    // IS_DEEPLINK_Called flag added.
                    if(deeplinkType == 3){
                    	bundle.putString("deeplink_id", deeplinkId);
                    	bundle.putBoolean("IS_DEEPLINK_Called", true);
                    }
                    this.salesKitFragment.g(bundle);
                    
                    transaction.a(4097);
                    transaction.addToBackStack("salesKitFragment");

                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    currentFilter = "salesKitFragment";
                    break;
                } 
                case 10: {
                	Bundle bundle = null;
                    // A reused detail screen gets its old arguments cleared and refilled, so keys
                    // such as IS_DEEPLINK from an earlier preview cannot carry over; a fresh
                    // Bundle is used when none exists.
                    if (this.briefcaseFragment == null) {
                        this.briefcaseFragment = new ContentBundleDetailFragment();
                        bundle = new Bundle();
                    } else{
                    	bundle = briefcaseFragment.getArguments();
                    	if(bundle != null){
                    		bundle.clear();
                    	} else {
                    		bundle = new Bundle();
                    	}
                    }
                    // Static flag on the detail class, raised before it is shown.
                    ContentBundleDetailFragment.isLoadingContent = true;

                    fragment = this.briefcaseFragment;
                    if(briefcaseFragment != null){
                    	briefcaseFragment.clearSelection();
                    }
                    // Global-kit previews and briefcase previews take different analytics paths
                    // and set IS_GLOBAL to true or false.
                    if(isGlobalSalesKit){
                    	
                    	bundle.putBoolean("IS_GLOBAL", true);
                    	
                    	String category="";
                    	String action="";
                    	String label="";
                    	// The first branch needs a non-empty title, so the featured and plain
                    	// branches run only for a bundle with an empty title; for example, a
                    	// titled bundle with pageNumber 1 gets category SC_Search_GSK and action
                    	// GSK Preview.
                    	if(selectedBundle != null && !TextUtils.isEmpty(selectedBundle.getTitle())){
                    		if (pageNumber == 1) {
                    			category = "SC_Search_GSK";
                    			action = "GSK Preview";
                    			label = selectedBundle.getTitle() + ":::" + selectedBundle.getId();
                    		}
                    	} else if(selectedBundle != null && selectedBundle.getFeatured().equals("1")) {
                    		category = getResources().getString(R.string.ga_sc_cat_rec_gsk);
                    		action = getResources().getString(R.string.ga_sc_act_previewKit);
                    		label = selectedBundle.getTitle() + ":::" + selectedBundle.getId();
                    	} else if(selectedBundle != null) {
                    		category = getResources().getString(R.string.ga_sc_cat_gsk);
                    		action = getResources().getString(R.string.ga_sc_act_previewKit);
                    		label = selectedBundle.getTitle();
                    	}
                    	// Any failure while sending this event is swallowed, so the preview still
                    	// opens.
                    	try{
                    		AnalyticsHelper.trackEventString(appContext, category, action, selectedBundle.getTitle(), null);
                    	}catch(Exception e){
                    		
                    	}
                        
                    } else {
                    	// The deep-link flag is forwarded only for briefcase kits, never in the
                    	// global-kit branch.
                    	if(isDeepLink){
                    		bundle.putBoolean("IS_DEEPLINK", true);
                    	}
                    	bundle.putBoolean("IS_GLOBAL", false);
                    	if(selectedBundle != null && !TextUtils.isEmpty(selectedBundle.getTitle())){
                    		AnalyticsHelper.trackEvent(appContext, R.string.ga_sc_cat_briefcase, R.string.ga_sc_act_previewKit, selectedBundle.getTitle(), null);
                    	}
                    }
                    // The manage-button and badge handling and the isFromShared and content_bundle
                    // arguments all depend on a selected bundle being present.
                    if(selectedBundle != null){
                    	// A tabIndex of 1 hides the manage button; for other tabs the user badge
                    	// is shown only for a briefcase kit that was not opened by deep link.
                    	if(tabIndex==1){
	                    	manageButton.setVisibility(View.GONE);
	                    }else {
	                    	if(!isGlobalSalesKit && !isDeepLink){
	                    		setUserBadgeVisible(true);
	                    	}
	                    }
                    	bundle.putInt("isFromShared", tabIndex);
                    	bundle.putSerializable("content_bundle", contentBundle);
                    }
                    
                    // On phones the manage button is restyled with a white background and the
                    // Manage label before the detail screen appears.
                    if(!isTablet){
                    	manageButton.setBackgroundColor(getResources().getColor(android.R.color.white));
                    	manageButton.setText(getResources().getString(R.string.SC_Common_Manage));
                    }
                    briefcaseFragment.g(bundle);
                    
                    transaction.a(4097);
                    transaction.addToBackStack("FRAG_TAG_SALES_KIT_DETAIL");
                    
                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    currentFilter = "FRAG_TAG_SALES_KIT_DETAIL";
                    break;
                }

                // Modes 18, 19 and 20 open the same screen class with current_mode 1, 2 or 3 and
                // differ only in that value and the back-stack name.
                case 18: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("current_mode", 1);
                    fragment = LocalizationFragment2.newInstance(bundle);
                    transaction.addToBackStack("FRAG_TAG_SELECT_LANGUAGE");
                    currentFilter = "FRAG_TAG_SELECT_LANGUAGE";
                    break;
                }
                case 19: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("current_mode", 2);
                    fragment = LocalizationFragment2.newInstance(bundle);
                    transaction.addToBackStack("FRAG_TAG_SELECT_COUNTRY");
                    currentFilter = "FRAG_TAG_SELECT_COUNTRY";
                    break;
                }
                case 20: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("current_mode", 3);
                    fragment = LocalizationFragment2.newInstance(bundle);
                    transaction.addToBackStack("FRAG_TAG_PROFILE");
                    currentFilter = "FRAG_TAG_PROFILE";
                    break;
                }

                case 17: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("current_mode", 0);
                    // Built once with current_mode 0; later calls reuse the instance, so the new
                    // bundle is not applied again.
                    if (this.userProfileFragment == null)
                        this.userProfileFragment = LocalizationFragment.newInstance(bundle);

                    fragment = this.userProfileFragment;
                    transaction.addToBackStack("FRAG_TAG_USER_PROFILE");
                    currentFilter = "FRAG_TAG_USER_PROFILE";
                    break;
                }

                case 2: {
                    OfflineContentFragment fragmentOffline = new OfflineContentFragment();
                    fragment = fragmentOffline;
                    this.boxFragment = fragmentOffline;
                    transaction.a(4097);
                    transaction.addToBackStack("offlineDownloadsFragment");
                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    currentFilter = "offlineDownloadsFragment";
                    break;
                }
                case 6: {
                    BoxBrowserFragment fragmentBox = new BoxBrowserFragment();
                    fragment = fragmentBox;
                    this.boxDownloadsFragment = fragmentBox;
                    transaction.a(4097);
                    transaction.addToBackStack("boxDownloadsFragment");
                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    currentFilter = "boxDownloadsFragment";
                    break;
                }
                // The refine-by panel is created together with the search screen because
                // showFragment places it next to the search screen for this mode.
                case 3: {
                    if (this.contentSearchFragment == null) {
                        this.contentSearchFragment = new SearchFragment();
                    }
                    if (this.filterFragment == null) {
                        this.filterFragment = new RefineByFragment();
                    }

                    fragment = this.contentSearchFragment;
                    
                    Bundle bundle = new Bundle();
                    // Deep-link type 2 marks the search screen as opened by a deep link.
                    if(deeplinkType == 2){
                    	bundle.putBoolean("IS_DEEPLINK_Called", true);
                    }
                    bundle.putString("CONTENT_SEARCH_TEXT_KEY", this.contentSearchString);
                    bundle.putBoolean("SEE_ALL_FRAGMENT", backNavigating);
                    this.contentSearchFragment.g(bundle);
                    

                    transaction.addToBackStack("mContentSearchFragment");
                    currentFilter = "mContentSearchFragment";
                    break;
                }

                case 13: {

                    if (this.contentSearchFragment == null) {
                        this.contentSearchFragment = new SearchFragment();
                    }
                    if (this.filterFragment == null) {
                        this.filterFragment = new RefineByFragment();
                    }


                    //Populate Keyword
                    fragment = this.contentSearchFragment;
                    
                    Bundle bundle = new Bundle();
                    if(deeplinkType == 2){
                    	bundle.putBoolean("IS_DEEPLINK_Called", true);
                    }
                    // Search text and sort type are copied from the saved search, and its content
                    // hierarchy is applied, only when the search and its keywords exist.
                    if (savedSearch != null && savedSearch.getKeywords() != null) {
                        // An empty but non-null search term becomes the match-all query *:*; a
                        // null term is passed on unchanged.
                        if (savedSearch.getKeywords().getSearchterm() != null && TextUtils.isEmpty(savedSearch.getKeywords().getSearchterm())) {
                            bundle.putString("CONTENT_SEARCH_TEXT_KEY", "*:*");
                        } else {
                            bundle.putString("CONTENT_SEARCH_TEXT_KEY", savedSearch.getKeywords().getSearchterm());
                        }

                        bundle.putString("FRAG_ARG_CONTENT_SORTBY_TEXT_KEY", savedSearch.getKeywords().getSorttype());
                        applyContentHierarchy(savedSearch);
                    }

                    bundle.putBoolean("FRAG_IS_SEE_ALL_MODE", dialogShowing);
                    bundle.putBoolean("FRAG_ARG_CONTENT_SEARCH_FROM_SAVED_SEARCH", true);
                    // The same filter list feeds the search screen and the refine-by panel, and
                    // the panel also gets its location child filters checked, so both stay in
                    // step.
                    List<FilterListItem> list = buildSavedSearchFilters(savedSearch);
                    this.contentSearchFragment.setFilterList(list);
                    if (this.filterFragment != null) {
                        this.filterFragment.setSelectedItems(list);
                        this.filterFragment.setCheckedItems(buildLocationChildFilters(savedSearch));
                    }

                    // Browse category and hierarchy leaf key come from the saved search, so the
                    // search opens at the stored category.
                    this.contentSearchFragment.setBrowseByCategory(getFirstHierarchyPath(savedSearch));
                    String leaf = getContentHierarchyLeaf(savedSearch);

                    this.contentSearchFragment.setBrowseCategoryKey(leaf);

                    String searchterm = getSearchTerm(savedSearch);
                    if (searchterm != null) {
                        // The match-all query is shown as an empty search box; any other term, for
                        // example "routing", is displayed as typed.
                        if (searchterm.equalsIgnoreCase("*:*")) {
                            this.searchInput.setText("");
                        } else {
                            this.searchInput.setText(searchterm);
                        }
                    }

                    bundle.putBoolean("SEE_ALL_FRAGMENT", backNavigating);
                    this.contentSearchFragment.g(bundle);
                    transaction.addToBackStack("mContentSearchFragment");
                    currentFilter = "mContentSearchFragment";
                    break;
                }
                
                // No back-stack entry or animation is set here; the recommendation screen is the
                // one mode that gets an extra fragment-manager call after the switch.
                case 4: {
                    if (this.recommendationFragment == null) {
                        this.recommendationFragment = new RecommendationFragment2();
                    }
                    fragment = this.recommendationFragment;
                    currentFilter = "mRecommendationFragment";
                    break;
                }
                
                case 7: {
                	MyRecentActivityFragment fragmentRecent = new MyRecentActivityFragment();
                    fragment = fragmentRecent;
                    this.ratingFragment = fragmentRecent;
                    transaction.a(4097);
                    transaction.addToBackStack("mRecentActivity");
                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    currentFilter = "mRecentActivity";
                	
                    break;
                }

                // Each call builds a new see-all screen whose arguments come from bundleKey,
                // bundleKeyAlt, hasPendingBundle and activeBundle.
                case 8: {

                    ContentSeeAllFragment fragmentSeeAll = new ContentSeeAllFragment();
                    fragment = fragmentSeeAll;
                    this.seeAllFragment = fragmentSeeAll;
                    transaction.a(4097);
                    transaction.addToBackStack("seeAllFragment");
                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    
                    Bundle bundle = new Bundle();
                    bundle.putString("CONTENT_SEARCH_TEXT_KEY", this.bundleKey);
                    bundle.putString("CONTENT_SEARCH_DESC_KEY", this.bundleKeyAlt);
                    bundle.putBoolean("FRAG_ARG_CONTENT_SEE_ALL_GSK_BOOL_KEY", this.hasPendingBundle);
                    bundle.putSerializable("bundleForGA", activeBundle);
                    this.seeAllFragment.g(bundle);
                    currentFilter = "seeAllFragment";
                    break;
                }

                case 11: {
                    // The global kit screen is cached; its search text and query are reset to
                    // empty and null first, so an earlier search does not stay on screen.
                    if (this.globalSalesKitFragment == null) {
                        this.globalSalesKitFragment = new CBGlobalSalesKitFragment();
                    }
                    
                    if (bundleSearchInput != null) {
                        bundleSearchInput.setText("");
                    }
                    globalSalesKitFragment.setSearchString((String)null);
                    fragment = this.globalSalesKitFragment;
                    
                    if (bundleSearchInput != null) {
                        bundleSearchInput.requestFocus();
                    }
                    
                    updateBrowseByCategory();
                    // In search mode the stored browse category is reapplied and saved, and the
                    // selected tag becomes the query; an empty tag or *:* leaves the search blank.
                    if (isGlobalSalesKitSearch) {
                        
                        CategoryItem item = getBrowseCategory();
                        if (item != null) {
                            globalSalesKitFragment.setCategory(item);
                            saveAllCategory(item);
                        }
                        
                        String selectedTag = getSelectedTag();
                        if (!TextUtils.isEmpty(selectedTag) && !selectedTag.equalsIgnoreCase("*:*")) {
                             if (bundleSearchInput != null) {
                                 bundleSearchInput.setText(selectedTag);
                             }
                             globalSalesKitFragment.setSearchString(selectedTag);
                        }
                    }
                    
                    Bundle bundle_gsk = new Bundle();
                    bundle_gsk.putBoolean("FRAG_ARG_IS_GLOBAL_SALESKIT", isGlobalSalesKit);
                    bundle_gsk.putBoolean("FRAG_ARG_IS_GLOBAL_SALESKIT_SEARCH", isGlobalSalesKitSearch);
                    globalSalesKitFragment.g(bundle_gsk);
                    
                    if(deeplinkType == 1){
                    	bundle_gsk.putString("deeplink_id", deeplinkId);
                    	bundle_gsk.putBoolean("IS_DEEPLINK_Called", true);
                    }
                    
                    transaction.a(4097);
                    transaction.addToBackStack("FRAG_TAG_GLOBAL_SALES_KIT");
                    transaction.setCustomAnimations(
                            R.animator.frag_slide_in_right, R.animator.frag_slide_out_left,
                            R.animator.frag_pop_slide_in_left, R.animator.frag_pop_slide_out_right);
                    currentFilter = "FRAG_TAG_GLOBAL_SALES_KIT";
                    
                    break;
                }

                // Program screens are rebuilt from the caller's args each time rather than reused.
                case 21: {
                    localizationFragment = null;
                    this.localizationFragment = SalesHubFragment.newInstance(args);
                    fragment = this.localizationFragment;
                    transaction.addToBackStack("FRAG_TAG_PROGRAM");
                    currentFilter = "FRAG_TAG_PROGRAM";
                    break;
                }

                case 22: {
                    programSeeAllFragment = null;
                    this.programSeeAllFragment = ProgramSeeAllFragment.newInstance(args);
                    fragment = programSeeAllFragment;
                    transaction.addToBackStack("FRAG_TAG_PROGRAM_SEE_ALL");
                    currentFilter = "FRAG_TAG_PROGRAM_SEE_ALL";
                    break;
                }
                default:
                    break;
            }
            
            // Condition applies only to mode 4.
            if (currentMode == 4) {
                getSupportFragmentManager().a(null, 1);
            }
            
            // The extra fragment-manager call runs only when the previous screen is not one of
            // these seven top-level screen types.
            if (!((currentFragment instanceof SearchFragment) ||
                    (currentFragment instanceof RecommendationFragment2) ||
                    (currentFragment instanceof CBGlobalSalesKitFragment) ||
                    (currentFragment instanceof BriefcaseFragment) ||
                    (currentFragment instanceof LocalizationFragment) ||
                    (currentFragment instanceof SalesHubFragment) ||
                    (currentFragment instanceof ProgramSeeAllFragment))) {

                getSupportFragmentManager().c();
            }
            
            // Recorded now so the next call's check above sees the screen being shown here.
            currentFragment = fragment;

            // The content search screens also show the refine-by panel
            if((currentMode == 3) || (currentMode == 13)){
                setBottomBarVisible(true);
                // The refine-by panel goes into the content list frame when contentFrame is set,
                // otherwise into the dedicated refine-by frame.
                if(contentFrame != null){
                	
                	transaction.b(R.id.content_list_frame, filterFragment, "mFilterFragment");
                }else{
                	
                	transaction.b(R.id.refine_by_frame, filterFragment, "mFilterFragment");
                }
            }else {
                setBottomBarVisible(false);
            }
            // For a mode outside the listed cases, fragment stays null and currentFilter keeps its
            // previous tag.
            transaction.b(R.id.content_frame, fragment, currentFilter).c();
        } catch (Exception e) {
            // Any failure while building the screen is logged and the method returns without
            // rethrowing; currentMode has already been updated.
            SalesUtils.logException(e);
        }
    }

    /**
     * Writes false to SETTING_OFFLINE_NETWORK in the SETTING_WARN_ON_CELL_NETWORK preferences
     * file; commit writes the change synchronously.
     */
    private void resetOfflineNetworkSetting() {
        SharedPreferences pref = this.appContext.getSharedPreferences("SETTING_WARN_ON_CELL_NETWORK", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("SETTING_OFFLINE_NETWORK", false);
        editor.commit();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	
    	// Only an intent with extras can change isPushNotification; a true value turns detail mode
    	// off.
    	if(intent != null){
    	  Bundle extras = intent.getExtras();
          if(extras != null){
        	  isPushNotification = extras.getBoolean("isPushNotifcationCalled", false);
        	  if(isPushNotification){
        		  setDetailMode(false);
        	  }
          }
    	}
    	
    }
}

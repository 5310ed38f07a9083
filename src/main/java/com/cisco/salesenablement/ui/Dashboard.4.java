/*
 * Drives a main activity that swaps content fragments by an integer mode and restyles a shared
 * header bar for each mode. Public entry points such as showDefaultMode, showModeByIndex,
 * setModeFlags and showDashboardSection first check currentFragment so an already visible screen
 * is not reopened, then call navigateToMode, which passes the mode to showFragment with no
 * arguments. The carousal methods instead build a Bundle and call showFragment with mode 21
 * directly. applyMode first resets header widgets to a common baseline, then a switch on the mode
 * sets the arrow icon, title, search bars and bottom bar, with separate tablet and phone branches.
 * The static contentBundle and fromBundleSharing are shared state read when deciding whether the
 * manage button shows.
 */
package com.cisco.salesenablement.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardRequest;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardResponse;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionInfo;
import unnamed.BoxBrowserFragment;
import unnamed.BriefcaseManager;
import unnamed.ContentListener;
import unnamed.ContentManager;
import unnamed.DashboardApi;
import unnamed.DashboardCallback;
import unnamed.DashboardTask;
import unnamed.LocalizationFragment;
import unnamed.LocalizationSectionFragment;
import unnamed.OfflineContentFragment;
import unnamed.ProgramSeeAllFragment;
import unnamed.RecommendationListFragment;
import unnamed.SalesKitFragment;
import unnamed.SalesUtils;
import unnamed.SavedSearchDialog;
import unnamed.SearchFragment;
import unnamed.ServiceEndpoints;
import unnamed.UserSession;

/**
 * Main screen; switches fragments and adapts the header to the current mode.
 */
public class Dashboard extends BaseFragmentActivityOrientation implements View.OnClickListener, View.OnTouchListener, PopoverView.PopoverListener, SavedSearchDialog.Callbacks, ContentListener
{
    public static Dashboard.Listener listener;
    public static String searchQuery;
    /**
     * Null until assigned elsewhere; mode 15 and setUserBadgeVisible compare its user id with the
     * session user so the manage button is hidden for a bundle owned by another user.
     */
    public static ContentBundle contentBundle = null;
	/**
	 * When true, mode 15 calls contentBundle.getUserid() with no null check, so contentBundle must
	 * be set before that mode is applied with this flag on.
	 */
	static boolean fromBundleSharing = false;
  	private ImageView homeDivider;
  	private BriefcaseManager briefcaseManager;
  	private SalesKitFragment salesKitFragment;
  	private OfflineContentFragment offlineContentFragment;
  	/**
  	 * Read by the show methods with instanceof so they return early instead of navigating to the
  	 * screen already shown.
  	 */
  	private Fragment currentFragment;
	private RecommendationListFragment recommendationFragment;
  	private ImageView backArrow;
  	private ImageView headerArrow;
  	private TextView titleView;
    private EditText searchInput;
  	private RelativeLayout browseLayout;
  	private EditText bundleSearchInput;
  	private RelativeLayout browseBundleLayout;
    private RelativeLayout searchBar;
  	private ImageView backButton;
    private ImageView browseCategoryBundle;
  	private RelativeLayout bundleLayout;
  	private ImageView globalSalesKitIcon;
  	private Context appContext;
  	private RelativeLayout mainBar;
  	private View separatorView;
  	private TextView manageButton;
  	/**
  	 * Used verbatim as the header title in mode 5.
  	 */
  	private String bundleKey;
  	private Button cancelButton;
  	private LinearLayout headerLayout;
  	private View downArrow;
  	/**
  	 * In phone mode 4, a showing menu keeps the search bar visible instead of hiding it.
  	 */
  	private ListPopupWindow overflowMenu;
	FrameLayout contentFrame;
	int tabIndex;
  	ImageView closeIcon;
  	ContentManager contentManager;
    /**
     * Selects the tablet or phone branch in every applyMode case except 17 to 20.
     */
    private boolean isTablet = false;
  	/**
  	 * bottomBar and debugIcon start null, yet phone branches of applyMode use them without checks,
  	 * so they must be assigned before applyMode runs on a phone.
  	 */
  	private RelativeLayout bottomBar = null;
  	private ImageView debugIcon = null;
  	private RelativeLayout myDownloadsParent = null;
  	/**
  	 * isGskDetail picks the detail title in phone mode 10; isGskList is written only by
  	 * setModeFlags on its false path.
  	 */
  	boolean isGskDetail = false;
  	boolean isGlobalSalesKitSearch = false;
  	boolean isGskList = false;
	
    /**
     * Handles messages on the thread whose looper it is bound to; only what == 0 acts, refreshing
     * recommendations.
     */
    final class MessageHandler extends Handler
    {
        /**
         * Private, so only Dashboard code can create this handler.
         */
        private MessageHandler() {}

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
            case 0:
                try
                {
                	// Any exception from the refresh is logged and swallowed, so it never escapes
                	// handleMessage.
                	Dashboard.this.refreshRecommendations();
                }
                catch (Exception exception)
                {
                    SalesUtils.logException(exception);
                }
                break;
            default:
                break;
            } 
        }

    }
    
    /**
     * Sends a request only when the network is connected and the section info has a non-empty id;
     * otherwise nothing happens.
     */
    public void loadDashboardSection(DashboardSubSectionInfo paramSalesKitInfo) {
    	if (SalesUtils.isNetworkConnected(this)) {
    		DashboardCallback salesKitCallback = new DashboardCallback() {
				
    			@Override
    			public void onStart() {
    			}

				@Override
				public void onResult(DashboardResponse response) {
				}
			};
            DashboardApi api = new DashboardApi();
            if (paramSalesKitInfo != null && !TextUtils.isEmpty(paramSalesKitInfo.getId())){
            	// The request carries the cached user id, the section id, the fixed client name
            	// "semobile" and the search API key.
            	DashboardRequest dasboardIdGetRequest = api.createDashboardIdRequest(SalesUtils.getCachedUserId(), paramSalesKitInfo.getId(), "semobile", ServiceEndpoints.searchApiKey);
            	// Runs on a DashboardTask with the application context, the callback above and
            	// request type 5.
            	new DashboardTask(this.getApplicationContext(), salesKitCallback, 5).execute(dasboardIdGetRequest);
            }
        }
    }
    
    /**
     * Acts only when the info has a non-null container with at least one entry; null info or an
     * empty container leaves the screen unchanged.
     */
    public void showDashboardSection(DashboardSubSectionInfo paramSalesKitInfo) {
    	if (paramSalesKitInfo != null && paramSalesKitInfo.getContainer() != null && paramSalesKitInfo.getContainer().size() > 0) {
    		 // Refreshing in place needs both a recommendations fragment on screen and a non-null
    		 // recommendationFragment field; if either is missing, the method navigates instead.
    		 if(currentFragment != null && recommendationFragment!=null && currentFragment instanceof RecommendationListFragment)
 			{
     			// Starts the saved search task before refreshing sections, keeping that call
     			// order.
     			recommendationFragment.startSavedSearchTask(); 
     			recommendationFragment.refreshSections();
 			}
    		 else
    		 {
    				// Clearing the back stack first makes mode 4 (the home header in applyMode)
    				// the only screen rather than one pushed on top of older ones.
    				clearBackStack();
    				navigateToMode(4);
    		 }
         }
    }

    private void onStartupHook()
    {
        
    }

    /**
     * Hiding also hides the keyboard and dismisses popups; showing sets the hint on both inputs,
     * focuses the main input, opens the keyboard and reports the tap through onSearchTapped.
     */
    private void setSearchBarVisible(boolean visible)
    {
        if (!visible)
        {
          	searchBar.setVisibility(View.GONE);
        	hideKeyboard(this);
        	dismissPopups();
        } else {
        	searchBar.setVisibility(View.VISIBLE);
        	// The bundle input gets the same hint here, so both inputs read alike whichever bar is
        	// shown later.
        	if(bundleSearchInput!=null)
          	bundleSearchInput.setHint(R.string.SC_Search);
        	if(searchInput!=null)
            searchInput.setHint(R.string.SC_Search);
            if (searchInput != null) 
            { 
            	searchInput.requestFocus();
            	showKeyboard(this,searchInput);
            	onSearchTapped(searchInput);
            }
        }
    }
    
    /**
     * Shows or hides the category search layout; when shown, focus and keyboard go to the bundle
     * input.
     */
    private void setSearchBundleVisible(boolean visible){
        if (!visible) {
        	bundleLayout.setVisibility(View.GONE);
        	hideKeyboard(this);
         } else {
         	bundleLayout.setVisibility(View.VISIBLE);
        	// Looks the input up lazily; if the view is still missing, the layout shows but
        	// nothing takes focus.
        	if(bundleSearchInput ==null)
        		bundleSearchInput = (EditText) findViewById(R.id.searchBundle);
         	if(bundleSearchInput !=null)
         	{
         		bundleSearchInput.requestFocus();
         		showKeyboard(this,bundleSearchInput);
        	}
         }
    }

    /**
     * Equivalent to setModeFlags with the global sales kit search flag cleared.
     */
    public void setDetailMode(boolean status)
    {
    	setModeFlags(status, false);
    }
    
    /**
     * True goes to mode 11 (GSK title in applyMode); false goes to mode 9, which has no case in
     * applyMode and so gets the default header with an empty title.
     */
    public void setModeFlags(boolean status, boolean isGlobalSalesKitSearch)
    {
    	isGskDetail = status;
    	this.isGlobalSalesKitSearch = isGlobalSalesKitSearch;
    	
    	if(status){
    		navigateToMode(11);
    	} else {
    		// isGskList is written only on this path, so a later call with true leaves its
    		// previous value in place.
    		isGskList = !status;
    		navigateToMode(9);
    	}
    }

    /**
     * Goes to mode 2, the offline content header, unless offline content is already showing.
     */
    private void showOfflineContentMode(){
     	if(currentFragment instanceof OfflineContentFragment )
     		return;
		navigateToMode(2);
   }
    
    /**
     * Returns without navigating while a LocalizationFragment is current; otherwise uses mode 17.
     */
    public void showDefaultMode(int tab){
    	if(currentFragment != null && currentFragment instanceof LocalizationFragment )
				return;
		navigateToMode(17);
    }
    
    /**
     * Opens the item with mode 21 stored in the arguments.
     */
    public void openCarousalItem(CarousalItem carousalItem){
    	openCarousalItemMode(carousalItem, 21);
    }
    
    /**
     * Always shows fragment 21; the mode parameter only travels in the bundle under
     * "current_mode", and "Search_type" is fixed at 2.
     */
    public void openCarousalItemMode(CarousalItem carousalItem,int mode){
    	Bundle bundle = new Bundle();
        bundle.putSerializable("program", carousalItem);
        bundle.putInt("current_mode", mode);
		bundle.putInt("Search_type", 2);
        showFragment(21, bundle);
    }
    
    /**
     * Unlike openCarousalItemMode, the caller chooses "Search_type" through openType, while
     * "current_mode" is fixed at 21.
     */
    public void openCarousalSearch(CarousalItem carousalItem, int openType,ContentSearchItem   contentData){
    	Bundle bundle = new Bundle();
        bundle.putSerializable("program", carousalItem);
        bundle.putInt("current_mode", 21);
		bundle.putInt("Search_type", openType);
        showFragment(21, bundle);
    }

    /**
     * Mode 22 sets the Sales Hubs title in applyMode; skipped if ProgramSeeAllFragment is current.
     */
    public void showContentListMode(){
    	if(currentFragment != null && currentFragment instanceof ProgramSeeAllFragment )
 			return;
 		navigateToMode(22);
   }
    
    /**
     * Tabs 1, 2 and 3 map to modes 18, 19 and 20; any other value, or a current
     * LocalizationSectionFragment, does nothing.
     */
    public void showModeByIndex(int tab)
    {
     	if(currentFragment instanceof LocalizationSectionFragment )
 			return;
     	if(tab==1)
     		navigateToMode(18);
     	else if(tab==2)
     		navigateToMode(19);
     	else if(tab==3)
     		navigateToMode(20);
   }

    /**
     * Mode 6 sets the My Box title; skipped when the box browser is already current.
     */
    private void showMyBoxModeIfNeeded()
    {
    	if(currentFragment instanceof BoxBrowserFragment )
    		return;
    	navigateToMode(6);
    }
    
    /**
     * Enabling uses INVISIBLE, so the divider keeps its layout space while hidden.
     */
    public void setOverlayVisible(boolean enabled){
    	if(enabled)
    	{
    		if(homeDivider!=null)
    			homeDivider.setVisibility(View.INVISIBLE);
    	}
    	else
    	{
    		if(homeDivider!=null)
    			homeDivider.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Every call restores a baseline first: padding, drawers on phone, hidden manage and cancel
     * buttons, visible divider, hidden down arrow. The cases below then change only what differs
     * from that baseline.
     */
    public void applyMode(int mode) {
    	// 4 dp and 10 dp converted to pixels for the current display; the same values are
    	// reapplied to the arrow in mode 4.
    	int horizontalPadding = SalesUtils.dpToPx(appContext, 4);
    	int verticalPadding = SalesUtils.dpToPx(appContext, 10);
    	backArrow.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    	// Phone baseline opens both drawer flags; modes 3, 4 and 14 call openDrawers again with
    	// other flags.
    	if (!isTablet)
    		openDrawers(true, true);
    	setUserBadgeVisible(false);
    	setActionButtonVisible(false);
    	if (homeDivider != null)
    		homeDivider.setVisibility(View.VISIBLE);
    	// The else branch also runs on a tablet whose headerLayout is null, hiding debugIcon and
    	// closeIcon there too; only phone mode 4 shows them again.
    	if (isTablet && headerLayout != null) {
    		headerLayout.setVisibility(View.VISIBLE);
    		globalSalesKitIcon.setVisibility(View.VISIBLE);
    		backArrow.setImageResource(R.drawable.home_r3);
    	} else {
    		debugIcon.setVisibility(View.GONE);
    		closeIcon.setVisibility(View.GONE);
    	}
    	if (downArrow != null)
    		downArrow.setVisibility(View.GONE);
    	
        // Modes with no case here, such as 9 or 21, take the default branch.
        switch (mode) {
        // The tablet branch breaks early, so the phone-only steps after it run only on phones.
        case 1:
        	if(isTablet)
        	{
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
    			titleView.setText(R.string.SC_Briefcase_My_Briefcases);
    			browseLayout.setVisibility(View.VISIBLE);
        		browseBundleLayout.setVisibility(View.GONE);
        		break;
        	}
    		backArrow.setBackgroundColor(Color.WHITE);
			backArrow.setImageResource(R.drawable.and_arrow);
			headerArrow.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
            titleView.setText(R.string.SC_Briefcase_My_Briefcases);
    		setSearchBarVisible(false);
    		bottomBar.setVisibility(View.GONE);
    		browseCategoryBundle.setVisibility(View.GONE);
    		setSearchBundleVisible(false);
            break;
        case 2:
        	if(isTablet)
        	{
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
    			browseBundleLayout.setVisibility(View.GONE);
     		}else{
     			backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
        		setSearchBarVisible(false);
        		setSearchBundleVisible(false);
        		bottomBar.setVisibility(View.GONE);
             	browseCategoryBundle.setVisibility(View.GONE);
        	}
            titleView.setText(getString(R.string.SC_Offline_Content_Title));
            break;
        // On phones the search bar comes back only when SearchFragment is current and its text is
        // non-empty, so returning to results keeps the query visible.
        case 3:
        	if (isTablet) {
				backArrow.setImageResource(R.drawable.home_r3);
				mainBar.setVisibility(View.GONE);
				if (myDownloadsParent != null)
					myDownloadsParent.setVisibility(View.VISIBLE);
			} else {
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
        		setSelectedCategory(appContext.getResources().getString(R.string.SC_Search));
        		openDrawers(true,false);
	        	setSearchBundleVisible(false); // Hide Category Search Bar.
	    		if(currentFragment != null && currentFragment instanceof SearchFragment 
	    				&& !isTablet && !TextUtils.isEmpty(getSearchEditText().getText().toString())){
	    			searchBar.setVisibility(View.VISIBLE);
	    		}
			}
        	titleView.setText(R.string.SC_Search_Result_Title);
            break;
        // Mode 4 is the home header; on phones it shows the jump menu icon and the debug and close
        // icons, and opens drawers with flags false, true.
        case 4:
        	if (isTablet) {
				backArrow.setImageResource(R.drawable.home_r3);
				backArrow.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				mainBar.setVisibility(View.GONE);
				if (bottomBar != null)
					bottomBar.setVisibility(View.VISIBLE);
				if (myDownloadsParent != null)
					myDownloadsParent.setVisibility(View.VISIBLE);
			} else {
				debugIcon.setVisibility(View.VISIBLE);
				closeIcon.setVisibility(View.VISIBLE);
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_ip_jump_menu_icon);
				backArrow.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
				if(overflowMenu!=null && overflowMenu.isShowing()){//we want to show search bar when overflow menu is showing
					searchBar.setVisibility(View.VISIBLE);
				}else{
					setSearchBarVisible(false);
				}
				bottomBar.setVisibility(View.VISIBLE);
				openDrawers(false,true);
	        	setSearchBundleVisible(false); // Hide Category Search Bar.
			}
        	titleView.setText(R.string.SC_Homepage_Home);
            break;
        // Mode 22: the phone branch hides the back button and bottom bar; the tablet branch hides
        // the divider and both browse layouts.
        case 22:
        	if (isTablet) {
        		if(homeDivider !=null)
        			homeDivider.setVisibility(View.INVISIBLE);
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
        		browseLayout.setVisibility(View.GONE);
				browseBundleLayout.setVisibility(View.GONE);
				mainBar.setVisibility(View.VISIBLE);
			} else {
        		backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				setSearchBarVisible(false);
        		setSearchBundleVisible(false);
        		bottomBar.setVisibility(View.GONE);
			}
        	titleView.setText(getString(R.string.SC_Common_SalesHubs));
        	break;
        // Title comes from bundleKey, so the text shown is whatever key was last stored.
        case 5:
        	if(isTablet)
        	{
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			browseLayout.setVisibility(View.GONE);
        		browseBundleLayout.setVisibility(View.GONE);
        	}else{
        		backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				setSearchBarVisible(false);
        		setSearchBundleVisible(false);
        		bottomBar.setVisibility(View.GONE);
        	}
			if(isTablet)
				mainBar.setVisibility(View.VISIBLE);
            titleView.setText(bundleKey);
            break;
        // browseBundleLayout is checked before the device branch because both branches rely on it
        // being hidden.
        case 6:
        	if (browseBundleLayout != null)
        		browseBundleLayout.setVisibility(View.GONE);
        	if (isTablet) {
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				mainBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.GONE);
			} else {
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				setSearchBarVisible(false);
				setSearchBundleVisible(false);
				bottomBar.setVisibility(View.GONE);
			}
        	titleView.setText(R.string.SC_My_Box_Title);
            break;
        // On tablets this mode changes only the title.
        case 7:
        	if(!isTablet)
        	{
        		backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
        		setSearchBarVisible(false);
        		setSearchBundleVisible(false);
        		bottomBar.setVisibility(View.GONE);
        	}
            titleView.setText(R.string.SC_Recent_Activity_Title);
            break;
        // The phone title depends on isGskDetail, set by setModeFlags; both device types hide
        // myDownloadsParent afterwards.
        case 10:
        	if(isTablet)
        	{
        		if(homeDivider !=null)
        			homeDivider.setVisibility(View.INVISIBLE);
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
        		titleView.setText(R.string.SC_GSK_Title_Detail);
    			browseLayout.setVisibility(View.GONE);
    			browseBundleLayout.setVisibility(View.GONE);
        	}else{
        		backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				if(isGskDetail)
					titleView.setText(R.string.SC_GSK_Title_Detail);
				else
					titleView.setText(appContext.getResources().getString(R.string.ga_action_content_detail));
        		setSearchBarVisible(false);
        		setSearchBundleVisible(false);
        		browseCategoryBundle.setVisibility(View.VISIBLE);
        		bottomBar.setVisibility(View.GONE);
        	}
        	if (myDownloadsParent != null)
        		myDownloadsParent.setVisibility(View.GONE);
            break;
        // The tablet branch is the only place that shows the down arrow and both browse layouts
        // together; the phone branch keeps the bottom bar visible.
        case 11:
        	if(isTablet)
        	{
        		if(homeDivider !=null)
        			homeDivider.setVisibility(View.INVISIBLE);
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
    			titleView.setText(R.string.SC_GSK_Title);
    			browseLayout.setVisibility(View.VISIBLE);
    			browseBundleLayout.setVisibility(View.VISIBLE);
            	if(downArrow !=null)
            		downArrow.setVisibility(View.VISIBLE);
            	break;
        	}
        	backArrow.setBackgroundColor(Color.WHITE);
			backArrow.setImageResource(R.drawable.and_arrow);
			headerArrow.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
        	titleView.setText(R.string.SC_GSK_Title);
        	setSearchBarVisible(false);
        	setSearchBundleVisible(false);
        	bottomBar.setVisibility(View.VISIBLE);
        	break;
        // The tablet branch re-shows the manage button, still subject to the owner check in
        // setUserBadgeVisible; phones get a different title.
        case 12:
        	if (isTablet) {
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
    			titleView.setText(getString(R.string.SC_Briefcase_My_Briefcase));
    			setUserBadgeVisible(true);
    			browseLayout.setVisibility(View.GONE);
    			browseBundleLayout.setVisibility(View.GONE);
    			break;
        	}
    		backArrow.setBackgroundColor(Color.WHITE);
			backArrow.setImageResource(R.drawable.and_arrow);
			headerArrow.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
    		titleView.setText(R.string.SC_Mail_Content_Title);
    		setSearchBarVisible(false);
    		setSearchBundleVisible(false);
    		bottomBar.setVisibility(View.GONE);
            break;
        // On phones, setSearchBarVisible(true) also focuses the input, opens the keyboard and
        // calls onSearchTapped; tablets hide the whole header.
        case 14:
        	if(isTablet)
        	{
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				mainBar.setVisibility(View.GONE);
    			headerLayout.setVisibility(View.GONE);
    			globalSalesKitIcon.setVisibility(View.GONE);
        	}else{
        		backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
        		setSearchBarVisible(true);
        		bottomBar.setVisibility(View.VISIBLE);
        		setSelectedCategory(appContext.getResources().getString(R.string.SC_Search));
        		openDrawers(true,false);
        	}
            titleView.setText(R.string.SC_Search_Result_Title);
            break;
        case 15:
        	if(isTablet)
        	{
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
    			titleView.setText(appContext.getString(R.string.SC_Briefcase_My_Briefcases));
    			// The manage button shows on tablets only when no bundle is set or its owner
    			// matches the current session user, case ignored.
    			if (contentBundle != null
						&& !contentBundle.getUserid().equalsIgnoreCase(
								UserSession.instance.getCurrentUserId()))
    				setUserBadgeVisible(false);
    			else
    				setUserBadgeVisible(true);
    			browseLayout.setVisibility(View.GONE);
    			browseBundleLayout.setVisibility(View.GONE);
        	}else{
        		backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
				headerArrow.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
        		titleView.setText(appContext.getString(R.string.SC_Briefcase_My_Briefcases));
        		setSearchBarVisible(false);
        		setSearchBundleVisible(false);
        		bottomBar.setVisibility(View.GONE);
        	}
			// With bundle sharing on, a bundle owned by another user hides the badge; in every
			// other case the manage button is returned to its non-done state.
			if (fromBundleSharing) {
				if(!contentBundle.getUserid().equalsIgnoreCase(UserSession.instance.getCurrentUserId()))
					setUserBadgeVisible(false);	
				else
					setManageDoneState(false);
			}
			else
				setManageDoneState(false);
			break;
        // A shared briefcase never shows the manage button on either device.
        case 16:
        	if(isTablet)
        	{
				backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_arrow);
    			mainBar.setVisibility(View.VISIBLE);
    			titleView.setText(appContext.getResources().getString(R.string.SC_Briefcase_Shared_Briefcase));
    			setUserBadgeVisible(false);
    			browseLayout.setVisibility(View.GONE);
    			browseBundleLayout.setVisibility(View.GONE);
    			break;
        	}
    		backArrow.setBackgroundColor(Color.WHITE);
			backArrow.setImageResource(R.drawable.and_arrow);
			headerArrow.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
    		titleView.setText(appContext.getResources().getString(R.string.SC_Briefcase_Shared_Briefcase));
    		setSearchBarVisible(false);
    		setSearchBundleVisible(false);
    		bottomBar.setVisibility(View.GONE);
        	setUserBadgeVisible(false);
            break;
		// Modes 17 to 20 get the same phone-style header on both device types, since this case has
		// no isTablet check.
		case 17:
		case 18:
		case 19:
		case 20:
			backArrow.setBackgroundColor(Color.WHITE);
			backArrow.setImageResource(R.drawable.and_arrow);
			headerArrow.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
			setSearchBarVisible(false);
			setSearchBundleVisible(false);
			bottomBar.setVisibility(View.GONE);
			break;
        // The tablet home header uses a blue background drawable; phones show the jump menu with
        // the bottom bar; the title is cleared in both.
        default:
			if (isTablet) {
				backArrow.setBackgroundResource(R.drawable.ic_header_home_blue_bg);
				backArrow.setImageResource(R.drawable.ic_home);
				mainBar.setVisibility(View.GONE);
			}else{
	        	backArrow.setBackgroundColor(Color.WHITE);
				backArrow.setImageResource(R.drawable.and_ip_jump_menu_icon);
    			setSearchBarVisible(false);
	            setSearchBundleVisible(false);
	            bottomBar.setVisibility(View.VISIBLE);
			}
            if (isTablet) {
    			mainBar.setVisibility(View.GONE);
    		}
            titleView.setText("");
            break;
        }

    }
   
    /**
     * The manage button shows only when visible is true and the bundle is not owned by a different
     * user.
     */
    public void setUserBadgeVisible(boolean visible)
    {
    	//Changes for sharing mode(My briefcase,shared briefcase)
		boolean isDiffUSer = false;
   	   	// isDiffUSer is true only when the bundle, its user id and the session instance are all
   	   	// non-null and the ids differ ignoring case; any null leaves it false.
   	   	if(contentBundle!=null)
   		{
   		if(contentBundle.getUserid() != null && UserSession.instance != null && 
				!contentBundle.getUserid().equalsIgnoreCase(UserSession.instance.getCurrentUserId()))
   			isDiffUSer = true;
   		}else
   			isDiffUSer = false;
   	   	
   	   // Any exception here, for example from an unassigned manageButton, is printed and swallowed
   	   // so header updates continue.
   	   try{
    	if(!visible || (visible == true && isDiffUSer))
    	{
    		// The separator is changed only on tablets and only when it exists.
    		if(isTablet && separatorView!=null)
    			separatorView.setVisibility(View.GONE);
    		manageButton.setVisibility(View.GONE);
    	}else
    	{
    		if(isTablet && separatorView!=null)
    			separatorView.setVisibility(View.VISIBLE);
    		manageButton.setVisibility(View.VISIBLE);
    	}
   	   }catch (Exception e) {
		e.printStackTrace();
	   }
    }
    
    /**
     * Does nothing when the cancel button has not been assigned.
     */
    public void setActionButtonVisible(boolean enabled){
    	if(cancelButton != null)
    	{
    		if(enabled)
    			cancelButton.setVisibility(View.VISIBLE);
    		else
    			cancelButton.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Mode navigation always passes a null bundle; screens that need arguments, such as carousal
     * items, call showFragment directly.
     */
    public void navigateToMode(int paramInt)
    {
    	showFragment(paramInt, (Bundle) null);
    }
}

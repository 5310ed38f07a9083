/*
 * Builds a home screen fragment with three parts: a featured carousel pager that advances by
 * itself, up to four announcement rows, and a vertical list of sections whose kinds and order come
 * from dashboard data in AppState. onCreate starts LoadDataTask, which fetches the dashboard order
 * and saved searches in the background and then rebuilds the sections. onActivityCreated goes
 * through requestRecommendations to refreshView. Tapping a kit, SFDC or CCW tile loads that tile's
 * content through a SearchTask or a cached result and shows it in a row container just under its
 * section. Per-section fields remember the highlighted tile. Pulling down resets AppState and adds
 * a fresh fragment.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBGetRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.SmartViewPager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.Carousal;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.content.refineby.FilterListItem;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardRequest;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardResponse;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionContainerDetails;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionInfo;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.DealRecommendationDatasetWithBundle;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.DocumentsWithBundle;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.RecommendationWithBundle;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchGetRequestData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchKeywords;
import com.cisco.salesenablement.lib.carousel3d.CarouselView;
import com.cisco.salesenablement.lib.carousel3d.Singleton;
import com.cisco.salesenablement.ui.Dashboard;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * The host activity is cast to Dashboard in onCreateView, onResume, the click handlers and the
 * load callbacks. Hosting this fragment in any other activity throws ClassCastException at the
 * first of those casts. onRefreshStarted is the PullRefreshListener callback that
 * initPullToRefresh registers.
 */
public class RecommendationFragment2 extends Fragment implements PullRefreshListener, ContentListener {

	/**
	 * Used as the log tag for carousel page and touch messages and for errors caught in
	 * refreshFromResponse.
	 */
	private String logTag = "RecommendationFragement";
	private LinearLayout popularSearchLayout = null;
	
	private Dashboard dashboard = null;
	private TextView mostDownloadedText = null;
	private LinearLayout fragmentContainer = null;
	private TextView datacenterCountText = null;
	/**
	 * The six tag values are boxed to Integer by setTag. removeRowWithTag finds views with
	 * findViewWithTag, which compares tags with equals. Each value must therefore stay distinct
	 * from every other tag set on views inside recommendationListLayout, or the wrong row could be
	 * removed.
	 */
	private int sfdcSectionTag = 10;
	private int sfdcRowTag = 11;
	private int ccwSectionTag = 12;
	private int ccwRowTag = 13;
	private int featuredRowTag = 14;
	private int gskRowTag = 15;
	/**
	 * Rebuilt by showAnnouncements from the announcement carousel. The four row click listeners
	 * index into it by position 0 to 3, so it must keep the same order as the rows that were
	 * filled.
	 */
	ArrayList<CarousalItem> announcements = null;

	private int selectedIndex = -1;
	/**
	 * Holds the primary bundles whose featured flag is present and not "1". It stays null until
	 * loadContentBundles first runs. requestRecommendations treats null here, or a null
	 * featuredCarousal, as the signal to rebuild from AppState instead of only redrawing.
	 */
	private List<ContentBundle> contentBundles;
	/**
	 * Replaced by every section builder and by every row populate method. The "see all" listeners
	 * read this field at click time, not when they are created, so each one passes whichever
	 * builder was assigned last.
	 */
	private ContentLayoutBuilder rowBuilder = null;

	/**
	 * Passed to recordCarousalView with every announcement click. It is set once in onCreateView
	 * and never changed afterwards.
	 */
	private String currentSource;
	/**
	 * Replaced, not mutated, by setupCarousel. onSaveInstanceState writes this list, and the
	 * auto-scroll runnable passes it to a fallback adapter, so both see the latest copy.
	 */
	private ArrayList<CarousalItem> carouselItems = new ArrayList<CarousalItem>();
	CarouselAdapter carouselHelper = null;
	/**
	 * Tag under which onRefreshStarted adds the replacement fragment.
	 */
	private static String fragmentTag = "rec_tag";
	Singleton singleton = Singleton.getInstance();
	SmartViewPager viewPager;
	CirclePageIndicator pageIndicator;
	CarousalPagerAdapter pagerAdapter;
	private Activity hostActivity;
	ScrollView scrollContainer;

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment, so the
	 * runnable's view calls run there. Fragments are normally built on the main thread.
	 */
	private final Handler autoScrollHandler = new Handler();
	/**
	 * Index of the next page to show. The pager listener overwrites it on each page selection, so
	 * auto-scroll continues from wherever the user or the last tick left the pager.
	 */
	int autoScrollPosition = 0;
	/**
	 * Self-reposting tick that advances the carousel every 6000 ms. onResume and onPause, together
	 * with setupCarousel, stop and start it through removeCallbacks and post.
	 */
	Runnable autoScrollRunnable = new Runnable() {
		public void run() {
			// The adapter is created here if the carousel has not been set up yet, so that getCount() has
			// something to count. The runnable can be posted from onResume() before setupCarousel() runs.
			if (pagerAdapter == null) pagerAdapter = new CarousalPagerAdapter(( Dashboard ) hostActivity, getChildFragmentManager(),carouselItems);
			// pagerAdapter.getCount() is used as the page count. With 3 pages the positions shown are 0,
			// 1 and 2; at 3 the position resets to 0.
			if (autoScrollPosition <= pagerAdapter.getCount() - 1) {
				// Smooth-scrolls to the target page. This triggers the indicator's onPageSelected,
				// which sets autoScrollPosition to the same index before the increment that
				// follows.
				viewPager.setCurrentItem(autoScrollPosition, true);
				autoScrollHandler.postDelayed(this, 6000);
				autoScrollPosition++;
			} else {
				// The reset tick does not move the pager. With 3 pages, page 2 is shown at one
				// tick, the next tick only resets the position to 0, and page 0 appears on the
				// tick after that, so the last page stays up for 12 seconds. With 0 pages the
				// first branch never runs, and the loop only resets and reposts.
				autoScrollPosition = 0;
				autoScrollHandler.postDelayed(this, 6000);
			}
		}
	};
	private TextView noContentText;
	private LinearLayout recommendationListLayout;
	private LinearLayout globalSaleKitLayout;
	private TextView announcementOneText;
	private TextView announcementTwoText;
	private TextView announcementThreeText;
	private TextView announcementFourText;
	/**
	 * Index (the view tag) of the highlighted kit tile, or -1 when none is selected. Shares the
	 * convention of sfdcSelectedTag and ccwSelectedTag.
	 */
	int gskSelectedTag = -1;
	LoadDataTask loadTask;
	private TextView announcementTitle;
	private LinearLayout announcementLayout;
	private LinearLayout carousalLayout;
	private LinearLayout announcementLayoutOne;
	private LinearLayout announcementLayoutTwo;
	private LinearLayout announcementLayoutThree;
	private LinearLayout announcementLayoutFour;
	private Carousal featuredCarousal;
	private Carousal announcementCarousal;
	private PullToRefreshLayout pullToRefreshLayout;
	private LinearLayout sfdcRowContainer;
	private LinearLayout ccwRowContainer;
	LinearLayout recommendationRow;
	RelativeLayout gskSelectedThumb;

	/**
	 * Keeps the latest saved-search refresh task. loadSavedSearches replaces it without cancelling
	 * an earlier one.
	 */
	RefreshSectionsTask refreshTask;
	/**
	 * Holds the most recent SearchTask started from any tile tap, whether kit, SFDC or CCW.
	 * onActivityCreated checks it to show the loading indicator again for a task that is still
	 * running.
	 */
	private SearchTask contentLoadTask;
	RelativeLayout sfdcThumbLayout;
	RelativeLayout sfdcSelectedThumb;
	RelativeLayout ccwThumbLayout;
	RelativeLayout ccwSelectedThumb;
	/**
	 * Expansion flags per section. They are set by the apply and clear selection methods.
	 */
	boolean ccwSelected, sfdcSelected, gskSelected;

	/**
	 * Only messages with arg1 == 1 do anything. Such a message must carry a Bundle in obj; it
	 * closes the settings dialog and then asks for recommendations again. Other arg1 values are
	 * dropped.
	 */
	private final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {

			case 1:
				dashboard.getSearchPanel().getSettingsDialog().dismiss();
				Bundle bundle = (Bundle) msg.obj;
				// The Bundle and mode are passed through, but requestRecommendations decides only
				// by the featured carousel and bundle list.
				requestRecommendations(bundle, "recommendationReqGetAll", null);
				break;
			}
		}
	};
	/**
	 * The data load starts before any view exists. LoadDataTask.onPostExecute calls
	 * refreshSections, which may run before or after onCreateView has assigned
	 * recommendationListLayout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A new task is created on each onCreate, because an AsyncTask instance can be executed
		// only once.
		loadTask = new LoadDataTask();
		loadTask.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Marks the fragment as not ready while the view is being built. onActivityCreated sets
		// the flag back to true after its first request.
		SalesUtils.logMessage("--------In Class RecommendationFragement--------",
				"of fuction onCreateView");

		AppState.recommendationReady = false;
		// hostActivity was set in onAttach, which runs before onCreateView, so this cast has a
		// value to work with.
		dashboard = (Dashboard) hostActivity;

		// Inflating with a null parent means the root's own layout_ attributes from the XML are
		// not applied against a container. The fragment manager attaches the returned view
		// afterwards.
		View rootView = inflater.inflate(R.layout.frag_recommendation, null);

		viewPager = (SmartViewPager) rootView.findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);

		recommendationListLayout = (LinearLayout) rootView
				.findViewById(R.id.recoListLayout);
		scrollContainer = (ScrollView) rootView
				.findViewById(R.id.scrContainerView);
		globalSaleKitLayout = (LinearLayout) rootView
				.findViewById(R.id.recoGlobalSaleKitLayout);
		popularSearchLayout = (LinearLayout) rootView
				.findViewById(R.id.recoPopularSearchLayout);
		mostDownloadedText = (TextView) rootView
				.findViewById(R.id.recoMostDownloaded);
		datacenterCountText = (TextView) rootView
				.findViewById(R.id.sales_kit_datacenter_count);

		rightMenuHolder = (LinearLayout) rootView
				.findViewById(R.id.rightMenuHolder);

		fragmentContainer = (LinearLayout) rootView
				.findViewById(R.id.frag_container);
		noContentText = (TextView) rootView
				.findViewById(R.id.noContentAvailable);
		// Sets the default empty-carousel message. refreshView sets the same text again when it
		// redraws.
		noContentText.setText(getString(R.string.SC_Homepage_No_Featured_Content));

		// Announcements

		announcementOneText = (TextView) rootView.findViewById(R.id.announcementOne);
		announcementTitle = (TextView) rootView.findViewById(R.id.announcementTitle);
		announcementTwoText = (TextView) rootView.findViewById(R.id.announcementTwo);
		announcementThreeText = (TextView) rootView.findViewById(R.id.announcementThree);
		announcementFourText = (TextView) rootView.findViewById(R.id.announcementFour);
		announcementLayout = (LinearLayout) rootView.findViewById(R.id.announcementLayout);
		announcementLayoutOne = (LinearLayout) rootView.findViewById(R.id.announcementLayoutOne);
		announcementLayoutTwo = (LinearLayout) rootView.findViewById(R.id.announcementLayoutTwo);
		announcementLayoutThree = (LinearLayout) rootView.findViewById(R.id.announcementLayoutThree);
		announcementLayoutFour = (LinearLayout) rootView.findViewById(R.id.announcementLayoutFour);

		// The carousel wrapper whose height hideAnnouncements may fix on tablets in landscape.
		carousalLayout = (LinearLayout) rootView.findViewById(R.id.carousalLayout);

		// Rows one to four map to announcement indexes 0 to 3. Each listener checks the list size
		// first, so a tap on a row with no item behind it does nothing.
		announcementLayoutOne
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((announcements != null)
						&& (announcements.size() >= 1))
					onAnnouncementClicked(announcements.get(0));
			}
		});

		announcementLayoutTwo
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((announcements != null)
						&& (announcements.size() >= 2))
					onAnnouncementClicked(announcements.get(1));
			}
		});

		announcementLayoutThree
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((announcements != null)
						&& (announcements.size() >= 3))
					onAnnouncementClicked(announcements.get(2));
			}
		});

		announcementLayoutFour
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((announcements != null)
						&& (announcements.size() >= 4))
					onAnnouncementClicked(announcements.get(3));
			}
		});

		//Clicks of popular search text
		setupPopularSearchClicks();
		//Click of most downloaded text
		setupMostDownloadedClick();

		// Cached here for the click handlers and selection callbacks, which use its context sender
		// and data manager caches.
		salesEnablementApp = (SalesEnablementApplication) this.hostActivity.getApplication();

		// Hidden until refreshView has a non-null bundle list, which then makes the whole
		// container visible.
		fragmentContainer.setVisibility(View.GONE);

		// onResume sets this flag true and onStop clears it again.
		AppState.recommendationVisible = false;

		currentSource = "Announcements Carousel";


		// Must run on the inflated root, because the pull layout is looked up by id inside it.
		initPullToRefresh(rootView);
		return rootView;
	}

	private SalesEnablementApplication salesEnablementApp;

	/**
	 * Handles an announcement tap in three steps: record the view, update access history, then
	 * route by source. A null item is ignored entirely.
	 */
	private void onAnnouncementClicked(CarousalItem item) {

		if (null != item) {
			SalesUtils.logInfo("--------Recommendation Fragment : Announcement Clicked--------"
							+ "Crousel Item ID----------Crousel Source" +
					item.getId() + ":"
							+ item.getSource());

			AccessHistoryHandler handler = new AccessHistoryHandler(hostActivity);

			// Recording happens before routing, so every non-null item is counted even when its
			// source matches no branch below.
			salesEnablementApp.getContextSender().recordCarousalView(item, currentSource);


			handler.updateDBandContentOnClick(item, "view");

			// Sources are compared case-insensitively. "saleshubs" and "edcsnextgen" both open
			// carousel item mode 2. "urlspace" opens the url space. "kits" loads a bundle by id.
			// Any other source is only recorded.
			if (item.getSource().equalsIgnoreCase("saleshubs")) {

				((Dashboard) getActivity()).openCarousalItemMode(item, 2);
				AnalyticsHelper.trackEvent((Dashboard) getActivity(),R.string.ga_announcement_category, R.string.ga_sc_act_saleshub_clicked, item.getSource()+":::"+item.getId(), null);
			} else if (item.getSource().equalsIgnoreCase(
					"urlspace")) {

				((Dashboard) getActivity()).openUrlSpace(item);
				AnalyticsHelper.trackEvent((Dashboard) getActivity(),R.string.ga_announcement_category, R.string.ga_sc_act_content_clicked, item.getSource()+":::"+item.getId(), null);
			}else if (item.getSource().equalsIgnoreCase(
					"edcsnextgen")) {
				AnalyticsHelper.trackEvent((Dashboard) getActivity(),R.string.ga_announcement_category, R.string.ga_sc_act_content_clicked, item.getSource()+":::"+item.getId(), null);
				((Dashboard) getActivity()).openCarousalItemMode(item, 2);	

			}

			else if (item.getSource().equalsIgnoreCase("kits")){
				// A kits item with an empty id is recorded and logged in history but opens nothing
				// and sends no analytics event.
				if(!TextUtils.isEmpty(item.getId())) {
					AnalyticsHelper.trackEvent((Dashboard) getActivity(),R.string.ga_announcement_category, R.string.ga_sc_act_gsk_clicked, item.getSource()+":::"+item.getId(), null);
					loadKitsForBundle(item.getId()) ;
				}
			}
		}
	}




	private LinearLayout rightMenuHolder;

	/**
	 * Only direct TextView children of the popular search layout get listeners. Text views nested
	 * inside other groups are skipped.
	 */
	private void setupPopularSearchClicks() {
		for (int i = 0; i < popularSearchLayout.getChildCount(); i++) {
			View child = popularSearchLayout.getChildAt(i);
			if (child instanceof TextView) {
				TextView msg = (TextView) child;

				// Each listener hands the tapped view itself to the dashboard, which reads
				// whatever it needs from it.
				child.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dashboard.onPopularSearchClick(child);
					}
				});
			}
		}
	}

	private void setupMostDownloadedClick() {

		mostDownloadedText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Runs after onCreateView, so every view field used here is already assigned.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			// The right-hand menu holder is hidden for this screen.
			rightMenuHolder.setVisibility(View.GONE);

			if (recommendationListLayout != null) {
				recommendationListLayout.getChildCount();
			}

			// On first creation contentBundles is null, so this loads carousels and bundles from
			// AppState and redraws.
			requestRecommendations(savedInstanceState, "recommendationReqGetAll", null);
			AppState.recommendationReady = true;
			// If the last tile SearchTask is still running, its loading indicator is shown again.
			if (contentLoadTask != null && contentLoadTask.isRunning()) {
				contentLoadTask.showLoading();
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Sets the dashboard header state for this section, tracks the screen, and restarts the
	 * carousel auto-scroll.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((Dashboard) hostActivity).setSelectedSection(4);
		((Dashboard) hostActivity).setHeaderMode(false);

		((Dashboard) hostActivity).updateHeader();

		AppState.recommendationVisible = true;
		AnalyticsHelper.trackScreen(hostActivity, hostActivity.getString(R.string.ga_recom));
		Dashboard.searchQuery = hostActivity.getString(R.string.ga_search_type_any);

		// Removing pending callbacks first leaves at most one chain of ticks alive. Without this,
		// every resume would add another chain, and pages would advance several times per
		// interval.
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacks(autoScrollRunnable);
			// Posting with no delay makes the first tick show autoScrollPosition at once. Later
			// ticks follow every 6000 ms.
			autoScrollHandler.post(autoScrollRunnable);
		}
	}

	/**
	 * The carouselView and add arguments are not read. The method resets to the empty-carousel
	 * state first, and it only builds the pager when the featured carousel exists and has at least
	 * one item.
	 */
	private void setupCarousel(final CarouselView carouselView, boolean add) {

		noContentText.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.GONE);

		if (featuredCarousal != null) {	
			if (featuredCarousal.getItems() != null && featuredCarousal.getItems().size() != 0) {

				try {

					SalesUtils.logMessage(logTag, "parentActivity:" + hostActivity);
					// The singleton gets the current activity before the adapter and its child
					// fragments are created.
					Singleton.getInstance().setActivity(hostActivity);

					ArrayList<CarousalItem> activeCarouselItems = new ArrayList<CarousalItem>();
					ArrayList<CarousalItem> carouselItemsNew = new ArrayList<CarousalItem>();

					Carousal carousal = featuredCarousal;

					// Copies the featured items so the pager does not share the carousel's own
					// list.
					for (CarousalItem item : carousal.getItems()){
						carouselItemsNew.add(item);
					}

					// The field is replaced with a fresh copy rather than aliasing the carousel's
					// own list. The adapter and onSaveInstanceState(), which saves the state, both use this field.
					carouselItems = carouselItemsNew;

					// A new adapter is built on every call and replaces the one that the
					// auto-scroll fallback may have created.
					pagerAdapter = new CarousalPagerAdapter((Dashboard) hostActivity,
							getChildFragmentManager(),carouselItems);

					viewPager.setAdapter(pagerAdapter);
					// Binding the indicator makes it take over the pager's page listener. That is
					// why page changes are observed through the indicator below rather than on the
					// pager.
					pageIndicator.setViewPager(viewPager);

					pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int arg0) {

							// Keeps auto-scroll in step with manual swipes. If the user swipes to
							// page 2, the next tick sets page 2 again (no movement) and advances
							// the field to 3, so a swiped-to page stays up one extra interval.
							autoScrollPosition = arg0;
							Log.d(logTag, "Got page " + arg0);
						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {                     

						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});

					// Stops any pending tick while a new adapter is attached. Auto-scroll only
					// resumes when onResume() posts the runnable again.
					autoScrollHandler.removeCallbacks(autoScrollRunnable);
					// The listener only logs touch phases. Returning false leaves the event to the
					// pager, so swiping still works.
					viewPager.setOnTouchListener(new OnTouchListener() {


						@Override
						public boolean onTouch(View arg0, MotionEvent action) {

							if (action.getAction()
									== MotionEvent.ACTION_DOWN) {
								Log.d(logTag, "Got download event");
							} else if (action.getAction()
									== MotionEvent.ACTION_CANCEL || action.getAction()
									== MotionEvent.ACTION_UP || action.getAction()
									== MotionEvent.ACTION_OUTSIDE) {
								if (action.getAction()
										== MotionEvent.ACTION_CANCEL) {
									Log.d(logTag,
											"Got download ACTION_CANCEL");
								} else if (action.getAction()
										== MotionEvent.ACTION_UP) {
									Log.d(logTag,
											"Got download ACTION_UP");
								} else if (action.getAction()
										== MotionEvent.ACTION_OUTSIDE) {
									Log.d(logTag,
											"Got download ACTION_OUTSIDE");
								}
							}

							return false;
						}
					});

					// carouselItems is a fresh copy of a non-empty list at this point, so the
					// pager is made visible.
					if (carouselItems != null
							&& carouselItems.size() > 0) {
						noContentText.setVisibility(View.GONE);
						viewPager.setVisibility(View.VISIBLE);
					} else {
						noContentText.setVisibility(View.VISIBLE);
						viewPager.setVisibility(View.GONE);
					}
				} catch (Exception e) {

					// A failure is logged, and the empty-carousel state set at the top stays
					// unless the error came after the visibility switch.
					SalesUtils.logExceptionWithTag("Eror Carousel 1", e);
				}

			}
		}
	}

	/**
	 * Fills up to four announcement rows from the announcement carousel. It hides the block when
	 * there is no carousel, no items, or the user is neither employee nor partner.
	 */
	private void showAnnouncements() {

		// Reset on every call, so the row listeners never use items from an earlier carousel.
		announcements = new ArrayList<CarousalItem>();

		if(this.announcementCarousal != null){	
			if (this.announcementCarousal.getItems() == null || this.announcementCarousal.getItems().size() == 0){
				hideAnnouncements();
				return;
			}
			else {

				for (CarousalItem item : this.announcementCarousal.getItems()){
					announcements.add(item);
				}



				// Only employees and partners see announcements. Other users get the same hidden
				// block as an empty carousel.
				if(SalesUtils.isCurrentUserEmployee() || SalesUtils.isCurrentUserPartner()){
					announcementTitle.setText(getResources().getString(R.string.SC_HOME_NEWS_ANNOUNCEMENTs_HEADER));

					// All four rows are hidden first, and the branches below reveal only rows
					// whose item is non-null and has a non-empty title.
					announcementLayoutOne.setVisibility(View.GONE);
					announcementLayoutTwo.setVisibility(View.GONE);
					announcementLayoutThree.setVisibility(View.GONE);
					announcementLayoutFour.setVisibility(View.GONE);

					if ((announcements != null)
							&& (announcements.size() > 0)) {
						announcementLayout.setVisibility(View.VISIBLE);
						// Number of Layout to make visible
						if (announcements.size() == 1) {
							// Each row is filled independently. With 3 items where the second
							// title is empty, rows one and three show and row two stays hidden.
							// Row three still opens index 2 because the listeners use fixed
							// indexes.
							if ((announcements.get(0) != null)
									&& (announcements.get(0).getTitle().toString().length() > 0)) {

								announcementLayoutOne.setVisibility(View.VISIBLE);
								announcementOneText.setText(announcements.get(0)
										.getTitle().toString());
							}
						} else if (announcements.size() == 2) {
							if ((announcements.get(0) != null)
									&& (announcements.get(0).getTitle().toString().length() > 0)) {
								announcementLayoutOne.setVisibility(View.VISIBLE);
								announcementOneText.setText(announcements.get(0)
										.getTitle().toString());

							}

							if ((announcements.get(1) != null)
									&& (announcements.get(1).getTitle().toString().length() > 0)) {
								announcementLayoutTwo.setVisibility(View.VISIBLE);
								announcementTwoText.setText(announcements.get(1)
										.getTitle().toString());

							}
						} else if (announcements.size() == 3) {
							if ((announcements.get(0) != null)
									&& (announcements.get(0).getTitle().toString().length() > 0)) {

								announcementLayoutOne.setVisibility(View.VISIBLE);
								announcementOneText.setText(announcements.get(0)
										.getTitle().toString());

							}

							if ((announcements.get(1) != null)
									&& (announcements.get(1).getTitle().toString().length() > 0)) {

								announcementLayoutTwo.setVisibility(View.VISIBLE);
								announcementTwoText.setText(announcements.get(1)
										.getTitle().toString());

							}

							if ((announcements.get(2) != null)
									&& (announcements.get(2).getTitle().toString().length() > 0)) {

								announcementLayoutThree.setVisibility(View.VISIBLE);
								announcementThreeText.setText(announcements.get(2)
										.getTitle().toString());

							}
						} else if (announcements.size() >= 4) {
							// With more than four items, only the first four are shown and
							// clickable. The rest stay in the list unused.
							if ((announcements.get(0) != null)
									&& (announcements.get(0).getTitle().toString().length() > 0)) {
								announcementLayoutOne.setVisibility(View.VISIBLE);
								announcementOneText.setText(announcements.get(0)
										.getTitle().toString());
							}

							if ((announcements.get(1) != null)
									&& (announcements.get(1).getTitle().toString().length() > 0)) {
								announcementLayoutTwo.setVisibility(View.VISIBLE);
								announcementTwoText.setText(announcements.get(1)
										.getTitle().toString());
							}

							if ((announcements.get(2) != null)
									&& (announcements.get(2).getTitle().toString().length() > 0)) {
								announcementLayoutThree.setVisibility(View.VISIBLE);
								announcementThreeText.setText(announcements.get(2)
										.getTitle().toString());
							}
							if ((announcements.get(3) != null)
									&& (announcements.get(3).getTitle().toString().length() > 0)) {
								announcementLayoutFour.setVisibility(View.VISIBLE);
								announcementFourText.setText(announcements.get(3)
										.getTitle().toString());
							}
						}

					}
				}
				else{
					hideAnnouncements();
				}
			}
		}else{
			hideAnnouncements();
		}

	}

	/**
	 * Hides the announcement block and, on tablets in landscape only, gives the carousel a fixed
	 * height.
	 */
	private void hideAnnouncements() {
		// Hide the announcement Layout
		announcementLayout.setVisibility(View.GONE);

		if (((SalesEnablementApplication) (this.hostActivity
				.getApplication())).isTablet()) {
			Configuration config = getResources().getConfiguration();
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

				// The height 230 is passed straight to LayoutParams, so it is in raw pixels, not
				// dp. FILL_PARENT is the older name for MATCH_PARENT.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, 230);
				params.gravity = Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER;
				carousalLayout.setLayoutParams(params);
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// Stops the auto-scroll loop while the fragment is not in front. onResume() starts it again.
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacks(autoScrollRunnable);
		}
	}

	/**
	 * The dataset argument is not read. The call only redraws from the fields already held, and it
	 * logs any failure instead of throwing.
	 */
	public void refreshFromResponse(RecommendationDatasetResponse dataset) {

		try {
			refreshView();
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(logTag, e);
		}
	}


	/**
	 * Adds an empty horizontal container tagged gskRowTag right after the kit section.
	 * populateRecommendationRow later fills it when a kit tile is selected.
	 */
	private void addGskRow() {

		recommendationRow = new LinearLayout(hostActivity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		recommendationRow.setLayoutParams(params);
		recommendationRow.setOrientation(LinearLayout.HORIZONTAL);
		// The field is replaced each time a kit section is added, so only the newest container
		// receives selected kit content.
		recommendationRow.setTag(gskRowTag);

		if(recommendationListLayout != null)
			recommendationListLayout.addView(recommendationRow);
	}

	/**
	 * The contentBundle argument is not read. The row is always emptied first, so passing visible
	 * false collapses it, and true rebuilds it with a highlighted header and the given items.
	 */
	private void populateRecommendationRow(final List<ContentSearchItem> items, boolean visible, final String title, final String description, ContentBundle contentBundle){

		try{


			recommendationRow.removeAllViews();
			if (visible) {

				//Row layout
				LayoutInflater layoutInflater = LayoutInflater.from(hostActivity);
				rowBuilder = new ContentLayoutBuilder(hostActivity);
				View rowLayout = layoutInflater.inflate(R.layout.layout_recommendation_item, null);
				LinearLayout parentHolder = (LinearLayout)rowLayout.findViewById(R.id.linRecommendationLayout);
				// The expanded row uses the same selection colour as the highlighted tile, which
				// groups them visually.
				parentHolder.setBackgroundColor(getResources().getColor(R.color.selection_color));
				// Padding is converted from dp to pixels: 5 left, 10 top, and 0 on the right and
				// bottom.
				parentHolder.setPadding(SalesUtils.dpToPx(hostActivity, 5), SalesUtils.dpToPx(hostActivity, 10), SalesUtils.dpToPx(hostActivity, 0), SalesUtils.dpToPx(hostActivity, 0));
				TextView recommendationTitle = (TextView)rowLayout.findViewById(R.id.recoTitle);
				TextView recommendationDesc = (TextView)rowLayout.findViewById(R.id.recoDesc);
				TextViewRobo seeAll = (TextViewRobo)rowLayout.findViewById(R.id.seeAll);
				TextView recommendationMostDownloaded = (TextView)rowLayout.findViewById(R.id.recoMostDownloaded);

				recommendationMostDownloaded.setVisibility(View.GONE);
				recommendationTitle.setVisibility(View.VISIBLE);
				recommendationDesc.setVisibility(View.VISIBLE);

				// An empty or null title or description falls back to the single-dash string
				// resource.
				if (TextUtils.isEmpty(title))
					recommendationTitle.setText(hostActivity.getResources().getString(R.string.p_single_dash));
				else
					recommendationTitle.setText(title);

				if (TextUtils.isEmpty(description))
					recommendationDesc.setText(hostActivity.getResources().getString(R.string.p_single_dash));
				else
					recommendationDesc.setText(description);

				final TextView noContentAvailable = (TextView)rowLayout.findViewById(R.id.noContentAvailable);
				//Thumb layout
				LinearLayout thumbLayout = (LinearLayout)rowLayout.findViewById(R.id.recoThumbListLayout);
				thumbLayout.removeAllViews();
				// A throwaway bundle carrying only a title is passed to the builder and to the
				// "see all" screen.
				ContentBundle bundle = new ContentBundle();
				bundle.setTitle(hostActivity.getString(R.string.ga_sc_cat_rec_sfdc));
				final LinearLayout wrapper = rowBuilder.createSearchResultView(bundle, thumbLayout,  items, hostActivity.getResources().getString(R.string.SC_Homepage_SeeAll_GSK));
				// The builder may return null or an empty wrapper, for example for an empty item
				// list. Then the no-content message is shown with an 80dp minimum height and "see
				// all" is hidden.
				if (wrapper != null && wrapper.getChildCount() > 0) {
					thumbLayout.addView(wrapper);

					noContentAvailable.setVisibility(View.GONE);
					seeAll.setVisibility(View.VISIBLE);
					final String seeAllTitle = String.valueOf(recommendationTitle.getText());
					seeAll.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							AnalyticsHelper.trackScreen(hostActivity, hostActivity.getString(R.string.ga_recom_seeall));
							// The ArrayList copy constructor gives the next screen its own list,
							// so changes there do not alter the list this row was built from.
							ArrayList<ContentSearchItem> items1 = new ArrayList<ContentSearchItem>(items);
							SalesUtils.logMessage("Title in recomm", title);
							dashboard.showPendingRecommendationItems(bundle, dashboard.getResources().getString(R.string.SC_Homepage_SeeAll_GSK), description, items1, rowBuilder, title);
						}
					});


				} else {
					noContentAvailable.setVisibility(View.VISIBLE);
					noContentAvailable.setMinHeight(SalesUtils.dpToPx(hostActivity, 80));
					noContentAvailable.setText(dashboard.getResources().getString(R.string.SC_Search_No_Content_Available));
					seeAll.setVisibility(View.GONE);
				}
				recommendationRow.addView(rowLayout);
			} 
		}catch(Exception e){
			SalesUtils.logException(e);
		}	
	}


	/**
	 * Inflates the kit section header and adds it to the list. It fills the tiles from the
	 * secondary bundles in AppState, then adds the expandable row container beneath it.
	 */
	private void addGskSection() {

		try {
			LayoutInflater inflater = LayoutInflater.from(hostActivity);
			View rowLayout = inflater.inflate(
					R.layout.layout_recommendation_item, null);
			TextView recommendationTitle = (TextView) rowLayout
					.findViewById(R.id.recoTitle);
			TextView recommendationDesc = (TextView) rowLayout
					.findViewById(R.id.recoDesc);
			TextViewRobo seeAll = (TextViewRobo) rowLayout
					.findViewById(R.id.seeAll);
			TextView recommendationMostDownloaded = (TextView) rowLayout
					.findViewById(R.id.recoMostDownloaded);
			final TextView noContentAvailable = (TextView) rowLayout
					.findViewById(R.id.noContentAvailable);

			recommendationMostDownloaded.setVisibility(View.GONE);
			final ImageView imgSeparator = (ImageView) rowLayout.findViewById(R.id.imgSeparator);

			// Guests lose the separator's space entirely. Other users keep it INVISIBLE, and the
			// selection methods switch it between GONE and VISIBLE.
			if(getUserType().equalsIgnoreCase("Guest"))
			{
				if( imgSeparator != null)
					imgSeparator.setVisibility(View.GONE);//Hide for guest user.
			}
			else{
				imgSeparator.setVisibility(View.INVISIBLE);
			}
			String title = getString(R.string.SC_GSK_Title_Detail);
			String desc = getString(R.string.SC_Rec_GSK_Menu_Title);

			recommendationTitle.setText(title);
			recommendationDesc.setText(desc);

			seeAll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalyticsHelper.trackScreen(hostActivity, hostActivity.getString(R.string.ga_recom_seeall));
					dashboard.showAllKits(true);
				}
			});

			// The section is attached before its tiles are built, and addGskRow runs last, so the
			// row container always follows this section in the list.
			if (recommendationListLayout != null)
				recommendationListLayout.addView(rowLayout);

			LinearLayout thumbLayout = (LinearLayout) rowLayout
					.findViewById(R.id.recoThumbListLayout);
			thumbLayout.removeAllViews();

			ContentBundleDataset bundleList = AppState.getSecondaryBundles();

			// Without secondary bundles the section still appears, showing only its no-content
			// message.
			if (bundleList != null && bundleList.getCbundles() != null) {
				populateGskBundles(bundleList.getCbundles(), thumbLayout,
						noContentAvailable, imgSeparator);
			} else {
				noContentAvailable.setVisibility(View.VISIBLE);
			}

			// Exceptions are printed and swallowed. A failure after the section was added leaves
			// the section in place without its row container.
			addGskRow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one tile per bundle to parent. Tile positions 0, 1, 2 and so on become the view tags
	 * used for selection and for picking a default image. An empty or null list returns before
	 * touching noContentText.
	 */
	private void populateGskBundles(ArrayList<ContentBundle> contentBundles,final ViewGroup parent, final TextView noContentText, final ImageView imgSeparator) {

		if (contentBundles == null || contentBundles.size() == 0)
			return;

		try {

			LayoutInflater inflater = LayoutInflater.from(hostActivity);

			int i = 0;

			if (contentBundles != null) {
				for (final ContentBundle contentBundle : contentBundles) {

					String description = contentBundle.getTitle();

					View view = inflater.inflate(R.layout.sample_thumbnail_with_image, null);
					SalesUtils.logMessage("GSK", description);
					view.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SalesUtils.dpToPx(hostActivity, 165), LinearLayout.LayoutParams.WRAP_CONTENT);
					view.setBackgroundResource(R.drawable.tile_trending);
					// Tiles are 165dp wide. Tablets get a 10dp right margin and phones a 5dp one.
					if(((SalesEnablementApplication)hostActivity.getApplication()).isTablet())
						params.setMargins(SalesUtils.dpToPx(hostActivity, 0), 0, SalesUtils.dpToPx(hostActivity, 10), 0);
					else{
						int margin = (int)hostActivity.getResources().getDimension(R.dimen.deatil_carousal_gap_normal);
						params.setMargins(0, 0, SalesUtils.dpToPx(hostActivity, 5), 0);
					}
					view.setLayoutParams(params);

					ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbail_image);
					// An explicit image position other than -1 picks the image directly. Otherwise
					// the image is chosen from the tile index and the bundle.
					if(contentBundle.getImagePosition() != -1)
						thumbnail.setImageResource(SalesUtils.getGskImageResIdAt(hostActivity, contentBundle.getImagePosition()));
					else{
						thumbnail.setImageResource(SalesUtils.getGskImageResId(i,hostActivity,contentBundle));
					}
					TextView imageDescription = (TextView) view.findViewById(R.id.image_description);
					TextView lastUpdateDate = (TextView) view.findViewById(R.id.updated_date);

					imageDescription.setText(description);
					lastUpdateDate.setText(getString(R.string.SC_Content_Updated_On)+" "+SalesUtils.formatDisplayDate(contentBundle.getLastupdatedate()));
					// The boxed index is what the click handler compares with gskSelectedTag.
					view.setTag(i);
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Unboxing the tag makes this a value comparison. Tapping the
							// highlighted tile again collapses the row and clears the highlight.
							if((Integer)v.getTag() == gskSelectedTag){
								clearSelection(imgSeparator,(RelativeLayout)v);

							}
							else{
								// The tag is recorded before any content arrives, so this tile
								// already counts as selected while its search runs.
								gskSelectedTag = (Integer) v.getTag();
								final ArrayList<String> objectIDs = new ArrayList<String>();
								// Collects the non-empty object ids of the bundle's documents.
								// These are the ids the search looks up.
								if (contentBundle != null
										&& contentBundle.getDocuments() != null
										&& contentBundle.getDocuments().size() > 0) {

									for (CBDocument doc : contentBundle
											.getDocuments()) {
										String objId = doc.getObjectid();
										if (!TextUtils.isEmpty(objId)) {
											objectIDs.add(objId);
										}
									}

								}

								// A bundle with no usable object ids loads nothing and leaves the
								// row unchanged, although gskSelectedTag already points at this
								// tile.
								if (objectIDs != null && objectIDs.size() > 0) {
									TaskCallbacks callBack = new TaskCallbacks() {

										@Override
										public void onProgressUpdate(Object progress) {}
										@Override
										public void onPreExecute() {}

										@Override
										public void onPostExecute(Object result) {
											// Reorders the search results into the order of the
											// bundle's ids, matching each id case-insensitively
											// against an item's first trace id. For ids [B, A] and
											// results [A, B], the row shows B then A. An item
											// matching two ids appears twice.
											if (result instanceof ArrayList<?>) {
												if (result != null) {
													ArrayList<ContentSearchItem> contents = (ArrayList<ContentSearchItem>) result;
													ArrayList<ContentSearchItem> itemList = new ArrayList<ContentSearchItem>();
													if (objectIDs != null && objectIDs.size() > 0) {
														for (String objId : objectIDs) {
															if(!TextUtils.isEmpty(objId))
																for (ContentSearchItem item : contents) {
																	if (objId.equalsIgnoreCase((String) item.getContenttraceid().get(0))) {
																		itemList.add(item);
																	}
																}
														}
													} else {
														itemList = contents;
													}
													// Results are cached by bundle id in the
													// application's bundle cache, so a later tap on the
													// same bundle skips the search.
													salesEnablementApp.getDataManager().getBundleResults().put(contentBundle.getId(), itemList);
													applyGskSelection(itemList, contentBundle.getTitle(), contentBundle.getDescription(), imgSeparator,(RelativeLayout)v,contentBundle);



												}
											}
										}
									};

									// A cache hit applies the stored items at once. A miss starts
									// a SearchTask whose callback applies them later.
									String tag = contentBundle.getId();
									HashMap<String,ArrayList<ContentSearchItem>> cb1 = salesEnablementApp.getDataManager().getBundleResults();
									if(!cb1.containsKey(tag)){
										contentLoadTask = new SearchTask(objectIDs, callBack, hostActivity, getString(R.string.SC_GSK_Loading_Contents));
										contentLoadTask.execute(new String[0]);
									}else{
										ArrayList<ContentSearchItem> items13 =cb1.get(tag);
										applyGskSelection(items13, contentBundle.getTitle(), contentBundle.getDescription(), imgSeparator,(RelativeLayout)v,contentBundle);
									}
								}

							}
							((SalesEnablementApplication)getActivity().getApplicationContext()).getContextSender().recordBundleView(contentBundle);

							// The bundle view and access history are recorded on every tap,
							// including the tap that collapses the row.
							AccessHistoryHandler handler = new AccessHistoryHandler(hostActivity);

							handler.updateDBandContentOnClick(contentBundle,"view");
						}
					});

					parent.addView(view);
					i = i + 1 ;

				}
			}

			// Every bundle adds one view, so after a non-empty list this normally hides the
			// message.
			if (parent != null && parent.getChildCount() >= 1) {
				noContentText.setVisibility(View.GONE);
			} else {
				noContentText.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("Error Preparing GSK Item List", e);
		}
	}

	/**
	 * Clears the section list and adds one section per held bundle, in list order, each with its
	 * thumbnails and a "see all" link.
	 */
	private void addBundleSections() {
		
		try {
			// Clearing first means repeated calls do not stack duplicate sections.
			recommendationListLayout.removeAllViews();
			if(null != this.contentBundles && this.contentBundles.size() > 0){
				LayoutInflater layoutInflater = LayoutInflater.from(hostActivity);
				
				// A new builder is created per section, and the shared rowBuilder field ends as
				// the last one.
				for (final ContentBundle contentBundle : this.contentBundles) {
					
					rowBuilder = new ContentLayoutBuilder(dashboard);
					View rowLayout = layoutInflater.inflate(R.layout.layout_recommendation_item, null);
					
					TextView recommendationTitle = (TextView)rowLayout.findViewById(R.id.recoTitle);
					TextView recommendationDesc = (TextView)rowLayout.findViewById(R.id.recoDesc);
					TextViewRobo seeAll = (TextViewRobo)rowLayout.findViewById(R.id.seeAll);
					TextView recommendationMostDownloaded = (TextView)rowLayout.findViewById(R.id.recoMostDownloaded);
					recommendationMostDownloaded.setVisibility(View.GONE);
					
					String title = contentBundle.getTitle();
					
					// The two English titles are matched case-insensitively. Only an exact match
					// of the whole title is swapped for its localized string.
					if(title.equalsIgnoreCase("What's Trending")){
						
						title = getString(R.string.SC_Homepage_Whats_Trending_Title);//Only localizing trending item title not any other title over SFDC.
					}
					else if(title.equalsIgnoreCase("New on SalesConnect")){
						
						title = getString(R.string.SC_Homepage_New_On_SC_Title);
					}
					final String description = contentBundle.getDescription();

					if (TextUtils.isEmpty(title))
						recommendationTitle.setText("-");
					else
						recommendationTitle.setText(title);

					if (TextUtils.isEmpty(description))
						recommendationDesc.setText("-");
					else
						recommendationDesc.setText(description);

					final TextView noContentAvailable = (TextView)rowLayout.findViewById(R.id.noContentAvailable);
					LinearLayout thumbLayout = (LinearLayout)rowLayout.findViewById(R.id.recoThumbListLayout);
					thumbLayout.removeAllViews();
					
						// The builder receives the bundle's original title, while the header and
						// "see all" use the possibly localized one.
						final LinearLayout wrapper = rowBuilder.createBundleView(thumbLayout,contentBundle,contentBundle.getTitle());
						if (wrapper != null && wrapper.getChildCount() > 0) {
							thumbLayout.addView(wrapper);
							noContentAvailable.setVisibility(View.GONE);
							seeAll.setVisibility(View.VISIBLE);
							final String seeAllTitle = String.valueOf(recommendationTitle.getText());
							// Captured per section so each listener opens its own bundle under its
							// own displayed title.
							final String sectionTitle = title;
							seeAll.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									AnalyticsHelper.trackScreen(hostActivity, hostActivity.getString(R.string.ga_recom_seeall));
									dashboard.showRecommendationBundle(null, sectionTitle, description, contentBundle, rowBuilder, sectionTitle);
								}
							});
						} else {
							noContentAvailable.setVisibility(View.VISIBLE);
							seeAll.setVisibility(View.GONE);
						}
					// Every bundle adds a section, even when its thumbnails are empty and only the
					// no-content message shows.
					recommendationListLayout.addView(rowLayout);

				}
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
			e.printStackTrace();
		}
		
	}

	/**
	 * Adds a section built from the application's carousel, not from the featured carousel field.
	 * Nothing is added when that carousel is null or has no items.
	 */
	private void addSalesHubSection() {

		try {
			Carousal carousal = ((SalesEnablementApplication) getActivity().getApplication()).getCarousal();
			if(null != carousal && null != carousal.getItems() && carousal.getItems().size() > 0){

				LayoutInflater layoutInflater = LayoutInflater.from(hostActivity);
				rowBuilder = new ContentLayoutBuilder(dashboard);
				View rowLayout = layoutInflater.inflate(R.layout.layout_recommendation_item, null);

				final TextView recommendationTitle = (TextView)rowLayout.findViewById(R.id.recoTitle);
				final TextView recommendationDesc = (TextView)rowLayout.findViewById(R.id.recoDesc);
				TextViewRobo seeAll = (TextViewRobo)rowLayout.findViewById(R.id.seeAll);
				TextView recommendationMostDownloaded = (TextView)rowLayout.findViewById(R.id.recoMostDownloaded);

				recommendationMostDownloaded.setVisibility(View.GONE);

				String title = getString(R.string.SC_HOME_FEATURED_SALESHUB);

				if (TextUtils.isEmpty(title))
					recommendationTitle.setText("-");
				else
					recommendationTitle.setText(title);

				// This section shows its title only. "See all" opens the dashboard's content list
				// mode.
				recommendationDesc.setVisibility(View.GONE);

				final TextView noContentAvailable = (TextView)rowLayout.findViewById(R.id.noContentAvailable);
				LinearLayout thumbLayout = (LinearLayout)rowLayout.findViewById(R.id.recoThumbListLayout);
				thumbLayout.removeAllViews();

				final LinearLayout wrapper = rowBuilder.createCarousalView( thumbLayout, carousal,"");
				if (wrapper != null && wrapper.getChildCount() > 0) {
					thumbLayout.addView(wrapper);
					noContentAvailable.setVisibility(View.GONE);
					seeAll.setVisibility(View.VISIBLE);

					seeAll.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dashboard.showContentListMode();
						}
					});

				} else {
					noContentAvailable.setVisibility(View.VISIBLE);
					seeAll.setVisibility(View.GONE);

				}

				recommendationListLayout.addView(rowLayout);
			}

		} catch (Exception e) {
			SalesUtils.logException(e);
			e.printStackTrace();
		}
	}



	/**
	 * Defaults to "Guest" when there is no current user or reading its type fails. The trimmed
	 * type must equal "Employee" exactly, with case counting.
	 */
	public boolean isEmployee(){

		String userType = "Guest";
		try{
			if(AppConfig.currentUser != null)
				userType = AppConfig.currentUser.getUserType().trim();
		}catch(Exception e){
			SalesUtils.logException(e);
		}

		return userType.equals("Employee");
	}

	/**
	 * Returns the trimmed type as stored, or "Guest" by the same fallback. Callers compare it to
	 * "Guest" ignoring case.
	 */
	public String getUserType(){
		String userType = "Guest";

		try{
			if(AppConfig.currentUser != null)
				userType = AppConfig.currentUser.getUserType().trim();
		}catch(Exception e){
			SalesUtils.logException(e);
		}

		return userType;
	}

	/**
	 * Removes the deal rows, the SFDC and CCW sections with their row containers for an employee
	 * and only the CCW ones otherwise, and adds them again. The rows are found by their tags, and
	 * a row that is not present is skipped. Guests are left
	 * unchanged. refreshSections() then rebuilds the whole list anyway.
	 */
	public void clearRecommendations() {

		// The cached tile results are cleared for every user type, guests included, before the
		// guest check. The next SFDC or CCW tile tap therefore searches again.
		salesEnablementApp.getDataManager().getCachedResults().clear();

		String userType = "Guest";
		boolean status = false;
		try{
			if(AppConfig.currentUser != null)
				userType = AppConfig.currentUser.getUserType().trim();
		}catch(Exception e){
			SalesUtils.logException(e);
		}

		// Employees get both deal sections rebuilt. Other non-guests get only the CCW one,
		// matching refreshSections, which adds SFDC only for employees.
		if(userType.equals("Employee")){
			status = true;
		}
		if(!userType.equals("Guest")){

			if(status){
				removeRowWithTag(sfdcSectionTag);
				removeRowWithTag(sfdcRowTag);
				removeRowWithTag(ccwSectionTag);
				removeRowWithTag(ccwRowTag);

				addSfdcOpportunitySection();
				addCcwDealSection();
			}else{
				removeRowWithTag(ccwSectionTag);
				removeRowWithTag(ccwRowTag);

				addCcwDealSection();
			}

			refreshSections();
		}

	}

	/**
	 * findViewWithTag checks the layout and its descendants and returns the first match, so only
	 * one view per call is removed.
	 */
	private void removeRowWithTag(int tag) {
		View row = recommendationListLayout.findViewWithTag(tag);
		if (row != null) {
			recommendationListLayout.removeView(row);
		}
	}

	/**
	 * The savedInstanceState and mode arguments are not read. Once both the featured carousel and
	 * the bundle list are held, this only redraws. Otherwise it first rebuilds them from
	 * AppState.
	 */
	public void requestRecommendations(Bundle savedInstanceState, String mode, Object object) {

		// loadContentBundles always leaves contentBundles non-null, even when it is empty. If
		// AppState has no featured carousel, featuredCarousal stays null and every call reloads
		// from AppState.
		if(featuredCarousal != null && contentBundles != null)
			refreshView();
		else{
			loadContentBundles();
		}

	}

	@Override
	public void onStop() {
		// Pairs with onResume, which sets the visible flag to true.
		super.onStop();
		AppState.recommendationVisible = false;
	}

	/**
	 * Picks the first carousel of type "featured" and the first of type "announcements", compared
	 * case-insensitively. Later carousels of the same type and all other types are ignored.
	 */
	public void splitCarousels(){
		// Both fields are cleared first, so a type that is absent from the new data set ends up
		// null instead of keeping the old carousel.
		this.featuredCarousal = null;
		this.announcementCarousal = null;

		if(AppState.getCarousalDataSet() != null && AppState.getCarousalDataSet().getCarousels() != null && AppState.getCarousalDataSet().getCarousels().size() > 0){
			for(Carousal carousal : AppState.getCarousalDataSet().getCarousels()){
				try{
					if (carousal.getType() != null && carousal.getType().length() > 0 && carousal.getType().equalsIgnoreCase("featured")) {

						if(this.featuredCarousal == null)
							this.featuredCarousal = carousal;
					}
					else if(carousal.getType() != null && carousal.getType().length() > 0 && carousal.getType().equalsIgnoreCase("announcements")){
						if(this.announcementCarousal == null)
							this.announcementCarousal = carousal;
					}

				}catch(Exception e){
					SalesUtils.logExceptionWithTag("Error Preparing Carousal Item", e);
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Refills the bundle list from AppState's primary bundles and then redraws, logging any
	 * failure.
	 */
	public void loadContentBundles(){
		try{
			splitCarousels();

			// The existing list object is reused and cleared, so any code still holding it sees
			// the new contents.
			if(this.contentBundles == null){
				this.contentBundles = new ArrayList<ContentBundle>();
			}else{
				this.contentBundles.clear();
			}

			if(AppState.getPrimaryBundles() != null &&  AppState.getPrimaryBundles().getCbundles() != null && AppState.getPrimaryBundles().getCbundles().size() > 0){

				for(ContentBundle contentBundle : AppState.getPrimaryBundles().getCbundles()){

					if(contentBundle != null){
						try{
							// Bundles whose flag is null or "1" are left out. For flags "0", null
							// and "1", only the "0" bundle is kept.
							if(contentBundle.getFeatured() != null && !contentBundle.getFeatured().equalsIgnoreCase("1")){
								this.contentBundles.add(contentBundle);
							}
						}catch(Exception e){
							SalesUtils.logExceptionWithTag("Error Preparing Reco Item", e);
							e.printStackTrace();
						}

					}

				}
			}

			// Redraws even when no bundle passed the filter. The list is empty but non-null, so
			// refreshView still shows the container.
			refreshView();

		}catch(Exception e){
			SalesUtils.logExceptionWithTag("Errpr Preparing Reco Data", e);
			e.printStackTrace();
		}

	}

	/**
	 * Redraws everything from the held fields: the carousel, announcements and bundle sections,
	 * then the dashboard sections, swallowing any exception.
	 */
	public void refreshView() {

		try {
			if(this.noContentText != null && this.hostActivity != null  && this.hostActivity.getResources() != null)
				this.noContentText.setText(this.hostActivity.getResources().getString(
						R.string.SC_Homepage_No_Featured_Content));

			if(this.dashboard != null){
				// Closes any popover the dashboard has open before the views are rebuilt.
				this.dashboard.dismissPopover();
			}

			// A null bundle list means loadContentBundles has not run, and only an error dialog is
			// shown. The rest of the method still runs.
			if(null != this.contentBundles){
				setupCarousel(null,false);
				showAnnouncements();
				addBundleSections();

				fragmentContainer.setVisibility(View.VISIBLE);
			}else{
				SalesUtils.showDialogOnActivity(this.hostActivity, "", "Error!!", null, null, null, null, null);
			}

			if(pullToRefreshLayout != null)
				this.pullToRefreshLayout.a();

			// refreshSections clears recommendationListLayout again and rebuilds it from the
			// dashboard sections, so the list shown is the one that method produces.
			refreshSections();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears all cached data and adds a new RecommendationFragment under the "rec_tag" tag, which
	 * reloads the screen from scratch.
	 */
	@Override
	public void onRefreshStarted(View view) {

		AppState.resetAll(hostActivity);

		AppState.clearDashboard();

		// A new fragment is built on every pull. Nothing here removes this one.
		RecommendationFragment cf = new RecommendationFragment(1);
		// add(Fragment, String) adds the fragment without a container view. commit schedules the
		// transaction instead of running it at once.
		getFragmentManager().beginTransaction().add(cf, fragmentTag)
		.commit();
	}


	private void initPullToRefresh(View rootView){

		pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
		// Every child of the layout can start the pull, and this fragment receives
		// onRefreshStarted.
		PullToRefreshHelper.from(hostActivity).allChildrenArePullable().listener(this).setup(pullToRefreshLayout);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Saved here because many methods use the activity directly rather than calling
		// getActivity().
		this.hostActivity = activity;
		AppState.recommendationReady = true;
	}

	/**
	 * Builds the SFDC deal section with the deal name, a link to pick another opportunity, and one
	 * tile per recommended document, then adds its row container.
	 */
	private void addSfdcOpportunitySection() {
		// The tiles are recreated, so any earlier selection no longer refers to a live view.
		sfdcSelectedTag = -1;
		sfdcSelectedThumb = null;

		ArrayList<DocumentsWithBundle> documents = new ArrayList<DocumentsWithBundle>();

		try {
			DealRecommendationDatasetWithBundle dealDataset =  AppState.getDealRecommendations();
			if (dealDataset != null) {
				ArrayList<RecommendationWithBundle> recommendations = dealDataset.getRecommendations();
				if (recommendations != null) {
					// Keeps the documents of the last recommendation whose id matches, ignoring
					// case. With no match the empty list stays. A match with null documents leaves
					// null, which the check further down treats as empty.
					for (RecommendationWithBundle recommendation : recommendations) {
						//check the id for SE SFDC Recommendations.
						documents = recommendation.getId().equalsIgnoreCase("SE SFDC Recommendations") ? recommendation.getDocuments() : documents;
					}
				}
			}
			LayoutInflater inflater = LayoutInflater.from(hostActivity);
			View rowLayout = inflater.inflate(R.layout.layout_recommendation_item, null);

			TextView recommendationTitle = (TextView)rowLayout.findViewById(R.id.recoTitle);
			TextView recommendationDesc = (TextView)rowLayout.findViewById(R.id.recoDesc);
			TextViewRobo seeAll = (TextViewRobo)rowLayout.findViewById(R.id.seeAll);
			TextView recommendationMostDownloaded = (TextView)rowLayout.findViewById(R.id.recoMostDownloaded);
			final TextView noContentAvailable = (TextView)rowLayout.findViewById(R.id.noContentAvailable);
			noContentAvailable.setText(hostActivity.getString(R.string.SC_Desktop_SFDC_No_Content));
			TextView dealName = (TextView)rowLayout.findViewById(R.id.viewdealId);
			TextView selectanotherDeal = (TextView) rowLayout.findViewById(R.id.selectAnotherDeal); 

			selectanotherDeal.setText(getString(R.string.SC_Homepage_Select_Another_Opty));

			try{
				// The link and deal name show only when the secondary deal list has ids. Otherwise
				// the link stays INVISIBLE (holding its space) and the name is GONE.
				if(AppState.getDealListFieldsSecondary() != null && AppState.getDealListFieldsSecondary().getDealid() != null && AppState.getDealListFieldsSecondary().getDealid().size() !=0	){
					selectanotherDeal.setVisibility(View.VISIBLE);
					dealName.setVisibility(View.VISIBLE);
				}
				else{
					selectanotherDeal.setVisibility(View.INVISIBLE);
					dealName.setVisibility(View.GONE);	
				}

				// A cached opportunity id shows the link even when the deal list is empty.
				if(!TextUtils.isEmpty(DataCache.getSfdcOpportunityId()))
					selectanotherDeal.setVisibility(View.VISIBLE);

			}catch(Exception e){
				e.printStackTrace();
			}


			// The first entry of the secondary deal name list is shown. A missing list gives an
			// empty name.
			if((null != AppState.getDealListFieldsSecondary()) && null != AppState.getDealListFieldsSecondary().getDealname() && !TextUtils.isEmpty((CharSequence) AppState.getDealListFieldsSecondary().getDealname().get(0)))
				dealName.setText((CharSequence) AppState.getDealListFieldsSecondary().getDealname().get(0));
			else
				dealName.setText("");


			// false selects the opportunity list. The CCW section passes true.
			selectanotherDeal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					((Dashboard) hostActivity).showDealList(false);
				}
			});


			final ImageView imgSeparator = (ImageView)rowLayout.findViewById(R.id.imgSeparator);

			recommendationMostDownloaded.setVisibility(View.GONE);

			String title = getString(R.string.SC_Homepage_Rec_Based_On_SFDC_Opty);
			String desc = getString(R.string.SC_Homepage_Selected_Opty);

			recommendationTitle.setText(title);
			// The description text is set but stays hidden.
			recommendationDesc.setVisibility(View.GONE);
			recommendationDesc.setText(desc);

			seeAll.setVisibility(View.GONE);

			seeAll.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					AnalyticsHelper.trackScreen(hostActivity, hostActivity.getString(R.string.ga_recom_seeall));
					dashboard.showAllKits(true);
				}
			});

			// The tag lets clearRecommendations find and remove this section.
			rowLayout.setTag(sfdcSectionTag);
			recommendationListLayout.addView(rowLayout);

			LinearLayout thumbLayout = (LinearLayout)rowLayout.findViewById(R.id.recoThumbListLayout);
			thumbLayout.removeAllViews();

			AppState.getPrimaryBundles();

			if (documents != null && documents.size() > 0) {
				populateSfdcDocuments(documents, thumbLayout, noContentAvailable, true,imgSeparator);
			} else {
				noContentAvailable.setVisibility(View.VISIBLE);
			}
			// The container is added right after the section, so populateSfdcOpportunityRow
			// expands directly below it.
			addSfdcRowContainer();
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("Error Preparing View for GSK", e);
		}

	}

	/**
	 * Index of the highlighted SFDC or CCW tile, or -1 when nothing is selected. The apply and
	 * clear selection methods set and reset them.
	 */
	int sfdcSelectedTag = -1,ccwSelectedTag = -1;


	/**
	 * The isSfdc argument is not read. The lint suppression covers setBackground, which needs API
	 * level 16. Each tile's click either collapses the row or loads the document's content through
	 * the cache or a SearchTask.
	 */
	@SuppressLint("NewApi")
	private void populateSfdcDocuments(ArrayList<DocumentsWithBundle> documents,final ViewGroup parent, final TextView noContentText,boolean isSfdc, final ImageView seperatorView) {
		if (documents == null || documents.size() == 0)
			return;

		try {

			LayoutInflater inflater = LayoutInflater.from(hostActivity);

			int i = 0;

			if (documents != null) {
				for (final DocumentsWithBundle contentDocument : documents) {
					// Title, description and date are the first elements of the document's field
					// lists.
					final String title = (String) contentDocument.getFields().getTitle().get(0);
					final String description = (String) contentDocument.getFields().getSkdescription().get(0);

					View view = inflater.inflate(R.layout.sample_thumbnail_with_image, null);
					SalesUtils.logMessage("GSK", title);
					view.setLayoutParams(new ViewGroup.LayoutParams(
							SalesUtils.dpToPx(hostActivity, 238),
							SalesUtils.dpToPx(hostActivity, 250)));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SalesUtils.dpToPx(hostActivity, 165), LinearLayout.LayoutParams.WRAP_CONTENT);
					view.setBackgroundResource(R.drawable.tile_trending);
					if(((SalesEnablementApplication)hostActivity.getApplication()).isTablet())
						params.setMargins(SalesUtils.dpToPx(hostActivity, 0), 0, SalesUtils.dpToPx(hostActivity, 10), 0);
					else{
						int margin = (int)hostActivity.getResources().getDimension(R.dimen.deatil_carousal_gap_normal);
						params.setMargins(0, 0, SalesUtils.dpToPx(hostActivity, 5), 0);
					}
					view.setLayoutParams(params);

					sfdcThumbLayout = (RelativeLayout)view.findViewById(R.id.thunbnail_layout);
					// The field is overwritten for every tile, so after the loop it holds the last
					// tile's inner layout.
					sfdcThumbLayout.setBackground(getResources().getDrawable(R.drawable.tile_trending));

					ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbail_image);
					thumbnail.setImageResource(SalesUtils.getGskImageResIdForDocuments(i,hostActivity,contentDocument));
					TextView imageDescription = (TextView) view.findViewById(R.id.image_description);
					TextView lastUpdateDate = (TextView) view.findViewById(R.id.updated_date);

					imageDescription.setText(title);
					lastUpdateDate.setText(getString(R.string.SC_Content_Updated_On)+": "+SalesUtils.formatDisplayDate((String) contentDocument.getFields().getLastupdatedate().get(0)));
					// The tile index is stored as the view tag, which the click handler compares
					// with sfdcSelectedTag.
					view.setTag(i);
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Integer idx = (Integer)v.getTag();
							// Tapping the highlighted tile collapses the row. The cached items are
							// read but not shown, because the row is rebuilt with visible set to
							// false.
							if((Integer)v.getTag() == sfdcSelectedTag){
								final ArrayList<ContentSearchItem> items2 = (ArrayList) salesEnablementApp.getDataManager().getCachedResults().get((String) contentDocument.getFields().getId().get(0));
								clearDocumentSelection(items2, title, description, seperatorView,(RelativeLayout) v,false);
							}
							else{
								// The document's trace ids are the object ids the search looks up.
								// A document without ids does nothing on tap.
								final ArrayList<String> objectIDs = contentDocument.getFields().getContenttraceid();

								if (objectIDs != null && objectIDs.size() > 0) {
									TaskCallbacks callBack = new TaskCallbacks() {

										@Override
										public void onProgressUpdate(Object progress) {}
										@Override
										public void onPreExecute() {}

										@Override
										public void onPostExecute(Object result) {
											if (result instanceof ArrayList<?>) {
												if (result != null) {
													ArrayList<ContentSearchItem> items = (ArrayList<ContentSearchItem>) result;
													// Results are cached under the document's first id,
													// the same key used for the lookup below.
													salesEnablementApp.getDataManager().getCachedResults().put((String) contentDocument.getFields().getId().get(0), items);
													applyDocumentSelection(items, title, description, seperatorView,(RelativeLayout)v,false);

												}
											}
										}
									};

									String tag = (String) contentDocument.getFields().getId().get(0);
									HashMap<String, ArrayList<ContentSearchItem>> cache = salesEnablementApp.getDataManager().getCachedResults();
									// sfdcSelectedTag is set only inside applyDocumentSelection,
									// so for a cache miss it changes when the search completes.
									if (!cache.containsKey(tag)) {
										contentLoadTask = new SearchTask(objectIDs, callBack, hostActivity, getString(R.string.SC_Rec_Loading_Rec_Content));
										contentLoadTask.execute(new String[0]);
									}else {
										ArrayList<ContentSearchItem> items = cache.get(tag);
										applyDocumentSelection(items, title, description, seperatorView,(RelativeLayout) v,false);

									}
								} 
							}
						}
					});

					parent.addView(view);
					i = i + 1 ;

				}
			}

			if (parent != null && parent.getChildCount() >= 1) {
				noContentText.setVisibility(View.GONE);
			} else {
				noContentText.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("Error Preparing GSK Item List", e);
		}
	}

	/**
	 * Creates the empty horizontal container tagged sfdcRowTag. Its field is the target of
	 * populateSfdcOpportunityRow.
	 */
	private void addSfdcRowContainer() {

		sfdcRowContainer = new LinearLayout(hostActivity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		sfdcRowContainer.setLayoutParams(params);
		sfdcRowContainer.setOrientation(LinearLayout.HORIZONTAL);
		sfdcRowContainer.setTag(sfdcRowTag);

		recommendationListLayout.addView(sfdcRowContainer);
	}

	/**
	 * Empties the SFDC row container and, when visible is true, fills it with a highlighted header
	 * and the given items. visible false leaves it empty.
	 */
	private void populateSfdcOpportunityRow(final List<ContentSearchItem> items, boolean visible, final String title, final String description){

		try{
			sfdcRowContainer.removeAllViews();

			if (visible) {

				//Row layout
				LayoutInflater layoutInflater = LayoutInflater.from(hostActivity);
				rowBuilder = new ContentLayoutBuilder(hostActivity);
				View rowLayout = layoutInflater.inflate(R.layout.layout_recommendation_item, null);
				LinearLayout parentHolder = (LinearLayout)rowLayout.findViewById(R.id.linRecommendationLayout);
				parentHolder.setBackgroundColor(getResources().getColor(R.color.selection_color));
				parentHolder.setPadding(SalesUtils.dpToPx(hostActivity, 5), SalesUtils.dpToPx(hostActivity, 10), SalesUtils.dpToPx(hostActivity, 0), SalesUtils.dpToPx(hostActivity, 0));
				TextView recommendationTitle = (TextView)rowLayout.findViewById(R.id.recoTitle);
				TextView recommendationDesc = (TextView)rowLayout.findViewById(R.id.recoDesc);
				TextViewRobo seeAll = (TextViewRobo)rowLayout.findViewById(R.id.seeAll);
				TextView recommendationMostDownloaded = (TextView)rowLayout.findViewById(R.id.recoMostDownloaded);

				recommendationMostDownloaded.setVisibility(View.GONE);
				recommendationTitle.setVisibility(View.VISIBLE);
				recommendationDesc.setVisibility(View.VISIBLE);

				if (TextUtils.isEmpty(title))
					recommendationTitle.setText("-");
				else
					recommendationTitle.setText(title);

				if (TextUtils.isEmpty(description))
					recommendationDesc.setText("-");
				else
					recommendationDesc.setText(description);

				final TextView noContentAvailable = (TextView)rowLayout.findViewById(R.id.noContentAvailable);
				//Thumb layout
				final LinearLayout thumbLayout = (LinearLayout)rowLayout.findViewById(R.id.recoThumbListLayout);
				thumbLayout.removeAllViews();
				// The throwaway bundle carries only a title for the builder and for the "see all"
				// screen.
				ContentBundle bundle = new ContentBundle();
				bundle.setTitle(hostActivity.getString(R.string.ga_sc_cat_rec_ccw));
				final LinearLayout wrapper = rowBuilder.createSearchResultView(bundle, thumbLayout,  items, hostActivity.getResources().getString(R.string.SC_Homepage_Rec_Based_On_SFDC_Opty));
				if (wrapper != null && wrapper.getChildCount() > 0) {
					thumbLayout.addView(wrapper);

					noContentAvailable.setVisibility(View.GONE);
					seeAll.setVisibility(View.VISIBLE);
					final String seeAllTitle = String.valueOf(recommendationTitle.getText());
					seeAll.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							AnalyticsHelper.trackScreen(hostActivity, hostActivity.getString(R.string.ga_recom_seeall));
							ArrayList<ContentSearchItem> items1 = new ArrayList<ContentSearchItem>(items);
							// The "see all" screen gets a copy of the items together with the SFDC
							// heading string.
							dashboard.showRecommendationItems(bundle, hostActivity.getResources().getString(R.string.SC_Homepage_Rec_Based_On_SFDC_Opty), description, items1, rowBuilder, title);
						}
					});


				} else {
					noContentAvailable.setVisibility(View.VISIBLE);
					noContentAvailable.setMinHeight(SalesUtils.dpToPx(hostActivity, 80));
					seeAll.setVisibility(View.GONE);
				}
				sfdcRowContainer.addView(rowLayout);
			} 
		}catch(Exception e){
			SalesUtils.logException(e);
		}	
	}

	/**
	 * Builds the CCW deal section like the SFDC one, but uses the primary deal list, the CCW
	 * recommendation id and the CCW no-content text.
	 */
	private void addCcwDealSection() {

		try {
			ccwSelectedTag = -1;
			ccwSelectedThumb = null;

			ArrayList<DocumentsWithBundle> documents = new ArrayList<DocumentsWithBundle>();
			DealRecommendationDatasetWithBundle dealDataset = AppState.getDealRecommendations();
			if (dealDataset != null) {
				ArrayList<RecommendationWithBundle> recommendations = dealDataset.getRecommendations();
				if (recommendations != null) {
					for (RecommendationWithBundle recommendation : recommendations) {
						// Only a matching recommendation with non-null documents replaces the
						// list. If several match, the last one wins.
						documents = recommendation.getId().equalsIgnoreCase("SE CCW Recommendations")
								&& recommendation.getDocuments() != null ? recommendation.getDocuments() : documents;
					}
				}
			}
			View rowLayout = LayoutInflater.from(hostActivity).inflate(R.layout.layout_recommendation_item, null);

			TextView recommendationTitle = (TextView)rowLayout.findViewById(R.id.recoTitle);
			TextView recommendationDesc = (TextView)rowLayout.findViewById(R.id.recoDesc);
			TextViewRobo seeAll = (TextViewRobo)rowLayout.findViewById(R.id.seeAll);
			TextView recommendationMostDownloaded = (TextView)rowLayout.findViewById(R.id.recoMostDownloaded);
			final TextView noContentAvailable = (TextView)rowLayout.findViewById(R.id.noContentAvailable);
			noContentAvailable.setText(hostActivity.getString(R.string.SC_Desktop_CCW_No_Content));
			TextView dealName = (TextView)rowLayout.findViewById(R.id.viewdealId);
			TextView selectanotherDeal = (TextView) rowLayout.findViewById(R.id.selectAnotherDeal);

			selectanotherDeal.setText(getString(R.string.SC_Homepage_Select_Another_Deal));

			// With no primary deal ids, the link is INVISIBLE and the deal name is GONE. A cached
			// CCW deal id shows the link again.
			if(AppState.getDealListFieldsPrimary() != null && AppState.getDealListFieldsPrimary().getDealid() != null && AppState.getDealListFieldsPrimary().getDealid().size() != 0){
				selectanotherDeal.setVisibility(View.VISIBLE);
				dealName.setVisibility(View.VISIBLE);
			}
			else{
				selectanotherDeal.setVisibility(View.INVISIBLE);
				dealName.setVisibility(View.GONE);
			}

			if(!TextUtils.isEmpty(DataCache.getCcwDealId()))
				selectanotherDeal.setVisibility(View.VISIBLE);

			if((null != AppState.getDealListFieldsPrimary()) && null != AppState.getDealListFieldsPrimary().getDealname() && !TextUtils.isEmpty((CharSequence) AppState.getDealListFieldsPrimary().getDealname().get(0)))
				dealName.setText((CharSequence) AppState.getDealListFieldsPrimary().getDealname().get(0));
			else
				dealName.setText("");

			// true asks the dashboard for the deal list, as opposed to the opportunity list that
			// the SFDC link requests with false.
			selectanotherDeal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					((Dashboard) hostActivity).showDealList(true);
				}
			});

			final ImageView imgSeparator = (ImageView)rowLayout.findViewById(R.id.imgSeparator);

			recommendationMostDownloaded.setVisibility(View.GONE);

			String title = getString(R.string.SC_Homepage_Rec_Based_On_CCW_Deals);
			String desc = getString(R.string.SC_Homepage_Selected_Deal);

			recommendationTitle.setText(title);
			recommendationDesc.setVisibility(View.GONE);
			recommendationDesc.setText(desc);

			seeAll.setVisibility(View.GONE);

			seeAll.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					AnalyticsHelper.trackScreen(hostActivity, hostActivity.getString(R.string.ga_recom_seeall));
					dashboard.showAllKits(true);
				}
			});

			rowLayout.setTag(ccwSectionTag);
			recommendationListLayout.addView(rowLayout);

			LinearLayout thumbLayout = (LinearLayout)rowLayout.findViewById(R.id.recoThumbListLayout);
			thumbLayout.removeAllViews();

			if (documents != null && documents.size() > 0) {
				populateCcwDocuments(documents, thumbLayout, noContentAvailable, true, imgSeparator);
			} else {
				noContentAvailable.setVisibility(View.VISIBLE);
			}
			// Not reached when populateCcwDocuments throws. The catch below then leaves the
			// section without a row container.
			addCcwRowContainer();
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("Error Preparing View for GSK", e);
		}
	}

	/**
	 * Builds one tile per CCW document. Unlike the SFDC variant it has no try block of its own, so
	 * any exception goes up to addCcwDealSection. isCcw is not read.
	 */
	@SuppressLint("NewApi")
	private void populateCcwDocuments(ArrayList<DocumentsWithBundle> documents, final ViewGroup parent, final TextView noContentText, boolean isCcw, final ImageView seperatorView) {
		if (documents == null || documents.size() == 0)
			return;

		LayoutInflater inflater = LayoutInflater.from(hostActivity);

		int i = 0;

		// title and description come from the first entries of the document's field lists. Tiles
		// are tagged 0, 1, 2 in order.
		for (final DocumentsWithBundle contentDocument : documents) {
			final String title = (String) contentDocument.getFields().getTitle().get(0);
			final String description = (String) contentDocument.getFields().getSkdescription().get(0);

			View view = inflater.inflate(R.layout.sample_thumbnail_with_image, null);
			SalesUtils.logMessage("GSK", title);
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SalesUtils.dpToPx(hostActivity, 165), LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setBackgroundResource(R.drawable.tile_trending);
			if(((SalesEnablementApplication)hostActivity.getApplication()).isTablet())
				params.setMargins(SalesUtils.dpToPx(hostActivity, 0), 0, SalesUtils.dpToPx(hostActivity, 10), 0);
			else{
				params.setMargins(0, 0, SalesUtils.dpToPx(hostActivity, 5), 0);
			}
			view.setLayoutParams(params);

			ccwThumbLayout = (RelativeLayout)view.findViewById(R.id.thunbnail_layout);
			ccwThumbLayout.setBackground(getResources().getDrawable(R.drawable.tile_trending));

			((ImageView) view.findViewById(R.id.thumbail_image))
					.setImageResource(SalesUtils.getGskImageResIdForDocuments(i, hostActivity, contentDocument));
			TextView imageDescription = (TextView) view.findViewById(R.id.image_description);
			((TextView) view.findViewById(R.id.updated_date))
					.setText(getString(R.string.SC_Content_Updated_On)+": "+SalesUtils.formatDisplayDate((String) contentDocument.getFields().getLastupdatedate().get(0)));
			imageDescription.setText(title);
			view.setTag(i);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Integer idx = (Integer)v.getTag();
					// Tapping the highlighted tile collapses the CCW row and restores the tile
					// background.
					if((Integer)v.getTag() == ccwSelectedTag){
						final ArrayList<ContentSearchItem> items2 = (ArrayList) salesEnablementApp.getDataManager().getCachedResults().get((String) contentDocument.getFields().getId().get(0));
						clearDocumentSelection(items2, title, description, seperatorView, (RelativeLayout) v, true);
					}
					else{
						// Unlike the SFDC handler, the tag is recorded before the content arrives,
						// so the tile counts as selected during its search.
						ccwSelectedTag = (Integer) v.getTag();
						final ArrayList<String> objectIDs = contentDocument.getFields().getContenttraceid();

						if (objectIDs != null && objectIDs.size() > 0) {
							TaskCallbacks callBack = new TaskCallbacks() {

								@Override
								public void onProgressUpdate(Object progress) {}
								@Override
								public void onPreExecute() {}

								@Override
								public void onPostExecute(Object result) {
									if (result instanceof ArrayList<?>) {
										if (result != null) {
											ArrayList<ContentSearchItem> items = (ArrayList<ContentSearchItem>) result;
											salesEnablementApp.getDataManager().getCachedResults().put((String) contentDocument.getFields().getId().get(0), items);
											applyDocumentSelection(items, title, description, seperatorView, (RelativeLayout) v, true);
										}
									}
								}
							};

							String tag = (String) contentDocument.getFields().getId().get(0);
							HashMap<String, ArrayList<ContentSearchItem>> cache = salesEnablementApp.getDataManager().getCachedResults();
							if (!cache.containsKey(tag)) {
								contentLoadTask = new SearchTask(objectIDs, callBack, hostActivity, getString(R.string.SC_Rec_Loading_Rec_Content));
								contentLoadTask.execute(new String[0]);
							}else {
								ArrayList<ContentSearchItem> items = cache.get(tag);
								applyDocumentSelection(items, title, description, seperatorView, (RelativeLayout) v, true);
							}
						}
					}
					// Posting defers the scroll until after the current click handling, so it sees
					// any rows already added. It scrolls to the bottom after every tap, whether
					// the tap selected or collapsed.
					scrollContainer.post(new Runnable() {
						@Override
						public void run() {
							scrollContainer.fullScroll(View.FOCUS_DOWN);
						}
					});
				}
			});

			parent.addView(view);
			i = i + 1 ;
		}

		if (parent != null && parent.getChildCount() >= 1) {
			noContentText.setVisibility(View.GONE);
		} else {
			noContentText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Collapses the SFDC or CCW row, shows the separator again, and restores the default tile
	 * background on both the tapped tile and the last highlighted one. It then resets that
	 * section's tag to -1.
	 */
	@SuppressLint("NewApi")
	private void clearDocumentSelection(ArrayList<ContentSearchItem> items, String title, String description, ImageView seperatorView, RelativeLayout thumbView,
			boolean isCcw) {
		// When visible is false the populate methods only empty the row, so items may be null
		// here.
		if (isCcw) {
			populateCcwDealRow(items, false, title, description);
			if (seperatorView != null) {
				seperatorView.setVisibility(View.VISIBLE);
			}
			ccwSelected = false;
			RelativeLayout thumbLayout = (RelativeLayout) thumbView.findViewById(R.id.thunbnail_layout);
			if (thumbLayout != null) {
				thumbLayout.setBackground(getResources().getDrawable(R.drawable.tile_trending));
			}
			ccwSelectedTag = -1;
			if (ccwSelectedThumb != null) {
				ccwSelectedThumb.setBackground(getResources().getDrawable(R.drawable.tile_trending));
			}
		} else {
			populateSfdcOpportunityRow(items, false, title, description);
			if (seperatorView != null) {
				seperatorView.setVisibility(View.VISIBLE);
			}
			sfdcSelected = false;
			RelativeLayout thumbLayout = (RelativeLayout) thumbView.findViewById(R.id.thunbnail_layout);
			if (thumbLayout != null) {
				thumbLayout.setBackground(getResources().getDrawable(R.drawable.tile_trending));
			}
			sfdcSelectedTag = -1;
			if (sfdcSelectedThumb != null) {
				sfdcSelectedThumb.setBackground(getResources().getDrawable(R.drawable.tile_trending));
			}
		}
	}

	/**
	 * Marks a tile as selected. The previous tile is un-highlighted, then the tapped tile is
	 * remembered and coloured. The colour changes are guarded by isAdded() and a non-null host activity,
	 * because this can run from an async callback after the fragment has left its activity. The
	 * row is still populated in that case.
	 */
	@SuppressLint("NewApi")
	private void applyDocumentSelection(ArrayList<ContentSearchItem> items, String title, String description, ImageView seperatorView, RelativeLayout thumbView,
			boolean isCcw) {
		if (isCcw) {
			populateCcwDealRow(items, true, title, description);
			if (seperatorView != null) {
				seperatorView.setVisibility(View.GONE);
			}
			ccwSelected = true;
			RelativeLayout thumbLayout = (RelativeLayout) thumbView.findViewById(R.id.thunbnail_layout);
			if (ccwSelectedThumb != null) {
				if (isAdded() && hostActivity != null) {
					ccwSelectedThumb.setBackground(getResources().getDrawable(R.drawable.tile_trending));
				}
			}
			ccwSelectedThumb = thumbLayout;
			if (thumbLayout != null) {
				if (isAdded() && hostActivity != null) {
					thumbLayout.setBackgroundColor(getResources().getColor(R.color.selection_color));
				}
			}
			// The tapped view's Integer tag becomes the selected index, so the next tap on it
			// collapses the row.
			ccwSelectedTag = (Integer) thumbView.getTag();
		} else {
			populateSfdcOpportunityRow(items, true, title, description);
			if (seperatorView != null) {
				seperatorView.setVisibility(View.GONE);
			}
			sfdcSelected = true;
			RelativeLayout thumbLayout = (RelativeLayout) thumbView.findViewById(R.id.thunbnail_layout);
			if (sfdcSelectedThumb != null) {
				if (isAdded() && hostActivity != null) {
					sfdcSelectedThumb.setBackground(getResources().getDrawable(R.drawable.tile_trending));
				}
			}
			sfdcSelectedThumb = thumbLayout;
			if (thumbLayout != null) {
				if (isAdded() && hostActivity != null) {
					thumbLayout.setBackgroundColor(getResources().getColor(R.color.selection_color));
				}
			}
			sfdcSelectedTag = (Integer) thumbView.getTag();
		}
	}

	/**
	 * Empties the kit row and clears the highlight. Both the tapped tile and the stored selected
	 * tile get the default background back.
	 */
	@SuppressLint("NewApi")
	private void clearSelection(ImageView seperatorView, RelativeLayout thumbView) {
		recommendationRow.removeAllViews();
		if (seperatorView != null) {
			seperatorView.setVisibility(View.VISIBLE);
		}
		gskSelected = false;
		if (thumbView != null) {
			RelativeLayout thumbLayout = (RelativeLayout) thumbView.findViewById(R.id.thunbnail_layout);
			if (thumbLayout != null) {
				thumbLayout.setBackground(getResources().getDrawable(R.drawable.tile_trending));
			}
		}
		gskSelectedTag = -1;
		if (gskSelectedThumb != null) {
			// setBackground replaces the transparent colour set just before it, so the tile ends
			// with the default drawable.
			gskSelectedThumb.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			gskSelectedThumb.setBackground(getResources().getDrawable(R.drawable.tile_trending));
		}
	}

	/**
	 * Fills the kit row with the items, hides the separator, and moves the highlight from the old
	 * kit tile to the tapped one. The colour changes are guarded as in applyDocumentSelection.
	 */
	@SuppressLint("NewApi")
	private void applyGskSelection(ArrayList<ContentSearchItem> items, String title, String description, ImageView seperatorView, RelativeLayout thumbView,
			ContentBundle contentBundle) {
		populateRecommendationRow(items, true, title, description, contentBundle);
		if (seperatorView != null) {
			seperatorView.setVisibility(View.GONE);
		}
		gskSelected = true;
		RelativeLayout thumbLayout = (RelativeLayout) thumbView.findViewById(R.id.thunbnail_layout);
		if (gskSelectedThumb != null) {
			if (isAdded() && hostActivity != null) {
				gskSelectedThumb.setBackground(getResources().getDrawable(R.drawable.tile_trending));
			}
		}
		gskSelectedThumb = thumbLayout;
		if (thumbLayout != null) {
			if (isAdded() && hostActivity != null) {
				thumbLayout.setBackgroundColor(getResources().getColor(R.color.selection_color));
			}
		}
		gskSelectedTag = (Integer) thumbView.getTag();
	}

	/**
	 * Creates the empty container tagged ccwRowTag. populateCcwDealRow fills this field.
	 */
	private void addCcwRowContainer() {

		ccwRowContainer = new LinearLayout(hostActivity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		ccwRowContainer.setLayoutParams(params);
		ccwRowContainer.setOrientation(LinearLayout.HORIZONTAL);
		ccwRowContainer.setTag(ccwRowTag);

		recommendationListLayout.addView(ccwRowContainer);	
	}

	/**
	 * Empties the CCW row container and, when visible is true, fills it like the SFDC row but
	 * under the CCW heading. Its description view keeps the visibility from the layout.
	 */
	private void populateCcwDealRow(final List<ContentSearchItem> items, boolean visible, final String title, final String description){

		try{
			ccwRowContainer.removeAllViews();

			if (visible) {

				//Row layout
				LayoutInflater layoutInflater = LayoutInflater.from(hostActivity);
				rowBuilder = new ContentLayoutBuilder(hostActivity);
				View rowLayout = layoutInflater.inflate(R.layout.layout_recommendation_item, null);
				LinearLayout parentHolder = (LinearLayout)rowLayout.findViewById(R.id.linRecommendationLayout);
				parentHolder.setBackgroundColor(getResources().getColor(R.color.selection_color));
				parentHolder.setPadding(SalesUtils.dpToPx(hostActivity, 5), SalesUtils.dpToPx(hostActivity, 10), SalesUtils.dpToPx(hostActivity, 0), SalesUtils.dpToPx(hostActivity, 0));
				TextView recommendationTitle = (TextView)rowLayout.findViewById(R.id.recoTitle);
				TextView recommendationDesc = (TextView)rowLayout.findViewById(R.id.recoDesc);
				TextViewRobo seeAll = (TextViewRobo)rowLayout.findViewById(R.id.seeAll);
				TextView recommendationMostDownloaded = (TextView)rowLayout.findViewById(R.id.recoMostDownloaded);

				recommendationMostDownloaded.setVisibility(View.GONE);
				recommendationTitle.setVisibility(View.VISIBLE);

				if (TextUtils.isEmpty(title))
					recommendationTitle.setText(hostActivity.getResources().getString(R.string.p_single_dash));
				else
					recommendationTitle.setText(title);

				if (TextUtils.isEmpty(description))
					recommendationDesc.setText(hostActivity.getResources().getString(R.string.p_single_dash));
				else
					recommendationDesc.setText(description);

				final TextView noContentAvailable = (TextView)rowLayout.findViewById(R.id.noContentAvailable);
				//Thumb layout
				LinearLayout thumbLayout = (LinearLayout)rowLayout.findViewById(R.id.recoThumbListLayout);
				thumbLayout.removeAllViews();
				ContentBundle bundle = new ContentBundle();
				bundle.setTitle(hostActivity.getString(R.string.ga_sc_cat_rec_sfdc));
				final LinearLayout wrapper = rowBuilder.createSearchResultView(bundle, thumbLayout, items, hostActivity.getResources().getString(R.string.SC_Homepage_Rec_Based_On_CCW_Deals));
				if (wrapper != null && wrapper.getChildCount() > 0) {
					thumbLayout.addView(wrapper);

					noContentAvailable.setVisibility(View.GONE);
					seeAll.setVisibility(View.VISIBLE);
					final String seeAllTitle = String.valueOf(recommendationTitle.getText());
					seeAll.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							AnalyticsHelper.trackScreen(hostActivity, hostActivity.getString(R.string.ga_recom_seeall));
							ArrayList<ContentSearchItem> items1 = new ArrayList<ContentSearchItem>(items);
							SalesUtils.logMessage("Title in recomm", title);
							dashboard.showRecommendationItems(bundle, hostActivity.getResources().getString(R.string.SC_Homepage_Rec_Based_On_CCW_Deals), description, items1, rowBuilder, title);
						}
					});

				} else {
					noContentAvailable.setVisibility(View.VISIBLE);
					noContentAvailable.setMinHeight(SalesUtils.dpToPx(hostActivity, 80));
					seeAll.setVisibility(View.GONE);
				}
				ccwRowContainer.addView(rowLayout);
			}
		}catch(Exception e){
			SalesUtils.logException(e);
		}
	}

	/**
	 * Adds a section for every held bundle whose raw title equals the container title exactly,
	 * case counting. No match adds nothing, and duplicate titles add one section each.
	 */
	public void addRecommendationKitSection(DashboardSubSectionContainerDetails details) {

		try {
			LayoutInflater layoutInflater = LayoutInflater.from(hostActivity);
			if (this.contentBundles != null) {
				for (final ContentBundle contentBundle : this.contentBundles) {
					if (contentBundle.getTitle().equals(details.getTitle())) {

						rowBuilder = new ContentLayoutBuilder(dashboard);
						View rowLayout = layoutInflater.inflate(R.layout.layout_recommendation_item, null);

						TextView recommendationTitle = (TextView)rowLayout.findViewById(R.id.recoTitle);
						TextView recommendationDesc = (TextView)rowLayout.findViewById(R.id.recoDesc);
						TextViewRobo seeAll = (TextViewRobo)rowLayout.findViewById(R.id.seeAll);
						((TextView) rowLayout.findViewById(R.id.recoMostDownloaded)).setVisibility(View.GONE);
						recommendationDesc.setVisibility(View.GONE);

						String title = contentBundle.getTitle();

						if(title.equalsIgnoreCase("What's Trending")){
							title = getString(R.string.SC_Homepage_Whats_Trending_Title);
						}
						else if(title.equalsIgnoreCase("New on SalesConnect")){
							title = getString(R.string.SC_Homepage_New_On_SC_Title);
						}
						final String description = contentBundle.getDescription();

						if (TextUtils.isEmpty(title))
							recommendationTitle.setText(hostActivity.getResources().getString(R.string.p_single_dash));
						else
							recommendationTitle.setText(title);

						if (TextUtils.isEmpty(description))
							recommendationDesc.setText(hostActivity.getResources().getString(R.string.p_single_dash));
						else
							recommendationDesc.setText(description);

						final TextView noContentAvailable = (TextView)rowLayout.findViewById(R.id.noContentAvailable);
						LinearLayout thumbLayout = (LinearLayout)rowLayout.findViewById(R.id.recoThumbListLayout);
						thumbLayout.removeAllViews();

						// Unlike addBundleSections, the builder receives the possibly localized
						// title here.
						final LinearLayout wrapper = rowBuilder.createBundleView(thumbLayout, contentBundle, title);
						if (wrapper != null && wrapper.getChildCount() > 0) {
							thumbLayout.addView(wrapper);
							noContentAvailable.setVisibility(View.GONE);
							seeAll.setVisibility(View.VISIBLE);
							final String seeAllTitle = String.valueOf(recommendationTitle.getText());
							final String sectionTitle = title;
							seeAll.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									AnalyticsHelper.trackScreen(hostActivity, hostActivity.getString(R.string.ga_recom_seeall));
									dashboard.showRecommendationBundle(null, sectionTitle, description, contentBundle, rowBuilder, sectionTitle);
								}
							});
						} else {
							noContentAvailable.setVisibility(View.VISIBLE);
							seeAll.setVisibility(View.GONE);
						}
						// The section is added even when its thumbnails are empty, showing only
						// the no-content message.
						recommendationListLayout.addView(rowLayout);
					}
				}
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Starts a background fetch only when some saved-search sections have no cached items.
	 * Otherwise nothing is fetched and no rebuild is triggered here.
	 */
	public void loadSavedSearches() {
		ArrayList<String> ids = getPendingSavedSearchIds();
		if (ids != null && ids.size() > 0) {
			refreshTask = new RefreshSectionsTask();
			refreshTask.execute(ids);
		}
	}

	/**
	 * Every call clears recommendationListLayout and rebuilds it from
	 * AppState.getDashboardSections(). Only the section whose id equals the selected dashboard id
	 * is used, and its containers are added in list order. Types it does not know are skipped.
	 */
	public synchronized void refreshSections() {
		// refreshSections is synchronized on the fragment. Both callers are AsyncTask
		// onPostExecute methods, which run on the main thread.
		if (recommendationListLayout != null) {
			recommendationListLayout.removeAllViews();
		}
		ArrayList<DashboardSubSectionInfo> sections = AppState.getDashboardSections();
		if (sections != null && sections.size() > 0) {
			for (DashboardSubSectionInfo info : sections) {
				// Sections are matched against the value returned by AppState.getMaxResults().
				// Every section with an equal id is rendered, so two equal ids would add their
				// containers twice.
				if (info.getId().equals(AppState.getMaxResults())) {
					for (DashboardSubSectionContainerDetails details : info.getContainer()) {
						// A switch on a String calls hashCode on it, so a container with a null
						// type throws NullPointerException, and the sections after it are not
						// added.
						switch (details.getType()) {
						case "TXN_RECOMMENDATION_CCW":
							// CCW deals appear for every non-guest user. SFDC opportunities need a
							// non-guest employee.
							if (!getUserType().equalsIgnoreCase("Guest")) {
								addCcwDealSection();
							}
							break;
						case "TXN_RECOMMENDATION_SFDC":
							if (!getUserType().equalsIgnoreCase("Guest") && isEmployee()) {
								addSfdcOpportunitySection();
							}
							break;
						case "GLOBAL_SALES_KIT":
							addGskSection();
							break;
						case "GLOBAL_RECOMMENDATION_KIT":
							addRecommendationKitSection(details);
							break;
						case "GLOBAL_SAVED_SEARCHES":
							addSavedSearchSection(details);
							break;
						case "SALES_HUBS":
							addSalesHubSection();
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Adds a saved-search section from items cached under the container id. Null details or an
	 * empty id add nothing, and a missing cache entry gives an empty section.
	 */
	private void addSavedSearchSection(final DashboardSubSectionContainerDetails details) {
		LinearLayout wrapper = null;
		ArrayList<ContentSearchItem> items = new ArrayList<ContentSearchItem>();
		if (details != null && !TextUtils.isEmpty(details.getId())) {
			if (AppState.getContentItemsByCategory() != null && AppState.getContentItemsByCategory().containsKey(details.getId())) {
				items = (ArrayList) AppState.getContentItemsByCategory().get(details.getId());
			}
			try {
				LayoutInflater layoutInflater = LayoutInflater.from(hostActivity);
				rowBuilder = new ContentLayoutBuilder(dashboard);
				View rowLayout = layoutInflater.inflate(R.layout.layout_recommendation_item, null);

				TextView recommendationTitle = (TextView)rowLayout.findViewById(R.id.recoTitle);
				TextView recommendationDesc = (TextView)rowLayout.findViewById(R.id.recoDesc);
				TextViewRobo seeAll = (TextViewRobo)rowLayout.findViewById(R.id.seeAll);
				((TextView) rowLayout.findViewById(R.id.recoMostDownloaded)).setVisibility(View.GONE);

				String title = details.getTitle();
				String description = details.getDescription();

				if (TextUtils.isEmpty(title))
					recommendationTitle.setText(hostActivity.getResources().getString(R.string.p_single_dash));
				else
					recommendationTitle.setText(title);

				// The description is set but hidden, as in the other bundle-based sections.
				recommendationDesc.setVisibility(View.GONE);

				if (TextUtils.isEmpty(description))
					recommendationDesc.setText(hostActivity.getResources().getString(R.string.p_single_dash));
				else
					recommendationDesc.setText(description);

				final TextView noContentAvailable = (TextView)rowLayout.findViewById(R.id.noContentAvailable);
				LinearLayout thumbLayout = (LinearLayout)rowLayout.findViewById(R.id.recoThumbListLayout);
				thumbLayout.removeAllViews();

				// The builder runs only for a non-empty list, so an uncached search shows the
				// no-content message.
				if (items != null && items.size() > 0) {
					wrapper = rowBuilder.buildSampleRecoRow(null, thumbLayout, items, details.getTitle());
				}
				if (wrapper != null && wrapper.getChildCount() > 0) {
					thumbLayout.addView(wrapper);
					noContentAvailable.setVisibility(View.GONE);
					seeAll.setVisibility(View.VISIBLE);
					final String seeAllTitle = String.valueOf(recommendationTitle.getText());
					seeAll.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// "See all" opens the first saved search whose id equals the section
							// id. If none matches, the tap does nothing.
							if (AppState.getSavedSearches() != null && AppState.getSavedSearches().size() > 0) {
								// Opens the first saved search matching this section
								for (SavedSearchData data : AppState.getSavedSearches()) {
									if (!TextUtils.isEmpty(data.getId()) && !TextUtils.isEmpty(details.getId())
											&& data.getId().equals(details.getId())) {
										((Dashboard) hostActivity).applySavedSearch(data, true);
										return;
									}
								}
							}
						}
					});
				} else {
					noContentAvailable.setVisibility(View.VISIBLE);
					seeAll.setVisibility(View.GONE);
				}
				recommendationListLayout.addView(rowLayout);
			} catch (Exception e) {
				SalesUtils.logException(e);
			}
		}
	}

	/**
	 * Creates the category map if needed, then returns the ids of saved-search containers in
	 * matching sections that have no cached items. For containers A (cached), B (not cached) and a
	 * kit container, it returns [B].
	 */
	private ArrayList<String> getPendingSavedSearchIds() {
		if (AppState.getContentItemsByCategory() == null) {
			AppState.setContentItemsByCategory(new HashMap<String, ArrayList<ContentSearchItem>>());
		}
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<DashboardSubSectionInfo> sections = AppState.getDashboardSections();
		if (sections != null && sections.size() > 0) {
			for (DashboardSubSectionInfo info : sections) {
				if (!TextUtils.isEmpty(info.getId()) && info.getId().equals(AppState.getMaxResults()) && info.getContainer() != null
						&& info.getContainer().size() > 0) {
					for (DashboardSubSectionContainerDetails details : info.getContainer()) {
						if (details.getType().equals("GLOBAL_SAVED_SEARCHES") && !AppState.getContentItemsByCategory().containsKey(details.getId())) {
							ids.add(details.getId());
						}
					}
				}
			}
		}
		return ids;
	}

	/**
	 * Runs on LoadDataTask's background thread. AppState keeps its previous saved searches when
	 * the response is empty or cannot be parsed.
	 */
	private void fetchSavedSearches() {
		SavedSearchGetRequestData request = SavedSearchUtils.buildDefaultSearchRequest();
		// Gson serializes the default request to JSON, which is posted to the search request url.
		String response = new CiscoSearchClient().postSavedSearch(hostActivity.getApplicationContext(), new Gson().toJson(request), ServiceEndpoints.getSearchRequestUrl);
		if (!TextUtils.isEmpty(response)) {
			ArrayList<SavedSearchData> savedSearches = SavedSearchUtils.parseSavedSearches(response);
			if (savedSearches != null) {
				AppState.setSavedSearches(savedSearches);
			}
		}
	}

	/**
	 * Runs on RefreshSectionsTask's background thread. For each id it rebuilds a search from every
	 * saved search with that id and caches non-empty results under the id.
	 */
	private void fetchSavedSearchResults(ArrayList<String> ids) {
		AdminUserLoader searchService = new AdminUserLoader();
		for (String id : ids) {
			if (AppState.getSavedSearches() != null && AppState.getSavedSearches().size() > 0) {
				for (SavedSearchData data : AppState.getSavedSearches()) {
					if (!TextUtils.isEmpty(data.getId()) && data.getId().equals(id)) {
						String sortType = null;
						SavedSearchKeywords keywords = data.getKeywords();
						SearchState params = new SearchState();
						// The locale is fixed, and each non-empty keyword field becomes one
						// non-header filter with its own header type.
						params.setLocale("en_US");
						List<FilterListItem> filters = new ArrayList<FilterListItem>();
						String searchTerm;
						if (keywords != null) {
							String term = keywords.getSearchterm();
							// An empty search term becomes "*:*". Saved searches without keywords
							// search with a null term and no filters.
							searchTerm = TextUtils.isEmpty(term) ? "*:*" : term;
							if (!TextUtils.isEmpty(keywords.getDisplaycontentcategory())) {
								FilterListItem item = new FilterListItem();
								item.setHeader(false);
								item.setName(keywords.getDisplaycontentcategory());
								item.setHeaderType("Content Category");
								filters.add(item);
							}
							if (!TextUtils.isEmpty(keywords.getContentsubcategory())) {
								FilterListItem item = new FilterListItem();
								item.setHeader(false);
								item.setName(keywords.getContentsubcategory());
								item.setHeaderType("Document Type");
								filters.add(item);
							}
							if (!TextUtils.isEmpty(keywords.getFiletype())) {
								FilterListItem item = new FilterListItem();
								item.setHeader(false);
								item.setName(keywords.getFiletype());
								item.setHeaderType("File Type");
								filters.add(item);
							}
							if (keywords.getContenthierarchy() != null && keywords.getContenthierarchy().size() > 0) {
								// Only the top level of the first content hierarchy entry is sent.
								params.setContentHierarchy(getTopHierarchy((String) keywords.getContenthierarchy().get(0)));
							}
							sortType = keywords.getSorttype();
							if (!TextUtils.isEmpty(sortType)) {
								params.setSortType(sortType);
							}
						} else {
							searchTerm = null;
						}
						SearchResponse result = searchService.search(params, searchTerm, filters, null, !TextUtils.isEmpty(sortType), sortType, 25L, null,
								hostActivity.getApplicationContext(), 1);
						// Empty or failed results are not stored, so that id stays pending and the
						// next loadSavedSearches fetches it again.
						if (result != null && result.getItems() != null && result.getItems().size() > 0) {
							if (AppState.getContentItemsByCategory() == null) {
								AppState.setContentItemsByCategory(new HashMap<String, ArrayList<ContentSearchItem>>());
							}
							// Both branches leave the map holding the new results under id.
							if (AppState.getContentItemsByCategory().containsKey(id)) {
								AppState.getContentItemsByCategory().remove(id);
								AppState.getContentItemsByCategory().put(id, result.getItems());
							} else {
								AppState.getContentItemsByCategory().put(id, result.getItems());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the part of the hierarchy before the first pipe. For "A|B|C" that is "A", for "|B"
	 * it is the empty string, and a string without a pipe is returned unchanged.
	 */
	private String getTopHierarchy(String hierarchy) {
		try {
			if (hierarchy.contains("|")) {
				// String.split takes a regular expression, where a bare pipe means alternation.
				// Pattern.quote makes it split on the literal character.
				hierarchy = hierarchy.split(Pattern.quote("|"))[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hierarchy;
	}

	/**
	 * Runs on LoadDataTask's background thread. AppState's sections are replaced only on a
	 * "success" status with at least one dashboard, and any other response keeps the previous
	 * sections.
	 */
	private void fetchDashboardOrder() {
		DashboardApi dashboardService = new DashboardApi();
		DashboardRequest request = dashboardService.createDashboardSearchRequest("semobile", ServiceEndpoints.searchApiKey, SalesUtils.getCachedUserId(), "", "", "1", "1000");
		DashboardResponse response = dashboardService.getDashboard(DashboardTask.endpointFor(2), hostActivity.getApplicationContext(), request);
		if (response != null && !TextUtils.isEmpty(response.getStatus()) && response.getStatus().equals("success")
				&& response.getDashboards() != null && response.getDashboards().size() > 0) {
			AppState.setDashboardSections(response.getDashboards());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The carousel items are written under this key before the superclass adds its own state.
		outState.putSerializable("CONTENT_SEARCH_ARRAY", carouselItems);
		super.onSaveInstanceState(outState);
	}

	public void showLoadError() {
		SalesUtils.showMessageDialog(getString(R.string.SC_Error_Unable_to_load_Information), getActivity());
	}

	/**
	 * Requests kit bundles filtered by bundleId through the dashboard. It opens the first bundle
	 * returned, or shows a load error when none come back.
	 */
	public void loadKitsForBundle(String bundleId) {
		CBRequestHandler handler = CBRequestHandler.init();
		String userId = SalesUtils.getCachedUserId();
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> types = new ArrayList<String>();
		types.add("GLOBAL_SALES_KIT");
		CBGetRequest requestForGetCB = handler.getRequestForGetCB(userId, ids, "PRIVATE,SHARED", types,
				new ArrayList<String>(), new ArrayList<String>(), "", "1", "1", "10", "1", "50", bundleId);
		// Non-employees, including users whose type cannot be read, are limited to the "EXT"
		// visibility.
		if (isNotEmployee()) {
			ArrayList<String> visibility = new ArrayList<String>();
			visibility.add("EXT");
			requestForGetCB.setVisibility(visibility);
		}
		ContentBundleCallback callback = new ContentBundleCallback() {
			@Override
			public void onLoadStarted() {
				((Dashboard) getActivity()).showLoadingDialog(getActivity().getString(R.string.SC_GSK_Loading_Kits));
			}

			@Override
			public void onBundlesLoaded(ContentBundleDataset dataset) {
				// The callback can arrive after the fragment has left its activity. Then nothing
				// is shown, which avoids a cast of a null activity.
				if (getActivity() != null) {
					try {
						((Dashboard) getActivity()).dismissPopover();
					} catch (Exception e) {}
					// Only the first returned bundle is opened, even when several match.
					if (dataset != null && dataset.getCbundles() != null && dataset.getCbundles().size() > 0) {
						((Dashboard) getActivity()).openBundleSimple((ContentBundle) dataset.getCbundles().get(0), true);
					} else {
						showLoadError();
					}
				}
			}
		};
		((Dashboard) getActivity()).startRecommendationTask(119, callback, requestForGetCB);
	}

	/**
	 * When currentUser is null, the NullPointerException is caught and logged, the type stays
	 * "Guest", and the result is true.
	 */
	private boolean isNotEmployee() {
		String userType = "Guest";
		try {
			userType = AppConfig.currentUser.getUserType().trim();
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return !userType.equals("Employee");
	}

	/**
	 * Fetches saved-search results in the background, then rebuilds the sections on the main
	 * thread.
	 */
	class RefreshSectionsTask extends AsyncTask<ArrayList<String>, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(ArrayList<String>... lists) {
			// execute was given a single list, which arrives as the first vararg element.
			fetchSavedSearchResults(lists[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			refreshSections();
		}
	}

	/**
	 * Fetches the dashboard order and saved searches in the background, then starts the
	 * saved-search result fetch and rebuilds the sections.
	 */
	class LoadDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Both fetches share one try block, so if the dashboard order fetch throws, saved
				// searches are not fetched on this run.
				fetchDashboardOrder();
				fetchSavedSearches();
			} catch (Exception e) {
				SalesUtils.logException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Starts the background result fetch first. The rebuild right after it uses whatever
			// is cached, and RefreshSectionsTask rebuilds again when its results arrive.
			loadSavedSearches();
			refreshSections();
		}
	}

}

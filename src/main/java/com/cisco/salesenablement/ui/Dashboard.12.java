/*
 * A dashboard screen that fetches remote data, caches it and builds browse labels and region
 * filter strings. loadInitialRecommendations runs the fetch steps in a fixed order: featured
 * bundles, then the sales-hub carousel, then the featured content bundle, then deal lists and
 * their recommendations, then the sales-hub hierarchy. Each of these steps runs only if the one
 * before it succeeded. Popular searches, dashboards and saved searches are fetched after that
 * whatever the earlier results were. Every result goes into the shared static AppState or the
 * application object rather than into fields here, so other screens read the cache instead of this
 * class. MessageHandler lets a message with what 0 trigger refreshRecommendations.
 */
package com.cisco.salesenablement.ui;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBController;
import com.cisco.salesenablement.controller.cbundle.CBGetRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.dataset.cbundle.Carousal;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardRequest;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardResponse;
import com.cisco.salesenablement.dataset.deallist.DealListDataset;
import com.cisco.salesenablement.dataset.dealrecommendationwithbundle.DealRecommendationDatasetWithBundle;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchGetRequestData;
import com.cisco.salesenablement.services.DownloadService;
import com.cisco.salesenablement.slidingmenu.lib.SlidingMenu;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;
import unnamed.AppState;
import unnamed.CiscoSearchClient;
import unnamed.ContentConstants;
import unnamed.DashboardApi;
import unnamed.DashboardTask;
import unnamed.RecommendationFragment;
import unnamed.RefineByFragment;
import unnamed.SalesHubsResponse;
import unnamed.SalesUtils;
import unnamed.SavedSearchUtils;
import unnamed.SearchFragment;
import unnamed.ServiceEndpoints;
import unnamed.UserSession;

/**
 * Loads the data and navigates to another activity depending on the search
 * activated
 */
public class Dashboard extends BaseFragmentActivityOrientation implements
		View.OnClickListener, View.OnTouchListener, PopoverView.PopoverListener,
		RecommendationFragment.RecommendationCallbacks, ContentConstants {

	private static final String logTag = Dashboard.class.getSimpleName();

	/**
	 * Used both as the carousel type matched in cacheSalesHubCarousal and as the hierarchy name
	 * sent by fetchSalesHubsBundle, so changing it changes both lookups.
	 */
	private static final String SALES_HUBS = "saleshubs";

	/**
	 * Placed in the periodic list of the featured content bundle request, so it selects which
	 * bundle that request asks for.
	 */
	private static final String featuredGSKBundleGUID = "GLOBAL_SALES_KIT";

	/* queries for searchFragment */
	public static String searchQuery;

	private Context appContext;

	private boolean carousalLoaded = false;
	/**
	 * Static, so its value is shared by every Dashboard instance and outlives any one of them.
	 */
	public static ContentBundle contentBundle = null;
	/**
	 * Read and written only through getReloadPending and setReloadPending in this class.
	 */
	public boolean isLoading = false;

	private Fragment currentFragment;

	private ImageView bannerImage;

	private SlidingMenu slidingMenu;

	private RefineByFragment filterFragment;

	private RelativeLayout browseLayout;

	private EditText searchInput;

	private TextView browseBySalesHubView;

	private TextView salesHubCategoryView;

	RelativeLayout bottomBar2;

	private RelativeLayout browseBundleLayout;

	private View downloadPopupView = null;
	private View boxDialogView = null;

	private View headerView;
	private DownloadService dservice;

	private ImageView closeButton;

	private String downloadPopupKey = "download_popup";

	private String boxDialogKey = "box_dialog_visible";

	private RelativeLayout bottomBar = null;

	/**
	 * Method to parse the Carousel Data
	 */
	private void cacheSalesHubCarousal() {
		// Holds the first matching carousel; the null check in the loop keeps later matches from
		// replacing it.
		Carousal salesHubsCarousal = null;
		if (AppState.getCarousalDataSet() != null
				&& AppState.getCarousalDataSet().getCarousels() != null
				&& AppState.getCarousalDataSet().getCarousels().size() > 0) {
			List<Carousal> carousals = AppState.getCarousalDataSet()
					.getCarousels();
			for (Carousal carousal : carousals) {
				try {
					if (carousal.getType() != null
							&& carousal.getType().length() > 0) {
						if (carousal.getType().equalsIgnoreCase(SALES_HUBS)
								&& salesHubsCarousal == null) {
							salesHubsCarousal = carousal;
						}

					}

				} catch (Exception ecr) {
					// A failure on one carousel is logged and the loop moves on to the next, so
					// one bad entry does not stop the search.
					SalesUtils.logExceptionWithTag(
							"Error Preparing Carousal Item", ecr);
					ecr.printStackTrace();
				}

			}
			// If no carousel has type "saleshubs" (case ignored), the application's carousel keeps
			// whatever value it had before.
			if (salesHubsCarousal != null) {
				((SalesEnablementApplication) getApplication())
						.setCarousal(salesHubsCarousal);
			}
		}

	}

	/**
	 * Method to kick off the recommendations and to load them up on the main
	 * page based upon search.
	 */
	private void loadInitialRecommendations(int _index) {
		try {
			boolean serviceResponse = true;
			// Each step below reads this flag, so a failed step skips every later gated step. For
			// example, if loadDealLists returns false, the sales-hub fetch is skipped.
			serviceResponse = loadFeaturedGsk();
			if (serviceResponse) {
				// Load Carousel Data
				cacheSalesHubCarousal();
			}
			if (serviceResponse) {
				serviceResponse = loadFeaturedContentBundle();
			}
			/* Load Deal List and Deal Recommendations */
			if (serviceResponse) {
				serviceResponse = loadDealLists();
			}

			/* Load Sales Hubs Bundle */
			if (serviceResponse) {
				SalesUtils.logMessage(logTag, "Getting BBC Saleshubs");
				SalesHubsResponse salesHubsResponse = fetchSalesHubsBundle();
				if (salesHubsResponse != null) {
					serviceResponse = true;
					AppState.setSaleshubResponse(salesHubsResponse);
				} else {
					serviceResponse = false;
				}
				SalesUtils.logMessage(logTag,
						"Getting BBC Saleshubs Success ? " + serviceResponse);

			}
			/* Load Popular Search */
			loadPopularSearches();
			loadDashboardsAndSavedSearches();

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(
					"loading Initial Recommeadtion Data", e);
		}
	}

	/**
	 * Method to Fetch the Sales Hubs Bundle for Browse By Page
	 */
	protected SalesHubsResponse fetchSalesHubsBundle() {
		SalesHubsResponse salesHubsResponse = null;
		try {
			String responseStr = null;
			HttpClient httpClient = new DefaultHttpClient();
			// Milliseconds. Only the connection timeout is set, so a slow response after the
			// connection is made is not limited here.
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
					timeoutConnection);
			HttpPost httpPost = new HttpPost(ServiceEndpoints.hierarchyUrl);
			JSONObject shrequest = new JSONObject();
			shrequest.put("appid", "semobile");
			shrequest.put("apptoken", ServiceEndpoints.searchApiKey);
			shrequest.put("name", Dashboard.SALES_HUBS);
			shrequest.put("gzip", "N");
			shrequest.put("format", "json");
			shrequest.put("accesslevel", SalesUtils.getUserProfileType());
			StringEntity stringEntity = new StringEntity(shrequest.toString());
			// The JSON body goes out as text/plain, and the Accept-Encoding header asks the server
			// for gzip.
			httpPost.setHeader("Content-type", "text/plain");
			httpPost.setHeader("Accept-Encoding", "gzip");
			httpPost.setEntity(stringEntity);
			HttpResponse response = httpClient.execute(httpPost);

			// Grab response
			if (response != null) {
				HttpEntity entity = response.getEntity();
				InputStream in = entity.getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				// The stream is unzipped only when the server labels the reply as gzip; otherwise
				// the raw stream is read as is.
				if (contentEncoding != null) {
					if (contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						in = new GZIPInputStream(in);
					}
				}

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				StringBuilder sb = new StringBuilder();
				String line = null;
				// readLine drops line breaks, so the lines are joined straight together; JSON does
				// not depend on them.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				responseStr = sb.toString();
				SalesUtils.logMessage("response", responseStr);
			}
			Gson gson = new Gson();
			// An empty or missing body leaves the result null, and the caller treats null as
			// failure.
			if (!TextUtils.isEmpty(responseStr)) {
				salesHubsResponse = gson.fromJson(responseStr,
						SalesHubsResponse.class);
			}

			SalesUtils.logMessage("Response", salesHubsResponse
					.getErrorCode().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return salesHubsResponse;
	}

	private boolean loadFeaturedContentBundle() {
		try {
			CBRequestHandler cbh = CBRequestHandler.init();
			String currentUserId = SalesUtils.getCachedUserId();
			ArrayList<String> gsk = new ArrayList<String>();
			ArrayList<String> periodic = new ArrayList<String>();
			periodic.add(featuredGSKBundleGUID);
			CBGetRequest request = cbh.getRequestForGetCB(currentUserId, gsk,
					"PRIVATE,SHARED", periodic, new ArrayList<String>(),
					new ArrayList<String>(), "", "1", "", "1", "1", "110");

			ArrayList<String> accesslevel = new ArrayList<String>();
			accesslevel.add(SalesUtils.getUserProfileType());
			request.setAccesslevel(accesslevel);
			CBController cbcLocal = new CBController();
			ContentBundleDataset recommendationsSKWLocal = cbcLocal.getCBundle(
					request, appContext);
			// The dataset is cached even when its status is not success, so a failed response
			// replaces the earlier cached value.
			AppState.setSecondaryBundles(recommendationsSKWLocal);
			// Success means a non-null status equal to "success" with case ignored; anything else
			// returns false and stops the later gated steps.
			if (recommendationsSKWLocal != null
					&& recommendationsSKWLocal.getStatus() != null
					&& recommendationsSKWLocal.getStatus().equalsIgnoreCase(
							"success")) {
				return true;
			}

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("Error Loading Featured GSK", e);
		}
		return false;
	}

	/**
	 * Method to load Deal List
	 */
	private boolean loadDealLists() {
		boolean result = false;
		try {

			String userName = null;
			try {
				// If reading or trimming the cached name throws, the user is treated as "Guest".
				userName = UserSession.instance.getCachedUserName().trim();
			} catch (Exception e) {
				SalesUtils.logException(e);
				userName = "Guest";
			}
			boolean isPartnerUser = false;
			// The second deal list (SESFDC) is fetched only when the cached name is exactly
			// "Employee".
			isPartnerUser = userName.equals("Employee");

			CBController cbcLocal = new CBController();
			String currentUserId = SalesUtils.getCachedUserId();
			// The first deal list (SECCW) is always fetched and cached as the tertiary list before
			// anything is checked.
			DealListDataset recommendationsCCW = cbcLocal.getDealList(
					appContext, "SECCW",
					currentUserId, appContext
							.getString(R.string.SC_Rec_CCW_Menu_All_Deals), 0,
					"");

			AppState.setDealListTertiary(recommendationsCCW);
			String dealId = "";
			String primaryDealId = "";
			// CCW Cache
			if (recommendationsCCW != null
					&& recommendationsCCW.getDocuments() != null
					&& recommendationsCCW.getDocuments().size() > 0
					&& recommendationsCCW.getDocuments().get(0) != null
					&& recommendationsCCW.getDocuments().get(0).getFields() != null) {
				// Only the first document is used: its fields become the primary fields, and the
				// first entry of its deal id list becomes primaryDealId.
				AppState.setDealListFieldsPrimary(recommendationsCCW
						.getDocuments().get(0).getFields());
				try {
					primaryDealId = (String) recommendationsCCW.getDocuments()
							.get(0).getFields().getDealid().get(0);
				} catch (Exception e) {
				}

			}
			if (isPartnerUser) {
				DealListDataset recommendationsSFDC = cbcLocal.getDealList(
						appContext, "SESFDC",
						currentUserId,
						appContext.getString(R.string.deal_created_by), 0, "");
				AppState.setDealList(recommendationsSFDC);
				if (recommendationsSFDC != null
						&& recommendationsSFDC.getDocuments() != null
						&& recommendationsSFDC.getDocuments().size() > 0
						&& recommendationsSFDC.getDocuments().get(0) != null
						&& recommendationsSFDC.getDocuments().get(0)
								.getFields() != null) {

					AppState.setDealListFieldsSecondary(recommendationsSFDC
							.getDocuments().get(0).getFields());
					try {
						dealId = (String) recommendationsSFDC.getDocuments()
								.get(0).getFields().getDealid().get(0);
					} catch (Exception e) {
					}
				}

			}
			// Null ids are turned into empty strings so loadDealRecommendations can treat "no
			// deal" one way.
			if (primaryDealId == null) {
				primaryDealId = "";
			}
			if (dealId == null) {
				dealId = "";
			}
			// Its boolean result is ignored, so this method reports success whenever no exception
			// was thrown, even when both lists are empty.
			loadDealRecommendations(cbcLocal, currentUserId, primaryDealId,
					dealId);

			result = true;
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return result;
	}

	/**
	 * Method to load Deal Recommendations based upon User filter
	 */
	private boolean loadDealRecommendations(CBController cbcLocal,
			String currentUserId, String primaryDealId, String dealId) {
		boolean result = false;
		try {
			/* Deal Recommendations */
			if (TextUtils.isEmpty(primaryDealId) && TextUtils.isEmpty(dealId)) {
				/**
				 * Clear the cache
				 */
				AppState.setDealRecommendations((DealRecommendationDatasetWithBundle) null);
			} else {
				String userName = UserSession.instance.getCachedUserName()
						.trim();

				// The primary recommendation (flag true) is fetched only for a named user who is
				// not "Guest" (case ignored).
				if (!TextUtils.isEmpty(primaryDealId)
						&& !TextUtils.isEmpty(userName)
						&& !userName.equalsIgnoreCase("Guest")) {
					cbcLocal.getNewDealRecommendation(
							true, appContext, currentUserId, primaryDealId);

				}
				// The secondary recommendation (flag false) is fetched only for a user named
				// exactly "Employee", which matches the rule that decides whether its deal id was
				// loaded at all.
				if (!TextUtils.isEmpty(dealId) && !TextUtils.isEmpty(userName)
						&& userName.equals("Employee")) {
					cbcLocal.getNewDealRecommendation(
							false, appContext, currentUserId, dealId);
				}

				// Set once a deal id exists, even if neither fetch above ran because of the user
				// name checks.
				result = true;
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		return result;
	}

	/**
	 * Method to load Popular Searches for the User
	 */
	private boolean loadPopularSearches() {
		try {

			CBController cbcLocal = new CBController();
			cbcLocal.getPopularSearchList(appContext);

		} catch (Exception e) {
			SalesUtils.logExceptionWithTag("Error Laoding Popular Search", e);
		}
		// Always returns true, so a failed popular-search load never blocks later steps.
		return true;
	}

	private void loadDashboardsAndSavedSearches() {
		DashboardApi dapi = new DashboardApi();
		DashboardRequest request = dapi.createDashboardSearchRequest(
				"semobile", ServiceEndpoints.searchApiKey,
				SalesUtils.getCachedUserId(), "", "", "1", "1000");
		DashboardResponse response = dapi.getDashboard(
				DashboardTask.endpointFor(2), appContext.getApplicationContext(),
				request);
		// The status check here is case-sensitive, unlike the bundle check. A failed or empty
		// result leaves the cached dashboards unchanged.
		if (response != null && !TextUtils.isEmpty(response.getStatus())
				&& response.getStatus().equals("success")) {
			if (response.getDashboards() != null
					&& response.getDashboards().size() > 0) {
				AppState.setDashboardSections(response.getDashboards());
			}
		}

		SavedSearchGetRequestData searchRequest = SavedSearchUtils
				.buildDefaultSearchRequest();
		// The saved-search request is serialized to JSON and posted as a string body. Only a
		// non-empty reply that parses into a non-null list replaces the cache.
		String jsonSearch = new Gson().toJson(searchRequest);
		CiscoSearchClient client = new CiscoSearchClient();
		String response2 = client.postSavedSearch(
				appContext.getApplicationContext(), jsonSearch,
				ServiceEndpoints.getSearchRequestUrl);
		if (!TextUtils.isEmpty(response2)) {
			ArrayList<SavedSearchData> searches = SavedSearchUtils
					.parseSavedSearches(response2);
			if (searches != null) {
				AppState.setSavedSearches(searches);
			}
		}

	}

	/**
	 * Requires bottomBar to be set before the call, because both label views are looked up inside
	 * it.
	 */
	private void updateBrowseBySalesHub() {
		browseBySalesHubView = (TextView) bottomBar
				.findViewById(R.id.browseBy);
		salesHubCategoryView = (TextView) bottomBar
				.findViewById(R.id.category);
		String browseBySalesHubPath = getString(R.string.SC_Homepage_Browse_Sales_Hub);
		String[] browseByArray = SalesUtils.splitLastWord(browseBySalesHubPath);
		if (browseBySalesHubView != null && salesHubCategoryView != null) {
			browseBySalesHubView.setVisibility(View.VISIBLE);
			// When the split gives two or more parts and the second is not empty, the first part
			// fills the browse-by label and every later part is joined into the category label.
			// Otherwise the browse-by label is hidden and the first part alone fills the category
			// label.
			if (browseByArray != null && browseByArray.length > 1) {
				if (!TextUtils.isEmpty(browseByArray[1])) {
					browseBySalesHubView.setText(browseByArray[0]);
					String buildText = "";
					for (int i = 1; i < browseByArray.length; i++) {
						// Parts are joined with no separator.
						buildText += browseByArray[i];
					}
					salesHubCategoryView.setText(buildText);
				} else {
					browseBySalesHubView.setVisibility(View.GONE);
					salesHubCategoryView.setText(browseByArray[0]);
				}
			} else {
				browseBySalesHubView.setVisibility(View.GONE);
				salesHubCategoryView.setText(browseByArray[0]);
			}

		}

	}

	private void updateBrowseByCategory() {
		String browseByCategoryPath = getString(R.string.SC_Homepage_Browse_By_Category);
		String[] browseByArray = SalesUtils.splitLastWord(browseByCategoryPath);

		if (browseBundleLayout != null) {
			TextView browseBy1 = (TextView) browseBundleLayout
					.findViewById(R.id.browseBy1);
			TextView category1 = (TextView) browseBundleLayout
					.findViewById(R.id.category1);
			if (browseBy1 != null && category1 != null) {
				browseBy1.setVisibility(View.VISIBLE);
				// Only an exact two-part split is used. Any other length falls back to the fixed
				// browse-by and category strings.
				if (browseByArray.length == 2) {
					if (!TextUtils.isEmpty(browseByArray[1])) {
						browseBy1.setText(browseByArray[0]);
						category1.setText(browseByArray[1]);
					} else {
						browseBy1.setVisibility(View.GONE);
						category1.setText(browseByArray[0]);
					}

				} else {
					browseBy1.setText(getString(R.string.lbl_browse_by));
					category1.setText(getString(R.string.SC_Homepage_Category));
				}

			}
		}

	}

	public void refreshFragment() {
		// Labels are reset only while the search fragment is the current one and a filter fragment
		// exists.
		if (currentFragment instanceof SearchFragment) {
			if (filterFragment != null) {
				filterFragment.resetLabels();
			}

		}
	}

	/**
	 * Generate a region string for a search query
	 */
	public String buildRegionFilter(String regNode) {
		String tempRegion = "";
		// Encoded ampersands ("%26") are changed back to "&" before splitting, so for example
		// "All/A%26B" gives the region "A&B".
		Pattern p = Pattern.compile("%26");
		Matcher m = p.matcher(regNode);
		tempRegion = m.replaceAll("&");
		regNode = tempRegion;
		String[] regnNodeArr = regNode.split("/");
		String regionQuery = "";
		// A single segment builds its own Region query here; the chain below leaves it as is.
		if (regnNodeArr.length == 1) {
			regionQuery = "Region" + "::" + regnNodeArr[0];
			regionQuery += ":::Theater::NA";
			regionQuery += ":::Country::NA";
		}

		// From two segments on, the first segment is skipped and the next three become Region,
		// Theater and Country, with "NA" for any that are missing. For example, "All/EMEA/UK" has
		// three segments and gives "Region::EMEA:::Theater::UK:::Country::NA".
		if (regnNodeArr.length == 2) {
			regionQuery += "Region" + "::" + regnNodeArr[1];
			regionQuery += ":::Theater::NA";
			regionQuery += ":::Country::NA";
		} else if (regnNodeArr.length == 3) {
			regionQuery += "Region" + "::" + regnNodeArr[1];
			regionQuery += ":::Theater::" + regnNodeArr[2];
			regionQuery += ":::Country::NA";

		} else if (regnNodeArr.length == 4) {
			regionQuery += "Region" + "::" + regnNodeArr[1];
			regionQuery += ":::Theater::" + regnNodeArr[2];
			regionQuery += ":::Country::" + regnNodeArr[3];

		} else if (regnNodeArr.length != 1) {
			// Paths of five or more segments, and "/" alone, collapse to the plain string "NA".
			regionQuery = "NA";
		}
		return regionQuery;
	}

	/**
	 * Returns isLoading, so the reload-pending flag and the loading flag are the same field.
	 */
	public boolean getReloadPending() {
		return this.isLoading;
	}

	public void setReloadPending(boolean pending) {
		this.isLoading = pending;
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that created it.
	 */
	final class MessageHandler extends Handler {

		private MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 refreshes recommendations, and a failure is logged instead of being thrown
			// into the message loop. Any other message code is ignored.
			case 0:
				try {
					Dashboard.this.refreshRecommendations();
				} catch (Exception e) {
					SalesUtils.logException(e);
				}
				break;
			default:
				break;
			}
		}
	}

}

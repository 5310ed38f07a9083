/*
 * Drives the briefcase UI. It shows a popup that lists the user's private briefcases from a paged
 * server query, lets the user search them or create one inline, and adds a content item to the
 * selected one. It also shows dialogs that create and display locally stored kits. createPopupView
 * embeds createKitListView, and listing flows through getCachedBundles, requestBundles and its
 * callback into updateList, all sharing the bundles list, pageNumber, searchString and
 * selectedPosition. Each server call is started by the hosting activity, picked by its runtime
 * type, which also shows and hides progress. After a successful create or add, the AppState bundle
 * cache is set to null so the next listing is fetched again.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBCreateRequest;
import com.cisco.salesenablement.controller.cbundle.CBGetRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.controller.cbundle.CBUpdateCBundleContentRequest;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.database.ContentDBManager;
import com.cisco.salesenablement.database.SalesKitContentDBManager;
import com.cisco.salesenablement.database.SalesKitDatabaseManager;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.saleskit.SalesKit;
import com.cisco.salesenablement.events.AddToBriefcaseEvent;
import com.cisco.salesenablement.exoplayer.PlayerActivity;
import com.cisco.salesenablement.ui.ContentDetailsFragmentActivity;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.ui.HtmlViwerActivityNew;
import com.cisco.salesenablement.viewer.PDFTronViewer;
import com.cisco.salesenablement.viewer.PolarisDocViewer;
import com.cisco.salesenablement.viewer.VideoPlayerActivity;
import com.cisco.salesenablement.viewer.YoutubePlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The popover listener part only hides the keyboard before a popover closes. The context given to
 * the constructor must be an Activity of one of the host types checked below, because the fallback
 * branches cast it to Dashboard.
 */
public class BriefcaseManager implements PopoverView.PopoverListener, ContentConstants
{
	/**
	 * Serves both as the resource source and as the host activity that runs requests and shows
	 * progress.
	 */
	private Context context;
	private ListView briefcaseList;
	private EditText titleInput;
	private EditText descriptionInput;
	/**
	 * Edit mode of the kit details grid. Only the close button resets it, and showKitDetails
	 * applies its current value to each new adapter.
	 */
	private boolean editable;
	/**
	 * Set by showKitDetails, so removeContent and updateCount act on the most recently shown kit.
	 */
	private SalesKitDetailAdapter contentAdapter;
	private List<ContentSearchItem> contentItems;
	private PopoverView popover;
	private TextView headerView;
	/**
	 * Child 0 is the kit list. Child 1 exists only while addingContent is true and holds the
	 * create form, which Cancel and a successful create remove by index 1.
	 */
	private FrameLayout popupContainer;
	private FrameLayout container;
	/**
	 * True while the inline create form is showing. It switches Done between creating a briefcase
	 * and adding content, and Cancel between closing the form and dismissing the popup.
	 */
	private boolean addingContent;
	private LayoutInflater inflater;
	/**
	 * The single list handed to bundleAdapter. It is created only when null and is afterwards
	 * refilled in place by getCachedBundles, convertBundles and the page append, so selection
	 * indices and the adapter keep referring to the same instance.
	 */
	private ArrayList<ContentBundle> bundles;
	private ContentBundleAdapter bundleAdapter;
	private TextView mainCountView;
	private Dialog dialog;
	private TextViewRobo noBriefcaseView;
	private int screenWidth;
	private int screenHeight;
	private View dividerView;

	
	private RelativeLayout searchLayout;
	private ImageView searchImageView;
	private TextViewRobo searchTextView;
	private ImageView backSearchView;

	private EditText searchEditText;

	private TextView titleView;

	/**
	 * Accumulated search dataset. While it is non-null, createKitListView shows it instead of the
	 * cache, and later search pages are appended to its bundle list.
	 */
	public ContentBundleDataset searchResult;

	/**
	 * 1-based page of 50 items last requested. loadMore increments it before requesting, and every
	 * fresh listing, search or create resets it to 1.
	 */
	private int pageNumber = 1;

	/**
	 * Index into bundles of the highlighted briefcase, where -1 means none. updateList turns -1
	 * into 0 for a non-empty list, and Done adds content to bundles.get(selectedPosition).
	 */
	private int selectedPosition = -1;

	/**
	 * Empty means the normal paged listing backed by the cache. Non-empty sends title searches and
	 * always bypasses the cache.
	 */
	private String searchString = "";

	/**
	 * Either "Default" or "Search". It only decides whether the search bar or the create row is
	 * visible, independently of searchString.
	 */
	public String searchMode = "Default";
	
	boolean enabled=true;

	RelativeLayout searchInfoLayout;
	LinearLayout searchTextLayout;
	ImageView searchCloseView;
	TextViewRobo searchTermView;

	private SalesEnablementApplication app=null;

	/**
	 * Guard so that reaching the list end sends at most one request. Every listing response clears
	 * it, as do the resets on search and create.
	 */
	private boolean loadingMore;

	/**
	 * Server-reported total for the current search, compared with the number of results held to
	 * decide whether another search page exists.
	 */
	private int totalCount=0;

	private ImageView closeIcon;
	
	/**
	 * Records the flag passed to createPopupView.
	 */
	private boolean fromPopup;
	
	
	public PopoverView getPopover()
	{
		return popover;
	}
	
	/**
	 * The inflater and the application object are taken once from the context. The application
	 * context must be a SalesEnablementApplication, because later code reads its sync setting.
	 */
	public BriefcaseManager(Context context, FrameLayout container) {
		this.context = context;
		this.app=(SalesEnablementApplication) context.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.container = container;
	}
	
	/**
	 * Inflates the create form and prefills it with tt and dd when they are non-empty. Both must
	 * be non-null, and callers pass "" for a blank form. titleInput and descriptionInput are
	 * reassigned on each call, so the getters and the Done handlers read the latest form.
	 */
	public View createBriefcaseView(String tt, String dd) {
		View view = inflater.inflate(R.layout.new_sales_kit_layout, null);
		AnalyticsHelper.trackScreen(context, context. getString(R.string.ga_sc_screen_create_briefcase));
		
		TextViewRobo headerView = (TextViewRobo) view.findViewById(R.id.header_name_TextView);
		String text=headerView.getText().toString();
		
		// Appends " *" to the header label and colours just those two characters red. len is the
		// old length and len2 is len plus 2, so a 5-character label gets the span 5 to 7.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(text);
		int len=builder.length();
		
		builder.append(" *");
		int len2=builder.length();
		
		builder.setSpan(new ForegroundColorSpan(Color.RED), len, len2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		headerView.setText(builder);
		titleInput = (EditText) view.findViewById(R.id.title_text_EditText);
		titleInput.setFocusable(true);
		// The watcher warns and trims once the title reaches 131 characters. The filter set below
		// accepts up to 131 characters, so typing the 131st character is what triggers the trim
		// back to 130.
		addTitleLengthLimit(titleInput);
		
		descriptionInput = (EditText) view.findViewById(R.id.description_text_EditText);
		descriptionInput.setFocusable(true);
		addDescriptionLengthLimit(descriptionInput);
		descriptionInput.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		
		titleInput.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		
		// Allows one character more than the watcher keeps, so that afterTextChanged sees the
		// overflow and can show its message.
		InputFilter[] isFilter = new InputFilter[1];
		isFilter[0] = new InputFilter.LengthFilter(131);
		titleInput.setFilters(isFilter);
		
		// Same pattern for the description: 2049 characters are accepted and the watcher trims to
		// 2048.
		InputFilter[] desFilter = new InputFilter[1];
		desFilter[0] = new InputFilter.LengthFilter(2049);
		descriptionInput.setFilters(desFilter);
		
		// Only the title is trimmed for this check, so a whitespace-only title is not prefilled,
		// while a whitespace-only description still is.
		if(tt.trim().length()>0){
			titleInput.setText(tt);
		}
		
		if(dd.length()>0){
			descriptionInput.setText(dd);
		}
		
		return view;
	}

	/**
	 * Returns the raw, untrimmed title, or "" when no form has been built yet or the title is
	 * blank.
	 */
	public String getTitleText() {
		String text="";
		if (titleInput != null && titleInput.getText().toString().trim().length() > 0) {
			text=titleInput.getText().toString();
		}
		
		return text;
	}
	
	/**
	 * Same rule as getTitleText: the untrimmed description, or "" when it is missing or blank.
	 */
	public String getDescriptionText(){
		String descriptionText="";
		
		if (descriptionInput != null && descriptionInput.getText().toString().trim().length() > 0) {
			descriptionText=descriptionInput.getText().toString();
		}
		
		return descriptionText;
	}
	
	public Dialog getDialog() {
		return dialog;
	}
	
	/**
	 * Builds the briefcase list panel, stores its views in fields, fills the list from the best
	 * available source and wires the selection, paging, create and search listeners.
	 */
	public View createKitListView() {
		
		final View view = inflater.inflate(R.layout.sales_kit_list_layout, null);
		RelativeLayout createNewLayout= (RelativeLayout) view.findViewById(R.id.create_new_sk_RelativeLayout);
		briefcaseList = (ListView) view.findViewById(R.id.briefcaseList);
		noBriefcaseView = (TextViewRobo)  view.findViewById(R.id.noBriefcaseFound);
		ImageView createSKImageView = (ImageView) view.findViewById(R.id.round_plus_ImageView);
		TextViewRobo createSKTextView = (TextViewRobo) view.findViewById(R.id.createBriefcaseText);
		RelativeLayout createSKRLayout = (RelativeLayout) view.findViewById(R.id.createBriefacseLayout);
		RelativeLayout searchRelLayout= (RelativeLayout) view.findViewById(R.id.searchTextLayout);
		titleView= (TextView) view.findViewById(R.id.myBriefcaseTitle);
		dividerView =  view.findViewById(R.id.viewDivider);
		searchImageView= (ImageView) view.findViewById(R.id.searchImage);
		searchTextView= (TextViewRobo) view.findViewById(R.id.searchText);
		backSearchView= (ImageView) view.findViewById(R.id.backButtonSearch);
		searchLayout= (RelativeLayout) view.findViewById(R.id.searchLayout);
		searchEditText =(EditText) view.findViewById(R.id.searchContent);
		
		searchInfoLayout=(RelativeLayout) view.findViewById(R.id.srchResultInfoLL);
		searchTextLayout=(LinearLayout) view.findViewById(R.id.srchTextLL);
		searchCloseView=(ImageView) view.findViewById(R.id.srchTextCloseIV);
		searchTermView=(TextViewRobo) view.findViewById(R.id.srchTextTV);
		closeIcon=(ImageView) view.findViewById(R.id.iconClose);
		// Created only once, so reopening the popup keeps the same list instance, its loaded pages
		// and the adapter bound to it.
		if(bundles == null) {
			bundles = new ArrayList<ContentBundle>();
		}
		
		if(bundleAdapter == null) {
			bundleAdapter = new ContentBundleAdapter(context, bundles);
		}
		briefcaseList.setAdapter(bundleAdapter);
		// A held search result wins. Otherwise, pages already loaded beyond the first are shown as
		// they are: at pageNumber 2 the 100 held items reappear without a request. Otherwise the
		// cache is used, or a fetch is scheduled.
		if(searchResult==null){
		if(pageNumber > 1) {
			if(bundles != null) {
				updateList(bundles);
			}
		} else {
			updateList(getCachedBundles());
		}
		}else{
			updateList(convertBundles(searchResult));
		}
		SalesUtils.logMessage("Inside getsaleskitlist(). pageNumberForLoadMoreFeature is:", ""+pageNumber);
		
		// Restores the search bar from searchMode, so a reopened popup keeps the mode it was left
		// in.
		if(searchMode.equalsIgnoreCase("Default")){
			if(searchLayout!=null){
				searchLayout.setVisibility(View.GONE);
			}
			if(createNewLayout!=null){
				createNewLayout.setVisibility(View.VISIBLE);
			}
		}else{
			if(searchLayout!=null){
				searchLayout.setVisibility(View.VISIBLE);
			}
			if(createNewLayout!=null){
				createNewLayout.setVisibility(View.GONE);
			}
		}
		
		
		// Marks only the tapped row as selected and remembers its index for the Done button.
		briefcaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				for(int i=0;i<bundles.size();i++){
				if(position==i)
				bundles.get(i).setUISelected(true);
				else
				bundles.get(i).setUISelected(false);
				}
				selectedPosition = position;
				bundleAdapter.notifyDataSetChanged();
			}
		});
		
		briefcaseList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				SalesUtils.logMessage("onScrollView","##firstVisibleItem"+firstVisibleItem+" ### visible"+visibleItemCount+" ### total"+totalItemCount);
				SalesUtils.logMessage("Load more flag initialally in scroll view", ""+loadingMore);
				if(loadingMore && visibleItemCount > totalItemCount){
					
					loadingMore=false;

				}

				// End-of-list test: the last row is visible when total minus visible is at most
				// the first visible index. For example, 50 items with 8 visible and first index 42
				// gives 42 <= 42, which sets the guard before requesting.
				if (!loadingMore && totalItemCount > 0 && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
					
					loadingMore = true;
					SalesUtils.logMessage("After Load More Flag set true in on scroll view", ""+loadingMore);
					if(bundles!=null && bundles.size()>0){
					// Page size 50, matching the page size string sent by requestBundles.
					int limit=Integer.parseInt("50");
					// Threshold for a full set of pages, for example 100 at pageNumber 2.
					int totalNumberOfelementsWRTPageNumber=pageNumber*limit;

					if(TextUtils.isEmpty(searchString)){

						int size=bundles.size();
						SalesUtils.logMessage("If search string is empty,size:", ""+size);
						SalesUtils.logMessage("If search string is empty,pageNumberForLoadMoreFeature:", ""+pageNumber);
						SalesUtils.logMessage("If search string is empty,totalNumberOfelementsWRTPageNumber:", ""+totalNumberOfelementsWRTPageNumber);

						// Without a search, the next page is requested only when every page so far
						// came back full. At pageNumber 2, 100 held items load page 3, while 97
						// means the last page was short. In that case the guard stays set, so
						// further scrolling sends nothing until a reset.
						if(size==totalNumberOfelementsWRTPageNumber){
							SalesUtils.logMessage("size==totalNumberOfelementsWRTPageNumber. Calling load More clicked",""+loadingMore );
							loadMore();
						}
					}else{

						// With a search, paging continues while fewer results are held than the
						// server total. For example, 50 held of 120 requests the next page.
						int size=searchResult.getCbundles().size();
						SalesUtils.logMessage("If search string is not empty,size:", ""+size);
						if(size<totalCount){
							SalesUtils.logMessage("If search string is not empty,size<totalCount Calling load more clicked. loadMoreisActiveFlag is:",""+loadingMore );
							loadMore();
						}

					}
				}
				}
			}
		});

		
		createSKRLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored when the panel is not inside a popup (popupContainer null) or when a
				// form is already open. The form becomes popupContainer's second child, on top of
				// the list.
				if(popupContainer != null && !addingContent) {
					FrameLayout.LayoutParams flp = 
							new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
									FrameLayout.LayoutParams.MATCH_PARENT);
					popupContainer.addView(createBriefcaseView("", ""), flp);
					headerView.setText(R.string.SC_Briefcase_Create_Briefcase);
					if(!app.isSyncEnabled()) {
						headerView.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
					}
					addingContent = true;
				}
			}
		});

		// Clears only the text in the search field. The held results and the mode stay as they
		// are.
		closeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(searchEditText==null){
					searchEditText =(EditText) view.findViewById(R.id.searchContent);
				}
				if(searchEditText!=null){
					searchEditText.setText("");
				}

			}
		});

		// Tapping the search-term chip leaves search completely. It drops the results, term, mode,
		// selection and paging, then reloads the normal listing from the cache or the server.
		searchTextLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(searchInfoLayout!=null){
					searchInfoLayout.setVisibility(View.GONE);
					titleView.setVisibility(View.VISIBLE);
				}
				if(searchEditText==null){
					searchEditText =(EditText) view.findViewById(R.id.searchContent);
				}
				try{
					searchResult=null;
					searchEditText.setText("");
					searchString="";
					searchMode="Default";
					searchLayout.setVisibility(View.GONE);
					createNewLayout.setVisibility(View.VISIBLE);
					selectedPosition=-1;
					pageNumber = 1;
					loadingMore=false;
					updateList(getCachedBundles());
				}catch(Exception e){
					SalesUtils.logExceptionWithTag("SalesKitManager", e);
				}

			}
		});
		// The search row, icon and label each open the search bar the same way and raise the
		// keyboard. No query is sent until the editor action fires.
		searchRelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchLayout.setVisibility(View.VISIBLE);
				searchMode="Search";
				createNewLayout.setVisibility(View.GONE);
				if(searchEditText==null){
					searchEditText =(EditText) view.findViewById(R.id.searchContent);
				}
				
				if(searchEditText!=null){
					searchEditText.requestFocus();
					showKeyboard((Activity)context, searchEditText);
				}
				
			}
		});
		searchImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchLayout.setVisibility(View.VISIBLE);
				createNewLayout.setVisibility(View.GONE);
				searchMode="Search";
				if(searchEditText==null){
					searchEditText =(EditText) view.findViewById(R.id.searchContent);
				}
				  if(searchEditText!=null){
					  searchEditText.requestFocus();
						showKeyboard((Activity)context, searchEditText);
				}
			}
		});
		searchTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchLayout.setVisibility(View.VISIBLE);
				createNewLayout.setVisibility(View.GONE);
				searchMode="Search";
				if(searchEditText==null){
					searchEditText =(EditText) view.findViewById(R.id.searchContent);
				}
				  if(searchEditText!=null){
					  searchEditText.requestFocus();
						showKeyboard((Activity)context, searchEditText);
				}
			}
		});
		// Hides the bar but keeps searchString and any results. Only the chip handler clears
		// those.
		backSearchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchLayout.setVisibility(View.GONE);
				createNewLayout.setVisibility(View.VISIBLE);
				searchMode="Default";

				if(searchEditText!=null){
					hideKeyboardFor((Activity)context, searchEditText);
				}

			}
		});

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				try{
					// Any of these action ids, or any key-down event, submits the query.
					if ((actionId==KeyEvent.KEYCODE_ENTER)
							||(actionId==3) || ((event!=null && event.getAction()==KeyEvent.ACTION_DOWN))){
						try{
						InputMethodManager imm = (InputMethodManager)((Activity)context).getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}catch(Exception e){
							SalesUtils.logException(e);
						}
						// An empty submission is allowed. updateSearchView then drops searchResult
						// and the selection, and the reload below falls back to the normal
						// listing.
						searchString=v.getText().toString();
						if(!TextUtils.isEmpty(searchString))
							AnalyticsHelper.trackEvent(context, R.string.ga_sc_cat_briefcase, R.string.ga_sc_act_add_to_briefcase_search, "SearchTerm::"+searchString, null);
						SalesUtils.logInfo("--------SalesKitManager : searchString--------"+searchString);
						pageNumber = 1;
						loadingMore=false;
						updateSearchView();
						// With a non-empty term, getCachedBundles always empties the list and
						// schedules requestBundles, which sends the title search for page 1.
						updateList(getCachedBundles());
						return true;

					}
				}catch(Exception e){
					SalesUtils.logException(e);
				}
				
				return false;
			}
		});

		return view;
	}
	
	/**
	 * Advances pageNumber before requesting, so both the request and its callback see the new
	 * page, and the callback appends instead of replacing.
	 */
	public void loadMore() {
		SalesUtils.logMessage("Inside load more clicked. loadMoreisActiveFlag is:",""+loadingMore );
		pageNumber++;
		SalesUtils.logMessage("Inside load more clicked. after load more active flag changed to false:",""+loadingMore );
		requestBundles();
	}

	/**
	 * For a non-empty term, shows the term chip in place of the title. For an empty term, it also
	 * forgets searchResult and the selection, so old results are not restored later.
	 */
	private void updateSearchView() {
		try {
			if(searchInfoLayout!=null){
				if(!TextUtils.isEmpty(searchString)){
					searchInfoLayout.setVisibility(View.VISIBLE);
					titleView.setVisibility(View.GONE);
					searchTermView.setText(searchString);
				}else{
					searchInfoLayout.setVisibility(View.GONE);
					titleView.setVisibility(View.VISIBLE);
					selectedPosition = -1;
					searchResult = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the soft keyboard without forcing it and does nothing when no activity is given.
	 */
	public static void showKeyboard(Activity activity, View view){
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			try{
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Empties bundles and refills it from the AppState cache only when the cache has items and no
	 * search is active. Otherwise it returns the empty list and, 100 ms later on a handler of the
	 * calling thread, clears the selection and calls requestBundles, whose callback fills the same
	 * list. Callers therefore get a list that may only be populated later.
	 */
	private ArrayList<ContentBundle> getCachedBundles() {
		if(bundles == null) {
			bundles = new ArrayList<ContentBundle>();
		} else {
			bundles.clear();
		}
		
		if(AppState.getBundleCache() != null && AppState.getBundleCache().getCbundles() != null &&
				AppState.getBundleCache().getCbundles().size() > 0 && TextUtils.isEmpty(searchString)) {
			
			for(ContentBundle cb : AppState.getBundleCache().getCbundles()) {
				// Each bundle is unselected before it is added, so updateList can set exactly one
				// highlight.
				cb.setUISelected(false);
				bundles.add(cb);
			}
		} else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					selectedPosition = -1;
					
					requestBundles();
				}
			}, 100);
		}
		return bundles;
	}
	
	/**
	 * Requests one page of the user's private briefcase kits, 50 per page, using pageNumber at the
	 * time of the call. With a search term the term is matched against the title field. The host
	 * activity runs the request with code 102, and the callback below handles the reply.
	 */
	public  void requestBundles() {
		CBRequestHandler handler = CBRequestHandler.init();
		String userid = SalesUtils.getCachedUserId();
		ArrayList<String> targets = new ArrayList<String>();
		ArrayList<String> types = new ArrayList<String>();
		types.add("PRIVATE_BRIEFCASE_KIT");
		
		ArrayList<String> sources = new ArrayList<String>();
		ArrayList<String> states = new ArrayList<String>();
		
		String pg =""+pageNumber;
		
		final CBGetRequest getRequest;
		
		if(!TextUtils.isEmpty(searchString)) {
			getRequest = handler.getRequestForBriefcaseGetCB(userid, targets,
					"PRIVATE", types, sources, states,
					searchString,
												"title",
												"1",
												pg,
												"50",
											"");
		} else {
			getRequest = handler.getRequestForBriefcaseGetCB(userid, targets,
					"PRIVATE", types, sources, states,
													"",
												"",
												"1",
												pg,
												"50",
											"");
		}
		
		ContentBundleCallback callback = new ContentBundleCallback() {
			
			@Override
			public void onLoadStarted() {
				
				String message="";
				
				// The first page and later pages show different loading messages.
				if(pageNumber==1){
					message=context.getString(R.string.SC_Briefcase_Loading_Kits);
				}else{
					message=context.getString(R.string.SC_Briefcase_Loading_Next_Kits);
				}
				
				// Each host type has its own progress method. The final branch casts to Dashboard
				// for any type not listed, except the one excluded viewer type, which shows
				// nothing.
				if(context instanceof PolarisDocViewer) {
					((PolarisDocViewer)context).isContentDownloaded(message);
				} else if(context instanceof VideoPlayerActivity) {
					((VideoPlayerActivity)context).isContentDownloaded(message);
				}else if(context instanceof PlayerActivity) {
					((PlayerActivity)context).showProgressDialog(message);
				}else if(context instanceof HtmlViwerActivityNew){
					((HtmlViwerActivityNew)context).showLoadingDialog(message);
				}else if(context instanceof YoutubePlayerActivity){
					((YoutubePlayerActivity)context).showProgressDialog(message);
				}else if(!(context instanceof PDFTronViewer)) {
					((Dashboard)context).showLoadingDialog(message);
				}
			}
			
			@Override
			public void onBundlesLoaded(ContentBundleDataset dataset) {
				if(context instanceof PolarisDocViewer) {
					((PolarisDocViewer)context).dismissProgressDialog();
				} else if(context instanceof VideoPlayerActivity) {
					((VideoPlayerActivity)context).dismissProgressDialog();
				}else if(context instanceof PlayerActivity) {
					((PlayerActivity)context).dismissProgressDialog();
				}else if(context instanceof HtmlViwerActivityNew){
					((HtmlViwerActivityNew)context).dismissLoadingDialog();
				}else if(context instanceof YoutubePlayerActivity){
					((YoutubePlayerActivity)context).dismissProgressDialog();
				}
				else if(!(context instanceof PDFTronViewer)) {
					((Dashboard)context).dismissPopover();
				}
				
				// Cleared on every response, including failures, so scrolling can trigger another
				// page.
				loadingMore=false;
				// Success requires status "success" and error code 0. Otherwise nothing is changed
				// and the list stays as it was.
				if (dataset != null && !TextUtils.isEmpty(dataset.getStatus())
						&& dataset.getStatus().equals("success")
						&& dataset.getError_code() == 0) {
					
					if(TextUtils.isEmpty(searchString)){
						// Page 1 replaces the cache. Later pages are appended only to bundles
						// here, never to the cache, so a later cache copy yields just the first
						// page.
						if(pageNumber>1)
						{
							// Appending also requires a non-empty cache, so this branch drops a
							// later page when no first page is cached.
							if(AppState.getBundleCache() != null && AppState.getBundleCache().getCbundles() != null &&
									AppState.getBundleCache().getCbundles().size() > 0 && dataset != null && dataset.getCbundles() != null &&
									dataset.getCbundles().size() > 0) {
								
								for(ContentBundle cb : dataset.getCbundles()) {
									cb.setUISelected(false);
									bundles.add(cb);
								}
							}
						}else{
							AppState.setBundleCache(dataset);
						}

						// The list is redrawn only when the page has items. An empty page leaves
						// the views and the empty-state message as they were.
						if(dataset.getCbundles() != null && dataset.getCbundles().size() > 0) {
							if(pageNumber > 1)
							{
							if(bundles != null) {
								updateList(bundles);
							}
							} else {
								// getCachedBundles now finds the page just stored and copies it
								// into bundles without another request.
								updateList(getCachedBundles());
							}
						}
					}else{
						// The total is parsed to an int for the scroll listener's search paging
						// test.
						totalCount=Integer.parseInt(dataset.getTotal_count());
						
						// Search page 1 replaces searchResult. Later pages are appended to
						// searchResult's own bundle list, and the whole accumulated set is then
						// copied into bundles.
						if(pageNumber>1)
						{
							if(searchResult != null) {
								if(searchResult.getCbundles()!=null && searchResult.getCbundles().size()>0){
									if(dataset != null && dataset.getCbundles() != null &&	dataset.getCbundles().size() > 0) {
										searchResult.getCbundles().addAll(dataset.getCbundles());
									}
									updateList(convertBundles(searchResult));
								}
								} 
						}else{
							searchResult = dataset;
							updateList(convertBundles(dataset));
						}

					}
				}
			}
		};
		
		// The host type decides which method starts the request. For the excluded viewer type no
		// request is started at all.
		if(context instanceof PolarisDocViewer) {
			((PolarisDocViewer)context).startBackgroundTask(102, callback, getRequest);
		} else if(context instanceof VideoPlayerActivity) {
			((VideoPlayerActivity)context).startRequestTask(102, callback, getRequest);
		}else if(context instanceof PlayerActivity) {
			((PlayerActivity)context).runAsyncTask(102, callback, getRequest);
		}else if(context instanceof HtmlViwerActivityNew){
			((HtmlViwerActivityNew)context).startTask(102, callback, getRequest);
		}else if(context instanceof YoutubePlayerActivity){
			((YoutubePlayerActivity)context).runAsyncTask(102, callback, getRequest);
		}
		else if(!(context instanceof PDFTronViewer)) {
			SalesUtils.logMessage("Inside load briefcase. Calling service",""+loadingMore );
			((Dashboard)context).startRecommendationTask(102, callback, getRequest);
		}
	}
	
	
	/**
	 * Replaces the contents of bundles with the dataset's bundles, all unselected, and returns
	 * bundles itself. A null or empty dataset leaves bundles empty.
	 */
	private ArrayList<ContentBundle> convertBundles(ContentBundleDataset dataset) {
		if(bundles == null) {
			bundles = new ArrayList<ContentBundle>();
		} else{
			bundles.clear();	
		}
		if(dataset != null && dataset.getCbundles() != null && dataset.getCbundles().size() > 0) {
			for(ContentBundle cb : dataset.getCbundles()) {
				cb.setUISelected(false);
				bundles.add(cb);
			}
		}
		return bundles;
	}
	
	/**
	 * Lets the host drop the search mode, which createKitListView otherwise restores on the next
	 * opening.
	 */
	public void resetSearchMode(){
		searchMode="Default";
	}
	
	public void clearSearchResult(){
		searchResult = null;
	}


	/**
	 * Every caller here passes bundles itself, so val and bundles are the same list. With
	 * selectedPosition -1 and 12 bundles, row 0 is highlighted and selectedPosition becomes 0. A
	 * kept index re-highlights its row after a refill.
	 */
	private void updateList(ArrayList<ContentBundle> val) {
		
		if(bundles!=null){
		if(bundles.size() != 0){
			if(selectedPosition == -1) {
				bundles.get(0).setUISelected(true);
				selectedPosition = 0;
			} else {
				bundles.get(selectedPosition).setUISelected(true);
			}
		}
			bundleAdapter.notifyDataSetChanged();
		}
		
		if(val.size() == 0){
			setEmptyState(true);
		}else{
			setEmptyState(false);
		}

		SalesUtils.logMessage("Inside load more clicked. pageNumberForLoadMoreFeature is:", ""+pageNumber);
	}

	/**
	 * When b is true, shows the no-briefcase message and hides the title and divider. During a
	 * search the term chip stays visible, so the user can see which term found nothing.
	 */
	private void setEmptyState(boolean b) {
		if(noBriefcaseView!=null && b){
			noBriefcaseView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			if(TextUtils.isEmpty(searchString)){
				searchInfoLayout.setVisibility(View.GONE);
			}else{
				searchInfoLayout.setVisibility(View.VISIBLE);
				searchTermView.setText(searchString);
			}
		}else{
			noBriefcaseView.setVisibility(View.GONE);
			if(TextUtils.isEmpty(searchString)){
				titleView.setVisibility(View.VISIBLE);
				searchInfoLayout.setVisibility(View.GONE);
			}else{
				searchInfoLayout.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.GONE);
				searchTermView.setText(searchString);
			}
			dividerView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Builds the add-to-briefcase popup for content. The kit list is added as the container's
	 * first child, and Cancel and Done then act on either the list or the inline form.
	 * addingContent is reset because each popup opens in list mode, and parentDismissListener is
	 * what closes it.
	 */
	public View createPopupView(final ContentSearchItem content, boolean isFromPopup, final DismissCallback parentDismissListener)
	{
		fromPopup=isFromPopup;
		final View view = inflater.inflate(R.layout.sales_kit_popwindow_layout, null);
		SalesUtils.logMessage("INSIDE Popup", "POPUP");
		addingContent = false;
		popupContainer = (FrameLayout) view.findViewById(R.id.pop_window_sub_FrameLayout);
		Button cancelButton = (Button) view.findViewById(R.id.cancle_Button);
		Button doneButton = (Button) view.findViewById(R.id.done_Button);
		cancelButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		doneButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		headerView = (TextView) view.findViewById(R.id.header_TextView);
		cancelButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		doneButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		FrameLayout.LayoutParams flp = 
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
		SalesUtils.logMessage("Inside getSaleKitDialogView(). pageNumberForLoadMoreFeature is:", ""+pageNumber);
		popupContainer.addView(createKitListView(), flp);
		
		SalesUtils.logMessage("SaleskitManager", "Main popup view count "+popupContainer.getChildCount());
		// The first Cancel closes the inline form and restores the header. Cancel in list mode
		// clears the selection and dismisses. Any exception here also dismisses, so a failure
		// still closes the popup.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				hideKeyboardFor((Activity) context, titleInput);
				hideKeyboardFor((Activity) context, descriptionInput);
				if(addingContent) {
					popupContainer.removeViewAt(1);
					addingContent = false;
					headerView.setText(R.string.SC_Content_Add_To_My_Briefcase);
					if(!app.isSyncEnabled()) {
						headerView.setTypeface(FontHolder.regularFont, Typeface.BOLD);
					}
				} else {
					selectedPosition=-1;
					if(parentDismissListener!=null){
						parentDismissListener.onDismiss();
					}
				}
				}catch(Exception e){
					if(parentDismissListener!=null){
						parentDismissListener.onDismiss();
					}
				}
			}
		});
		

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboardFor((Activity) context, titleInput);
				hideKeyboardFor((Activity) context, descriptionInput);
				// In form mode, Done creates the briefcase instead of adding content.
				if(addingContent) {
					submitNewBriefcase();
				} else {
					
					// pageIndex stays -1 unless the host is Dashboard. Indices 1 and 2 log their
					// own analytics event and reset the host index to 0. Any other value logs the
					// standard content-added event.
					int pageIndex=-1;
					if(context instanceof Dashboard)
					{
				 pageIndex =((Dashboard)context).getPageIndex();
					}
					
				if(pageIndex==1){
					
					AnalyticsHelper.trackEventIndexed(context, context.getResources().getString(R.string.SC_SalesHub_Web), R.string.ga_sc_act_contentAdded, "title:::"+SalesUtils.nullToEmpty(content.getContenttraceid().get(0)) ,null );
					
					((Dashboard)context).setPageIndex(0);
				}else if(pageIndex==2){
					
					AnalyticsHelper.trackEventString(context, context.getResources().getString(R.string.SC_SalesHub_Web), "SalesHub added to briefcase", "title:::"+SalesUtils.nullToEmpty(content.getContenttraceid().get(0)) ,null );

					((Dashboard)context).setPageIndex(0);
				}else{
					SalesUtils.logMessage("Position ::::", selectedPosition+"");
					if(content!=null && !TextUtils.isEmpty(content.getTitle().get(0)))
						 
					{
						
						ArrayList<String> displaycontentcategory = content.getDisplaycontentcategory();
						
						// The first display category, compared with a fixed literal, decides which
						// analytics category and action are logged.
						if(displaycontentcategory!=null && displaycontentcategory.size()>0 && "Sales Hub Page".equalsIgnoreCase(displaycontentcategory.get(0))) {
							AnalyticsHelper.trackEventString(context, context.getResources().getString(R.string.GA_category_saleshub),context.getResources().getString( R.string.GA_action_SalesHub_Add), content.getTitle().get(0)+":::"+content.getContenttraceid(),null );
						} else {
							// The trace id falls back to "" when the list is null or empty.
							String theId = (content.getContenttraceid() != null && content.getContenttraceid().size() > 0) ? 
									SalesUtils.nullToEmpty(content.getContenttraceid().get(0)) : "" ;
							AnalyticsHelper.trackEvent(context, R.string.ga_sc_cat_briefcase, R.string.ga_sc_act_contentAdded, content.getTitle().get(0)+":::"+theId,null );
						}						
						
					}
				}
					// The content goes to the bundle at selectedPosition. With an empty list
					// nothing is sent and the popup stays open.
					if(bundles != null && bundles.size() > 0) {
						ContentBundle cb = bundles.get(selectedPosition);
						addToBriefcase(cb, content, parentDismissListener);
					}
					
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Calls the dismiss callback if there is one, logging any exception so it does not reach the
	 * response handler that called it.
	 */
	private void invokeCallback(DismissCallback parentDismissListener) {
		if(parentDismissListener!=null){
			try{
				parentDismissListener.onDismiss();
			}catch(Exception e){
				SalesUtils.logException(e);
			}
			
		}
	}


	/**
	 * Validates the bundle, the content and the content id, refuses duplicates, then sends one
	 * "add" update with request code 104. Missing input is only logged, and the method returns
	 * without feedback. A duplicate shows a toast instead.
	 */
	private void addToBriefcase(ContentBundle bundle, ContentSearchItem content,final DismissCallback dismissCallback) {
		try
		{
			if(bundle == null) {
				AppLogger.logError("Error Add TO Briefcase", "contentBundle is null");
				return;
			}
			
			if(content == null) {
				AppLogger.logError("Error Add TO Briefcase", "content is null");
				return;
			}
			
			// Only the first trace id is used as the content id, both for the duplicate check and
			// for the new document.
			String contentId = content.getContenttraceid().get(0);
			
			if(TextUtils.isEmpty(contentId)) {
				AppLogger.logError("Error Add TO Briefcase", "contentId is null");
				return;
			}
			
			// Compares each document's object id with the content id, ignoring case. A document
			// whose id cannot be read is logged and skipped.
			if(bundle.getDocuments() != null && bundle.getDocuments().size() > 0) {
				boolean isContentPresent = false;
				for (CBDocument doc : bundle.getDocuments()) {
					try {
						String id = doc.getObjectid();
						if(!TextUtils.isEmpty(id) && id.equalsIgnoreCase(contentId)) {
							isContentPresent = true;
							break;
						}	
					} catch (Exception e) {
						SalesUtils.logException(e);
					}
				}
				
				if(isContentPresent) {
					String messa = context.getResources().getString(R.string.SC_Content_Present_In_Briefcase);

					SalesUtils.showToast(context, messa);
					return;
				}
			}
			
			String userId = SalesUtils.getCachedUserId();
			String bundleId = bundle.getId();
			
			ArrayList<CBDocument> documents = new ArrayList<CBDocument>();
			CBDocument document = new CBDocument();
			ArrayList<String> displayContentCategory = content.getDisplaycontentcategory();
			// The source name depends on the first display category. The object id is the same
			// trace id in both branches.
			if (displayContentCategory != null
					&& displayContentCategory.size() > 0
					&& "Sales Hub Page"
							.equalsIgnoreCase(displayContentCategory.get(0))) {
				document.setSource("saleshubs");
				document.setObjectid(content.getContenttraceid().get(0));
			} else {
				document.setSource("edcsnextgen");
				document.setObjectid(content.getContenttraceid().get(0));
			}
			
			// The request carries this single document with display order "0".
			document.setDisplayorder("0");

			documents.add(document);
			
			CBRequestHandler handler = CBRequestHandler.init();
			CBUpdateCBundleContentRequest cbucRequest = handler.getRequestForUpdateCBundleContent(userId, bundleId, "add", documents);
			ContentBundleCallback callback = new ContentBundleCallback() {
				
				@Override
				public void onLoadStarted() {
					if (context instanceof PolarisDocViewer) {
						((PolarisDocViewer)context).isContentDownloaded(context.getResources().getString(R.string.SC_Spinner_Adding_Content_to_Briefcase));
					} else if(context instanceof VideoPlayerActivity) {
						((VideoPlayerActivity)context).isContentDownloaded(context.getResources().getString(R.string.SC_Spinner_Adding_Content_to_Briefcase));
					}else if(context instanceof PlayerActivity) {
						((PlayerActivity)context).showProgressDialog(context.getResources().getString(R.string.SC_Spinner_Adding_Content_to_Briefcase));
					}else if(context instanceof HtmlViwerActivityNew){
						((HtmlViwerActivityNew)context).showLoadingDialog(context.getResources().getString(R.string.SC_Spinner_Adding_Content_to_Briefcase));
					}else if(context instanceof YoutubePlayerActivity){
						((YoutubePlayerActivity)context).showProgressDialog(context.getResources().getString(R.string.SC_Spinner_Adding_Content_to_Briefcase));
					}else {
						
						((Dashboard)context).showLoadingDialog(context.getResources().getString(R.string.SC_Spinner_Adding_Content_to_Briefcase));
					}
				}
				
				@Override
				public void onBundlesLoaded(ContentBundleDataset dataset) {
					
					if( context instanceof PolarisDocViewer) {
						((PolarisDocViewer)context).dismissProgressDialog();
					} else if(context instanceof VideoPlayerActivity) {
						((VideoPlayerActivity)context).dismissProgressDialog();
					}else if(context instanceof PlayerActivity) {
						((PlayerActivity)context).dismissProgressDialog();
					}else if(context instanceof HtmlViwerActivityNew){
						((HtmlViwerActivityNew)context).dismissLoadingDialog();
					}else if(context instanceof YoutubePlayerActivity){
						((YoutubePlayerActivity)context).dismissProgressDialog();
					}
					else {
						((Dashboard)context).dismissPopover();
					}
					if (dataset != null && !TextUtils.isEmpty(dataset.getStatus())
						&& dataset.getStatus().equals("success")
						&& dataset.getError_code() == 0) {
						String message = context.getResources().getString(R.string.SC_Content_Added_to_Briefcase);
						SalesUtils.showToast(context, message);
						// Clearing the cache makes the next listing fetch the bundles again, so
						// the updated document list appears.
						AppState.setBundleCache((ContentBundleDataset) null);
						
						AccessHistoryHandler accessHistoryHandler = new AccessHistoryHandler(context);
						
						// Records the access in history. The event is posted only when that call
						// does not return -1.
						long contentAccessHistoryAddStatus = accessHistoryHandler.updateDBandContentOnClick(content,"add to briefcase");
						if(contentAccessHistoryAddStatus!=-1){
							EventBus.getDefault().post(new AddToBriefcaseEvent(content,true));
						}
						// The popup closes only on success. On failure it stays open with a toast.
						invokeCallback(dismissCallback);
					} else {
						String messa = context.getResources().getString(R.string.SC_Briefcase_Unable_To_Add_Content);
						SalesUtils.showToast(context, messa);	
					}
				}
			};
			
			// For a Dashboard host, the briefcase view is invalidated right after the request
			// starts, without waiting for the reply.
			if(context instanceof PolarisDocViewer) {
				((PolarisDocViewer)context).startBackgroundTask(104, callback, cbucRequest);
			} else if(context instanceof VideoPlayerActivity) {
				((VideoPlayerActivity)context).startRequestTask(104, callback, cbucRequest);
			}else if(context instanceof PlayerActivity) {
				((PlayerActivity)context).runAsyncTask(104, callback, cbucRequest);
			}else if(context instanceof HtmlViwerActivityNew){
				((HtmlViwerActivityNew)context).startTask(104, callback, cbucRequest);
			}
			else if(context instanceof YoutubePlayerActivity){
				((YoutubePlayerActivity)context).runAsyncTask(104, callback, cbucRequest);
			}
			else {
				((Dashboard)context).startRecommendationTask(104, callback, cbucRequest);
			
								
				((Dashboard)context).invalidateBriefcases();
			}
			
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}
	
	/**
	 * Requires a title containing non-whitespace and sends the trimmed title and description.
	 * Paging is reset so that the listing reloaded after creation starts at page 1.
	 */
	private void submitNewBriefcase() {
		if (titleInput.getText().toString().length() > 0
				&& !titleInput.getText().toString().trim().equalsIgnoreCase("")) {
			
			String title=titleInput.getText().toString().trim();
			String description=descriptionInput.getText().toString().trim();
			AnalyticsHelper.trackEvent(context, R.string.ga_sc_cat_briefcase, R.string.ga_sc_act_createKit, titleInput
					.getText().toString().trim(),null);
			pageNumber = 1;
			loadingMore = false;
			sendCreateRequest(title, description, null);
			
		} else {
			String message = context.getResources().getString(R.string.SC_Briefcase_Enter_Name);
			SalesUtils.showToast(context, message);			
		}
	}
	
	/**
	 * Creates a private briefcase kit with request code 101. When bundle is given, its documents
	 * go with the request; otherwise documents stay null. The success handler removes the inline
	 * form, clears the cache and reloads the list.
	 */
	public void sendCreateRequest(String title, String description, ContentBundle bundle) {
		CBRequestHandler handler = CBRequestHandler.init();
		String userid = SalesUtils.getCachedUserId();
		ArrayList<String> targets = new ArrayList<String>();
		targets = new ArrayList<String>();
		ArrayList<String> types = new ArrayList<String>();
		ArrayList<String> sources = new ArrayList<String>();

		ArrayList<CBDocument> documents = null;
		if(bundle != null) {
			documents = (ArrayList<CBDocument>) bundle.getDocuments();
		}

		CBCreateRequest request = handler.createRequestForCB("", "", userid, SalesUtils.getCachedUserId(), title,
				"PRIVATE_BRIEFCASE_KIT", description, sources, targets,
				types, "1", "0", "0", documents);

		ContentBundleCallback callback = new ContentBundleCallback() {

			@Override
			public void onLoadStarted() {
				if(context instanceof PolarisDocViewer) {
					((PolarisDocViewer)context).isContentDownloaded(context.getResources().getString(R.string.SC_Briefcase_Porgress_Create));
				} else if(context instanceof VideoPlayerActivity) {
					((VideoPlayerActivity)context).isContentDownloaded(context.getResources().getString(R.string.SC_Briefcase_Porgress_Create));
				}else if(context instanceof PlayerActivity) {
					((PlayerActivity)context).showProgressDialog(context.getResources().getString(R.string.SC_Briefcase_Porgress_Create));
				}else if(context instanceof HtmlViwerActivityNew) {
					((HtmlViwerActivityNew)context).showLoadingDialog(context.getResources().getString(R.string.SC_Briefcase_Porgress_Create));
				}else if(context instanceof YoutubePlayerActivity) {
					((YoutubePlayerActivity)context).showProgressDialog(context.getResources().getString(R.string.SC_Briefcase_Porgress_Create));
				}
				else {
					((Dashboard)context).showLoadingDialog(context.getResources().getString(R.string.SC_Briefcase_Porgress_Create));
				}
			}

			@Override
			public void onBundlesLoaded(ContentBundleDataset dataset) {

				if(context instanceof PolarisDocViewer) {
					((PolarisDocViewer)context).dismissProgressDialog();
				} else if(context instanceof VideoPlayerActivity) {
					((VideoPlayerActivity)context).dismissProgressDialog();
				}else if(context instanceof PlayerActivity) {
					((PlayerActivity)context).dismissProgressDialog();
				}else if(context instanceof HtmlViwerActivityNew) {
					((HtmlViwerActivityNew)context).dismissLoadingDialog();
				}else if(context instanceof YoutubePlayerActivity) {
					((YoutubePlayerActivity)context).dismissProgressDialog();
				}
				else {
					((Dashboard)context).dismissPopover();
				}

				if (dataset != null && !TextUtils.isEmpty(dataset.getStatus())
						&& dataset.getStatus().equals("success")
						&& dataset.getError_code() == 0) {
					String bTitle = dataset.getTitle();
					if(TextUtils.isEmpty(bTitle)) {
						bTitle = "";
					} else {
						// The returned title is quoted into the message. For example, "Q3 deck"
						// becomes "'Q3 deck'" in place of the placeholder, and an empty title
						// simply removes the placeholder.
						bTitle = "'" + bTitle + "'";
					}
					String message = context.getString(R.string.SC_Briefcase_Created_Successfully).replace(
							context.getString(R.string.placeholder_briefcase_name), bTitle);
					SalesUtils.showToast(context, message);
					try 
					{
						if(popupContainer != null && popupContainer.getChildCount() > 0) 
						{
								// Removes the inline create form, child 1, so the list shows
								// again.
								popupContainer.removeViewAt(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// With the cache cleared, getCachedBundles empties the list and schedules a
					// fresh page-1 request, which brings in the new briefcase and resets the
					// selection.
					AppState.setBundleCache((ContentBundleDataset) null);
					updateList(getCachedBundles());
					addingContent = false;
					headerView.setText(R.string.SC_Content_Add_To_My_Briefcase);
				} else {
					String messa = context.getResources().getString(R.string.SC_Briefcase_Unable_To_Create);
					SalesUtils.showToast(context, messa);
				}
			}
		};

		if(context instanceof PolarisDocViewer) {
			((PolarisDocViewer)context).startBackgroundTask(101, callback, request);
		} else if(context instanceof VideoPlayerActivity) {
			((VideoPlayerActivity)context).startRequestTask(101, callback, request);
		}else if(context instanceof PlayerActivity) {
			((PlayerActivity)context).runAsyncTask(101, callback, request);
		}else if(context instanceof HtmlViwerActivityNew) {
			((HtmlViwerActivityNew)context).startTask(101, callback, request);
		}else if(context instanceof YoutubePlayerActivity) {
			((YoutubePlayerActivity)context).runAsyncTask(101, callback, request);
		}
		else {
			((Dashboard)context).startRecommendationTask(101, callback, request);
		}
	}
	
	 /**
	  * Hides the keyboard for whichever view has focus. When nothing has focus, the resulting
	  * exception is caught and logged.
	  */
	 public static void hideKeyboard(Activity activity) 
	 {
		 try {
		     InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		     inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		 } catch (Exception e) {
			SalesUtils.logException(e);
		 } 
	}
	 
	 /**
	  * Hides the keyboard for one view and does nothing for a null view.
	  */
	 public static void hideKeyboardFor(Activity activity, View view) 
	 {
		 try {
			if(view!=null){
				InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); 
			}
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
	}

	/**
	 * Separate, local-only create path: a standalone dialog holding the create form. On Done it
	 * saves a SalesKit in the local database and sends what 103 to SalesKitFragment's handler
	 * instead of calling the server. popupContainer and headerView now point into this dialog.
	 */
	public void showCreateDialog(String defaultTitle, String defaultDescription) {

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sales_kit_popwindow_layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		popupContainer = (FrameLayout) dialog.findViewById(R.id.pop_window_sub_FrameLayout);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancle_Button);
		Button doneButton = (Button) dialog.findViewById(R.id.done_Button);
		headerView = (TextView) dialog.findViewById(R.id.header_TextView);
		cancelButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		doneButton.setTypeface(FontHolder.boldFont, Typeface.NORMAL);

		WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		wlmp.copyFrom(dialog.getWindow().getAttributes());

		// The size is set only when sync is enabled. Landscape uses two fifths of the width by the
		// height over 1.2, so 1920x1080 gives 768x900. Portrait uses two thirds of the width by
		// half the height, so 1080x1920 gives 720x960. Otherwise the window's own attributes are
		// written back unchanged.
		if(app.isSyncEnabled()) {
			if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				wlmp.width = screenWidth*2/5;
				wlmp.height = (int) (screenHeight/1.2);
			}else if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
				wlmp.width = screenWidth*2/3;
				wlmp.height= screenHeight/2;
			}
		}

		dialog.getWindow().setAttributes(wlmp);

		FrameLayout.LayoutParams flp = 
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
		popupContainer.addView(createBriefcaseView(defaultTitle, defaultDescription), flp);
		headerView.setText(R.string.SC_Briefcase_Create_Briefcase);
		if(!((SalesEnablementApplication) context.getApplicationContext()).isSyncEnabled()) {
			headerView.setTypeface(FontHolder.boldFont, Typeface.NORMAL);
		}

		dialog.show();
		// Registered after show. However the dialog closes, the keyboard is hidden for focus and
		// for both fields.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener ()
		{
			@Override
			public void onDismiss(DialogInterface arg0) 
			{
				try
				{
					hideKeyboard((Activity)context);
					hideKeyboardFor((Activity)context, titleInput);
					hideKeyboardFor((Activity)context, descriptionInput);

				}
				catch (Exception e) {
					SalesUtils.logException(e);
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				hideKeyboard((Activity)context);
				hideKeyboardFor((Activity)context, titleInput);
				hideKeyboardFor((Activity)context, descriptionInput);
			}
		});

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard((Activity)context);
				hideKeyboardFor((Activity)context, titleInput);
				hideKeyboardFor((Activity)context, descriptionInput);
				// The title must contain non-whitespace. The description is stored untrimmed,
				// unlike in the server create path.
				if (titleInput.getText().toString().trim().length() > 0) {
					SalesKit sk = new SalesKit();
					sk.setTitle(titleInput.getText().toString().trim());
					sk.setDescription(descriptionInput.getText().toString());
					SalesKitDatabaseManager.addSalesKit(sk, context);
					// The database is released right after the insert.
					SalesKitDatabaseManager.releaseSQliteDb();
					Message msg = new Message();
					msg.what = 103;
					SalesKitFragment.messageHandler.sendMessage(msg);
					dialog.dismiss();
				} else {
					// With a blank title, a message appears only for a Dashboard host. Otherwise
					// nothing happens and the dialog stays open.
					if(context instanceof Dashboard) {
						
						SalesUtils.showDialogOnActivity(context, "", 
								context.getResources().getString(R.string.SC_Briefcase_Enter_Name), null, null, null, null, null);
					}
				}
			}
		});
	}

	/**
	 * Shows a locally stored kit in a grid dialog with its title, description, count and contents
	 * loaded from the local database. The one button imports a global kit or toggles edit mode for
	 * the user's own kit.
	 */
	public void showKitDetails(SalesKit kit) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sales_kit_items_detail_layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		TextView emptyView = (TextView) dialog.findViewById(R.id.no_contents_TextView);
		GridView contentListView = (GridView) dialog.findViewById(R.id.sales_kit_content_GridView);
		TextView kitTitleView = (TextView) dialog.findViewById(R.id.sales_kit_name_TextView);
		kitTitleView.setText(kit.getTitle());
		TextView kitDescriptionView = (TextView) dialog.findViewById(R.id.sales_kit_description_TextView);
		kitDescriptionView.setText(kit.getDescription());
		mainCountView = (TextView) dialog.findViewById(R.id.maincount_TextView);
		mainCountView.setText(""+kit.getiContentCount());
		final Button editButton = (Button) dialog.findViewById(R.id.edit_Button);
		
		// Label rules: Import for global kits, Done for the user's own kit when edit mode is
		// already on. Otherwise the label comes from the layout.
		if(kit.isGlobal()) {
			editButton.setText(R.string.SC_Common_Import);
		}
		editButton.setTypeface(FontHolder.regularFont);
		ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.close_ImageButton);
		
		SalesKitContentDBManager.initSqliteDataBaseHelperInstance(context.getApplicationContext());
		contentItems = SalesKitContentDBManager.getContentList(kit.get_id());
		contentAdapter = new SalesKitDetailAdapter(context, -1, -1,
				contentItems, true, false, kit.get_id(), dialog);
		contentAdapter.setEditable(editable);
		contentListView.setAdapter(contentAdapter);

		if (!kit.isGlobal() && editable) {
			editButton.setText(R.string.SC_Common_Done);
		}

		if (contentItems.size() < 1) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// With sync on, both sides come from the screen height. Landscape is a square of height
		// over 1.2, so 1080 gives 900x900. Portrait is height over 2.2 by height over 1.7, so 1920
		// gives 872x1129. Without sync the dialog takes the full screen size.
		if(app.isSyncEnabled()) {
			wlmp.copyFrom(dialog.getWindow().getAttributes());
			if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
			{
				wlmp.width = (int) (screenHeight/1.2);
				wlmp.height = (int) (screenHeight/1.2);
			}else if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				wlmp.width = (int) (screenHeight/2.2);
				wlmp.height= (int) (screenHeight/1.7);
			}
		}else{
			wlmp.width = screenWidth;
			wlmp.height = screenHeight;
		}

		dialog.getWindow().setAttributes(wlmp);

		dialog.show();

		// Opening an item closes the dialog and passes its position and item to the details
		// activity.
		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id ) {
				dialog.dismiss();
				Intent intent = new Intent(context, ContentDetailsFragmentActivity.class);
				intent.putExtra("contentPostion", position);
				intent.putExtra("contentDetailsButtonSelected", 0);
				intent.putExtra("contentDetails",contentItems.get(position));
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.animator.frag_slide_in_right, R.animator.frag_slide_out_left);
			}
		});
		
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!kit.isGlobal()) {
					// The mode toggles by comparing the button text with the Manage label. Manage
					// turns edit mode on and shows Done. Any other text turns it off and shows
					// Manage.
					if (editButton.getText().toString().equalsIgnoreCase(context.getString(R.string.SC_Common_Manage))) {
						editable = true;
						editButton.setText(R.string.SC_Common_Done);
						contentAdapter.setEditable(true);
						contentAdapter.notifyDataSetChanged();
					} else {
						editable = false;
						editButton.setText(R.string.SC_Common_Manage);
						contentAdapter.setEditable(false);
						contentAdapter.notifyDataSetChanged();
					}
				} else {
					// Import copies a global kit into a new non-global kit titled "My " plus the
					// original title, with the same description and count. It then maps every
					// content item to the new id and sends what 106 with the success message id.
					dialog.dismiss();
					SalesKit src = new SalesKit();
					src.setTitle("My " + kit.getTitle());
					src.setGlobal(false);
					src.setiContentCount(contentItems.size());
					src.setDescription(kit.getDescription());
					long srcId = SalesKitDatabaseManager.addSalesKit(src, context);
					SalesKitDatabaseManager.releaseSQliteDb();
					src.set_id(srcId);
					for (int i = 0; i < contentItems.size(); i++) {
						ContentDBManager.initSqliteDataBaseHelperInstance(context.getApplicationContext());
						ContentDBManager.addContentSalesMapping(contentItems.get(i), src, context);
					}
					Message msg = new Message();
					msg.what = 106;
					msg.arg1 = R.string.SC_Briefcase_Imported_Successfully;
					SalesKitFragment.messageHandler.sendMessage(msg);
				}
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets edit mode so the next kit opens read-only.
				editable = false;
				dialog.dismiss();			}
		});
	}
	
	/**
	 * Drops the item at pos from the shown kit's list and refreshes the grid. The count is
	 * refreshed from contentItems even when no adapter exists.
	 */
	public void removeContent(int pos) {
		if(contentAdapter != null) {
			contentItems.remove(pos);
			contentAdapter.notifyDataSetChanged();
		}
		updateCount(contentItems.size());
	}

	/**
	 * Does nothing until a details dialog has set mainCountView.
	 */
	public void updateCount(int size) {
		if(mainCountView != null) {
		mainCountView.setText("" + size);
		}
	}

	@Override
	public void onPopoverWillShow(PopoverView view) {
	}

	@Override
	public void onPopoverDidShow(PopoverView view) {
	}

	/**
	 * Before any popover closes, hides the keyboard for focus and for both form fields.
	 */
	@Override
	public void onPopoverWillDismiss(PopoverView view) {
		hideKeyboard((Activity)context);
		hideKeyboardFor((Activity)context, titleInput);
		hideKeyboardFor((Activity)context, descriptionInput);
	}

	@Override
	public void onPopoverDidDismiss(PopoverView view) {
	}

	/**
	 * When the title reaches 131 characters, shows an OK-only message and trims the text to its
	 * first 130 characters with the cursor at the end. The setText re-enters this watcher with 130
	 * characters, below the limit, so it does not loop.
	 */
	public void addTitleLengthLimit(final EditText mEditText)
	{
		mEditText.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				SalesUtils.logMessage("TextView Maxjmum Size ", ""+count);
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				if(s.toString().length() >= 131)
				{
					mEditText.setFocusable(true);
					
					// Both buttons close the message and move the cursor to the end of the trimmed
					// text. Only the positive label is given, since the negative text is null.
					DialogInterface.OnClickListener positivecallback=new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mEditText.setSelection(mEditText.getText().length());
						}
					};
		            DialogInterface.OnClickListener negativecallback=new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mEditText.setSelection(mEditText.getText().length());
						}
					};
	
					String title=null;
					String message=context.getResources().getString(R.string.SC_Briefcase_Title_Length_Limit);
					String pTxt=context.getResources().getString(R.string.SC_Common_Ok);
					String nTxt=null;
					SalesUtils.createConfirmDialog(context, title, message, pTxt, nTxt, positivecallback, negativecallback);
					mEditText.setText(s.subSequence(0, 130));
					mEditText.setSelection(mEditText.getText().length());
				}

			}
		});
	}

	/**
	 * Same rule for the description at 2048 characters: typing the 2049th character shows the
	 * message and keeps the first 2048. Here the message buttons only close it.
	 */
	public void addDescriptionLengthLimit(final EditText mEditText)
	{
		mEditText.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				if(s.toString().length() >= 2049)
				{
					DialogInterface.OnClickListener positivecallback=new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};
		            DialogInterface.OnClickListener negativecallback=new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};
	
					String title=null;
					String message=context.getResources().getString(R.string.SC_Briefcase_Desc_Length_Limit);
					String pTxt=context.getResources().getString(R.string.SC_Common_Ok);
					String nTxt=null;
					SalesUtils.createConfirmDialog(context, title, message, pTxt, nTxt, positivecallback, negativecallback);
					mEditText.setText(s.subSequence(0, 2048));
					mEditText.setSelection(mEditText.getText().length());
				}

			}
		});
	}

}

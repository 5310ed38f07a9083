/*
 * Shows a retained dialog fragment with a table of deal documents that live in AppState, in one of
 * two modes chosen by the IS_CCW argument. Each mode has two AppState lists: isCcw uses
 * DealListTertiary for the plain list and DealListQuaternary for search results, and the other
 * mode uses DealList and DealListSecondary. The searchApplied flag picks between them everywhere.
 * Searches and filter changes run SearchDealsTask, which calls fetchDeals off the UI thread and
 * then rebuilds the table through loadDealTable. Scrolling to the bottom appends the next page
 * through LoadMoreDealsTask. A row tap stores that row's fields in AppState, dismisses the dialog
 * and asks the hosting Dashboard to load content bundles.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBController;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.customui.PopoverView;
import com.cisco.salesenablement.customui.TableFixHeaders;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.deallist.DealListDataset;
import com.cisco.salesenablement.dataset.deallist.DealListDocuments;
import com.cisco.salesenablement.dataset.deallist.DealListFields;
import com.cisco.salesenablement.dataset.deallist.TableItemData;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.util.ObservableHorizontalScrollView;
import com.cisco.salesenablement.util.ObservableScrollView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Dialog listing CCW deals or SFDC opportunities in a fixed-header table,
 * with search, filtering and paged loading.
 */

@SuppressLint("NewApi")
public class DealListDialog extends BaseDialogFragment implements PopoverView.PopoverListener, Refreshable,ContentListener, ScrollListener3 {

	private static String ccwFilterKey = "1";
	private static String optyFilterKey = "2";

	/**
	 * Shared by every instance because it is static. onCreate resets it from resources, and a pick
	 * in the filter popup overwrites it. searchDeals, fetchMoreDeals and the row-click analytics
	 * read it as the current filter, so changing it changes the next request.
	 */
	public static String ccwFilterLabel;
	public static String optyFilterLabel;
	
	private ImageView closeIcon;
	private TableFixHeaders dealTable;
	private DealTableAdapter dealAdapter;
	private EditText searchInput;
	/**
	 * Seeded in onCreate from the text AppState kept for this mode and written back into
	 * searchInput in onActivityCreated. afterTextChanged clears it on every edit, so it only
	 * carries the restored text into the first layout.
	 */
	private String searchQuery;
	private ImageButton searchClose;
	private ImageView searchButton, searchIcon, filterArrow;
	private ImageView backIcon;
	private RelativeLayout searchLayout, upperLayout;
	private TextViewRobo noDealText;
	private CustomProgressDialog loadingPopup;
	private TextView filterText;
	/**
	 * Set by fetchDeals to the first id of the first document in isCcw mode, and reset to an empty
	 * string when fetchDeals fails.
	 */
	private String dealId;
	private DisplayMetrics displayMetrics;
	private int initialOffset = 0;
	/**
	 * Row height in dp. onCreate replaces this with 45 or 50 before any adapter exists, and
	 * DealTableAdapter converts it to pixels once in its constructor.
	 */
	private int rowHeight = 70;
	/**
	 * Width in dp used for every data column. DealTableAdapter converts it to pixels once, e.g.
	 * 160 dp at density 2.0 gives 320 px.
	 */
	private int columnWidth = 160;
	/**
	 * Taken from the IS_CCW argument in onCreate. It picks the AppState lists, the column set, the
	 * cell mappings, the request type and the analytics strings.
	 */
	private boolean isCcw = false;
	private ObservableScrollView fixedScrollView, bodyScrollView;
	private ObservableHorizontalScrollView headerHScrollView,
			bodyHScrollView;
	private View rootView;
	/**
	 * Built once by initColumnHeaders and then shared by reference with each DealTableAdapter.
	 * Sort status written through the adapter therefore stays on these same objects across
	 * adapters.
	 */
	private ArrayList<TableItemData> columnHeaders = null;
	/**
	 * True while the table shows search results. It routes reads and writes to the search list of
	 * the current mode, and when it is false a filter fetch also requests new recommendations.
	 */
	private boolean searchApplied = false;
	private Button searchCancel;
	private String savedFilterText;
	private SalesEnablementApplication app = null;
	/**
	 * Remembers whether the search bar should be shown, so the delayed runnable in
	 * onActivityCreated can re-apply it once the views exist.
	 */
	private boolean searchVisible = false;
	/**
	 * Both fields are replaced on every showFilterPopup call. The item click listener reads
	 * filterAdapter, and the filter buttons dismiss filterPopup before a new one is built.
	 */
	PopupListAdapter filterAdapter;
	PopupWindow filterPopup;
	private ListView techInfoList, dealPopupList;
	
	/**
	 * Reads the mode and the saved search state before any view is created. getArguments() must be
	 * non-null, and a missing IS_CCW key counts as true.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (SalesEnablementApplication)getActivity()
              .getApplicationContext();
        ccwFilterLabel = getActivity().getString(R.string.SC_Rec_CCW_Menu_All_Deals);
        optyFilterLabel = getActivity().getString(R.string.SC_Rec_My_Opty);
        
        int style = 1, theme = R.style.RecommedationDetailDialog;
        setStyle(style, theme);
        
        initDisplayMetrics();
        
        isCcw =  getArguments().getBoolean("IS_CCW", true);
        // 45 dp rows when sync is disabled and 50 dp otherwise; the first assignment is always
        // overridden by the if/else.
        rowHeight = 50;
        if(!app.isSyncEnabled()){
        	rowHeight = 45;
        }else{
        	rowHeight = 50;
        }
        // Keeps this fragment and its fields across configuration changes. onDestroyView pairs
        // with it by clearing the dialog's dismiss message.
        setRetainInstance(true);
        
        // The opportunity mode stores its search text in AppState's selected-tab slot (searchDeals
        // writes it there), so the two modes restore separate texts.
        if(isCcw){
        	searchQuery = AppState.getSearchQuery();
        }else{
        	searchQuery = AppState.getSelectedTab();
        }
        // A non-empty saved query reopens the dialog with the search bar shown and with
        // loadDealTable reading the search list.
        if(!TextUtils.isEmpty(searchQuery)){
        	searchVisible = true;
        	searchApplied = true;
        }
        
    }
	
	/**
	 * Sets every header's sortStatus to -1. loadDealTable calls it before creating each new
	 * adapter, so a rebuilt table starts with no column marked as sorted.
	 */
	public void resetSortStatus(){
		
		if(columnHeaders != null){
			for (TableItemData tableItemData : columnHeaders) {
				tableItemData.sortStatus = -1;
			}
		}
		
	}
	
	
	/**
	 * Builds the header list only when it is null, so a view recreated for the retained instance
	 * reuses the same headers and their sort state. Entry 0 is the deal-name header, which the
	 * table shows in its fixed column -1. isCcw gets 10 entries and the other mode gets 11 because
	 * of the extra stage column.
	 */
	public void initColumnHeaders(){
		if(columnHeaders == null){
			columnHeaders = new ArrayList<TableItemData>();
			
				TableItemData title = new TableItemData();
				title.sortStatus = -1;
				title.title = getString(R.string.SC_Rec_CCW_Column_Deal_Name);
				columnHeaders.add(title);
				
				title = new TableItemData();
				title.sortStatus = -1;
				title.title = getString(R.string.SC_Rec_Expected_Product);
				columnHeaders.add(title);
				
				title = new TableItemData();
				title.sortStatus = -1;
				title.title = getString(R.string.SC_Rec_Expected_Service);
				columnHeaders.add(title);
				
				title = new TableItemData();
				title.sortStatus = -1;
				
				if(isCcw){
					title.title = getString(R.string.SC_Rec_CCW_Column_Deal_Status);
				}else{
					title.title = getString(R.string.SC_Rec_Opty_Status);
				}
				columnHeaders.add(title);
				
				// The stage header exists only in opportunity mode. It shifts every later column
				// right by one, which is why getOptyCellText and getOptyCellType use indexes one
				// higher than the deal versions for dates, customer, technologies, services and
				// competitors.
				if(!isCcw){
					title = new TableItemData();
					title.sortStatus = -1;
					title.title = getString(R.string.SC_Rec_CCW_Column_Stage);
					columnHeaders.add(title);
				}
				
				title = new TableItemData();
				title.sortStatus = -1;
				title.title = getString(R.string.SC_Rec_CCW_Column_Creation_Date);
				columnHeaders.add(title);
				
				title = new TableItemData();
				// The updated-date header is the only one created with sortStatus 1; all others
				// start at -1.
				title.sortStatus = 1;
				title.title = getString(R.string.SC_Briefcase_Updated_Date);
				columnHeaders.add(title);
				
				title = new TableItemData();
				title.sortStatus = -1;
				title.title = getString(R.string.SC_Rec_End_Customer);
				columnHeaders.add(title);
				
				title = new TableItemData();
				title.sortStatus = -1;
				title.title = getString(R.string.SC_Rec_Technologies);
				columnHeaders.add(title);
				
				title = new TableItemData();
				title.sortStatus = -1;
				title.title = getString(R.string.SC_Rec_Services);
				columnHeaders.add(title);
				
				title = new TableItemData();
				title.sortStatus = -1;
				title.title = getString(R.string.SC_Rec_CCW_Column_Competitors);
				columnHeaders.add(title);
			
		}
	}
	
	/**
	 * Inflates the layout, finds the views and wires the listeners. It does not load data;
	 * onActivityCreated does that after a short delay. Any exception here is swallowed, and the
	 * root view is returned whatever state it is in.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		SalesUtils.logMessage("--------In Class DelaListDialogFragment.java--------",
				"of fuction onCreateView");

		try {

			rootView = inflater.inflate(R.layout.activity_deal_list_deal,
					null);

			searchLayout = (RelativeLayout) rootView.findViewById(R.id.searchRl);
        	searchIcon = (ImageView) rootView.findViewById(R.id.iconSearch);
			upperLayout = (RelativeLayout) rootView.findViewById(R.id.upperLayoutRL);
			
			searchInput = (EditText) rootView.findViewById(R.id.searchContent);

			 searchButton = (ImageView) rootView.findViewById(R.id.searchIV);
			 searchClose = (ImageButton) rootView.findViewById(R.id.searchCloseIV);
			 searchCancel = (Button) rootView.findViewById(R.id.searchCancelB);
				// Cancel always hides the search bar, but reloads only if a search had been
				// applied. searchApplied is cleared before setText("") so that afterTextChanged
				// sees false and does not refresh a second time. showLoadingPopup(null) is closed
				// again by refreshDealList.
				searchCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setSearchVisible(false);
						if(searchApplied){
								showLoadingPopup(null);
								searchApplied = false;
								searchInput.setText("");
								
								if(isCcw){
									AppState.clearDealListFieldsTertiary();
									AppState.setSearchQuery("");
								}else{
									AppState.clearDealListFieldsQuaternary();
									AppState.setSelectedTab("");
								}
								
								refreshDealList();
						}
						
				}
			});

			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					setSearchVisible(true);
				}
			});

			// Clearing the text here lets afterTextChanged decide whether the unfiltered list must
			// be reloaded.
			searchClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					searchInput.setText("");
					searchQuery = "";
				}
			});

			searchInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				// Emptying the field while a search is applied drops the stored search state for
				// this mode and reloads the plain list. Non-empty edits do not search; a search
				// runs only from the editor action.
				@Override
				public void afterTextChanged(Editable s) {
					if (TextUtils.isEmpty(s)) {
						if(searchApplied){
							searchApplied = false;
							if(isCcw){
								AppState.clearDealListFieldsTertiary();
								AppState.setSearchQuery("");
							}else{
								AppState.clearDealListFieldsQuaternary();
								AppState.setSelectedTab("");
							}
							refreshDealList();
						}
						
					}

					searchQuery = "";

				}
			});

			// Accepts an actionId equal to the Enter keycode, the IME search action, or any
			// key-down event. Non-empty trimmed text sets searchApplied before searchDeals, so
			// fetchDeals stores the results in the search list. Empty text only clears the flag
			// and reloads nothing. It returns true for the accepted actions so the key is
			// consumed.
			searchInput
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView text, int actionId,
								KeyEvent event) {
							boolean handle = false;

							try {
								if (actionId == KeyEvent.KEYCODE_ENTER
										|| actionId == EditorInfo.IME_ACTION_SEARCH
										|| (event != null && (event
												.getAction() == KeyEvent.ACTION_DOWN))) {

									if (text.getText().toString().trim().length() > 0) {
										searchApplied = true;
										searchDeals(text.getText().toString().trim());

									} else {
										searchApplied = false;
									}
									handle = true;
								}

							} catch (Exception e) {
								SalesUtils.logExceptionWithTag(
										"Content Search onEditorAction", e);
							}

							return handle;
						}
					});
			closeIcon = (ImageView) rootView.findViewById(R.id.close_icon);
			closeIcon.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dismiss();
				}
				
			});
			
			backIcon = (ImageView) rootView.findViewById(R.id.backButton);
			backIcon.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// Tablets get the close icon and phones get the back arrow; both only dismiss.
			if(SalesUtils.isTablet(getActivity())){
				backIcon.setVisibility(View.GONE);
				closeIcon.setVisibility(View.VISIBLE);
			}else{
				closeIcon.setVisibility(View.GONE);
				backIcon.setVisibility(View.VISIBLE);
			}
			
			filterText = (TextView) rootView.findViewById(R.id.popupchange_text);
			filterArrow = (ImageView) rootView.findViewById(R.id.popupchange_imageView);
			// Any open filter popup is dismissed before a new one is built, so repeated taps
			// replace the popup instead of stacking windows. filterText below does the same.
			filterArrow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(filterPopup!=null && filterPopup.isShowing())
						filterPopup.dismiss();
					
					boolean isEmployee = SalesUtils.isEmployeeUser();
					showFilterPopup(v,isEmployee,isCcw);
				}
			});
			filterText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(filterPopup!=null && filterPopup.isShowing())
						filterPopup.dismiss();
					
					boolean isEmployee = SalesUtils.isEmployeeUser();
					showFilterPopup(v,isEmployee,isCcw);
				}
			});
			
			// Headers must exist before loadDealTable builds an adapter from them.
			initColumnHeaders();
			dealTable = (TableFixHeaders) rootView
					.findViewById(R.id.table);
			
			// to listen the scroll event which is present at the last row in the
						// table.
			
			dealTable.setOnTableScrollChangedListener(this);

			// No deal text
			noDealText = (TextViewRobo) rootView
					.findViewById(R.id.txtNoDealAvailable);
			
		} catch (Exception e) {
		}

		return rootView;
	}
	
	/**
	 * Rebuilds the table from the current AppState list as a new adapter, which resets scroll and
	 * sort. It then tracks the screen, resizes the window and closes the loading popup the caller
	 * opened.
	 */
	protected void refreshDealList() {
		try {
			loadDealTable(false);

			if(isCcw){
				AnalyticsHelper.trackScreen(getActivity(),
						getActivity().getString(R.string.ga_sc_screen_reco_deallist));
			}else{
				AnalyticsHelper.trackScreen(getActivity(),
						getActivity().getString(R.string.ga_sc_screen_reco_optylist));
			}
			resizeDialogWindow();
			dismissLoadingPopup();
			
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		
	}
	
	
	/**
	 * Swaps the search bar and the upper bar. It returns early while the views are still null, and
	 * it records the state in searchVisible so it can be re-applied after layout.
	 */
	protected void setSearchVisible(boolean visible){
		
		if(searchLayout == null || upperLayout == null)
			return;
		
		if(visible){
			searchVisible = true;
			searchLayout.setVisibility(View.VISIBLE);
			upperLayout.setVisibility(View.GONE);
		}else{
			searchVisible = false;
			searchLayout.setVisibility(View.GONE);
			upperLayout.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * In isCcw mode the request uses the current ccwFilterLabel and saves the query as AppState's
	 * search query. The other mode uses the deal_created_by string and saves the query as the
	 * selected tab. The two-element array makes searchInBackground pass both the filter and the
	 * query to fetchDeals.
	 */
	private void searchDeals(String mQuery){
			String selectedFilter;
	    	if(isCcw){
	    		selectedFilter = DealListDialog.ccwFilterLabel;
	    		AppState.setSearchQuery(mQuery);
	    		AnalyticsHelper.trackEvent(getActivity(), R.string.ga_sc_events_SC_Recommendation_CCW, R.string.ga_sc_events_Search,
						mQuery, null);
	    	}else{
	    		selectedFilter = getActivity().getString(R.string.deal_created_by);
	    		AppState.setSelectedTab(mQuery);
	    		AnalyticsHelper.trackEvent(getActivity(), R.string.ga_sc_events_SC_Recommendation_SFDC, R.string.ga_sc_events_Search,
						mQuery, null);
	    	}
			
	    	String[] query={
	    			selectedFilter,
	    			mQuery
			};
			
			
			new SearchDealsTask().execute(query);
	}
	
	/**
	 * Sets the filter label and restores the search text. The first table load is posted 100 ms
	 * later. showLoadingPopup runs after the post but before the runnable, since both are on the
	 * main thread, and the runnable closes it. setText can trigger afterTextChanged, but with
	 * non-empty text that only clears searchQuery.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (filterText != null) {
			if(isCcw){
				filterText.setText(ccwFilterLabel);
			}
			else {
				filterText.setText(optyFilterLabel);
			}
		}
		
		if(!TextUtils.isEmpty(searchQuery)){
			searchInput.setText(searchQuery);
			
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				

				loadDealTable(false);

				if (isCcw) {
					AnalyticsHelper.trackScreen(getActivity(),
							getActivity().getString(R.string.ga_sc_screen_reco_deallist));
				} else {
					AnalyticsHelper.trackScreen(getActivity(),
							getActivity().getString(R.string.ga_sc_screen_reco_optylist));
				}

				resizeDialogWindow();
				dismissLoadingPopup();
				setSearchVisible(searchVisible);
				
			}
		}, 100);

		showLoadingPopup("");

	}

	/**
	 * Keeps the full screen width and anchors the window at the bottom. Its height is 70% of the
	 * screen when sync is enabled, e.g. 1920 px gives 1344, and the full height otherwise. It
	 * needs getDialog() to be non-null, because wmlp stays null without a dialog.
	 */
	private void resizeDialogWindow() {
		DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		WindowManager.LayoutParams wmlp = null;
		if (getDialog() != null) {
			wmlp = getDialog().getWindow().getAttributes();
			wmlp.gravity = Gravity.BOTTOM;
		}
		
		SalesEnablementApplication app = (SalesEnablementApplication) getActivity()
                .getApplication();
		if (app.isSyncEnabled()) {

			wmlp.width = (int) (width);
			wmlp.height = (int) (height * 0.7f);

		} else {
			wmlp.width = (int) (width);
			wmlp.height = (int) (height);

		}
	
		getDialog().getWindow().setAttributes(wmlp);

	}

	/**
	 * Picks the list from isCcw and searchApplied, the same way sortDeals, loadMoreDeals and
	 * refresh do. With maintainScrollPos and an existing adapter it only notifies the adapter, so
	 * the position survives a load-more. Otherwise it creates a new adapter after resetting sort
	 * status. A null or empty list hides the table, shows the no-deal text and uses the gray
	 * background.
	 */
	private void loadDealTable(boolean maintainScrollPos) {

		DealListDataset dataList = null;
		
		if(isCcw){
			
			if(searchApplied)
				dataList = AppState.getDealListQuaternary();
			else
				dataList = AppState.getDealListTertiary();
			
		}else{
			
			if(searchApplied)
				dataList = AppState.getDealListSecondary();
			else
				dataList = AppState.getDealList();
			
		}
		
		if (dataList != null && dataList.getDocuments() != null && dataList.getDocuments().size() > 0) {

			ArrayList<DealListDocuments> documentList = dataList.getDocuments();
					 	

			// Refresh the existing adapter, or set up a new one for the
			// records.
			if (maintainScrollPos && dealAdapter != null) {
				dealAdapter.notifyDataSetChanged();
			} else if (dealTable != null) {
			    resetSortStatus();
			    dealTable.setVisibility(View.VISIBLE);
			    dealAdapter = new DealTableAdapter(getActivity(),
						columnHeaders, documentList);
				dealTable.setAdapter(dealAdapter);
			}

			upperLayout.setBackgroundResource(android.R.color.white);

			noDealText.setVisibility(View.GONE);

		} else {

			// if deal list is empty then table should not visible and no
			// deal message should be showed
			if (dealTable != null) {
				dealTable.setVisibility(View.GONE);
			}

			upperLayout.setBackgroundResource(R.color.grayF3);

			noDealText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Feeds the fixed-header table. Row -1 is the header row and column -1 is the fixed deal-name
	 * column. Column indexes differ by mode because of the stage column, so every mapping method
	 * below has a deal variant and an opportunity variant.
	 */
	public class DealTableAdapter extends TableAdapter {
		Context context;
		// Column header titles.
		ArrayList<TableItemData> columnHeaders = null;
		// One document per row.
		ArrayList<DealListDocuments> documents = null;

		// cell width and height
		private final int cellWidth;
		private final int cellHeight;

		/**
		 * Keeps the references it is given; documents is the document list of the AppState dataset
		 * chosen by loadDealTable. Cell sizes are converted once from the dialog's dp fields.
		 */
		public DealTableAdapter(Context mContext,
				ArrayList<TableItemData> mHeaders, 
				ArrayList<DealListDocuments> documentList) {
			super(mContext);
			context = mContext;

			columnHeaders = mHeaders;

			documents = documentList;

			if (documentList == null) {
				new ArrayList<DealListDocuments>();
			}

			cellWidth = SalesUtils.dpToPx(mContext, columnWidth);
			cellHeight = SalesUtils.dpToPx(mContext, rowHeight);
		}

		@Override
		public int getCount() {
			return documents.size();
		}

		/**
		 * One less than the header count, because header 0 belongs to the fixed column -1. isCcw
		 * gives 10 - 1 = 9 columns (0..8) and the other mode 11 - 1 = 10 columns (0..9), matching
		 * the switch cases in the cell-text methods.
		 */
		@Override
		public int getColumnCount() {

			return (columnHeaders.size() - 1);

		}

		/**
		 * Returns the same pixel width for every column index.
		 */
		@Override
		public int getItemCountInSection(int column) {
			return cellWidth;
		}

		/**
		 * Returns the same pixel height for every row index.
		 */
		@Override
		public int getSectionOf(int row) {
			return cellHeight;
		}

		/**
		 * Text of a cell; row -1 is the header row.
		 */
		@Override
		public String getCellText(int mRow, int mColumn) {
			// header.
			if (mRow == -1) {
				// Column -1 maps to header 0, so header columns are offset by one.
				return columnHeaders.get(mColumn + 1).title;

			}

			// regular items.
			return isCcw ? getDealCellText(mRow, mColumn) : getOptyCellText(mRow,mColumn);
		}
		
		/**
		 * Returns the first value of the field for the column, or "-" when the field is null or
		 * empty. Money columns 0 and 1 are formatted as US currency with the dollar sign stripped,
		 * e.g. "1234.5" becomes "$1,234.50" and then "1,234.50"; a missing value gives "0.00", and
		 * a non-numeric value makes parseDouble throw. Indexes beyond 8 give "". The trailing null
		 * is reached only when the row's document is null.
		 */
		public String getDealCellText(int mRow, int mColumn){
			switch (mColumn) {
			case -1:

				DealListDocuments temp = documents.get(mRow);

				if (temp != null) {
					return temp.getFields().getDealname().get(0);

				}

				break;

			case 0:

				DealListDocuments documentItem = documents.get(mRow);

				if (documentItem != null) {

					DealListFields fields = documentItem
							.getFields();

					if (fields.getExpectedproductvalue() != null && fields
							.getExpectedproductvalue().size() > 0
							&& !TextUtils
									.isEmpty(fields.getExpectedproductvalue()
											.get(0)) ) {
							String currencyText = NumberFormat
									.getCurrencyInstance(Locale.US)
									.format(Double.parseDouble(fields
											.getExpectedproductvalue().get(0)));
							return currencyText.replace("$", "");
					} else {
						return "0.00";
					}

				}

				break;

			case 1:

				DealListDocuments documentItem1 = documents.get(mRow);

				if (documentItem1 != null) {

					DealListFields fields = documentItem1
							.getFields();

					if (fields.getExpectedservicevalue() != null
							&& fields.getExpectedservicevalue().size() > 0
							&& !TextUtils
									.isEmpty(fields.getExpectedservicevalue()
											.get(0)) ) {
						String currencyText = NumberFormat
								.getCurrencyInstance(Locale.US)
								.format(Double.parseDouble(fields
										.getExpectedservicevalue().get(0)));
						return currencyText.replace("$", "");
					} else {
						return "0.00";
					}

				}

				break;

			case 2:
				DealListDocuments documentItem2 = documents.get(mRow);

				if (documentItem2 != null) {

					DealListFields fields = documentItem2
							.getFields();

					if (fields.getDealstatus() != null && fields
							.getDealstatus().size() > 0) {
						return fields.getDealstatus().get(0);
					} else {
						return "-";
					}

				}

				break;

			case 3:
				DealListDocuments documentItem3 = documents.get(mRow);

				if (documentItem3 != null) {

					DealListFields fields = documentItem3
							.getFields();

					if (fields.getDealcreatedon() != null
							&& fields.getDealcreatedon().size() > 0) {
						return SalesUtils.formatDisplayDate(fields
								.getDealcreatedon().get(0));
					} else {
						return "-";
					}

				}

				break;

			case 4:
				DealListDocuments documentItem4 = documents
						.get(mRow);

				if (documentItem4 != null) {

					DealListFields fields = documentItem4
							.getFields();

					if (fields.getDealupdatedon() != null
							&& fields.getDealupdatedon().size() > 0) {
						return SalesUtils.formatDisplayDate(fields
								.getDealupdatedon().get(0));
					} else {
						return "-";
					}

				}

				break;

			case 5:
				DealListDocuments documentItem5 = documents
						.get(mRow);

				if (documentItem5 != null) {

					DealListFields fields = documentItem5
							.getFields();

					if (fields.getEndcustomer() != null
							&& fields.getEndcustomer().size() > 0) {
						return fields.getEndcustomer().get(0);
					} else {
						return "-";
					}

				}

				break;

			case 6:
				DealListDocuments documentItem6 = documents
						.get(mRow);

				if (documentItem6 != null) {

					DealListFields fields = documentItem6
							.getFields();

					if (fields.getExpectedtechmix() != null
							&& fields.getExpectedtechmix().size() > 0) {
						return fields.getExpectedtechmix().get(0);
					} else {
						return "-";
					}

				}

				break;

			case 7:
				DealListDocuments documentItem7 = documents
						.get(mRow);

				if (documentItem7 != null) {

					DealListFields fields = documentItem7
							.getFields();

					if (fields.getServiceprogrammix() != null
							&& fields.getServiceprogrammix().size() > 0) {
						return fields.getServiceprogrammix().get(0);
					} else {
						return "-";
					}

				}

				break;

			case 8:
				DealListDocuments documentItem8 = documents
						.get(mRow);

				if (documentItem8 != null) {

					DealListFields fields = documentItem8
							.getFields();

					if (fields.getCompetitorname() != null
							&& fields.getCompetitorname().size() > 0) {

						// Joins all competitor names with ", " and no trailing separator, e.g. [A,
						// B, C] gives "A, B, C".
						String commaSeperatedCompetitors = "";

						for (int i = 0; i < fields
								.getCompetitorname().size(); i++) {

							commaSeperatedCompetitors += fields
									.getCompetitorname().get(i);

							if (i != fields.getCompetitorname().size() - 1) {

								commaSeperatedCompetitors += ", ";

							}

						}

						return commaSeperatedCompetitors;

					} else {
						return "-";
					}
				}

				break;

			default:
				return "";

			}

			return null;
		}
		
		/**
		 * Same rules as getDealCellText, but column 3 is the stage and each later column moves up
		 * by one, so dates sit at 4 and 5, end customer at 6, technologies at 7, services at 8 and
		 * competitors at 9.
		 */
		public String getOptyCellText(int mRow, int mColumn){
			switch (mColumn) {
			case -1:

				DealListDocuments temp = documents
						.get(mRow);

				if (temp != null) {

					return temp.getFields().getDealname().get(0);

				}

				break;

			case 0:

				DealListDocuments documentItem = documents.get(mRow);

				if (documentItem != null) {

					DealListFields fields = documentItem
							.getFields();

					if (fields.getExpectedproductvalue() != null && fields
							.getExpectedproductvalue().size() > 0
							&& !TextUtils
									.isEmpty(fields.getExpectedproductvalue()
											.get(0)) ) {
						String currencyText = NumberFormat
								.getCurrencyInstance(Locale.US)
								.format(Double.parseDouble(fields
										.getExpectedproductvalue().get(0)));
						return currencyText.replace("$", "");
					} else {
						return "0.00";
					}

				}

				break;

			case 1:

				DealListDocuments documentItem1 = documents.get(mRow);

				if (documentItem1 != null) {

					DealListFields fields = documentItem1
							.getFields();

					if (fields.getExpectedservicevalue() != null
							&& fields.getExpectedservicevalue().size() > 0
							&& !TextUtils
									.isEmpty(fields.getExpectedservicevalue()
											.get(0)) ) {
						String currencyText = NumberFormat
								.getCurrencyInstance(Locale.US)
								.format(Double.parseDouble(fields
										.getExpectedservicevalue().get(0)));
						return currencyText.replace("$", "");
					} else {
						return "0.00";
					}

				}

				break;

			case 2:
				DealListDocuments documentItem2 = documents.get(mRow);

				if (documentItem2 != null) {

					DealListFields fields = documentItem2
							.getFields();

					if (fields.getDealstatus() != null && fields
							.getDealstatus().size() > 0) {
						return fields.getDealstatus().get(0);
					} else {
						return "-";
					}

				}

				break;

			case 3:
				DealListDocuments documentItem3 = documents.get(mRow);

				if (documentItem3 != null) {

					DealListFields fields = documentItem3
							.getFields();

					if (fields.getStagename() != null && fields
							.getStagename().size() > 0) {
						return fields.getStagename().get(0);
					} else {
						return "-";
					}

				}

				break;

			case 4:
				DealListDocuments documentItem4 = documents
						.get(mRow);

				if (documentItem4 != null) {

					DealListFields fields = documentItem4
							.getFields();

					if (fields.getDealcreatedon() != null
							&& fields.getDealcreatedon().size() > 0) {
						return SalesUtils.formatDisplayDate(fields
								.getDealcreatedon().get(0));
					} else {
						return "-";
					}

				}

				break;

			case 5:

				DealListDocuments documentItem5 = documents
						.get(mRow);

				if (documentItem5 != null) {

					DealListFields fields = documentItem5
							.getFields();

					if (fields.getDealupdatedon() != null
							&& fields.getDealupdatedon().size() > 0) {
						return SalesUtils.formatDisplayDate(fields
								.getDealupdatedon().get(0));
					} else {
						return "-";
					}
				}
				break;

			case 6:
				DealListDocuments documentItem6 = documents
						.get(mRow);

				if (documentItem6 != null) {

					DealListFields fields = documentItem6
							.getFields();

					if (fields.getEndcustomer() != null
							&& fields.getEndcustomer().size() > 0) {
						return fields.getEndcustomer().get(0);
					} else {
						return "-";
					}

				}

				break;

			case 7:
				DealListDocuments documentItem7 = documents
						.get(mRow);

				if (documentItem7 != null) {

					DealListFields fields = documentItem7
							.getFields();

					if (fields.getExpectedtechmix() != null
							&& fields.getExpectedtechmix().size() > 0) {
						return fields.getExpectedtechmix().get(0);
					} else {
						return "-";
					}

				}

				break;

			case 8:
				DealListDocuments documentItem8 = documents
						.get(mRow);

				if (documentItem8 != null) {

					DealListFields fields = documentItem8
							.getFields();

					if (fields.getServiceprogrammix() != null
							&& fields.getServiceprogrammix().size() > 0) {
						return fields.getServiceprogrammix().get(0);
					} else {
						return "-";
					}

				}

				break;

			case 9:
				DealListDocuments documentItem9 = documents
						.get(mRow);

				if (documentItem9 != null) {

					DealListFields fields = documentItem9
							.getFields();

					if (fields.getCompetitorname() != null
							&& fields.getCompetitorname().size() > 0) {

						String commaSeperatedCompetitors = "";

						for (int i = 0; i < fields
								.getCompetitorname().size(); i++) {

							commaSeperatedCompetitors += fields
									.getCompetitorname().get(i);

							if (i != fields.getCompetitorname().size() - 1) {

								commaSeperatedCompetitors += ", ";

							}

						}

						return commaSeperatedCompetitors;

					} else {
						return "-";
					}
				}

				break;

			default:
				return "";

			}

			return null;
		}
		
		/**
		 * Returns the header for the column whatever the row, so every cell in a column shares
		 * that header's sort state.
		 */
		@Override
		public TableItemData getItemData(int mRow, int mColumn) {
			return columnHeaders.get(mColumn + 1);
		}

		/**
		 * Resets every header whose title differs case-insensitively from the requested one. The
		 * requested header, and any header with an equal title, keeps its current status.
		 */
		@Override
		public void onSortRequested(TableItemData item) {
			if(columnHeaders != null){
				
				for (TableItemData tableItemData : columnHeaders) {
					if(!item.title.equalsIgnoreCase(tableItemData.title))
						tableItemData.sortStatus = -1;
				}
				
			}
		}
		
		/**
		 * Maps the cell type from getPosition to a layout. Types 0 to 5 are all that
		 * getDealCellType and getOptyCellType produce; any other value throws.
		 */
		@Override
		public int getLayoutId(int mRow, int mColumn) {
			int layoutResource;
			switch (getPosition(mRow, mColumn)) {
			case 0:
				layoutResource = R.layout.item_table_header;
				break;
			case 1:
				layoutResource = R.layout.item_dealname_column_table;
				break;
			case 2:
				layoutResource = R.layout.item_table;
				break;
				
			case 3:
				layoutResource = R.layout.item_technologies_column_table;
				break;
				
			case 4:
				layoutResource = R.layout.item_deal_status_column_table;
				break;
				
			case 5:
				layoutResource = R.layout.item_service_column_table;
				break;
				
			default:
				throw new RuntimeException("");
			}

			return layoutResource;
		}
		
		@Override
		public int getPosition(int mRow, int mColumn) {
			

			return isCcw ? getDealCellType(mRow, mColumn) : getOptyCellType(mRow, mColumn);
		}
		
		/**
		 * Checks in order: row < 0 is the header, including the corner cell at column -1; column <
		 * 0 is the deal name; then technologies at 6, status at 2 and services at 7; anything else
		 * is plain type 2. For example, row 3 column 6 gives 3, and row 3 column 4 gives 2.
		 */
		public int getDealCellType(int mRow, int mColumn){
			int cellType = 2;

			if (mRow < 0) {
				cellType = 0;
			}
			else if (mColumn < 0) {
				cellType = 1; // Deal Name
			}
			// Technologies
			else if (mColumn == 6) {
				cellType = 3;
			}
			//Deal Status
			else if (mColumn == 2) {
				cellType = 4;
			}
			//Service
			else if (mColumn == 7) {
				cellType = 5;
			}

			return cellType;
		}
		
		/**
		 * Same order as getDealCellType, but technologies and services sit at 7 and 8 because the
		 * stage column comes before them.
		 */
		public int getOptyCellType(int mRow, int mColumn){
			int cellType = 2;

			if (mRow < 0) {
				cellType = 0;
			}
			else if (mColumn < 0) {
				cellType = 1; // Deal Name
			}
			// Technologies
			else if (mColumn == 7) {
				cellType = 3;
			}
			//Deal Status
			else if (mColumn == 2) {
				cellType = 4;
			}
			//Service
			else if (mColumn == 8) {
				cellType = 5;
			}

			return cellType;
		}
		
		/**
		 * The names must stay in step with the numeric types from getPosition: 2 is dealStatus,
		 * 6/7 or 7/8 are technologies/services, and everything else is "rest".
		 */
		@Override
		public String getColumnType(int mRow, int mColumn) {
			return isCcw ? getDealCellTypeName(mRow, mColumn) :  getOptyCellTypeName(mRow, mColumn) ;
		}
		
		
		public String getDealCellTypeName(int mRow, int mColumn){
			return mRow < 0 ? "header" : (mColumn < 0 ? "dealName" : (mColumn == 2 ? "dealStatus" : (mColumn == 6 ? "technologies" : (mColumn == 7 ? "services" : "rest"  )  )));
		}
		public String getOptyCellTypeName(int mRow, int mColumn){
			return mRow < 0 ? "header" : (mColumn < 0 ? "dealName" : (mColumn == 2 ? "dealStatus" : (mColumn == 7 ? "technologies" : (mColumn == 8 ? "services" : "rest"  )  )));
		}

		/**
		 * Six cell types, 0 to 5, which is the range getLayoutId accepts.
		 */
		@Override
		public int getSectionCount() {
			return 6;
		}
        
		 /**
		  * Sorts the AppState list currently shown, in place, by the column index and direction,
		  * then redraws. The adapter's documents are the list that was sorted.
		  */
		 @Override
	    public void setSortStatus(int mRow, int mColumn, int sortStatus) {
	        
	        sortDeals(sortStatus,mColumn);
	        
	        notifyDataSetChanged();
	    }
	    
		/**
		 * Reads the document before dismissing the dialog. Analytics fire only when the first deal
		 * name is non-empty, with the label name + ":::" + id, e.g. "Acme:::42"; the id is "" when
		 * absent. isCcw clears the CCW recommendations and stores the fields as primary, while the
		 * other mode stores them as secondary, before openContentBundle runs.
		 */
		@Override
		public void onRowClick(int mRow, int mColumn) {
	
			DealListDocuments document = documents.get(mRow);
			
			DealListDialog.this.dismiss();
			
			if(isCcw){
	                    if (document != null){
				
					if (!TextUtils.isEmpty(document
                        .getFields().getDealname().get(0))){
                        String dealId = "";
		                    if (document.getFields().getDealid() != null &&
				           document
		                        .getFields().getDealid().size() > 0)
		                        dealId = SalesUtils.nullToEmpty(document
		                            .getFields().getDealid().get(0));

				    	AnalyticsHelper
		                    .trackEventLabel(
		                        getActivity(),
		                        R.string.ga_sc_cat_rec_ccw,
		                        ccwFilterLabel,
		                        document
		                        .getFields().getDealname()
		                        .get(0)+":::"+dealId, null);
					}
					
				}
				AppState.clearCcwRecommendationDocuments();
				AppState.setDealListFieldsPrimary(document.getFields());
			}else{
	                    if (document != null){
				
					if (!TextUtils.isEmpty(document
		                        .getFields().getDealname().get(0))){
		                        String dealId = "";
		                        if (document.getFields().getDealid() != null &&
				               document
				                        .getFields().getDealid().size() > 0)
				                            dealId = SalesUtils.nullToEmpty(document
				                            .getFields().getDealid().get(0));

				    	AnalyticsHelper
				                .trackEvent(
				                    getActivity(),
				                    R.string.ga_sc_cat_rec_sfdc,
				                    R.string.SC_Rec_My_Opty,
				                    document
				                    .getFields().getDealname()
				                    .get(0)+":::"+dealId, null);
				        }
				}
				AppState.setDealListFieldsSecondary(document.getFields());
			}
			
			openContentBundle();
			
		}
		
		/**
		 * Opens a popover with the percentage breakdown from the technology list when isTech is
		 * true, or from the service list otherwise.
		 */
		@Override
		public void onIconClick(int mRow, int mColumn, View view,
				boolean isTech) {
			
			DealListDocuments document = documents.get(mRow);
			showTechInfoPopover(view, document, isTech);
		}
		
		/**
		 * Supplies the first deal id under the name in the fixed column; every other column gets
		 * "".
		 */
		@Override
		public String getSecondaryText(int mRow, int mColumn) {
			if(mColumn == -1){
				DealListDocuments temp = documents.get(mRow);
				if(temp!=null)
					return temp.getFields().getDealid().get(0);
			}
			return "";
		}
		
	}
	
	/**
	 * Mirrors vertical scrolling between the fixed column and the body. bottomDiff is 0 only when
	 * the last child is scrolled exactly to the end: top 0, bottom 2000, height 800 and scrollY
	 * 1200 give 2000 - (0 + 2000) = 0, which triggers loadMoreDeals.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int l, int t,
			int oldl, int oldt) {

		if (scrollView.equals(fixedScrollView)) {
			bodyScrollView.scrollTo(l, t);
		} else if (scrollView.equals(bodyScrollView)) {
			fixedScrollView.scrollTo(l, t);
		}

		View content = scrollView.getChildAt(scrollView.getChildCount() - 1);

		int bottomDiff = content.getBottom()
				- (content.getTop() + (scrollView
						.getHeight() + scrollView.getScrollY()));

		if(bottomDiff == 0){
			loadMoreDeals();
		}
	}
	
	/**
	 * To load more deal items to the deal list
	 */
	
	public void loadMoreDeals(){
		
		DealListDataset dataSet = null;
		
		if(searchApplied){
			
			if(isCcw){
				dataSet = AppState.getDealListQuaternary();
			}else{
				dataSet = AppState.getDealListSecondary();
			}
		}else{
			
			if(isCcw){
				dataSet = AppState.getDealListTertiary();
			}else{
				dataSet = AppState.getDealList();
			}
		}
		
		if(dataSet != null && dataSet.getDocuments()!= null && dataSet.getDocuments().size() > 0 && (dataSet.getDocuments().size() % 100 ) == 0){
			new LoadMoreDealsTask().execute();
		}
		
	}
	
	/**
	 * Fetches the next page of deals and appends it to the current list.
	 */
	
	private boolean fetchMoreDeals(){
		
		String cachedUserId = SalesUtils.getCachedUserId();
		DealListDataset moreDataset = null;
		CBController cbController = new CBController();
		
		if(isCcw){
			
			DealListDataset existingDataset = null;
			
			if(searchApplied){
				existingDataset = AppState.getDealListQuaternary();
			}else{
				existingDataset = AppState.getDealListTertiary();
			}
			moreDataset = cbController.getDealList(getActivity(), 
					"SECCW", 
					cachedUserId, 
					DealListDialog.ccwFilterLabel,
					existingDataset.getDocuments().size(), 
					AppState.getSearchQuery());
			
			if(moreDataset != null && moreDataset.getDocuments() != null && moreDataset.getDocuments().size() > 0){
				existingDataset.getDocuments().addAll(moreDataset.getDocuments());
			}
		}else{
			
			DealListDataset existingDataset = null;
			
			if(searchApplied){
				existingDataset = AppState.getDealListSecondary();
			}else{
				existingDataset = AppState.getDealList();
			}
			moreDataset = cbController.getDealList(getActivity(), 
					"SESFDC", 
					cachedUserId, 
					getActivity().getString(R.string.deal_created_by),
					existingDataset.getDocuments().size(), 
					AppState.getSelectedTab());
			
			if(moreDataset != null && moreDataset.getDocuments() != null && moreDataset.getDocuments().size() > 0){
				existingDataset.getDocuments().addAll(moreDataset.getDocuments());
			}
		}
		
		return true;
	}

	/**
	 * Keeps the header row and the body horizontally aligned by copying the scroll offset from
	 * whichever view moved.
	 */
	@Override
	public void onHorizontalScrollChanged(ObservableHorizontalScrollView scrollView, int l, int t,
			int oldl, int oldt) {

		if (scrollView.equals(bodyHScrollView)) {
			headerHScrollView.scrollTo(l, t);
		} else if (scrollView.equals(headerHScrollView)) {
			bodyHScrollView.scrollTo(l, t);
		}

	}
	
	/**
	 * Requires the host activity to be a Dashboard. The callback shows a loading message for the
	 * mode, and once bundles arrive it dismisses the Dashboard popover and refreshes its sections
	 * for the same mode.
	 */
	private void openContentBundle(){
		final Dashboard dashboard = (Dashboard) getActivity();
		dashboard.startRecommendationTask(
				109,
				new ContentBundleCallback() {

					@Override
					public void onLoadStarted() {
						
						if(isCcw){
							dashboard.showLoadingDialog(getString(R.string.SC_Homepage_Load_Content_For_Deal));
						}else{
							dashboard.showLoadingDialog(getString(R.string.SC_Homepage_Load_Content_For_Opty));
						}
						
					}

					@Override
					public void onBundlesLoaded(
							ContentBundleDataset bundleDataSet) {
						
						dashboard.dismissPopover();
						
						dashboard.refreshSections(isCcw ? true : false);

					}

				}, "");
	}

	/**
	 * Uses the same list selection as loadDealTable and sorts in place with DealListComparator for
	 * the column, direction and mode. It does nothing when no dataset is stored.
	 */
	private void sortDeals(int sortType, int col){
		
		DealListDataset dataSet = null;
		
		if(isCcw){
			if(searchApplied){
				dataSet = AppState.getDealListQuaternary();
			}else{
				dataSet = AppState.getDealListTertiary();
			}
		}else{
			if(searchApplied){
				dataSet = AppState.getDealListSecondary();
			}else{
				dataSet = AppState.getDealList();
			}
		}
		
		if(dataSet == null)
			return;
		
		
		Collections.sort(dataSet.getDocuments(), new DealListComparator(sortType, col,isCcw));
	}
	
	/**
	 * Fills the displayMetrics field from the activity's default display. onCreate calls it after
	 * setStyle.
	 */
	private void initDisplayMetrics() {
		
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager()
						.getDefaultDisplay()
						.getMetrics(displayMetrics);
		 
	}
	
	/**
	 * Needed because onCreate sets setRetainInstance(true).
	 */
	@Override
	public void onDestroyView() {
		  Dialog dialog = getDialog();
		    // clear the dismiss message of a retained dialog before the view goes away
		    if (dialog != null && getRetainInstance())
		    {
		      dialog.setDismissMessage(null);
		    }

		    super.onDestroyView();
	} 
	
	/**
	 * Clears the search state for the mode only when a search was applied, so the next opening
	 * starts from the plain list; the plain lists stay in AppState.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (searchApplied) {
			searchApplied = false;
			if(isCcw){
				AppState.clearDealListFieldsTertiary();
				AppState.setSearchQuery("");
			}else{
				AppState.clearDealListFieldsQuaternary();
				AppState.setSelectedTab("");
			}
		}
	}
	
	/**
	 * Pre-execute shows the loading popup on the UI thread, the background step appends a page
	 * through fetchMoreDeals, and the result step redraws while keeping the scroll position. The
	 * params are ignored.
	 */
	class LoadMoreDealsTask extends AsyncTask<String, Void, Boolean> {

		private LoadMoreDealsTask() {
		}

		@Override
		protected Boolean doInBackground(String... params) { 

			return loadMoreInBackground(params);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			onLoadMoreResult(result);
		}
		
		protected Boolean loadMoreInBackground(String... params) { 

			return fetchMoreDeals();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingPopup(getActivity().getString(R.string.SC_Homepage_Load_Deal_List));
		}

		/**
		 * Only a true result redraws and resizes. The popup is closed 100 ms later in either case,
		 * unless an exception skips the post.
		 */
		protected void onLoadMoreResult(Boolean result) {
			super.onPostExecute(result);
			try{
				if(result){
					loadDealTable(true);
					resizeDialogWindow();
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissLoadingPopup();
					}
				}, 100);
				
			}catch(Exception e){
			}
			
		}

	}
	
	// Search deal list background task
			class SearchDealsTask extends AsyncTask<String, Void, Void> {

				private SearchDealsTask() {
				}

				@Override
				protected Void doInBackground(String... params) { 

					return searchInBackground(params);
				}
				
				@Override
				protected void onPostExecute(Void result) {
					onSearchResult(result);
				}
				
				/**
				 * One parameter comes from a filter pick and searches with ""; two come from
				 * searchDeals with the filter and the query. searchApplied is read here on the
				 * background thread, at run time.
				 */
				protected Void searchInBackground(String... params) { 

					if(params.length == 1)
						fetchDeals(params[0], "", searchApplied);
					else	
						fetchDeals(params[0], params[1], searchApplied);
					
					return null;
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoadingPopup(getActivity().getString(R.string.SC_Homepage_Load_Deal_List));
				}

				/**
				 * After redrawing, a non-search run (a filter change) opens the content bundle.
				 * fetchDeals has already stored the first document's fields and requested its
				 * recommendations.
				 */
				protected void onSearchResult(Void result) {
					super.onPostExecute(result);
					try{
							loadDealTable(false);
							
							if(isCcw){
								AnalyticsHelper.trackScreen(getActivity(),
										getActivity().getString(R.string.ga_sc_screen_reco_deallist));
							}else{
								AnalyticsHelper.trackScreen(getActivity(),
										getActivity().getString(R.string.ga_sc_screen_reco_optylist));
							}
							resizeDialogWindow();
								dismissLoadingPopup();
						if(!searchApplied){
							openContentBundle();
						}
					}catch(Exception e){
					}
					
				}

			}
		
	/**
	 * Anchors the popover to the dialog's root content view at the tapped icon. The content is 300
	 * dp wide and 35 dp tall for one entry or 75 dp for more; an empty list keeps the popover's
	 * default size.
	 */
	private void showTechInfoPopover(View view, DealListDocuments document, boolean isTech) {
    	
        View customView = LayoutInflater.from(getActivity()).inflate(
        		R.layout.layout_techinfo, null);
        // get a reference to the dialog's root content view
        FrameLayout rootContentView = (FrameLayout) getDialog()
                .findViewById(android.R.id.content);
        techInfoList = (ListView) customView.findViewById(R.id.tech_info_adapter);

        // create the popover and add normal view to it
        PopoverView popoverView = new PopoverView(getActivity(), customView);
    
        ArrayList<String> techInfoStringList = getTechInfoList(document, isTech);
        if(techInfoStringList != null && techInfoStringList.size()==1){
        	popoverView.setContentSizeForViewInPopover(new Point(SalesUtils.dpToPx(getActivity(), 300), SalesUtils.dpToPx(getActivity(), 35)));	
        }
        else if(techInfoStringList != null && techInfoStringList.size()>1){
        	popoverView.setContentSizeForViewInPopover(new Point(SalesUtils.dpToPx(getActivity(), 300), SalesUtils.dpToPx(getActivity(), 75)));	
        } 

        popoverView.setDelegate(this);
       
        TechListAdapter popupadapter = new TechListAdapter(getActivity(), 0, techInfoStringList);
        techInfoList.setAdapter(popupadapter);
        
        popoverView.showPopover(rootContentView, 
        		PopoverView.getFrameForView(view), 
        		8, true);
    	
	}
	
	/**
	 * Returns the document's own percent list when present; otherwise it returns a new empty list.
	 */
	private ArrayList<String> getTechInfoList(DealListDocuments document, boolean isTech){
		ArrayList<String> techInfoStringList = new ArrayList<String>();
		
		if(isTech){
			if(document!=null && document.getFields()!=null && document.getFields().getExpectedtechmixpercent()!=null){
				techInfoStringList = document.getFields().getExpectedtechmixpercent();		
				
	        }
		}
		else{
			if(document!=null && document.getFields()!=null && document.getFields().getServiceprogrammixpercent()!=null){		
				techInfoStringList = document.getFields().getServiceprogrammixpercent(); 
			}
		}
		
		return techInfoStringList;
	}

	@Override
	public void onPopoverWillShow(PopoverView view) {
		
	}

	@Override
	public void onPopoverDidShow(PopoverView view) {
		
	}

	@Override
	public void onPopoverWillDismiss(PopoverView view) {
		
	}

	@Override
	public void onPopoverDidDismiss(PopoverView view) {
	
	}
		
    /**
     * Dismisses and drops any tracked popup before showing a new one, so only one is referenced at
     * a time. dismissLoadingPopup clears it the same way.
     */
    private void showLoadingPopup(String loadingMessage){
    	
        if(loadingPopup!=null){
            if(loadingPopup.isShowing())
				loadingPopup.dismiss();
			loadingPopup = null;
        }
        
        loadingPopup = CustomProgressDialog.show(getActivity(), loadingMessage, false);
       
    }
    private void dismissLoadingPopup(){
        if(loadingPopup!=null){
            if(loadingPopup.isShowing())
					loadingPopup.dismiss();
			loadingPopup = null;
        }
    }
    /**
     * Builds the label list: one label in opportunity mode; in isCcw mode five for employees and
     * three for other users. A popup is built on every call and kept in filterPopup.
     */
    private void showFilterPopup(View v,boolean isEmployee,final boolean isCcw) {
    	final PopupWindow popup;

        List<String> filterLabels = new ArrayList<String>();
       
    	if(!isCcw){
    		
    		filterLabels.add(getActivity().getString(R.string.SC_Rec_My_Opty));
    		
    	}else{
    	
            if (isEmployee) {

                filterLabels.add(getActivity()
                        .getString(R.string.SC_Rec_CCW_Menu_All_Deals));

                filterLabels.add(getActivity()
                        .getString(
                                R.string.SC_Rec_CCW_Menu_Created_By_Me));

                filterLabels.add(getActivity()
                        .getString(
                                R.string.SC_Rec_CCW_Menu_Shared_With_Me));

                filterLabels
                        .add(getActivity()
                                .getString(
                                        R.string.SC_Rec_CCW_Menu_where_I_am_an_Approver));
                
                filterLabels
                .add(getActivity()
                        .getString(
                                R.string.SC_Rec_CCW_Menu_Referenced_As_Cam));

            } else {

                filterLabels.add(getActivity()
                        .getString(R.string.SC_Rec_CCW_Menu_All_Deals));

                filterLabels.add(getActivity()
                        .getString(
                                R.string.SC_Rec_CCW_Menu_Created_By_Me));

                filterLabels.add(getActivity()
                        .getString(
                                R.string.SC_Rec_CCW_Menu_Shared_With_Me));

            }
            
    	}	
                       
    	LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_deal_popup, null);
        dealPopupList = (ListView) view.findViewById(R.id.deal_info_adapter);
        dealPopupList.setClickable(true);
        dealPopupList.setFocusable(true);
        // Picks act only in isCcw mode. They clear the CCW recommendations, store the label in
        // filterText and the static ccwFilterLabel, and run a one-parameter SearchDealsTask.
        // fetchDeals then searches with "" and still stores by the current searchApplied.
        dealPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(isCcw){
					AppState.clearCcwRecommendationDocuments();
					filterAdapter.setSelected_position(position);
	                String temp = filterAdapter.getItem(position);
	                
	                filterText.setText(temp);
	                
	                ccwFilterLabel  = temp; 
	                
	                filterAdapter.notifyDataSetChanged();

	                	String[] query={
	                			temp,
	            		};
	            		new SearchDealsTask().execute(query);
					
				}
			}
		});
    	
    	filterAdapter = new PopupListAdapter(getActivity(), 0, filterLabels);
    	dealPopupList.setAdapter(filterAdapter);
    	
    	// Width is always 350 dp. In isCcw mode, more than two labels use wrap-content height and
    	// otherwise 120 dp; opportunity mode uses a fixed 70 dp.
    	if(isCcw){
    		
    		if (filterAdapter.getCount() > 2)
	        
	        	popup = new PopupWindow(
	                    view,
	                    SalesUtils.dpToPx(getActivity(), 350),
	                    ViewGroup.LayoutParams.WRAP_CONTENT);
    		
	        else
	        
	        	popup = new PopupWindow(
	                    view,
	                    SalesUtils.dpToPx(getActivity(), 350),
	                    SalesUtils.dpToPx(getActivity(), 120));
    		
    	}else{
    		popup = new PopupWindow(
                    view,
                    SalesUtils.dpToPx(getActivity(), 350),
                    SalesUtils.dpToPx(getActivity(), 70));		
    	}

    	ImageView arrowUp = (ImageView) view.findViewById(R.id.arrow_up);
        
        popup.setContentView(view);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(getActivity().getResources().getDrawable(
                android.R.color.transparent));
        
        filterPopup=popup;
        popup.showAsDropDown(filterText);
    	        
        int[] location = new int[2];  
        v.getLocationOnScreen(location); 
        
        int x = location[0];  
        int y = location[1];  

        Rect startRect = new Rect( location[0], location[1], 
                location[0] + v.getWidth(), 
                location[1] + v.getHeight());
        
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowUp
                .getLayoutParams();

        int arrowUpWidth = arrowUp.getMeasuredWidth();
        
        // The arrow's left margin is a fixed 20 dp, whatever the anchor position.
        params.leftMargin = SalesUtils.dpToPxRounded(getActivity(), 20);
        
        // Highlights the label that equals the text in filterText, in isCcw mode only.
        if(filterLabels!= null && filterLabels.size() > 0){
        	for (int i = 0; i < filterLabels.size(); i++) {
        		if(isCcw){
        			if(filterLabels.get(i).equals(filterText.getText().toString())){
        				filterAdapter.setSelected_position(i);
        				filterAdapter.notifyDataSetChanged();
        			}
        		}
        	}
        }
        filterAdapter.notifyDataSetChanged();

    }
    
    /**
     * Copies the current filter label into savedFilterText; filterText must already exist.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        savedFilterText = filterText.getText().toString();
    }

	
	/**
	 * Runs on the background thread and always requests offset 0, the first page. The stored
	 * dataset may be null. The first document's fields become the selected fields for the mode,
	 * and for a non-search run new recommendations are requested for that deal. Any exception
	 * resets dealId and shows a message dialog.
	 */
	private void fetchDeals(String filterValue, String searchValue, boolean searchApplied){
		try
		{
			CBController cbc= new CBController();
			
			String cachedId =SalesUtils.getCachedUserId();
					
			DealListDataset dealdataset = null;
			
			if(isCcw){
				
				// A search clears only the stored fields for this mode, while a filter fetch
				// clears the CCW recommendation documents it is about to replace.
				if(searchApplied)
					AppState.clearDealListFieldsTertiary();
				else
					AppState.clearCcwRecommendationDocuments();
				
				dealdataset = cbc.getDealList(getActivity(), "SECCW",cachedId,filterValue, 0, searchValue);
				if(searchApplied)
					AppState.setDealListQuaternary(dealdataset);
				else
					AppState.setDealListTertiary(dealdataset);
				// Every part of the chain to the first document's fields is checked before the
				// fields are used.
				if(dealdataset!= null &&
						dealdataset.getDocuments() != null &&
						dealdataset.getDocuments().size() > 0 &&
						dealdataset.getDocuments().get(0) !=null && dealdataset.getDocuments().get(0).getFields() != null)
				{

					AppState.setDealListFieldsPrimary(dealdataset.getDocuments().get(0).getFields());
					dealId= dealdataset.getDocuments().get(0).getFields().getDealid().get(0);
					if(!searchApplied){
						createNewRecommendations(cbc, cachedId, dealId, "");
					}
				}

			}else{
				
				if(searchApplied)
					AppState.clearDealListFieldsQuaternary();
				else
					AppState.clearSfdcRecommendationDocuments();
				
				dealdataset = cbc.getDealList(getActivity(), "SESFDC",cachedId,filterValue, 0, searchValue);
				if(searchApplied)
					AppState.setDealListSecondary(dealdataset);
				else
					AppState.setDealList(dealdataset);
				if(dealdataset!= null &&
						dealdataset.getDocuments() != null &&
						dealdataset.getDocuments().size() > 0 &&
						dealdataset.getDocuments().get(0) !=null && dealdataset.getDocuments().get(0).getFields() != null)
				{

					AppState.setDealListFieldsSecondary(dealdataset.getDocuments().get(0).getFields());
					String id = dealdataset.getDocuments().get(0).getFields().getDealid().get(0);
			
					if(!searchApplied){
						createNewRecommendations(cbc, cachedId, "", id);
					}
				}
			}
						
		}catch(Exception ex)
		{
			dealId = "";
			SalesUtils.showMessageDialog("", getActivity());
		}
		
	}
	
	/**
	 * Returns false when both ids are empty. A CCW id is requested for any non-empty user type
	 * except "Guest" (case-insensitive). The other id is requested only for the exact type
	 * "Employee". It returns true once the requests finish without an exception, including when
	 * none was sent.
	 */
	private boolean createNewRecommendations(CBController cbc, String cachedId, String ccwDealId, String sfdcDealId){
		
		boolean isCreated = false;
		try {
			
			if(TextUtils.isEmpty(ccwDealId) && TextUtils.isEmpty(sfdcDealId))
				return false;
			
			String userType = AppConfig.currentUser.getUserType().trim();
			
			if(!TextUtils.isEmpty(ccwDealId) 
					&& !TextUtils.isEmpty(userType) 
					&& !userType.equalsIgnoreCase("Guest")){
				
				cbc
						.getNewDealRecommendation(true, getActivity(),
								cachedId, ccwDealId);
				
			}
			
			if(!TextUtils.isEmpty(sfdcDealId) 
					&& !TextUtils.isEmpty(userType) 
					&& userType.equals("Employee")){
				
				cbc
						.getNewDealRecommendation(false, getActivity(),cachedId,sfdcDealId);
			}
			
			isCreated = true;
			
		} catch (Exception e) {
			SalesUtils.logException(e);
		}
		
		return isCreated;
				
	}

	/**
	 * Applies the same list selection and the same positive-multiple-of-100 rule as loadMoreDeals,
	 * so a refresh request appends the next page rather than reloading the first.
	 */
	@Override
	public void refresh() {

		DealListDataset dataSet = null;

		if (searchApplied) {

			if (isCcw) {
				dataSet = AppState.getDealListQuaternary();
			} else {
				dataSet = AppState.getDealListSecondary();
			}
		} else {

			if (isCcw) {
				dataSet = AppState.getDealListTertiary();
			} else {
				dataSet = AppState.getDealList();
			}
		}

		if (dataSet != null && dataSet.getDocuments() != null && dataSet.getDocuments().size() > 0	&& (dataSet.getDocuments().size() % 100) == 0) {
			new LoadMoreDealsTask().execute();
		}
	}
}

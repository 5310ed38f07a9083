/*
 * Shows the sales-hub carousel items in a grid, fetching them page by page through a headless
 * CarousalLoaderFragment and appending later pages as the user scrolls to the bottom. loadPrograms
 * builds a request for the current page and a callback that replaces or extends the retained
 * carousal, then redraws through updateView, which binds a new adapter and scroll listener.
 * Tapping an item opens it with content from the application's id-keyed cache or from a SearchTask
 * whose result is stored in that cache, and records the view.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.database.ProgramRequest;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.cbundle.Carousal;
import com.cisco.salesenablement.dataset.cbundle.CarousalItem;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgramSeeAllFragment extends Fragment {
	private static final String TAG = ProgramSeeAllFragment.class.getSimpleName();
	/**
	 * Cleared in onDetach; the load callback drops any result that arrives while this is false.
	 */
	private boolean attached = false;
	
	private GridView gridView;
	private CarousalAdapter adapter;
	
	/**
	 * Retained across recreation; page 1 replaces it and later pages append to its item list.
	 */
	private Carousal carousal;
	/**
	 * Number of the page last requested; starts at 1 in onCreate and only grows.
	 */
	private int page;
	/**
	 * Set when the scroll listener reaches the bottom, so one scroll cannot request several pages;
	 * cleared when a later page arrives or when visibleItemCount exceeds totalItemCount.
	 */
	private boolean loadingMore;
	/**
	 * First visible position saved when the next page is requested and restored once it arrives.
	 */
	private int lastPosition;
	/**
	 * Only applySingleColumn sets this, and only to true, so once on it stays on.
	 */
	private boolean singleColumn;
	private TextView emptyView;
	boolean portrait = false;
	int orientation;
	
	public static ProgramSeeAllFragment newInstance(Bundle args) {
		ProgramSeeAllFragment frag = new ProgramSeeAllFragment();
		frag.setArguments(args);
		return frag;
	}
	
	@Override
    public void onAttach(final Activity activity) {
      super.onAttach(activity);  
      this.attached = true;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		page = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SalesUtils.logMessage("--------In Class FragmentProgramSeeAll--------","of fuction onCreateView");
		SalesUtils.logMessage("ONCREATE VIEW","Changed");
		View v = inflater.inflate(R.layout.fragment_program_see_all, null);
		AnalyticsHelper.trackScreen(getActivity(), getString(R.string.ga_SalesHub_see_All));
	
		gridView = (GridView) v.findViewById(R.id.gridView1);
		emptyView = (TextView) v.findViewById(R.id.noContentAvailable);
		
		DisplayMetrics	metrics	=	getActivity().getResources().getDisplayMetrics();
		
		// Width in dp less a 20 dp margin, split into 220 dp columns (integer division) with the
		// leftover shared out. Example: 1280 px at density 2 gives 620 dp, 2 columns, remaining
		// 620 - 450 = 170, extra 85, so each column is 305 dp.
		float width =	(metrics.widthPixels/metrics.density) - 20.0F;
		int numColumns = (int) width/220;
		gridView.setNumColumns(numColumns);
		
		float remaining = width-(220*numColumns+10);
		float extra = remaining/numColumns;
		
		int screenLayout = getActivity().getResources().getConfiguration().screenLayout;
        int size         = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Normal-size screens get a column as wide as the screen less 20 dp; other sizes use 220
		// dp plus the extra width.
		if(	size == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			gridView.setColumnWidth((metrics.widthPixels-SalesUtils.dpToPxRounded(getActivity(), 20)));
		else
			gridView.setColumnWidth(SalesUtils.dpToPxRounded(getActivity(), (220+(int)extra)));
		
		loadingMore = false;	
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CarousalItem item = (CarousalItem) parent.getItemAtPosition(position);
				if (item != null)
					openItem(item);
				SalesEnablementApplication app = (SalesEnablementApplication) getActivity()
						.getApplicationContext();
				// Each tap is also recorded as a "Saleshub Carousel" view and stored as a "view"
				// in access history.
				app.getContextSender().recordCarousalView(item, "Saleshub Carousel");

				new AccessHistoryHandler(app).updateDBandContentOnClick(item,"view");

			}
		});
		
		// Phones are always treated as portrait; tablets follow the current orientation, and an
		// orientation that is neither leaves portrait unchanged.
		if(!getResources().getBoolean(R.bool.isTablet)) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
			portrait = true;
		} else {
			orientation = getActivity().getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT)
				portrait = true;
			else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				portrait = false;
		}	
		return v;
	}
	
	/**
	 * Sets dashboard mode 22, the mode openWithContent also passes, shows the Sales Hubs subtitle
	 * and hides the bottom bar.
	 */
	@Override
	public void onResume(){
		super.onResume();
		((Dashboard)getActivity()).applyMode(22);
		((Dashboard)getActivity()).setSubtitle(getString(R.string.SC_Common_SalesHubs));
		((Dashboard) getActivity()).setBottomBarVisible(false);
	}
	
	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// A retained carousal with items is redrawn as is, so a rotation does not reload;
		// otherwise the current page is loaded.
		if(null == carousal || null == carousal.getItems() || 0 == carousal.getItems().size())
			loadPrograms();
		else
			updateView();		
	}
		
	private void loadPrograms(){
		// The request carries the page number, so a page load asks for that page's data.
		String pageString = "" + page;
		ProgramRequest request = new ProgramRequestFactory().createProgramRequest("semobile", ServiceEndpoints.APP_TOKEN, SalesUtils.getCachedUserId(), false);
		request.setPage(pageString);
		CarousalCallback callback = new CarousalCallback(){
			@Override
			public void onLoadStarted() {
				((Dashboard)getActivity()).showLoadingDialog(getActivity().getString(R.string.SC_Common_Wait_Loading_Data));
			}

			@Override
			public void onCarousalLoaded(Carousal carousal) {
				if(!attached || null == getActivity()) return;
				((Dashboard)getActivity()).dismissPopover();
				
                // Later pages are appended only when both the held and the new lists are
                // non-empty; page 1 replaces the held carousal, even with null. The loader returns
                // null for any page other than "1", so with it this branch keeps the list as it
                // was.
                if(page > 1){
					if(null != ProgramSeeAllFragment.this.carousal && null != ProgramSeeAllFragment.this.carousal.getItems() && ProgramSeeAllFragment.this.carousal.getItems().size() > 0 &&
							null != carousal && null != carousal.getItems() && carousal.getItems().size() > 0)
						ProgramSeeAllFragment.this.carousal.getItems().addAll(carousal.getItems());
				} else {
					ProgramSeeAllFragment.this.carousal = carousal;
				}
                
                updateView();
                
				// After a later page the guard is reopened and the grid returns to where the user
				// was; both column modes scroll the same way.
				if(page > 1){
                	loadingMore = false;
                	if(singleColumn) {
                		gridView.setSelection(lastPosition);
                	} else {
                		gridView.setSelection(lastPosition);
                	}   
				}								
			} 			
		};
		CarousalLoaderFragment loaderFragment = new CarousalLoaderFragment();
		// commit only schedules the add, so configure on the next line still runs before the
		// loader's onCreate starts its task; each load adds another loader under the same tag.
		getFragmentManager().beginTransaction().add(loaderFragment, "Programs").commit(); // add headless fragment to configure and load data in background
		loaderFragment.configure(request, callback);		
	}
	
	private void updateView(){
		// Non-empty items get a new adapter; otherwise the empty text shows and any existing
		// adapter is cleared.
		if(null != carousal && null != carousal.getItems() && carousal.getItems().size() > 0){
			if(null != carousal.getItems() && carousal.getItems().size() > 0){
				bindAdapter(carousal.getItems());
				setEmptyVisible(false);
			} else {
				setEmptyVisible(true);
				if(null != adapter){
					adapter.clear();
					adapter.notifyDataSetChanged();
				} else {
					bindAdapter(new ArrayList<CarousalItem>());
				}
			}				
		} else {
			setEmptyVisible(true);
			if(null != adapter){
				adapter.clear();
				adapter.notifyDataSetChanged();
			} else {
				// bindAdapter ignores an empty list, so with no earlier adapter none is set.
				bindAdapter(new ArrayList<CarousalItem>());
			}
		}		
		applySingleColumn();
	}
	
	private void setEmptyVisible(boolean visible){
		if(visible)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
	}
	
	/**
	 * Each call builds a new adapter and scroll listener; the listener keeps this items list,
	 * which is the same list the callback appends later pages to.
	 */
	private void bindAdapter(final List<CarousalItem> items){
		try {
			ItemRemovedListener listener = new ItemRemovedListener(){
				@Override
				public void onRemove(int itemId) {
				}
			};
			if(null != items && items.size() > 0){
				adapter = new CarousalAdapter(getActivity(), 0, items, singleColumn, listener, null);
				gridView.setAdapter(adapter);
				gridView.setOnScrollListener(new AbsListView.OnScrollListener(){
	                @Override
	                public void onScrollStateChanged(AbsListView view, int scrollState) {
	                }

	                @Override
	                public void onScroll(AbsListView view, int firstVisibleItem, 
	                    int visibleItemCount, int totalItemCount) {
	                	
	                	if(loadingMore && visibleItemCount > totalItemCount)
	                		loadingMore = false;

	                	if(!loadingMore){	                		
	                		// True when the last item is visible. Example: 100 items, 12 visible,
	                		// first visible 88 gives 88 <= 88.
	                		if(totalItemCount - visibleItemCount <= firstVisibleItem){
	                			loadingMore = true;
		                        if(null != items && items.size() > 0){
		                        	// The next page is requested only when the list holds exactly
		                        	// page times 50 items. With 50 items on page 1, page 2 loads;
		                        	// with 37, nothing does, and loadingMore stays true until the
		                        	// reset above.
		                        	if(page * Integer.parseInt("50") == items.size()){
		                        		loadNextPage();
		                        		// Read after loadNextPage, which only schedules the load,
		                        		// so this is the position before new items arrive.
		                        		lastPosition = gridView.getFirstVisiblePosition();
		                        	}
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
	
	private void applySingleColumn(){
		try {
			if(portrait) singleColumn = true;
			if(null != adapter){
				adapter.setSingleColumn(singleColumn);
				// Setting the adapter again makes the grid rebuild its item views in the new mode.
				gridView.setAdapter(adapter);
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
			
		}
	}
	
	@Override
    public void onDetach(){
		attached = false;
		super.onDetach();
    }
	
	private void loadNextPage(){
		page++;
		loadPrograms();		
	}

	/**
	 * Content already cached under the item's id opens at once; otherwise a SearchTask for that
	 * one id runs, and its callback caches and opens the first result, or shows an error when the
	 * result is missing, not an ArrayList, empty, or starts with null.
	 */
	public void openItem(final CarousalItem item){
	    if (item != null) {
	        final ArrayList<String> ids = new ArrayList<String>();
	        ids.add(item.getId());
	        
		    TaskCallbacks callback = new TaskCallbacks(){

				@Override
				public void onProgressUpdate(Object progress) {
				}

				@Override
				public void onPreExecute() {
				}

				@Override
				public void onPostExecute(Object result) {
				    if (result != null && (result instanceof ArrayList<?>)) {
				        @SuppressWarnings("unchecked")
						ArrayList<ContentSearchItem> contentSearchRes = (ArrayList<ContentSearchItem>) result;
				        
				        // operate on content
				        if (contentSearchRes != null && contentSearchRes.size() > 0) {
				            ContentSearchItem contentSearchItem = contentSearchRes.get(0);
				            if (null != contentSearchItem) {
				                SalesEnablementApplication app = (SalesEnablementApplication) getActivity()
				                        .getApplicationContext();
				                HashMap<String, ContentSearchItem> cc = app.getDataManager().getItemsById();
				                if (cc != null) {
				                    // Caching means a later tap on the same item skips the search.
				                    cc.put(item.getId(), contentSearchItem);
				                }
				                openWithContent(item, contentSearchItem);
				            } else {
				                // could not load search content
				                // show error
				                showLoadError();
				            }
				        } else {
				            // show error
				            showLoadError();
				        }
				        
				    } else {
				        // show error
				        showLoadError();
				    }
				}
		    	
		    };
		    
		    String id = item.getId();
		    SalesEnablementApplication	sm = (SalesEnablementApplication) (getActivity().getApplicationContext());
		    HashMap<String, ContentSearchItem> cc = sm.getDataManager().getItemsById();
		    
		    if (!cc.containsKey(id)) {
		        new SearchTask(ids, callback, (Dashboard) getActivity(), getString(R.string.SC_Common_Please_wait)).execute();
			} else {
			    openWithContent(item, cc.get(id));
			}
        }
	}

    private void openWithContent(CarousalItem item, ContentSearchItem contentSearchItem) {
        // The first URI becomes the item's url; without one the url is left as it was.
        ArrayList<String> uris = contentSearchItem.getUri();
        if (uris != null && uris.size() > 0) {
            item.setUrl(uris.get(0));
        }
        Dashboard mainActivity = (Dashboard) getActivity();
        mainActivity.openCarousalItemMode(item, 22);
    }

    private void showLoadError() {
        SalesUtils.showSimpleMessageDialog(getString(R.string.SC_Error_Unable_to_load_Information), getActivity());
    }
    
}

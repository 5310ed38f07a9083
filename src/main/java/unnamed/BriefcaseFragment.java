/*
 * Shows the user's briefcases, held as content bundles, in a paged grid or single-column list with
 * personal and shared tabs, a search filter chip, a multi-select delete mode, copy and reorder.
 * loadBriefcases builds a get request and hands it, with a callback, to the hosting Dashboard. On
 * success the callback stores or appends the results in bundleDataset; loadBundles then rebuilds
 * the adapter, setAllTileStates sets every tile's selection state and refreshSearchInfo redraws
 * the chip. A scroll listener asks for the next page through loadNextPage when the pages so far
 * came back full. pageNumber, loadingMore, briefcaseType, searchQuery, editMode and tileMap are
 * shared across these paths, and bindViews must run before anything touches the views.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.controller.cbundle.CBDeleteRequest;
import com.cisco.salesenablement.controller.cbundle.CBGetRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.dataset.browsebycategory.CategoryItem;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.SearchInfoBarContent;
import com.cisco.salesenablement.ui.Dashboard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment hosted by a Dashboard activity, which it casts getActivity() to for host calls. It is
 * the click listener for its own buttons and text actions, and onClick dispatches on the view id.
 */
public class BriefcaseFragment extends Fragment implements OnClickListener, ContentConstants{

    /**
     * Number of bundles asked for per page. A further page is requested only when pageNumber times
     * this equals the bundles held, e.g. page 2 with exactly 100 bundles; a shorter page means no
     * request follows.
     */
    private static final int PAGE_SIZE = 50;

    private Button personalButton;
    private Button sharedButton;
    /**
     * 0 selects the personal tab and the PRIVATE kit type, 1 the shared tab and SHARED; other
     * values make updateTabSelection change nothing.
     */
    int briefcaseType;

    private LinearLayout functTextLayout;
    private TextView createBriefcaseText;
    private TextView manageText;
    private TextView reorderText;

    private LinearLayout functImageLayout;
    private TextView deleteIcon;
    private TextView cancelIcon;

    private GridView gridView;
    private SalesKitGridAdapter adapter;
    /**
     * True while tiles are being selected for deletion; item taps then toggle selection instead of
     * opening a bundle, and search chips ignore taps.
     */
    private boolean editMode;
    private TextView noDataText;

    /**
     * Query sent with the last request, stored as an empty string when none was given;
     * loadNextPage reuses it so later pages keep the same filter.
     */
    private String searchQuery;
    private SearchInfoBarContent searchInfo;

    private LinearLayout searchInfoLayout;
    private TextViewRobo searchResultText;
    private TextViewRobo clearResultText;
    private RelativeLayout searchResultInfoLayout;
    private View searchInfoBar;
    private View searchResultDivider;

    private String currentQuery;
    private boolean deepLinkCalled;
    private String deepLinkId;
    private CategoryItem categoryItem;

    /**
     * 1-based page of the next request. Tab switches, searches, reloads, deletes and copies reset
     * it to 1, so the following response replaces the dataset instead of appending.
     */
    private int pageNumber;

    /**
     * Guards the scroll listener against sending a request twice for the same end-of-list
     * position; fresh loads set it back to false.
     */
    private boolean loadingMore;

    private ImageView toggleListModeImage;
    /**
     * List handed to the adapter, taken from bundleDataset in loadBundles; its size drives
     * setAllTileStates and whether the reorder action is shown.
     */
    ArrayList<ContentBundle> bundles;

    private boolean listMode = false;
    private boolean portraitMode = false;

    /**
     * Last successful response; a page 1 result replaces it and later pages append their bundles
     * to its list.
     */
    public ContentBundleDataset bundleDataset;

    /**
     * Kept as the text "true" or "false"; onResume reloads page 1 when it reads "true" in any case
     * and sets it back to "false".
     */
    public String reloadState;

    /**
     * Set in onStart and cleared at the end of onResume, so during that resume an empty bundle
     * list shows the no-data text rather than an empty grid.
     */
    boolean needsReload;
    int orientation;

    /**
     * First visible position saved when the next page is requested, and selected again after that
     * page arrives so the view does not jump back to the top.
     */
    protected int scrollPosition;
    /**
     * Position to tile state. Cancel resets every tile to 0, manage sets every tile to 1, and 2
     * marks a selected tile, the only state getSelectedIds collects. The adapter draws from
     * whatever map setTileMap last gave it.
     */
    HashMap<Integer, Integer> tileMap;

    /**
     * Load and delete callbacks check this, together with a non-null activity, before updating
     * views, so responses arriving after onDetach leave the views alone.
     */
    private boolean attached=false;

    /**
     * Passing true hides the grid, the list toggle and the manage action and shows the no-data
     * text. Passing false shows the grid and the manage action, and the toggle only outside
     * portrait mode.
     */
    public void setContentVisible(boolean hasContent){

        if(hasContent){
            gridView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            toggleListModeImage.setVisibility(View.INVISIBLE);
            manageText.setVisibility(View.INVISIBLE);
        }
        else{
            gridView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            if(!portraitMode)
                toggleListModeImage.setVisibility(View.VISIBLE);
            manageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up and wires every view this fragment uses, and must run before any other method
     * touches them. It also fixes portraitMode: devices whose isTablet resource is false always
     * count as portrait, while tablets follow the current configuration.
     */
    private void bindViews(View view){

        personalButton = (Button) view.findViewById(R.id.personalB);
        sharedButton = (Button) view.findViewById(R.id.sharedB);
        functTextLayout = (LinearLayout) view.findViewById(R.id.functTextLL);
        createBriefcaseText = (TextView) view.findViewById(R.id.createBriefcaseTV);
        manageText = (TextView) view.findViewById(R.id.manageTV);
        reorderText = (TextView) view.findViewById(R.id.reorderTV);
        functImageLayout = (LinearLayout) view.findViewById(R.id.functImageLL);
        deleteIcon = (TextView) view.findViewById(R.id.deleteIV);
        cancelIcon = (TextView) view.findViewById(R.id.cancelIV);
        gridView = (GridView) view.findViewById(R.id.gridView1);

        noDataText = (TextView) view.findViewById(R.id.noDataFound);

        deleteIcon.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        manageText.setOnClickListener(this);
        reorderText.setOnClickListener(this);
        createBriefcaseText.setOnClickListener(this);
        personalButton.setOnClickListener(this);
        sharedButton.setOnClickListener(this);
        personalButton.setTypeface(FontHolder.boldFont,Typeface.NORMAL);
        sharedButton.setTypeface(FontHolder.boldFont,Typeface.NORMAL);
        searchInfoLayout=(LinearLayout) view.findViewById(R.id.srchTextInfoLL);
        searchResultText = (TextViewRobo) view.findViewById(R.id.srchResultText);
        searchResultText.setTextColor(getResources().getColor(R.color.black));
        clearResultText = (TextViewRobo) view.findViewById(R.id.clrResultText);
        searchResultInfoLayout= (RelativeLayout) view.findViewById(R.id.srchResultInfoLL);
        searchInfoBar = view.findViewById(R.id.srchTextInfoBar);

        clearResultText.setOnClickListener(this);
        // The clear-results text starts hidden, and both branches of refreshSearchInfo keep it
        // hidden.
        clearResultText.setVisibility(View.GONE);

        toggleListModeImage = (ImageView) view.findViewById(R.id.toggleListMode);

        // The application's tablet flag only decides whether the list toggle is shown; the search
        // info row is shown either way.
        if (((SalesEnablementApplication)getActivity().getApplication()).isTablet()) {
            toggleListModeImage.setVisibility(View.VISIBLE);
            searchResultInfoLayout.setVisibility(View.VISIBLE);
        } else {
            toggleListModeImage.setVisibility(View.GONE);
            searchResultInfoLayout.setVisibility(View.VISIBLE);
        }

        if (toggleListModeImage != null)
            toggleListModeImage.setOnClickListener(this);

        //Check isTablet
        if(!getResources().getBoolean(R.bool.isTablet)){
            // Phones are fixed to portrait whatever their real rotation, which later forces
            // single-column list mode and keeps the toggle hidden.
            orientation=Configuration.ORIENTATION_PORTRAIT;
            portraitMode=true;
            if(toggleListModeImage != null)
                toggleListModeImage.setVisibility(View.GONE);
        }else{

            orientation=getActivity().getResources().getConfiguration().orientation;

            // An orientation that is neither portrait nor landscape leaves portraitMode at its
            // current value.
            if(orientation==Configuration.ORIENTATION_PORTRAIT){
                portraitMode=true;
            }else if(orientation==Configuration.ORIENTATION_LANDSCAPE){
                portraitMode=false;
            }

        }

        // In edit mode a tap flips the tile between selected and state 1: 1 becomes 2, 2 becomes
        // 1, and 0 also becomes 2. Outside edit mode the Dashboard opens the tapped bundle for the
        // current tab type.
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (editMode) {

                    if(adapter!=null){
                        // Edits the adapter's own map, then hands it back and notifies the adapter
                        // so the tile redraws in its new state.
                        tileMap=adapter.getTileMap();

                        if(tileMap!=null){
                            if ((tileMap.get(position) == 2)) {
                                tileMap.put(position, 1);
                            } else {
                                tileMap.put(position, 2);
                            }
                        }
                        adapter.setTileMap(tileMap);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    ContentBundle b = (ContentBundle) parent.getItemAtPosition(position);

                    if(b!=null) {
                        ((Dashboard) getActivity()).openBundleAtTab(b, false,briefcaseType);
                    }
                }

            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached=true;
    }

    /**
     * Resets paging and mode state for a fresh instance. The arguments must carry the deep link
     * flag and id, which onResume uses to load one specific briefcase.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editMode=false;
        briefcaseType=0;
        pageNumber=1;
        needsReload=false;
        reloadState = "false";

        deepLinkCalled = getArguments().getBoolean("IS_DEEPLINK_Called");
        deepLinkId = getArguments().getString("deeplink_id");

    }

    /**
     * Builds the view, starts out of edit mode and shows any dataset already held. If the inner
     * block throws, the error is logged and setup continues; if inflation or tab setup throws, the
     * method returns a null view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SalesUtils.logMessage("--------In Class CBSalesKitFragment--------", "of fuction onCreateView");
        View view = null;

        super.onCreateView(inflater, container, savedInstanceState);
		try{

			// A copy importer kept from an earlier view gets the current activity as its context.
			if (copyDialog != null)
				copyDialog.setContext(getActivity());

	        view = inflater.inflate(R.layout.sales_kit_aug, null);

	        try{

				bindViews(view);

				if (AppConfig.reorderEnabled) {
					reorderText.setVisibility(View.VISIBLE);
				} else {
					reorderText.setVisibility(View.GONE);
				}

				// editMode is false after onCreate, so this passes true, which setEditMode treats
				// as leaving edit mode: the text actions are shown and tabs and search are
				// enabled.
				setEditMode(!editMode);
				// On first creation bundleDataset is null, so loadBundles takes its empty branch;
				// on a recreated view it redraws the bundles already loaded.
				loadBundles();
		        // Forces the grid visible whatever loadBundles decided; onResume later sets the
		        // visibility from the data held.
		        setContentVisible(false);
				refreshSearchInfo();

				loadingMore = false;
	        }catch (Exception e) {
	        	SalesUtils.logException(e);
			}

			updateTabSelection(briefcaseType);
			if (needsReload && searchQuery != null) {
				searchInfoLayout.addView(createSearchInfoView(searchQuery));
			}

		}catch (Exception e) {
				e.printStackTrace();
				view = null;
		}

    	return view;
	}

    /**
     * Gives every position from 0 to bundles.size()-1 the same state; e.g. three bundles and state
     * 1 give {0:1, 1:1, 2:1}. Entries at higher positions are left untouched. The map is taken
     * from the adapter, or created, only while tileMap is still null, and it is pushed back to the
     * adapter so the tiles redraw.
     */
    public void setAllTileStates(int tileState) {

    	if (tileMap == null) {
    		if (adapter != null) {
    			tileMap = adapter.getTileMap();
    		} else {
    			tileMap = new HashMap<Integer, Integer>();
    		}
    	}

    	if(bundles!=null && bundles!=null){
    		for (int i = 0; i < bundles.size(); i++) {
    			tileMap.put(i, tileState);
    		}
    	}

    	if(adapter!=null) {
        	adapter.setTileMap(tileMap);
        	adapter.notifyDataSetChanged();
    	}
    }

    /**
     * searchInfo is created once and kept for the fragment's life, so the search string it records
     * survives view recreation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
        if(searchInfo == null) {
        	searchInfo = new SearchInfoBarContent();
        }
    }

    /**
     * Applies listMode after the toggle is tapped: one column for the list, four for the grid.
     * Setting the adapter again makes the grid rebuild its item views in the new layout.
     */
    private void updateLayoutMode() {
    	try {
	        if (listMode) {
	            if (gridView != null)
	                gridView.setNumColumns(1);
	            if (adapter != null) {
	                adapter.setSingleColumn(true);
	            }
	        } else {
	            if (gridView != null)
	                gridView.setNumColumns(4);
	            if (adapter != null) {
	                adapter.setSingleColumn(false);
	            }
	        }

	        updateToggleState();
	        if (adapter != null)
	        	gridView.setAdapter(adapter);
    	} catch (Exception e) {
			SalesUtils.logException(e);
    	}
    }

    private void updateToggleState() {
        if (toggleListModeImage != null)
            toggleListModeImage.setSelected(listMode);
    }

    /**
     * Called after bundles load. Columns first follow listMode; in portrait mode list mode is then
     * forced on with one column and the toggle is disabled and dimmed. The adapter is reattached
     * so items use the single-column layout.
     */
    private void enableSingleColumn() {

    	try {


	        if (!listMode) {
	            gridView.setNumColumns(4);
	        } else {
	            gridView.setNumColumns(1);
	        }

	        if(portraitMode){

	            listMode = true;

	            if (gridView != null) {
	                gridView.setNumColumns(1);
	            }

	            if(toggleListModeImage!=null){
	            	toggleListModeImage.setEnabled(false);
	            	toggleListModeImage.setAlpha(0.4f);
	            }
	        }

	        if(adapter!=null){
		        adapter.setSingleColumn(listMode);
		        gridView.setAdapter(adapter);
	        }

	        updateToggleState();

    	} catch(Exception e) {
    		SalesUtils.logExceptionWithTag("CB Sales Kit Fragment", e);
    	}
    }

    /**
     * Empty-dataset counterpart of enableSingleColumn. It picks columns the same way, but portrait
     * mode sets listMode to false while keeping one column, and the adapter is cleared before
     * being reattached.
     */
    private void resetSingleColumn() {

    	try {
	        if (!listMode) {
	            gridView.setNumColumns(4);
	        } else {
	            gridView.setNumColumns(1);
	        }

	        if(portraitMode){

	            listMode = false;

	            if (gridView != null) {
	                gridView.setNumColumns(1);
	            }

	            if(toggleListModeImage!=null){
	            	toggleListModeImage.setEnabled(false);
	            	toggleListModeImage.setAlpha(0.4f);
	            }
	        }

	        if(adapter!=null){
	            adapter.clear();
		        adapter.setSingleColumn(listMode);
		        gridView.setAdapter(adapter);
	        }

	        updateToggleState();

    	} catch(Exception e) {
			SalesUtils.logExceptionWithTag("CB Sales Kit Fragment", e);
    	}
    }


    /**
     * On every resume this marks the section selected and disables sharing, then loads if needed.
     * It then sets visibility and the tab-specific no-data text from the data currently held.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((Dashboard)getActivity()).setSelectedSection(1);

        ((Dashboard)getActivity()).setShareEnabled(false);
        // Precedence: a pending deep link loads that version first. Otherwise, with data held, a
        // reload happens only when requested by reloadState or by the dashboard.
        // With no data, it always loads.
        if(deepLinkCalled){
        	// The deep link id goes in as the version id, which widens the request's subtypes; the
        	// callback later opens the first result and clears the flag.
        	loadBriefcases(0, "", null, deepLinkId);
        }else if(bundles != null && bundles.size() != 0){
            if(reloadState.equalsIgnoreCase("true")){
                reloadState = "false";
                pageNumber = 1;
                loadingMore = false;
                // A page 1 reload also clears any pending next-page guard.
                loadBriefcases(0, "", null, "");
            }else if(((Dashboard)getActivity()).getReloadPending()){
                Log.d("CB Sales Kit Fragment", "Reloading Saleskit list");
                ((Dashboard)getActivity()).setReloadPending(false);
                pageNumber = 1;
                loadingMore = false;
                loadBriefcases(0, "", null, "");
            }
        }else{
            loadBriefcases(0, "", null, "");
        }

        // The grid is shown when a list is held that is non-empty, or when no reload is pending.
        // Because onStart sets needsReload, an empty list held on resume, e.g. size 0 with
        // needsReload true, takes the no-data branch.
        if ((bundles != null && (bundles.size() != 0 || needsReload == false))) {
            gridView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            if(!portraitMode)
	            toggleListModeImage.setVisibility(View.VISIBLE);
            manageText.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            toggleListModeImage.setVisibility(View.INVISIBLE);
            manageText.setVisibility(View.INVISIBLE);
        }


        // The create action is shown only on the personal tab, and the no-data text names the
        // current tab.
        if (briefcaseType == 1) {
            createBriefcaseText.setVisibility(View.INVISIBLE);
            noDataText.setText(R.string.SC_Briefcase_No_Shared_Briefcase);
        } else {
            createBriefcaseText.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.SC_Briefcase_Not_Available);
        }

        ((Dashboard)getActivity()).setSearchBundleVisible(true);


        if(adapter!=null)
            adapter.notifyDataSetChanged();

        refreshSearchInfo();

        // Track screen
        AnalyticsHelper.trackScreen(getActivity(), getActivity().getString(R.string.ga_sc_screen_my_briefcase));

        // Cleared last, so the visibility test above is the only check in this resume that sees
        // the flag set.
        needsReload = false;
    }

    /**
     * Rebuilds the grid from bundleDataset. With bundles, it creates a new adapter whose remove
     * callback asks to copy the tapped bundle, installs the paging scroll listener and applies the
     * column mode. With none, it clears the adapter, shows the no-data text and resets the
     * columns.
     */
    public void loadBundles() {

        if (bundleDataset != null && bundleDataset.getCbundles() != null && bundleDataset.getCbundles().size() > 0) {
            setContentVisible(false);
            ItemRemovedListener removeListener = new ItemRemovedListener() {

                @Override
                public void onRemove(int position) {

                    confirmCopy(position);
                }
            };

            // The adapter needs a map at construction. With no map yet, setAllTileStates(0) takes
            // the old adapter's map or creates an empty one, filling positions from the previous
            // bundles list, since bundles is reassigned only below.
            if(tileMap==null){
                setAllTileStates(0);
            }
            if (bundleDataset.getCbundles() != null) {
                bundles = bundleDataset.getCbundles();
                adapter = new SalesKitGridAdapter(getActivity(), 0, bundles, false, false, false, removeListener,tileMap);

                gridView.setAdapter(adapter);
                gridView.setOnScrollListener(new OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        SalesUtils.logMessage("onScrollView", "##firstVisibleItem" + firstVisibleItem + " ### visible" + visibleItemCount + " ### total" + totalItemCount);
                        SalesUtils.logMessage("Loading", "" + loadingMore);
                        // this boolean check is to manage multiple scroll events
                        if (loadingMore && visibleItemCount > totalItemCount) {
                            // Releases the guard when more item slots are visible than items
                            // exist.
                            loadingMore = false;
                        }

                        // True when the last item is in view, e.g. total 50, visible 10, first 40:
                        // 50-10=40 <= 40. The request is sent only if the pages so far came back
                        // full; on page 1 with 50 held, 1*50==50 loads page 2. loadNextPage clears
                        // loadingMore at once, but pageNumber is then 2 and 2*50 != 50, so further
                        // scroll events send nothing until page 2 arrives. With 37 held, nothing
                        // is sent and loadingMore stays true until a fresh load resets it.
                        if (!loadingMore && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
                            loadingMore = true;

                                if (bundleDataset != null && bundleDataset.getCbundles() != null
                                                && bundleDataset.getCbundles().size() > 0
                                                && pageNumber * Integer.parseInt(PAGE_SIZE+"") == bundleDataset.getCbundles().size()) {
                                            loadNextPage();
                                            scrollPosition=gridView.getFirstVisiblePosition();

                                }
                        }

                    }
                });
            }

            // Notifies through the grid's current adapter, the one just installed.
            if (gridView != null && adapter != null)
                ((SalesKitGridAdapter)gridView.getAdapter()).notifyDataSetChanged();

            if(briefcaseType == 1)
            	createBriefcaseText.setVisibility(View.INVISIBLE);
            else
            	createBriefcaseText.setVisibility(View.VISIBLE);

            // Reattaches the adapter, so the column mode and portrait rules apply to the new item
            // views.
            enableSingleColumn();

        } else {

            // No bundles: the adapter is emptied, and the no-data state and column reset follow.
            if(adapter!=null){
                adapter.clear();
            }
            setContentVisible(true);
            resetSingleColumn();
        }
    }

    /** Handles copying of a content bundle */
    BundleImporter copyDialog;

    /**
     * Resets paging and passes the bundle at this dataset position to a new importer. The title
     * comes from the copy-title string, with its name placeholder replaced by the source title,
     * and is left empty when the source has no title; the source description is passed along as
     * well.
     */
    private void copyBriefcase(int position) {


        pageNumber = 1;
        loadingMore = false;

        copyDialog = new BundleImporter(getActivity());
        String bundleTitle="";
        if (bundleDataset != null && bundleDataset.getCbundles() != null && bundleDataset.getCbundles().size() > 0 && !TextUtils.isEmpty(bundleDataset.getCbundles().get(position).getTitle())) {
            bundleTitle = getActivity().getString(R.string.SC_Briefcase_Copy_Title).replace(getString(R.string.placeholder_briefcase_name), bundleDataset.getCbundles().get(position).getTitle());
        }

        String briefecaseDescription="";
        if (bundleDataset != null && bundleDataset.getCbundles() != null && bundleDataset.getCbundles().size() > 0 && !TextUtils.isEmpty(bundleDataset.getCbundles().get(position).getDescription())) {
            briefecaseDescription=bundleDataset.getCbundles().get(position).getDescription();
        }

        if (bundleDataset != null && bundleDataset.getCbundles() != null && bundleDataset.getCbundles().size() > 0)
        copyDialog.importBundle(bundleTitle, briefecaseDescription, bundleDataset.getCbundles().get(position), false, false);
    }

    /**
     * Builds a page request for the current tab and hands it to the Dashboard as task 102,
     * together with a callback. The callback applies tileState to every tile after a successful
     * load; a page 1 result replaces bundleDataset, and later pages are appended to it.
     */
    public void loadBriefcases(final int tileState,String query,CategoryItem categoryItem, String versionId) {
        CBRequestHandler cbRequestHandler = CBRequestHandler.init();
        String userid = SalesUtils.getCachedUserId();
        ArrayList<String> filters = new ArrayList<String>();
        // Tab 1 asks for SHARED kits; any other value asks for PRIVATE.
        String kitType = (briefcaseType == 1) ? "SHARED" : "PRIVATE";
        ArrayList<String> subTypes = new ArrayList<String>();
        subTypes.add("PRIVATE_BRIEFCASE_KIT");

        // A version id widens the subtypes from private briefcase kits alone to four kinds, adding
        // global sales, private offline and global recommendation kits.
        if(!TextUtils.isEmpty(versionId)) { // GET Briefcase details to be used by Deeplink
        	subTypes.add("GLOBAL_SALES_KIT");
            subTypes.add("PRIVATE_OFFLINE_KIT");
            subTypes.add("GLOBAL_RECOMMENDATION_KIT");
        }

        ArrayList<String> sections = new ArrayList<String>();
        ArrayList<String> showFor = new ArrayList<String>();

        // A null or empty query is sent as an empty string, and it is stored for later pages and
        // the search chip.
        searchQuery = TextUtils.isEmpty(query)?"":query;
        String pageNum = pageNumber + "";
        // Page number and page size go out as strings; the version id is empty except for deep
        // links.
        CBGetRequest getRequestForCB = cbRequestHandler.getRequestForBriefcaseGetCB(userid, filters, kitType, subTypes, sections, showFor, searchQuery, "", "1", pageNum, PAGE_SIZE+"", versionId);

        ContentBundleCallback loadCallback=new ContentBundleCallback() {

            @Override
            public void onLoadStarted() {
                // The first page and later pages show different loading messages.
                if(pageNumber==1)
                    ((Dashboard)getActivity()).showLoadingDialog(getActivity().getString(R.string.SC_Briefcase_Loading_Kits));
                else
                    ((Dashboard)getActivity()).showLoadingDialog(getActivity().getString(R.string.SC_Briefcase_Loading_Next_Kits));
            }

            @Override
            public void onBundlesLoaded(ContentBundleDataset bundles) {
                // Skips all view updates when the fragment is detached or has no activity. The
                // parameter named bundles shadows the field; BriefcaseFragment.this.bundles below
                // refers to the field.
                if(attached && getActivity()!=null){
                    ((Dashboard)getActivity()).dismissPopover();
                    if(bundles != null) {
                        // A response counts as a success only with status "success" and error code
                        // 0. Anything else, or a null response, shows the no-data text.
                        if(!TextUtils.isEmpty(bundles.getStatus()) && bundles.getStatus().equals("success") && bundles.getError_code() == 0) {
                            if(pageNumber>1){
                                // Appends only when both the held list and the new list are
                                // non-empty; e.g. 50 held plus 50 new gives 100, which lets the
                                // scroll check 2*50 pass and request page 3.
                                if(bundleDataset!=null && bundleDataset.getCbundles()!=null && bundleDataset.getCbundles().size()>0){
                                    if(bundles!=null && bundles.getCbundles()!=null && bundles.getCbundles().size()>0){
                                        bundleDataset.getCbundles().addAll(bundles.getCbundles());
                                    }
                                }
                            }else {
                                // A page 1 result replaces the dataset wholesale, which is how tab
                                // switches, searches and reloads drop old results.
                                bundleDataset = bundles;
                            }

                            loadBundles();
                            // Runs after loadBundles so the map covers the new bundles list, since
                            // loadBundles fills the map only when none existed.
                            setAllTileStates(tileState);
                            refreshSearchInfo();
                            // Only unfiltered personal results are cached in AppState.
                            if((searchQuery == null || searchQuery.length() <=0 ) && briefcaseType != 1)
                            	AppState.setCachedBundles(bundles);

                            // Once a later page is in, this clears the paging guard and scrolls
                            // back to where the request was made.
                            if(pageNumber>1) {
                                loadingMore = false;
                                if (listMode) {
                                    gridView.setSelection(scrollPosition);
                                } else {
                                    gridView.setSelection(scrollPosition);
                                }
                            }

                            // For a deep link, the first result is opened directly and its title
                            // becomes the search text, so the list and the chip show that
                            // briefcase.
                            if(deepLinkCalled){

                                ((Dashboard) getActivity()).resetSearchState();

                                deepLinkCalled = false;
                                deepLinkId = "";

                                if(bundleDataset.getCbundles()!=null && bundleDataset.getCbundles().size()>0 && !TextUtils.isEmpty(bundleDataset.getCbundles().get(0).getTitle())) {
                                    searchQuery = bundleDataset.getCbundles().get(0).getTitle();
                                    ((Dashboard) getActivity()).setSearchText(searchQuery);
                                    ((Dashboard) getActivity()).openBundle(bundleDataset.getCbundles().get(0), false, true);
                                }
                            }

                        } else {
                            setContentVisible(true);
                        }
                    } else {
                        setContentVisible(true);
                    }
                }


                // Reorder needs at least two bundles, and the result is written to the shared
                // AppConfig flag that onCreateView reads. While the grid is showing, manage is
                // shown alongside reorder.
                if(BriefcaseFragment.this.bundles!=null && BriefcaseFragment.this.bundles.size()>1){
                    if (noDataText.getVisibility() == View.VISIBLE) {
                        reorderText.setVisibility(View.INVISIBLE);
                        manageText.setVisibility(View.INVISIBLE);
                    }else{
                        reorderText.setVisibility(View.VISIBLE);
                        manageText.setVisibility(View.VISIBLE);
                    }
                    AppConfig.reorderEnabled=true;
                }else{
                    reorderText.setVisibility(View.GONE);
                    AppConfig.reorderEnabled=false;
                }

                // Also clears the deep link here, so a failed or detached load does not retry it
                // on the next resume.
                if(deepLinkCalled){
                    if(getActivity()!=null)
                        ((Dashboard) getActivity()).resetSearchState();
                    deepLinkCalled = false;
                    deepLinkId = "";
                }
            }
        };

        ((Dashboard)getActivity()).startRecommendationTask(102, loadCallback, getRequestForCB);
    }

    /**
     * The argument is the opposite of the resulting editMode: true leaves edit mode and false
     * enters it. Leaving shows the text actions, re-enables the toggle, the search views and the
     * Dashboard tabs, and reattaches the create and tab listeners. Entering shows the delete and
     * cancel icons, detaches those listeners, dims and disables the toggle and search views, and
     * disables the tabs. In portrait mode the toggle stays hidden either way.
     */
    private void setEditMode(boolean status){

        if(status){
            editMode=false;

            if(functImageLayout!=null)
                functImageLayout.setVisibility(View.INVISIBLE);
            if(functTextLayout!=null)
                functTextLayout.setVisibility(View.VISIBLE);

            ((Dashboard)getActivity()).setManageDoneState(false);
            createBriefcaseText.setOnClickListener(this);
            functImageLayout.setEnabled(true);
            functTextLayout.setEnabled(true);
            toggleListModeImage.setEnabled(true);
            toggleListModeImage.setAlpha(1.0f);
            searchResultInfoLayout.setEnabled(true);
            searchInfoLayout.setEnabled(true);
            clearResultText.setEnabled(true);
            searchResultText.setEnabled(true);
            sharedButton.setOnClickListener(this);
            personalButton.setOnClickListener(this);
            ((Dashboard)getActivity()).setTabsEnabled(true);

        }else{
            editMode=true;

            if(functImageLayout!=null)
                functImageLayout.setVisibility(View.VISIBLE);
            if(functTextLayout!=null)
                functTextLayout.setVisibility(View.INVISIBLE);

            ((Dashboard)getActivity()).setManageDoneState(true);
            createBriefcaseText.setOnClickListener(null);
            toggleListModeImage.setEnabled(false);
            toggleListModeImage.setAlpha(0.4f);
            searchResultInfoLayout.setEnabled(false);
            clearResultText.setEnabled(false);
            searchResultText.setEnabled(false);
            sharedButton.setOnClickListener(null);
            personalButton.setOnClickListener(null);
            ((Dashboard)getActivity()).setTabsEnabled(false);

        }
        if(portraitMode){

            toggleListModeImage.setVisibility(View.GONE);

        }


    }

    /**
     * Tab taps reset paging and reload page 1 with the Dashboard's current search text. Manage
     * enters edit mode with every tile set to state 1; cancel leaves edit mode and resets every
     * tile to 0.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.toggleListMode:
            listMode = !listMode;
            updateLayoutMode();
            break;
        case R.id.clrResultText:
        	clearSearch();
        	break;
        case R.id.personalB:
        	briefcaseType = 0;
        	pageNumber = 1;
        	loadingMore = false;
        	updateTabSelection(briefcaseType);
        	noDataText.setText(R.string.SC_Briefcase_Not_Available);
            currentQuery = ((Dashboard)getActivity()).getSearchText();
            loadBriefcases(0, currentQuery,null, "");
            createBriefcaseText.setVisibility(View.VISIBLE);
        	break;
        case R.id.sharedB:
        	briefcaseType = 1;
        	pageNumber = 1;
        	loadingMore = false;
        	updateTabSelection(briefcaseType);
        	noDataText.setText(R.string.SC_Briefcase_No_Shared_Briefcase);
            currentQuery = ((Dashboard)getActivity()).getSearchText();
            loadBriefcases(0, currentQuery,null, "");
            createBriefcaseText.setVisibility(View.INVISIBLE);
        	break;
        case R.id.createBriefcaseTV:
        	((Dashboard)getActivity()).showCreateBriefcase(true, false,null);
        	break;
        case R.id.reorderTV:
        	openReorderDialog();
			break;
		case R.id.manageTV:
			setEditMode(false);
			setAllTileStates(1);
			break;
		case R.id.cancelIV:
			setEditMode(true);
			setAllTileStates(0);
			break;
		case R.id.deleteIV:
			confirmDelete();
			break;

        }
    }

	/**
	 * Opens the reorder dialog in its own back stack entry and passes the current bundles list as
	 * a serializable argument. A fragment tagged as the create-briefcase dialog is removed first.
	 */
	private void openReorderDialog() {

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

		Fragment prev = fm.findFragmentByTag("FRAG_CREATE_BRIEFCASE_DIALOG");

		if(prev!=null){
			ft.remove(prev);
		}

        ft.addToBackStack(null);

		ReorderBriefcaseDialog dialog=new ReorderBriefcaseDialog();
		Bundle bundle=new Bundle();
		bundle.putSerializable("content_bundle",(Serializable)bundles);
		dialog.setArguments(bundle);
		dialog.show(ft,"FRAG_CREATE_BRIEFCASEREORDER_DIALOG");

	}

    /**
     * Asks for confirmation, with the bundle's title put in place of the name placeholder, or an
     * empty title when the bundle has none. Yes copies the bundle at the same position; No only
     * closes the dialog.
     */
    public void confirmCopy(final int position) {
    	String bundleTitle="";
    	if(bundleDataset != null && bundleDataset.getCbundles() != null && bundleDataset.getCbundles().size() > 0 && !TextUtils.isEmpty(bundleDataset.getCbundles().get(position).getTitle())){
    		bundleTitle = bundleDataset.getCbundles().get(position).getTitle();
    	}
    	String message = getActivity().getString(R.string.SC_Briefcase_Copy_Confirmation).replace(getString(R.string.placeholder_briefcase_name), bundleTitle);

		DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				copyBriefcase(position);

			}
		};

		DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}
		};

		SalesUtils.showDialogOnActivity(getActivity(), "", message,
				getActivity().getString(R.string.SC_Common_Yes), listener1,
				getActivity().getString(R.string.SC_Common_No), listener2,null);

    }

    /**
     * When no tile is in state 2 it only shows a toast; otherwise Yes runs deleteSelected, which
     * gathers the ids again.
     */
    public void confirmDelete() {

    	ArrayList<String> ids = getSelectedIds();
    	if(ids != null && ids.size() > 0) {

            DialogInterface.OnClickListener yesCall = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    deleteSelected();
                }
            };


            DialogInterface.OnClickListener noCall = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            };

            SalesUtils.showDialogOnActivity(getActivity(), "", getActivity().getString(R.string.SC_Briefcase_Selected_Kits_Delete_Confirmation), getActivity().getString(R.string.SC_Common_Yes), yesCall,
                    getActivity().getString(R.string.SC_Common_No), noCall,null);
        } else {
        	SalesUtils.showToast(getActivity(), getActivity().getString(R.string.SC_Briefcase_Select_Briefcase_To_Delete));
        }
    }

    /**
     * Clears the Dashboard's search, then reloads page 1 unfiltered and with no category.
     */
    private void clearSearch() {
    	try {
	        ((Dashboard)getActivity()).resetSearch();
	        search("",null);
    	} catch (Exception e) {
			SalesUtils.logExceptionWithTag("CB Sales Kit Fragment", e);
    	}
    }

    /**
     * Walks the dataset by index and reads each position's state from the adapter's map, counting
     * a missing entry as 0. Only state 2 with a non-empty id is collected; e.g. {0:2, 1:1, 2:2}
     * yields the ids at positions 0 and 2. Any exception is logged, and the ids gathered so far
     * are returned.
     */
    public ArrayList<String> getSelectedIds() {

    	ArrayList<String> ids = new ArrayList<String>();
		try{

	        for (int i = 0; i < bundleDataset.getCbundles().size(); i++) {

	            if(adapter!=null ){
	                if(!adapter.getTileMap().isEmpty()){
	                	int state = adapter.getTileMap().get(i)!=null?(adapter.getTileMap().get(i)):0;
	                	if ((state == 2) && !TextUtils.isEmpty(bundleDataset.getCbundles().get(i).getId())) {
	                        ids.add(bundleDataset.getCbundles().get(i).getId());
	                    }
	                }
	            }
	        }

		}catch (Exception e) {
			SalesUtils.logException(e);
		}
    	return ids;
    }


    /**
     * Logs an analytics event for each selected bundle that has a title, then sends one delete
     * request for all selected ids as task 105. On a successful response it leaves edit mode,
     * clears the bundle cache, resets all tiles and reloads page 1 with the Dashboard's search
     * text, then shows a toast.
     */
    private void deleteSelected() {

		try{
	        CBRequestHandler cbRequestHandler = CBRequestHandler.init();

	        String userid = SalesUtils.getCachedUserId();
	        ArrayList<String> ids = getSelectedIds();
	        if(ids!=null && ids.size()!=0) {
		        for (String id : ids) {

					if (bundleDataset != null && bundleDataset.getCbundles().size() > 0) {
						for (ContentBundle bundle : bundleDataset.getCbundles()) {
		        			if (bundle.getId().equals(id)) {
		        				// Trigger Analytics Event for deletion
								if (!TextUtils.isEmpty(bundle.getTitle())) {
		        					AnalyticsHelper.trackEvent(getActivity(), R.string.ga_sc_cat_briefcase, R.string.ga_sc_act_deleteKit, bundle.getTitle(), null);
								}
		        			}
		        		}
		        	}
		        }

		        pageNumber = 1;
		        loadingMore = false;

		        // Paging is reset beforehand, so the reload after deletion replaces the dataset.
		        CBDeleteRequest deleteRequest = cbRequestHandler.deleteRequestforCB("", "", userid, ids, "SOFT");
		        ContentBundleCallback loadCallback = new ContentBundleCallback() {

		        		@Override
		        		public void onLoadStarted() {
		        		    ((Dashboard)getActivity()).showLoadingDialog(getString(R.string.SC_Briefcase_Deleting_Briefcase));
		        		}

		        		@Override
		        		public void onBundlesLoaded(ContentBundleDataset bundleContent) {
		                    if(attached && getActivity()!=null) {
                                ((Dashboard) getActivity()).dismissPopover();
                                if (bundleContent != null && !TextUtils.isEmpty(bundleContent.getStatus()) && bundleContent.getStatus().equals("success") && bundleContent.getError_code() == 0) {

                                    new ArrayList<ContentBundle>();
                                    setEditMode(true);
                                    AppState.setBundleCache((ContentBundleDataset) null);
                                    setAllTileStates(0);
                                    currentQuery = ((Dashboard) getActivity()).getSearchText();
                                    loadBriefcases(0, currentQuery, null, "");
                                    // loadBundles redraws from the dataset still held, and the
                                    // tiles are reset again for it.
                                    loadBundles();
                                    setAllTileStates(0);
                                    Toast.makeText(getActivity(), getActivity().getString(R.string.SC_Briefcase_Deleted_Successfully), Toast.LENGTH_LONG).show();
                                }
                            }
		        		}
		           };

				((Dashboard)getActivity()).startRecommendationTask(105, loadCallback, deleteRequest);
	        }
        }
		catch (Exception e) {
			SalesUtils.logException(e);
		}
    }

    /**
     * Stores the category for search chips and next pages, logs non-empty queries to analytics,
     * and reloads from page 1.
     */
    public void search(String query,CategoryItem category) {
    	categoryItem = category;

    	if (!TextUtils.isEmpty(query)) {
    		AnalyticsHelper.trackEvent(getActivity(), R.string.ga_sc_cat_briefcase, R.string.ga_sc_act_search, query, null);
    	}

        pageNumber = 1;
        loadingMore = false;
        loadBriefcases(0, query,null, "");
    }

    /**
     * Rebuilds the search chip row from searchQuery. A non-blank query other than the literal
     * "*:*" adds one chip and is recorded in searchInfo; otherwise the recorded string is cleared.
     * The results header and bar are shown only when a chip was added.
     */
    private void refreshSearchInfo(){

        try {
	        if (searchInfoLayout != null) {

	        	searchInfoLayout.removeAllViews();

	            if (searchQuery != null && !(searchQuery.trim().equalsIgnoreCase(""))) {
	                if((!searchQuery.equals("*:*"))){
                        searchInfo.setSearchString(searchQuery);
                        searchInfoLayout.addView(createSearchInfoView(searchQuery));
                    } else{
		                searchInfo.setSearchString("");
	                }
	            } else {
	                if (searchInfo != null) {
	                    searchInfo.setSearchString("");
	                }
	            }

                if(searchInfoLayout !=null && searchInfoLayout.getChildCount() != 0) {
                    searchResultInfoLayout.setVisibility(View.VISIBLE);
                    searchResultText.setText(getActivity().getString(R.string.SC_GSK_Results_For));
                    clearSearchText();
                    searchInfoBar.setVisibility(View.VISIBLE);
                    clearResultText.setVisibility(View.GONE);
                    if(searchResultDivider != null) {
                        searchResultDivider.setVisibility(View.VISIBLE);
                    }
                }else {
                    searchResultText.setText(getActivity().getString(R.string.SC_Briefcase_Searching_All));
                    clearResultText.setVisibility(View.GONE);
                    searchInfoBar.setVisibility(View.GONE);
                    if(searchResultDivider != null) {
                        searchResultDivider.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void clearSearchText(){
        clearResultText.setText("");
    }


    /**
     * Inflates a chip row and returns its inner srchTextLL labelled with the query. Tapping it
     * outside edit mode passes the captured query to onSearchInfoClicked.
     */
    private LinearLayout createSearchInfoView(String searchText) {

    	final String query = searchText;
        View rowView = LayoutInflater.from(getActivity()).inflate(
                R.layout.content_search_frag_layout, null);
        LinearLayout searchInfoLayout = (LinearLayout) rowView
                .findViewById(R.id.srchTextInfoLL);
        LinearLayout searchTextLL = (LinearLayout) rowView
                .findViewById(R.id.srchTextLL);
        ImageView searchTextCloseIV = (ImageView) rowView
                .findViewById(R.id.srchTextCloseIV);
        TextViewRobo searchTextTV = (TextViewRobo) rowView
                .findViewById(R.id.srchTextTV);
        searchInfoLayout.removeAllViews();
        searchTextTV.setText(query);
        searchTextLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	if (!editMode) {
            		onSearchInfoClicked(query);
            	}
            }
        });
        return searchTextLL;
    }

    /**
     * Tapping the chip of the current search clears the Dashboard's search text and reloads
     * unfiltered, keeping the category. Tapping a chip that matches the browse category clears the
     * category instead and searches with the current text. Both comparisons ignore case.
     */
    protected void onSearchInfoClicked(String query) {
    	try {
	        if (searchInfo != null) {
	            if (query.equalsIgnoreCase(searchInfo.getSearchString())) {
                    ((Dashboard)getActivity()).setSearchText("");
	                search("",categoryItem);
	            } else if (query.equalsIgnoreCase(searchInfo
	                    .getBrowseByCategory())) {
	            	// clear category and search all
	            	((Dashboard)getActivity()).setSelectedCategory((CategoryItem) null);
	            	Dashboard.allSubCategory = null;
                    currentQuery = ((Dashboard)getActivity()).getSearchText();
                    search(currentQuery, null);
	            }
	        }
    	} catch (Exception e) {
			SalesUtils.logExceptionWithTag("CB Sales Kit Fragment", e);
    	}
    }

    /**
     * Reloads page 1 with the Dashboard's search text, then redraws from the dataset held so far
     * and resets every tile to 0.
     */
    public void reload() {
        currentQuery = ((Dashboard)getActivity()).getSearchText();
        pageNumber = 1;
        loadingMore = false;
        loadBriefcases(0, currentQuery, null, "");
        loadBundles();
        setAllTileStates(0);
    }

    /**
     * Marks a reload as pending for the coming onResume and gives the adapter the current tile
     * map.
     */
    @Override
    public void onStart() {
        super.onStart();
        needsReload = true;
        if(adapter!=null){
            adapter.setTileMap(tileMap);
        }
    }

    @Override
    public void onDetach() {
        attached=false;
        super.onDetach();
    }

    /**
     * Empties the held list and resets paging so the next load starts at page 1.
     */
    public void clearBundles() {
        if(bundles != null) {
            bundles.clear();
        }
        pageNumber = 1;
        loadingMore = false;
    }

    /**
     * Called by the scroll listener. The incremented page makes the callback append the results,
     * and the stored query keeps the filter.
     */
    public void loadNextPage(){
        pageNumber++;
        loadingMore = false;
        loadBriefcases(0,searchQuery, categoryItem, "");
    }

    /**
     * The selected tab's listener is removed, so tapping that tab again starts no reload; other
     * type values change nothing.
     */
    private void updateTabSelection(int type) {

    	switch(type) {
	    	case 0:
	        	personalButton.setSelected(true);
	        	personalButton.setOnClickListener(null);
	        	sharedButton.setSelected(false);
	        	sharedButton.setOnClickListener(this);
	        	break;
	    	case 1:
	    		sharedButton.setSelected(true);
	    		sharedButton.setOnClickListener(null);
	    		personalButton.setSelected(false);
	    		personalButton.setOnClickListener(this);
	    		break;
	    	default:
	    		break;
    	}
    }

}

/*
 * Shows a dialog that fills the window and lists the user's recently viewed, shared, downloaded or
 * rated content, with one tab button for each list. A tab click or onResume records the choice in
 * filterType, marks the matching button selected and starts a RecommendationTask with the key
 * "views", "share", "download" or "ratings" and the Dashboard's RecommendationDatasetResponse.
 * showRecentItems, given one of those keys and the response, reads the list cached under that key
 * and shows it or an empty message for the current tab. While the fragment lives it is registered
 * on the EventBus, and the four onEvent handlers patch the matching shown item after a briefcase
 * add, download, view or share. filterItems and showContentOrMessage drive a pending usage event
 * list and a text panel in the same layout.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.events.AddToBriefcaseEvent;
import com.cisco.salesenablement.events.DownloadEvent;
import com.cisco.salesenablement.events.ShareEvent;
import com.cisco.salesenablement.events.ViewEvent;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecentActivityDialogFragment extends BaseDialogFragment implements
		ContentConstants {
	/**
	 * Built in onCreateDialog; the ViewEvent handler dismisses it directly.
	 */
	private Dialog dialog = null;
	private SalesEnablementApplication application = null;
	/**
	 * filterItems appends to this list without clearing it, so each call adds to what earlier
	 * calls put here.
	 */
	private List<UsageEvent> filteredItems = new ArrayList<UsageEvent>();
	private TextView noContentText;
	/**
	 * Adapter over recentItems; it stays null until showRecentItems first finds a non-empty list,
	 * so the event handlers check it before notifying.
	 */
	private ContentSearchAdapter recentAdapter;
	private ImageView backButton = null;
	private AccessHistoryHandler accessHistoryHandler;
	private Button homeButton, viewedButton, sharedButton, downloadButton, ratingButton;
	private GridLayoutManager layoutManager;
	private RecyclerView contentRecyclerView;
	private TextView jsonText;
	private View controlPanel;
	/**
	 * Returns the tab code described at filterType; setFilterType changes the code without
	 * touching the buttons, which follow it on the next onResume.
	 */
	public int getFilterType() {
		return filterType;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	/**
	 * Created once, over filteredItems, the first time filterItems finds any events; later calls
	 * only notify it.
	 */
	private DebugUsageAdapter contentAdapter;
	// 1 = ratings, 2 = shared, 3 = downloads, 4 = viewed
	private int filterType = 4;
	/**
	 * The list currently shown for the selected tab, read from the response buffer; the event
	 * handlers change its items in place.
	 */
	private ArrayList<ContentSearchItem> recentItems;
	public RecentActivityDialogFragment() {
	}

	/**
	 * Starts on the given tab code, e.g. 2 opens on the shared list when onResume runs.
	 */
	public RecentActivityDialogFragment(int debugOption) {
		this.filterType = debugOption;
	}

	/**
	 * Keeps the instance across configuration changes and registers for bus events until
	 * onDestroy, so the handlers below keep running while the dialog is up; application must be
	 * set here, since filterItems does nothing while it is null.
	 */
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		application = (SalesEnablementApplication) getActivity()
				.getApplicationContext();
		setRetainInstance(true);
		EventBus.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);
	}
	/**
	 * Builds a dialog without a title from debug_popup_window, looks up the views, wires the
	 * buttons and loads the pending usage events; the tab list itself is requested later, from
	 * onResume.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater
				.from(getActivity());
		View v = inflater.inflate(R.layout.debug_popup_window, null);
		// Starts empty so the event handlers see a list, not null, before any recent items arrive.
		recentItems=new ArrayList<ContentSearchItem>();
		dialog = new Dialog(getActivity(),
				R.style.RecommedationDetailDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(v);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		contentRecyclerView = (RecyclerView) v
                .findViewById(R.id.content_recycler_view);

        noContentText=(TextView)v.findViewById(R.id.debug_no_content_avlbl);
        jsonText=(TextView)v.findViewById(R.id.debug_view_json);
        backButton = (ImageView) v
                .findViewById(R.id.recent_back_r3);
        homeButton = (Button) v
                .findViewById(R.id.debug_home_Button);
        accessHistoryHandler = new AccessHistoryHandler(getActivity());
        viewedButton=(Button) v.findViewById(R.id.recent_but_viewed);
        sharedButton=(Button) v.findViewById(R.id.recent_but_shared);
        downloadButton=(Button) v.findViewById(R.id.recent_but_download);
        ratingButton=(Button) v.findViewById(R.id.recent_but_rating);
        controlPanel=(LinearLayout) v.findViewById(R.id.debug_control_but_panel_id);
        // The home button is only shown while a message replaces the list; see
        // showContentOrMessage.
        homeButton.setVisibility(View.GONE);
        // A span count of 1 makes the grid a single-column list.
        layoutManager = new GridLayoutManager(this.getActivity(), 1);
        contentRecyclerView.setLayoutManager(layoutManager);
        bindHomeButton();
        bindTabButtons();
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	clearRecentBuffers();
                RecentActivityDialogFragment.this.getDialog().dismiss();

            }
        });
        // Option 1 takes every pending event, with no label filter.
        filterItems(1);
        return dialog;
	}
	
	/**
	 * Stores null under each of the four keys the tabs request, so showRecentItems reads a null
	 * list for any of them and shows the empty message until the buffer is filled again; the host
	 * activity must be a Dashboard.
	 */
	protected void clearRecentBuffers() {
		((Dashboard) getActivity()).getRecommendationResponse().getRecentcontentSearchItemListBuffer().put("views", null);
		((Dashboard) getActivity()).getRecommendationResponse().getRecentcontentSearchItemListBuffer().put("share", null);
		((Dashboard) getActivity()).getRecommendationResponse().getRecentcontentSearchItemListBuffer().put("download", null);
		((Dashboard) getActivity()).getRecommendationResponse().getRecentcontentSearchItemListBuffer().put("ratings", null);
	}

	/**
	 * Home returns from the text panel to the list and the tab buttons.
	 */
	private void bindHomeButton() {
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showContentOrMessage(true,"");

			}
		});

	}
	
	/**
	 * Runs on every resume, so coming back to the dialog reloads the tab stored in filterType.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		applyFilterSelection();
	}
	
	/**
	 * Each tab leaves exactly one button selected, stores its code in filterType so onResume
	 * restores it, and starts a task for its key; the selected state also picks the empty message
	 * in showRecentItems.
	 */
	private void bindTabButtons() {
		viewedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewedButton.setSelected(true);
				sharedButton.setSelected(false);
				downloadButton.setSelected(false);
				ratingButton.setSelected(false);
				filterType=4;				
				new RecommendationTask(getActivity(), "views",
						((Dashboard) getActivity()).getRecommendationResponse()).execute();
			}
		});
		
		sharedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewedButton.setSelected(false);
				sharedButton.setSelected(true);
				downloadButton.setSelected(false);
				ratingButton.setSelected(false);
				filterType=2;		
				new RecommendationTask(getActivity(), "share",
						((Dashboard) getActivity()).getRecommendationResponse()).execute();
			}
		});
		
		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewedButton.setSelected(false);
				sharedButton.setSelected(false);
				downloadButton.setSelected(true);
				ratingButton.setSelected(false);
				filterType=3;
				new RecommendationTask(getActivity(), "download",
						((Dashboard) getActivity()).getRecommendationResponse()).execute();
			}
		});
		
		ratingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				viewedButton.setSelected(false);
				sharedButton.setSelected(false);
				downloadButton.setSelected(false);
				ratingButton.setSelected(true);			
				filterType=1;	
				new RecommendationTask(getActivity(), "ratings",
						((Dashboard) getActivity()).getRecommendationResponse()).execute();
			}
		});
	}

	/**
	 * Adds pending usage events whose label contains a given localized string: 1 takes all, 2 the
	 * view label, 3 the download label, 4 the share label, 5 the review label, and any other value
	 * adds nothing. These codes differ from filterType's.
	 */
	public void filterItems(int debugOption) {
		if (application != null) {
			Iterator<UsageEvent> iter = application.getContextSender().getPendingEvents()
					.iterator();
			if (debugOption == 1) {
				while (iter.hasNext()) {
					UsageEvent event = iter.next();
						filteredItems.add(event);
				}
			} 
			else if(debugOption==4)
			{
				while (iter.hasNext()) {
					UsageEvent event = iter.next();
					// String.contains is a case-sensitive substring test, so a label only needs to
					// include the localized word somewhere.
					if (event.getEventLabel()
							.contains(
									getActivity()
											.getString(R.string.SC_Common_Share)))
						filteredItems.add(event);
				}
			}
			else if (debugOption == 5) {

				while (iter.hasNext()) {
					UsageEvent event = iter.next();
					if (event.getEventLabel().contains(
							getActivity().getString(R.string.debug_review_lbl))) {
						filteredItems.add(event);

					}
				}
			} 
			else if(debugOption==3)
			{
				while (iter.hasNext()) {
					UsageEvent event = iter.next();
					if (event.getEventLabel().contains(
							getActivity().getString(R.string.SC_Common_Download)))
						filteredItems.add(event);

				}
			}
			else if(debugOption==2)
			{
				while (iter.hasNext()) {
					UsageEvent event = iter.next();
					if (event.getEventLabel()
							.contains(
									getActivity()
											.getString(R.string.debug_view_lbl)))
						filteredItems.add(event);
				}
			}
			
			// The visibility switch looks at the whole list, so an option that matches nothing
			// still shows the list if an earlier call added events.
			if(filteredItems.size()==0)
			{
				contentRecyclerView.setVisibility(View.GONE);
				noContentText.setVisibility(View.VISIBLE);
			}
			else
			{
				contentRecyclerView.setVisibility(View.VISIBLE);
				noContentText.setVisibility(View.GONE);
				
				if (contentAdapter == null) {
		            contentAdapter = new DebugUsageAdapter(getActivity(), 0,0, filteredItems);
		        }
				if(contentAdapter!=null)
					contentAdapter.notifyDataSetChanged();
				
			}
		}
	}

	
	/**
	 * true shows the list and control panel and hides and clears the text view and home button;
	 * false puts the message in the text view in place of the list and tab panel and shows home as
	 * the way back. The true branch does nothing until onCreateDialog has found the views.
	 */
	public void showContentOrMessage(boolean status, String message)
	{
		
		if(status==true)
		{
			if (contentRecyclerView != null) {
				contentRecyclerView.setVisibility(View.VISIBLE);
				jsonText.setVisibility(View.GONE);
				jsonText.setText("");
				homeButton.setVisibility(View.GONE);
				controlPanel.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			contentRecyclerView.setVisibility(View.GONE);
			jsonText.setVisibility(View.VISIBLE);
			jsonText.setText(message);
			homeButton.setVisibility(View.VISIBLE);
			controlPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * With a retained instance, the dialog's dismiss message is cleared before the view is
	 * destroyed, so tearing the view down on a configuration change does not dismiss the retained
	 * dialog.
	 */
	@Override
	public void onDestroyView() {
		Dialog currentDialog = getDialog();
		if (currentDialog != null && getRetainInstance()) {
			currentDialog.setDismissMessage(null);
		}
		super.onDestroyView();
	}

	/**
	 * fromDate is used as the buffer key, one of the four tab keys, and the cast assumes the
	 * stored list is an ArrayList. The UI is touched only while the fragment is added, because
	 * getActivity and getResources need an attached activity.
	 */
	public void showRecentItems(String fromDate,
			RecommendationDatasetResponse response) {
			recentItems=(ArrayList<ContentSearchItem>) response.getRecentcontentSearchItemListBuffer().get(fromDate);
			if(isAdded())
			{
				if(recentItems!=null&&recentItems.size()>0)
		        {
		        	// A new adapter is made per call, so recentAdapter always refers to the list
		        	// currently shown. The onEvent handlers rely on that for notifyItemChanged.
		        	recentAdapter = new ContentSearchAdapter(getActivity(),
		                    recentItems, null,true,2,"","");
		        	recentAdapter.setOriginTag("SC:Recent Activity:");
		        	contentRecyclerView.setAdapter(recentAdapter);
		        	
		        	contentRecyclerView.setVisibility(View.VISIBLE);
		        	noContentText.setVisibility(View.GONE);
		        }
		        else
		        {
		        	// A null or empty list hides the list and shows the message for whichever tab
		        	// is selected; if no button is selected the text is left as it was.
		        	contentRecyclerView.setVisibility(View.GONE);
		        	noContentText.setVisibility(View.VISIBLE);
		        	if(viewedButton!=null&&viewedButton.isSelected())
		        	{
		        		if(noContentText!=null)
		        		{
		        			noContentText.setText(getResources().getString(R.string.SC_Recent_Activity_No_Content_Viewed));
		        		}
		        		
		        	}
		        	else if(sharedButton!=null&&sharedButton.isSelected())
		        	{
		        		if(noContentText!=null)
		        		{
		        			noContentText.setText(getResources().getString(R.string.SC_Recent_Activity_No_Content_Shared));
		        		}
		        	}
		        	else if(downloadButton!=null&&downloadButton.isSelected())
		        	{
		        		if(noContentText!=null)
		        		{
		        			noContentText.setText(getResources().getString(R.string.SC_Recent_Activity_No_Downloaded_Content));
		        		}
		        	}
		        	else if(ratingButton!=null&&ratingButton.isSelected())
		        	{
		        		if(noContentText!=null)
		        		{
		        			noContentText.setText(getResources().getString(R.string.SC_Recent_Activity_No_Rated_Content));
		        		}
		        	}
		        }
					
				}
	}
	
	/**
	 * Mirrors the tab listeners for the current filterType without changing it; codes outside 1 to
	 * 4 select no tab and start no task. noContentText is hidden first so an earlier empty message
	 * stays hidden until showRecentItems decides again.
	 */
	private void applyFilterSelection() {
		if (noContentText != null)
			noContentText.setVisibility(View.GONE);
		switch (filterType) {
		default:
			break;
		case 1:
			viewedButton.setSelected(false);
			sharedButton.setSelected(false);
			downloadButton.setSelected(false);
			ratingButton.setSelected(true);			
			new RecommendationTask(getActivity(), "ratings",
					((Dashboard) getActivity()).getRecommendationResponse()).execute();
			break;
		case 2:
			viewedButton.setSelected(false);
			sharedButton.setSelected(true);
			downloadButton.setSelected(false);
			ratingButton.setSelected(false);
			new RecommendationTask(getActivity(), "share",
					((Dashboard) getActivity()).getRecommendationResponse()).execute();
			break;
		case 3:
			viewedButton.setSelected(false);
			sharedButton.setSelected(false);
			downloadButton.setSelected(true);
			ratingButton.setSelected(false);
			new RecommendationTask(getActivity(), "download",
					((Dashboard) getActivity()).getRecommendationResponse()).execute();
			break;
		case 4:
			viewedButton.setSelected(true);
			sharedButton.setSelected(false);
			downloadButton.setSelected(false);
			ratingButton.setSelected(false);			
			new RecommendationTask(getActivity(), "views",
					((Dashboard) getActivity()).getRecommendationResponse()).execute();
			break;

		}
	}
	
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    
    /**
     * Only successful events that carry an object are applied; the object is cast to
     * ContentSearchItem, so another type throws and is caught below. If the first display category
     * is "Global Sales Kit" (case ignored), SalesUtils.substringAfter takes the trace ID from the
     * first URI and "c="; otherwise the first content trace ID is used.
     */
    @Subscribe
	public void onEvent(AddToBriefcaseEvent event) {
		SalesUtils.logMessage("RecentActivityDialogFragment","Inside onEvent success for Add to briefcase");
		try{
			if (event.getObject() != null && event.getStatus()) {
				ContentSearchItem searchItem = (ContentSearchItem) event
						.getObject();
				SalesUtils
						.logMessage("RecentActivityDialogFragment","Inside onEvent success for Add to briefcase title"
								+ searchItem.getTitle());
				
				
				if (recentItems != null) {

					String eventItemTraceId = "";
					String itemTraceId = "";
					if(searchItem.getDisplaycontentcategory()!=null&&searchItem.getDisplaycontentcategory().size()>0&&searchItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit"))
					{
						if(searchItem.getUri()!=null&&searchItem.getUri().size()>0)
						{
							eventItemTraceId=SalesUtils.substringAfter(searchItem.getUri().get(0),"c=");
						}
					}
					
					else if (searchItem.getContenttraceid() != null
							&& searchItem.getContenttraceid().size() > 0)
						eventItemTraceId = searchItem.getContenttraceid().get(0);
					
					// index stays -1 when no item matches; the first matching item wins, and the
					// IDs are compared with case ignored.
					int index = -1;
					for (int i = 0; i < recentItems.size(); i++) {
						
						if(recentItems.get(i).getDisplaycontentcategory()!=null&&recentItems.get(i).getDisplaycontentcategory().size()>0&&recentItems.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit"))
						{
							if(recentItems.get(i).getUri()!=null&&recentItems.get(i).getUri().size()>0)
							{
								itemTraceId=SalesUtils.substringAfter(recentItems.get(i).getUri().get(0),"c=");
							}
						}
						
						else if (recentItems.get(i).getContenttraceid() != null
								&& recentItems.get(i).getContenttraceid().size() > 0)
							itemTraceId = recentItems.get(i).getContenttraceid().get(0);

						if (itemTraceId != null && eventItemTraceId != null
								&& itemTraceId.equalsIgnoreCase(eventItemTraceId)) {
							index = i;
							// An item that already has history gets only the matched ID and the
							// briefcase flag copied; an item without history takes the event
							// item's history object itself.
							if (recentItems.get(i).getAccessHistoryItemsData() != null) {
								recentItems.get(i).getAccessHistoryItemsData().setId(eventItemTraceId);
								recentItems.get(i)
								.getAccessHistoryItemsData()
								.setIn_mybriefcase(
										searchItem
												.getAccessHistoryItemsData().getIn_mybriefcase());

							} else if (searchItem.getAccessHistoryItemsData() != null) {
								recentItems.get(i).setAccessHistoryItemsData(
										searchItem.getAccessHistoryItemsData());
							}
							
							break;
						}

					}

					// Rebinds only the changed row, through the adapter that showRecentItems last
					// set on the list.
					if (recentAdapter != null)
						recentAdapter.notifyItemChanged(index);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			SalesUtils.logInfo("RecentActivityDialogFragment in event add to briefcase EXCEPTION");
		}

	}
    
    /**
     * Same matching as the briefcase handler; only the last downloaded date is copied into
     * existing history.
     */
    @Subscribe
	public void onEvent(DownloadEvent event) {
		try{
			if (event.getObject() != null && event.getStatus()) {
				ContentSearchItem searchItem = (ContentSearchItem) event
						.getObject();
				SalesUtils
						.logMessage("RecentActivityDialogFragment","Inside onEvent success for download title"
								+ searchItem.getTitle());
				
				
				if (recentItems != null) {

					String eventItemTraceId = "";
					String itemTraceId = "";
					if(searchItem.getDisplaycontentcategory()!=null&&searchItem.getDisplaycontentcategory().size()>0&&searchItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit"))
					{
						if(searchItem.getUri()!=null&&searchItem.getUri().size()>0)
						{
							eventItemTraceId=SalesUtils.substringAfter(searchItem.getUri().get(0),"c=");
						}
					}
					
					else if (searchItem.getContenttraceid() != null
							&& searchItem.getContenttraceid().size() > 0)
						eventItemTraceId = searchItem.getContenttraceid().get(0);
					
					int index = -1;
					for (int i = 0; i < recentItems.size(); i++) {
						
						if(recentItems.get(i).getDisplaycontentcategory()!=null&&recentItems.get(i).getDisplaycontentcategory().size()>0&&recentItems.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit"))
						{
							if(recentItems.get(i).getUri()!=null&&recentItems.get(i).getUri().size()>0)
							{
								itemTraceId=SalesUtils.substringAfter(recentItems.get(i).getUri().get(0),"c=");
							}
						}
						
						else if (recentItems.get(i).getContenttraceid() != null
								&& recentItems.get(i).getContenttraceid().size() > 0)
							itemTraceId = recentItems.get(i).getContenttraceid().get(0);

						if (itemTraceId != null && eventItemTraceId != null
								&& itemTraceId.equalsIgnoreCase(eventItemTraceId)) {
							index = i;
							if (recentItems.get(i).getAccessHistoryItemsData() != null) {
								recentItems.get(i).getAccessHistoryItemsData().setId(eventItemTraceId);
								recentItems.get(i)
								.getAccessHistoryItemsData()
								.setLast_downloaded_date(
										searchItem
												.getAccessHistoryItemsData().getLast_downloaded_date());

							} else if (searchItem.getAccessHistoryItemsData() != null) {
								recentItems.get(i).setAccessHistoryItemsData(
										searchItem.getAccessHistoryItemsData());
							}
							
							break;
						}

					}

					// Refreshes just the matched row of the list currently shown.
					if (recentAdapter != null)
						recentAdapter.notifyItemChanged(index);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			SalesUtils.logInfo("RecentActivityDialogFragment in event download EXCEPTION");
		}

	}
    
    /**
     * Also requires the object to be a ContentSearchItem. Opening an item whose first display
     * category is "Sales Hub Page" closes this dialog instead of updating the list; otherwise the
     * last viewed date is copied as in the other handlers.
     */
    @Subscribe
	public void onEvent(ViewEvent event) {
		try{
			if (event.getObject() != null && event.getStatus()&&event.getObject() instanceof ContentSearchItem) {
				ContentSearchItem searchItem = (ContentSearchItem) event
						.getObject();
				SalesUtils
						.logMessage("RecentActivityDialogFragment","Inside onEvent success for itemViewed title"
								+ searchItem.getTitle());
				SalesUtils
				.logInfo("RecentActivityDialogFragment Inside onEvent success for itemViewed title"
						+ searchItem.getTitle());
				
				if(searchItem.getDisplaycontentcategory()!=null&&searchItem.getDisplaycontentcategory().size()>0&&searchItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Sales Hub Page")&&dialog!=null)
				{
					dialog.dismiss();
				}
				
				else if (recentItems != null) {

					String eventItemTraceId = "";
					String itemTraceId = "";
					if(searchItem.getDisplaycontentcategory()!=null&&searchItem.getDisplaycontentcategory().size()>0&&searchItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit"))
					{
						if(searchItem.getUri()!=null&&searchItem.getUri().size()>0)
						{
							eventItemTraceId=SalesUtils.substringAfter(searchItem.getUri().get(0),"c=");
						}
					}
					
					else if (searchItem.getContenttraceid() != null
							&& searchItem.getContenttraceid().size() > 0)
						eventItemTraceId = searchItem.getContenttraceid().get(0);
					
					int index = -1;
					for (int i = 0; i < recentItems.size(); i++) {
						
						if(recentItems.get(i).getDisplaycontentcategory()!=null&&recentItems.get(i).getDisplaycontentcategory().size()>0&&recentItems.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit"))
						{
							if(recentItems.get(i).getUri()!=null&&recentItems.get(i).getUri().size()>0)
							{
								itemTraceId=SalesUtils.substringAfter(recentItems.get(i).getUri().get(0),"c=");
							}
						}
						
						else if (recentItems.get(i).getContenttraceid() != null
								&& recentItems.get(i).getContenttraceid().size() > 0)
							itemTraceId = recentItems.get(i).getContenttraceid().get(0);

						if (itemTraceId != null && eventItemTraceId != null
								&& itemTraceId.equalsIgnoreCase(eventItemTraceId)) {
							index = i;
							if (recentItems.get(i).getAccessHistoryItemsData() != null) {
								recentItems.get(i).getAccessHistoryItemsData().setId(eventItemTraceId);
								recentItems.get(i)
								.getAccessHistoryItemsData()
								.setLast_viewed_date(
										searchItem
												.getAccessHistoryItemsData().getLast_viewed_date());

							} else if (searchItem.getAccessHistoryItemsData() != null) {
								recentItems.get(i).setAccessHistoryItemsData(
										searchItem.getAccessHistoryItemsData());
							}
							
							break;
						}

					}

					if (recentAdapter != null)
						recentAdapter.notifyItemChanged(index);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			SalesUtils.logInfo("RecentActivityDialogFragment in event view EXCEPTION");
		}

	}
    
    /**
     * Same as the download handler but copies the last shared date; unlike the view handler it
     * casts without an instanceof check, so an object of another type throws and ends in the catch
     * below.
     */
    @Subscribe
	public void onEvent(ShareEvent event) {
		
		try{
			if (event.getObject() != null && event.getStatus()) {
				ContentSearchItem searchItem = (ContentSearchItem) event.getObject();
				SalesUtils.logMessage("RecentActivityDialogFragment","Inside onEvent success for itemViewed title"+ searchItem.getTitle());
				
				if (recentItems != null) {

					String eventItemTraceId = "";
					String itemTraceId = "";
					if(searchItem.getDisplaycontentcategory()!=null&&searchItem.getDisplaycontentcategory().size()>0&&searchItem.getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit"))
					{
						if(searchItem.getUri()!=null&&searchItem.getUri().size()>0)
						{
							eventItemTraceId=SalesUtils.substringAfter(searchItem.getUri().get(0),"c=");
						}
					}
					
					else if (searchItem.getContenttraceid() != null
							&& searchItem.getContenttraceid().size() > 0)
						eventItemTraceId = searchItem.getContenttraceid().get(0);
					
					int index = -1;
					for (int i = 0; i < recentItems.size(); i++) {
						
						if(recentItems.get(i).getDisplaycontentcategory()!=null&&recentItems.get(i).getDisplaycontentcategory().size()>0&&recentItems.get(i).getDisplaycontentcategory().get(0).equalsIgnoreCase("Global Sales Kit"))
						{
							if(recentItems.get(i).getUri()!=null&&recentItems.get(i).getUri().size()>0)
							{
								itemTraceId=SalesUtils.substringAfter(recentItems.get(i).getUri().get(0),"c=");
							}
						}
						
						else if (recentItems.get(i).getContenttraceid() != null
								&& recentItems.get(i).getContenttraceid().size() > 0)
							itemTraceId = recentItems.get(i).getContenttraceid().get(0);

						if (itemTraceId != null && eventItemTraceId != null
								&& itemTraceId.equalsIgnoreCase(eventItemTraceId)) {
							index = i;
							if (recentItems.get(i).getAccessHistoryItemsData() != null) {
								recentItems.get(i).getAccessHistoryItemsData().setId(eventItemTraceId);
								recentItems.get(i)
								.getAccessHistoryItemsData()
								.setLast_shared_date(
										searchItem
												.getAccessHistoryItemsData().getLast_shared_date());

							} else if (searchItem.getAccessHistoryItemsData() != null) {
								recentItems.get(i).setAccessHistoryItemsData(
										searchItem.getAccessHistoryItemsData());
							}
							
							break;
						}

					}

					// Rebinds the matched row so the new shared date shows without rebuilding the
					// list.
					if (recentAdapter != null)
						recentAdapter.notifyItemChanged(index);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			SalesUtils.logInfo("RecentActivityDialogFragment in event share EXCEPTION");
		}

	}
}

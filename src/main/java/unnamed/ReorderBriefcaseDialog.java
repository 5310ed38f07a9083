/*
 * Retained dialog fragment that lets the user drag briefcase content bundles into a new order and
 * submit it. initViews reads the bundle list from the "content_bundle" argument and builds a
 * working copy that backs a drag-sort list. Done copies that working order back into
 * contentBundles, collects the ids in order and passes a reorder request and a callback to the
 * host Dashboard's startRecommendationTask. The callback dismisses the popover and resets the
 * carousel, and closes the dialog only on a successful response. The host activity is cast to
 * Dashboard without a check, so the dialog works only there.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.controller.cbundle.CBReorderBriefcaseRequest;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.ui.Dashboard;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class ReorderBriefcaseDialog extends BaseDialogFragment implements ContentListener {
	/**
	 * Created in initViews; the drop and remove listeners dereference it, so they must not fire
	 * before initViews runs.
	 */
	private BriefcaseReorderAdapter reorderAdapter;
	/**
	 * Read from the arguments; Done replaces its contents with the working order before building
	 * the id list.
	 */
	ArrayList<ContentBundle> contentBundles;
	/**
	 * Working copy shown in the list; because the instance is retained, it survives view
	 * recreation and is only built once.
	 */
	ArrayList<ContentBundle> reorderedBundles;
	boolean changed = false;
	Button doneButton;
	Button cancelButton;
	/**
	 * Takes the item out first, so to counts positions after removal: with A,B,C and a drop from 0
	 * to 2, removing A gives B,C and inserting at 2 gives B,C,A.
	 */
	private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
		    @Override
		    public void drop(int from, int to)
		    {
		    	ContentBundle item = (ContentBundle) reorderAdapter.getItem(from);
		    	reorderAdapter.remove(item);
		    	reorderAdapter.insert(item, to);
		    }
		};

		/**
		 * Removes the item at position which from the adapter.
		 */
		private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
		    @Override
		    public void remove(int which)
		    {
		    	reorderAdapter.remove(reorderAdapter.getItem(which));
		    }
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment, and so reorderedBundles, across configuration changes;
		// onDestroyView relies on this to keep the dialog open.
		this.setRetainInstance(true);
	}

	/**
	 * Clears the dismiss message of a retained dialog so that it is not
	 * dismissed when its view is destroyed.
	 */
	@Override
	public void onDestroyView() {
		final Dialog dialog = getDialog();
		if (dialog != null && getRetainInstance()) {
			dialog.setDismissMessage(null);
		}

		super.onDestroyView();
	}

	/**
	 * Resize the popup
	 */
	@Override
	public void onResume() {
		// Recomputes the size each resume, since the orientation may have changed while the dialog
		// was hidden.
		resizeDialog();

		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SalesUtils.logMessage("--------In Class ReorderBriefcaseDialogFragment--------", "of fuction onCreateView");
		
		// Window features must be requested before content is added, so this comes before the view
		// is inflated and returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View v = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_layout, null);

		initViews(v);

		resizeDialog();
		
		return v;
	}

	private void resizeDialog() {
		// Determine screen width and height
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(
				displaymetrics);
		int screenWidth = displaymetrics.widthPixels;
		int screenHeight = displaymetrics.heightPixels;

		// Set dialog properties
		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();

		// Tablet layouts get a fraction of the screen; other layouts fall through to a full-screen
		// dialog.
		if (((Dashboard) getActivity()).isTabletLayout()) {
			int orientation = getResources().getConfiguration().orientation;
			switch (orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				// Half the width and height divided by 1.2: on a 1920x1200 screen the dialog is
				// 960x1000.
				lp.width = (int) (screenWidth / 2.0f);
				lp.height = (int) (screenHeight / 1.2f);
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				// Below the large size class the width is 80%, otherwise 70%; the height is
				// divided by 1.5 in both cases, so 800x1280 gives 640x853 below large.
				if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
					lp.width = (int) (screenWidth * 0.8f);
					lp.height = (int) (screenHeight / 1.5f);
				} else {
					lp.width = (int) (screenWidth * 0.7f);
					lp.height = (int) (screenHeight / 1.5f);
				}
				break;
			// Any other orientation leaves the window's existing size in place.
			default:
				break;
			}
		} else {
			lp.width = screenWidth;
			lp.height = screenHeight;
		}

		getDialog().getWindow().setAttributes(lp);
	}
	
	public void initViews(View v)
	{
		Bundle ele=getArguments();
		// Needs arguments holding an ArrayList under "content_bundle"; missing arguments make ele
		// null and throw here.
		contentBundles = (ArrayList<ContentBundle>)ele.getSerializable("content_bundle");

		DragSortListView reorderList = (DragSortListView) v.findViewById(R.id.listDrag);
		doneButton = (Button)v.findViewById(R.id.reorder_done_Button);
		cancelButton = (Button)v.findViewById(R.id.reorder_cancle_Button);
		doneButton.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				CBRequestHandler cbreqHandler = CBRequestHandler.init();
				String uid = SalesUtils.getCachedUserId();
				ArrayList<String> bundleIds = new ArrayList<String>();
				// The clear-and-copy makes contentBundles follow the order currently held in
				// reorderedBundles.
				contentBundles.clear();
				for(ContentBundle item : reorderedBundles)
				{
					contentBundles.add(item);
				}
				// Ids are added in list order, which is the order sent in the request.
				for(com.cisco.salesenablement.dataset.cbundle.ContentBundle item : contentBundles)
				{
					bundleIds.add(((ContentBundle)item).getId());
				}
				CBReorderBriefcaseRequest rrequest = cbreqHandler.reorderRequestforCB("YOUR_APP_ID", "YOUR_APP_TOKEN",uid, bundleIds);
				ContentBundleCallback myCALL = new ContentBundleCallback(){
					

					@Override
					public void onLoadStarted() {
						// Shows a loading dialog while the request runs.
						Log.e("",getActivity().getResources().getString(R.string.SC_Briefcase_Updating_Order));
						((Dashboard) getActivity()).showLoadingDialog(getActivity().getResources()
								.getString(R.string.SC_Briefcase_Updating_Order));
							
						
					}

					@Override
					public void onBundlesLoaded(ContentBundleDataset response) {
						// The response may arrive after the fragment has left its activity, so
						// every Dashboard call is guarded by getActivity.
						if (getActivity() != null) {
							((Dashboard) getActivity()).dismissPopover();
							if (response != null) {
								// Success needs both the status "success" and error code 0; on any
								// other outcome the carousel is reset but the dialog stays open.
								if (!TextUtils.isEmpty(response.getStatus())
										&& response.getStatus().equals(
												"success")
										&& response.getError_code() == 0) {
									SalesUtils.logMessage("response ", "success");
									if (getActivity() != null) {
										((Dashboard) getActivity()).resetCarousel();
									}
									// success block
									ReorderBriefcaseDialog.this.dismiss();

								} else {
									if (getActivity() != null) {
										((Dashboard) getActivity())
												.resetCarousel();
									}
								}
							} else {
								if (getActivity() != null) {
									((Dashboard) getActivity())
											.resetCarousel();
								}
							}
						}
						
					}
					};
					((Dashboard) getActivity()).startRecommendationTask(
							12, myCALL, rrequest);	
				
			}});
		cancelButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
				
			}});
		if (reorderList != null) {
			DragHandleHelper helper = new DragHandleHelper(reorderList);
			// Sorting only, with dragging started from the drag_handle view in each row.
			helper.setRemoveEnabled(false);
			helper.setSortEnabled(true);
			helper.setDragHandleId(R.id.drag_handle);
			
			reorderList.setDropListener(dropListener);
			reorderList.setRemoveListener(removeListener);
		}
		// Skipped when a retained instance recreates its view, so the user's pending order is
		// kept.
		if (reorderedBundles == null) {
			reorderedBundles =  new ArrayList<ContentBundle>(contentBundles.size());
			for(ContentBundle item : contentBundles)
			{
				reorderedBundles.add(item);
			}
		}
		// A new adapter is made on each view creation, but it always wraps the same
		// reorderedBundles list.
		reorderAdapter = new BriefcaseReorderAdapter(getActivity(), reorderedBundles);
		reorderList.setAdapter(reorderAdapter);
	}
	
}

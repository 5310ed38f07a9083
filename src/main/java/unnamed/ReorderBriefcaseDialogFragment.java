/*
 * Lets the user drag the items of a briefcase into a new order and saves that order on the server.
 * initViews reads the bundle and its item list from the arguments and shows the list through a
 * BriefcaseDetailAdapter on a DragSortListView. It also wires the drop listener, so each drag
 * moves an item inside that same list. Done turns the list, in its current order, into documents
 * and sends a reorder request. Its callback refreshes the Dashboard's briefcases and closes the
 * dialog on success, or shows a failure toast.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.controller.cbundle.CBRequestHandler;
import com.cisco.salesenablement.controller.cbundle.CBUpdateCBundleContentRequest;
import com.cisco.salesenablement.dataset.cbundle.CBDocument;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.cbundle.ContentBundleDataset;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.ui.Dashboard;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class ReorderBriefcaseDialogFragment extends BaseDialogFragment implements
		ContentConstants {
	Button doneButton;
	Button cancelButton;
	TextView headerView;
	private ContentBundle bundle;
	boolean changed = false;
	private BriefcaseDetailAdapter adapter;
	/**
	 * The list the adapter displays; drops reorder it in place, so it always holds the order the
	 * user sees.
	 */
	private ArrayList<ContentSearchItem> contentList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();

		if (dialog != null && getRetainInstance()) {
			// Stops the view teardown of the retained dialog from counting as a dismissal.
			dialog.setDismissMessage(null);
		}

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		updateDialogSize();
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		SalesUtils.logMessage("--------In Class ReorderBriefcaseDetailDialogFragment--------",
				"of fuction onCreateView");
		
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater lf = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View createBriefcaseView = lf.inflate(R.layout.dialog_layout, null);
		headerView = (TextView) createBriefcaseView
				.findViewById(R.id.header_TextView);
		initViews(createBriefcaseView);
		updateDialogSize();
		
		return createBriefcaseView;

	}

	/**
	 * Tablets in landscape get half the width and the height divided by 1.2, so 1920x1200 gives
	 * 960 by 1000. Tablets in portrait get 70% of the width and two thirds of the height, so
	 * 1200x1920 gives 840 by 1280. Other layouts use the full screen.
	 */
	private void updateDialogSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;

		WindowManager.LayoutParams params = getDialog()
				.getWindow().getAttributes();

		if (((Dashboard) getActivity()).isTabletLayout()) {
			int orientation = getResources().getConfiguration().orientation;

			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				params.width = (int) (screenWidth / 2.0f);
				params.height = (int) (screenHeight / 1.2f);
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

				int screenSize = getResources().getConfiguration().screenLayout
						& Configuration.SCREENLAYOUT_SIZE_MASK;

				if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) {
					params.width = (int) (screenWidth * 0.7f);
					params.height = (int) (screenHeight / 1.5f);
				} else {
					params.width = (int) (screenWidth * 0.7f);
					params.height = (int) (screenHeight / 1.5f);
				}
			} 
		} else {
			params.width = screenWidth;
			params.height = screenHeight;
		}

		getDialog().getWindow().setAttributes(params);
	}

	public void initViews(View createBriefcaseView) {
		Bundle bundle2 = getArguments();
		
		// Both arguments are required: the title is read and the list size is logged at once, so a
		// missing entry throws here.
		bundle = (ContentBundle) bundle2.getSerializable("content_bundle");
		headerView.setText(bundle.getTitle());
		
		contentList = (ArrayList)bundle2.getSerializable("contentDetailList_bundle");
		SalesUtils.logMessage("In ReorderBrifcaseDetailFragment", String.valueOf(contentList.size()));
		DragSortListView list = (DragSortListView)createBriefcaseView
				.findViewById(R.id.listDrag);
		doneButton = (Button) createBriefcaseView
				.findViewById(R.id.reorder_done_Button);
		cancelButton = (Button) createBriefcaseView
				.findViewById(R.id.reorder_cancle_Button);
		doneButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View doneView) {
				SalesUtils.logMessage("in side reorder button click event", "click events");
				try {
					if(bundle == null) {
						AppLogger.logError("Error Add TO Briefcase", "contentBundle is null");
					} else {
						String userId = SalesUtils.getCachedUserId();
						String bundleID = bundle.getId();
						SalesUtils.logMessage("user id", userId);
						ArrayList<CBDocument> objectIds = new ArrayList<CBDocument>();
						
						SalesUtils.logMessage("size of content list", String.valueOf(contentList.size()));
						// Each item's first trace id becomes the document's object id. An empty
						// trace id list throws on get(0), the catch below logs it, and nothing is
						// sent.
						for (ContentSearchItem selectedItem : contentList) {
							SalesUtils.logMessage("object id", selectedItem.getContenttraceid().get(0));
							String id = selectedItem.getContenttraceid().get(0);
							ArrayList<String> contentSource = null;
							// Items default to the edcsnextgen source; only a first display
							// category equal to "Sales Hub Page", ignoring case, switches the
							// source to saleshubs.
							String contentSourceStr = "edcsnextgen";
							
							contentSource = selectedItem.getDisplaycontentcategory();
							
							if(contentSource != null) {
								if(contentSource.size() > 0 && "Sales Hub Page".equalsIgnoreCase(contentSource.get(0))) {
									contentSourceStr = "saleshubs";
								}
							}
							
							// Items with an empty id are left out, so the request can hold fewer
							// documents than the list has items.
							if (!TextUtils.isEmpty(id)) {
								CBDocument document = new CBDocument();
								document.setSource(contentSourceStr);
								document.setObjectid(id);
								objectIds.add(document);
							}
						}
						
						// When no usable ids remain, no request is sent and the dialog stays open.
						if(objectIds != null && objectIds.size() > 0) {
							CBRequestHandler cbRequestHandler = CBRequestHandler.init();
							// The documents go out in display order under the reorder action, and
							// the request runs as task 104.
							CBUpdateCBundleContentRequest cbUpdateCBundleContentRequest = cbRequestHandler.getRequestForUpdateCBundleContent(userId, bundleID, "reorder", objectIds);

							ContentBundleCallback callback = new ContentBundleCallback() {

								// The progress text puts the bundle title in place of the
								// placeholder in the localized message.
								@Override
								public void onLoadStarted() {

									((Dashboard) getActivity()).showLoadingDialog(getString(R.string.SC_GSK_Update_Content_Order).replace(getString(R.string.placeholder_gsk),bundle.getTitle()));

								}

								@Override
								public void onBundlesLoaded(
										ContentBundleDataset results) {

									((Dashboard) getActivity()).dismissPopover();
									if (results != null
											&& !TextUtils.isEmpty(results.getStatus())
											&& results.getStatus().equals(
													"success")
											&& results.getError_code() == 0) {
										// On success the cached bundles are cleared and the
										// Dashboard refreshes its briefcases before the dialog
										// closes.
										AppState.setCachedBundles(null);
										((Dashboard) getActivity()).refreshBriefcases();
										dismiss();
									} else {
										// The failure toast puts the bundle title, or an empty
										// string if there is none, in place of the placeholder.
										String msg = "";
										if (bundle == null || bundle.getTitle() == null) {
											msg = "";
										} else {
											msg = bundle.getTitle();
										}
										SalesUtils.showToast(getActivity(), getString(
												R.string.SC_GSK_Reorder_GSKDetail_Failed).replace(
												getString(R.string.placeholder_gsk), msg));



									}

								}

							};

							((Dashboard) getActivity())
									.startRecommendationTask(
											104,
											callback, cbUpdateCBundleContentRequest);
						}
					}

				} catch (Exception e) {
					SalesUtils.logException(e);
				}
			} 
		});		
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View cancelView) {
				dismiss();
			}
		});
		if(list != null) {
			// Sorting by the drag handle view is on and removal is off; finished drags go to
			// dropListener.
			DragHandleHelper helper = new DragHandleHelper(list);
			helper.setRemoveEnabled(false);
			helper.setSortEnabled(true);
			helper.setDragHandleId(R.id.drag_handle);
			list.setDropListener(dropListener);
			list.setRemoveListener(removeListener);
		}
		
		adapter = new BriefcaseDetailAdapter(getActivity(), contentList, bundle);
		list.setAdapter(adapter);
	}
	/**
	 * Moves an item by removing it and inserting it at the target index: in [A,B,C,D], a drag from
	 * 0 to 2 gives [B,C,A,D]. ArrayAdapter edits contentList directly and refreshes the list after
	 * each change.
	 */
	private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
		
		public void drop(int from, int to) {
			
			ContentSearchItem item = adapter.getItem(from);
			adapter.remove(item);
			adapter.insert(item, to);
			
		}
	};
	/**
	 * Deletes the row at the given index from the adapter, and so from contentList as well.
	 */
	private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
		public void remove(int which) {
			adapter.remove(adapter.getItem(which));
		}	
	};

}

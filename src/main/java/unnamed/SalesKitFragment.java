/*
 * Builds the list of sales kits either from the dashboard's recommendation groups (global mode,
 * chosen by a fragment argument) or from the local kit table, and shows them in a grid. Actions
 * arrive as messages to the static messageHandler, which opens the create dialog, a kit's details,
 * delete and remove confirmations or an info dialog, or reloads the list. The fragment is retained
 * and keeps which dialog was open, with its positions, in fields, so onCreateView reopens it after
 * the view is rebuilt.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.database.SalesKitContentDBManager;
import com.cisco.salesenablement.database.SalesKitDatabaseManager;
import com.cisco.salesenablement.dataset.recommendation.RecommendationDatasetResponse;
import com.cisco.salesenablement.dataset.saleskit.SalesKit;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the Sales Kits in a grid view for this User. Allow creation/deletion of Sales Kits.
 */
public class SalesKitFragment extends Fragment implements View.OnClickListener{

	private static final String	TAG	= SalesKitFragment.class.getSimpleName();
	
	/**
	 * Replaced on every onCreateView, so messages reach the newest view; the confirm dialogs here
	 * send it 103 to reload.
	 */
	public static Handler messageHandler;	
	
	private GridView				gridView;
	private SalesKitAdapter			adapter;
	/**
	 * Refilled in place by loadKits and handed to the adapter, never replaced.
	 */
	private ArrayList<SalesKit>		kits							= new ArrayList<SalesKit>();
	private BriefcaseManager		helper;
	private boolean					editable					= false;
	private boolean					isGlobal;
	private boolean					firstLoad					= true;
	private Dialog	                dialog;
	/**
	 * -1 while the create dialog is open, otherwise the kits index whose details are shown.
	 */
	private int						pendingPosition;
	private boolean					deleteDialogShowing;
	private boolean					infoDialogShowing;
	private int						deletePosition;
	private int						messageResId;
	private String					kitTitle;
	/**
	 * When set through setNeedsRefresh, the next onCreateView reopens the create dialog or the
	 * details chosen by pendingPosition.
	 */
	private boolean					needsRefresh;
	private boolean removeDialogShowing;
	private int						removePosition;
	private int						removeSubPosition;
	private SalesKit				selectedKit;
	/**
	 * Create-dialog text captured in onSaveInstanceState and handed back when it reopens; both
	 * reset to empty after that.
	 */
	private String 					savedName					= 	"";
	private String 					savedDescription			= 	"";
	
	private FrameLayout container;

	private Dashboard dashboard = null;

	public void setNeedsRefresh(boolean val) {
		needsRefresh = val;
	}

	public GridView getGridView() {
		return gridView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SalesUtils.logMessage("--------In Class SalesKitFragment--------","of fuction onCreateView");
		dashboard = (Dashboard)getActivity();
		this.container = ((Dashboard) getActivity()).getContentFrame();
	
		
		AppLogger.log(TAG, "INSIDE SalesKIT");
		View viewRet = null;
		try {
			viewRet = inflater.inflate(R.layout.sales_kit_grid_view_frag_layout, null);
			gridView = (GridView) viewRet.findViewById(R.id.sales_kit_GridView);
			// The info dialog is only reopened in global mode; isGlobal still holds its value from
			// the previous view.
			if (isGlobal && infoDialogShowing) {
				showInfoDialog(getResources().getString(messageResId), getActivity());
			}

			if (needsRefresh) {
				// kits here is the list from the last loadKits, kept because the fragment is
				// retained.
				if (pendingPosition != -1) {
					getHelper().showKitDetails(kits.get(pendingPosition));
				} else {
					if (pendingPosition == -1) {
						getHelper().showCreateDialog(savedName, savedDescription);
					}
				}
				needsRefresh		=	false;	
				savedName			=	"";
				savedDescription	=	"";
			}

			if (deleteDialogShowing) {
				showDeleteConfirm(getResources().getString(R.string.dl_delete_sales_kit) +" "+ kitTitle +"?", deletePosition);
			}
			
			if (removeDialogShowing) {
				// Relies on selectedKit having been set by message 102 before any 105.
				showRemoveConfirm(getResources().getString(R.string.SC_Briefcase_Remove_Confirmation) +" "+ selectedKit.getTitle() +" ?", removeSubPosition, removePosition);
			}
			messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 101:

							pendingPosition = -1;
							getHelper().showCreateDialog(savedName, savedDescription);
	
							break;
						// arg1 is an index into kits; the kit is kept as selectedKit for later
						// removals.
						case 102:
							pendingPosition = msg.arg1;
							selectedKit = kits.get(msg.arg1);
							getHelper().showKitDetails(selectedKit);
							
							break;
						case 103:
							
							// Reloads only once onResume has built the adapter and a grid exists.
							if (adapter != null && gridView != null) {
								loadKits(isGlobal);
								adapter.notifyDataSetChanged();
							}
							break;
						case 104:
	
							// Title and position are kept so onCreateView can reopen this
							// confirmation.
							kitTitle = (String) msg.obj;
							deletePosition = msg.arg1;
							showDeleteConfirm(getResources().getString(R.string.dl_delete_sales_kit) + " " + kitTitle + "?", msg.arg1);
	
							break;
						case 105:
	
							// arg1 is passed on as subPosition, used for the database delete, and
							// arg2 as position, removed from the helper.
							removePosition = msg.arg1;
							removeSubPosition = msg.arg2;
							showRemoveConfirm(getResources().getString(R.string.SC_Briefcase_Remove_Confirmation) + " " + selectedKit.getTitle() + " ?", removeSubPosition, removePosition);
							
							break;
						case 106:
							
							// arg1 is a string resource id, kept so the dialog can be shown again.
							messageResId = msg.arg1;
							showInfoDialog(getResources().getString(messageResId), getActivity());
							break;
					}
				}
			};
		} catch (Exception e) {
			// On failure no view is returned and setRetainInstance below is skipped.
			SalesUtils.logExceptionWithTag(TAG, e);
			return null;
		}
		
		setRetainInstance(true);
		return viewRet;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		// Only the create dialog's text is kept; the fragment's own dialog is then dismissed.
		if (pendingPosition == -1 && getHelper().getDialog() != null && getHelper().getDialog().isShowing()) {
			savedName 			=	getHelper().getTitleText();
			savedDescription 	=	getHelper().getDescriptionText();
		}
		
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		editable = false;
		Bundle extras = getArguments();
		// getArguments must be non-null here.
		if (extras.getBoolean("FRAG_ARG_IS_GLOBAL_SALESKIT", false)) {
			isGlobal = true;
		} else {
			isGlobal = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		dashboard.applyMode(1);
		((Dashboard)getActivity()).setBottomBarVisible(false);
		// Kits are reloaded on every resume; the adapter is made once and afterwards only told of
		// the mode and the change.
		loadKits(isGlobal);
		if (adapter == null) {
			adapter = new SalesKitAdapter(getActivity(), R.layout.sales_kit_grid_item_layout, kits, false, isGlobal);
		} else {
			adapter.setGlobalSalesKitOn(isGlobal);
			adapter.notifyDataSetChanged();
		}

		adapter.setEditable(editable);
		gridView.setAdapter(adapter);
	}

	private void loadKits(boolean isGlobal) {
		// Cleared first so the list holds only the chosen source.
		kits.clear();
		SalesUtils.logMessage("Before:::", "" + kits.size());
		
		if (isGlobal) {
			RecommendationDatasetResponse response = ((Dashboard) getActivity()).getRecommendationResponse();
			// Each recommendation group becomes one global kit whose content count is the group's
			// item count.
			List<ContentGroup> items = response.getRecommendationDataCenterObjList();
			
			for(ContentGroup item : items){			
				SalesKit kit = new SalesKit();
				kit.setGlobal(true);
				kit.setTitle(item.getName());
				kit.setDescription(item.getDescription());
				kit.setiContentCount(item.getItems().size());
				kit.setRecommendationDataCenterItemList(item.getItems());
				kit.setiContentCount(item.getItems().size());
				kits.add(kit);
			}
		} else {
			Cursor result = SalesKitDatabaseManager.getSortedSalesKitList(getActivity());
			if (result.moveToFirst()) {
				do {
					SalesKit kit = new SalesKit();
					kit.set_id(result.getInt(result.getColumnIndex("_id")));
					kit.setTitle(result.getString(result.getColumnIndex("TITLE")));
					kit.setDescription(result.getString(result.getColumnIndex("DESCRIPTION")));
					kit.setUISelected(false);
					// Each row's content count is looked up by the kit's _id.
					SalesKitContentDBManager.initSqliteDataBaseHelperInstance(getActivity().getApplicationContext());
					kit.setiContentCount(SalesKitContentDBManager.getSalesKitcount(kit.get_id()));
					if (isGlobal) {
						kit.setGlobal(true);
					}
					kits.add(kit);
				} while (result.moveToNext());
			}

			// Only the local branch appends it: three stored kits give a list of four, as the
			// After log shows, while the global list gets none.
			if (!isGlobal) {
				// trailing null entry after the stored kits
				kits.add(null);
			}
			result.close();
			SalesUtils.logMessage("After:::", "" + kits.size());
		}
	}

	/**
	 * Needs the adapter from onResume; the editable field itself is not changed.
	 */
	public void setEditable(boolean enabled) {
		adapter.setEditable(enabled);
		adapter.notifyDataSetChanged();
	}

	/** True while one of this screen's confirmation or info dialogs waits for an answer. */
	public boolean isBusy() {
		return deleteDialogShowing || removeDialogShowing || infoDialogShowing;
	}

	/**
	 * Created on first use with the content frame saved in onCreateView, so calling it earlier
	 * passes a null container.
	 */
	public BriefcaseManager getHelper() {
		if (helper == null) {
			helper = new BriefcaseManager(getActivity(), container);
		}
		return helper;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses the helper's dialog along with the view so it does not outlive it.
		if (getHelper().getDialog() != null && getHelper().getDialog().isShowing()) {
			getHelper().getDialog().dismiss();
		}
	}

	/**
	 * Sets deleteDialogShowing while the dialog is up so it can be reopened after recreation; Yes
	 * deletes the kit at position and sends 103 to reload, while No or dismissal only clear the
	 * flag.
	 */
	public void showDeleteConfirm(String message, final long position) {

		deleteDialogShowing = true;

		SalesUtils.showDialogOnActivity(getActivity(), "", (getActivity().getResources().getString(R.string.SC_Common_Warning) + "\n" + message),
				(getActivity().getResources().getString(R.string.SC_Common_Yes)), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						SalesUtils.logMessage("Close Item Clicked", "Position"+ position);
						SalesKitDatabaseManager.deleteSalesKit(position, getActivity());
						Message msg = new Message();
						msg.what = 103;
						SalesKitFragment.messageHandler.sendMessage(msg);
						
						deleteDialogShowing = false;
					}
				},
				(getActivity().getResources().getString(R.string.SC_Common_No)),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteDialogShowing = false;
					}
				}, 
				new DialogInterface.OnDismissListener(){

					@Override
					public void onDismiss(DialogInterface dialog) {
					deleteDialogShowing = false;					
					}
				});
	}
	
	/**
	 * OK deletes the content row at subPosition of selectedKit, releases the database, drops
	 * position from the helper and sends 103; Cancel or dismissal only clear removeDialogShowing.
	 */
	public void showRemoveConfirm(String message, final int position, final int subPosition) {

		removeDialogShowing = true;

		SalesUtils.showDialogOnActivity(getActivity(), "", message,
				(getActivity().getResources().getString(R.string.SC_Common_Ok)), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						SalesKitContentDBManager.initSqliteDataBaseHelperInstance(getActivity().getApplicationContext());
						SalesKitContentDBManager.deleteSalesKitContent(selectedKit.get_id(),subPosition);
						SalesKitContentDBManager.releaseSQliteDb();
						getHelper().removeContent(position);
						Message msg = new Message();
						msg.what = 103;
						SalesKitFragment.messageHandler.sendMessage(msg);
						
						removeDialogShowing = false;
					}
				},
				(getActivity().getResources().getString(R.string.SC_Common_Cancel)),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeDialogShowing = false;
					}
				}, 
				new DialogInterface.OnDismissListener(){

					@Override
					public void onDismiss(DialogInterface dialog) {
					removeDialogShowing = false;					
					}
				});
	}
	
	/**
	 * Has only an OK button; infoDialogShowing is cleared on click or dismissal.
	 */
	public void showInfoDialog(String message, Context context) {
		infoDialogShowing = true;
		SalesUtils.showDialogOnActivity(context, "", message, context.getResources().getString(R.string.SC_Common_Ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						infoDialogShowing = false;
					}
				}, null, null,
				new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						infoDialogShowing = false;
					}
				});
	}
}

/*
 * Binds ContentBundle sales kits into card tiles for a grid or list, serving both the Global Sales
 * Kit view and the user's own kits as chosen by globalSalesKitOn. getView picks the card layout
 * when a row is first inflated, fills title, description, date, thumbnail and counts, then applies
 * a tile state through checkManage, with tileMap remembering per-position states outside global
 * mode. The subscribe button hands work to BundleSubscriptionHelper with one shared TaskCallbacks
 * whose completion refreshes the adapter, and also posts a BundleWithId event. The import or copy
 * button reports analytics and delegates removal to the ItemRemovedListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.database.SalesKitContentDBManager;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * Grid adapter for Global Sales Kit and sales kit tiles. The layout used
 * depends on the single column setting.
 * 
 */
public class SalesKitGridAdapter extends ArrayAdapter<ContentBundle> implements
		ContentConstants {
	/**
	 * Tile states kept as values in tileMap and passed to checkManage, which also writes the
	 * matching number into the tile layout's tag.
	 */
	public static final int IS_TILE_SELECTED = 2;
	public static final int IS_TILE_UNSELECTED = 1;
	public static final int IS_TILE_NORMAL = 0;
	/**
	 * Backing list for getCount, getItem and getView; the same list object goes to ArrayAdapter,
	 * but setContentBundleList replaces only this field.
	 */
	private List<ContentBundle> contentBundleList;
	private Context context;
	private Activity activity;
	ItemRemovedListener salesKitAdapterInterface;
	boolean globalSalesKitOn; // check for Global Sales Kit
	protected static final String TAG = SalesKitAdapter.class.getSimpleName();
	SalesEnablementApplication application;
	boolean editable;
	boolean singleColumn;
	/**
	 * Previous singleColumn value, captured by setSingleColumn.
	 */
	private boolean wasSingleColumn = false;
	private TaskCallbacks listener;
	boolean pushNotificationOn;
	/**
	 * Maps adapter position to a tile state constant; when it is null, every tile outside global
	 * mode is drawn normal.
	 */
	private HashMap<Integer, Integer> tileMap;

	public SalesKitGridAdapter(Activity context, int simpleListViewItemLayout,
			List<ContentBundle> contentItemList, boolean editable,
			boolean globalSalesKitOn, boolean singleColumn,
			ItemRemovedListener salesKitAdapterInterface,
			HashMap<Integer, Integer> tileMap) {
		// The list is passed to ArrayAdapter and also kept in contentBundleList. getView reads
		// only contentBundleList, and getCount and getItem report contentBundleList as well.
		super(context,  simpleListViewItemLayout, contentItemList);
		SalesUtils.logDebug(
				"--------In Class CBSalesKitGridViewAdapter--------",
				"of contructor of CBSalesKitGridViewAdapter");
		this.context = context;
		this.activity = context;
		this.editable = editable;
		this.globalSalesKitOn = globalSalesKitOn;
		this.contentBundleList = contentItemList;
		this.singleColumn = singleColumn;
		this.salesKitAdapterInterface = salesKitAdapterInterface;
		application = (SalesEnablementApplication) context
				.getApplicationContext();
		// The push notification setting is read once here and defaults to true when unset, so
		// later changes are not seen by this adapter.
		pushNotificationOn = application.getSettings().getBoolean(
				"SETTING_PUSHNOTIFICATION",
				true);
		SalesKitContentDBManager.initSqliteDataBaseHelperInstance(context
				.getApplicationContext());
		// Built once so subscribe and unsubscribe calls from every row share the same callbacks.
		initListener();
		this.tileMap = tileMap;
	}

	public List<ContentBundle> getContentBundleList() {
		return contentBundleList;
	}

	/**
	 * ArrayAdapter's own list is not replaced, but getCount and getItem read this field, so the
	 * adapter reports the new list from then on.
	 */
	public void setContentBundleList(List<ContentBundle> contentBundleList) {
		this.contentBundleList = contentBundleList;
	}

	@Override
	public int getCount() {
		return contentBundleList.size();
	}

	@Override
	public ContentBundle getItem(int position) {
		return contentBundleList.get(position);
	}

	/**
	 * @return the context
	 */
	@Override
	public Context getContext() {
		// getView casts this value to Activity to get its inflater, so setContext must be given an
		// Activity.
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * @return the salesKitAdapterInterface
	 */
	public ItemRemovedListener getSalesKitAdapterInterface() {
		return salesKitAdapterInterface;
	}

	/**
	 * @param salesKitAdapterInterface
	 *            the salesKitAdapterInterface to set
	 */
	public void setSalesKitAdapterInterface(
			ItemRemovedListener salesKitAdapterInterface) {
		this.salesKitAdapterInterface = salesKitAdapterInterface;
	}

	public boolean isGlobalSalesKitOn() {
		return globalSalesKitOn;
	}

	/**
	 * @return the tileMap
	 */
	public HashMap<Integer, Integer> getTileMap() {
		return tileMap;
	}

	/**
	 * @param tileMap
	 *            the tileMap to set
	 */
	public void setTileMap(HashMap<Integer, Integer> tileMap) {
		this.tileMap = tileMap;
	}

	public boolean isSingleColumn() {
		return singleColumn;
	}

	public void setSingleColumn(boolean singleColumn) {
		// Keeps the old value so a change can be compared with singleColumn.
		wasSingleColumn = this.singleColumn;
		this.singleColumn = singleColumn;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setGlobalSalesKitOn(boolean globalSalesKitOn) {
		this.globalSalesKitOn = globalSalesKitOn;
	}

	@Override
	public View getView(final int position, View mView, ViewGroup parent) {
		final ContentBundle bundle = contentBundleList.get(position);
		if (wasSingleColumn != singleColumn) {
		}
		LayoutInflater vi;
		GridViewHolder holder = null;
		// The layout is chosen only on inflation, so a recycled view keeps its first layout after
		// singleColumn or orientation changes; single column uses global_sales_kit_card_multiple,
		// otherwise sync enabled in landscape uses the grid variant, and every other case falls
		// back to the multiple card.
		if (mView == null) {
			vi = ((Activity) getContext()).getLayoutInflater();
			mView = vi.inflate(singleColumn ? R.layout.global_sales_kit_card_multiple
					: ((SalesEnablementApplication) context
							.getApplicationContext()).isSyncEnabled()
							&& (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? R.layout.global_sales_kit_card_multiple_grid
							: R.layout.global_sales_kit_card_multiple, parent,
					false);
			holder = new GridViewHolder();
			holder.title = (TextViewRobo) mView.findViewById(R.id.globalTitle);
			holder.description = (TextViewRobo) mView
					.findViewById(R.id.globalDescription);
			holder.date = (TextViewRobo) mView.findViewById(R.id.globalDate);
			holder.importButton = (TextViewRobo) mView
					.findViewById(R.id.globalImport);
			holder.thumbnail = (ImageView) mView
					.findViewById(R.id.thumbail_image);
			holder.layout = (RelativeLayout) mView
					.findViewById(R.id.relativeLayout1);
			holder.selectedIcon = (ImageView) mView
					.findViewById(R.id.selectedIV);
			holder.subscribeButton = (TextViewRobo) mView
					.findViewById(R.id.txtSubscribeAndUnsubscribe);
			holder.itemCount = (TextViewRobo) mView
					.findViewById(R.id.noOfItems);
			mView.setTag(holder);
		} else {
			holder = (GridViewHolder) mView.getTag();
		}
		// Text and icon follow the bundle's current subscription flag, and the click handler below
		// relies on this text to pick the action.
		if (bundle != null && holder.subscribeButton != null) {
			if (bundle.isSubscribedForNotifcation()) {
				holder.subscribeButton.setText(getContext().getResources()
						.getString(R.string.SC_Common_Unsubscribe));
				Drawable img = context.getResources().getDrawable(
						R.drawable.icon_unsubscribe);
				holder.subscribeButton.setCompoundDrawablesWithIntrinsicBounds(
						img, null, null, null);
			} else {
				holder.subscribeButton.setText(getContext().getResources()
						.getString(R.string.SC_Common_Subscribe));
				Drawable img = context.getResources().getDrawable(
						R.drawable.icon_subscribe);
				holder.subscribeButton.setCompoundDrawablesWithIntrinsicBounds(
						img, null, null, null);
			}
		}
		// Subscription controls appear only on Global Sales Kit tiles while push notifications are
		// enabled.
		if (globalSalesKitOn && pushNotificationOn) {
			holder.subscribeButton.setVisibility(View.VISIBLE);
		} else {
			holder.subscribeButton.setVisibility(View.GONE);
		}
		if (globalSalesKitOn) {
			// A kit counts as visited when its access history has a non-empty last viewed or last
			// shared date; with no history it is unvisited, and each case gets its own title
			// color.
			boolean isVisited = true;
			if (bundle.getAccessHistoryItemsData() != null) {
				if (!TextUtils.isEmpty(bundle.getAccessHistoryItemsData()
						.getLast_viewed_date())) {
					isVisited = true;
				} else {
					isVisited = false;
				}

				// a shared kit counts as visited as well
				if (!TextUtils.isEmpty(bundle.getAccessHistoryItemsData()
						.getLast_shared_date())) {
					isVisited = true;
				}
			} else {
				isVisited = false;
			}

			if (isVisited) {
				holder.title.setTextColor(Color.parseColor("#551A8B"));
			} else {
				holder.title.setTextColor(Color.parseColor("#0099cc"));
			}
		}

		// Only a visible button gets a new listener; a recycled button that is hidden keeps
		// whatever listener it had.
		if (holder.subscribeButton.getVisibility() == View.VISIBLE) {
			holder.subscribeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v instanceof TextViewRobo) {
						TextViewRobo btn = (TextViewRobo) v;
						String text = btn.getText().toString();
						// A button showing the Subscribe string subscribes and any other text
						// unsubscribes, and the same action name is posted on the EventBus with
						// the bundle.
						if (text
								.equalsIgnoreCase(getContext()
										.getResources()
										.getString(
												R.string.SC_Common_Subscribe))) {
							subscribe(bundle, v, listener);
							EventBus.getInstance().post(
									new BundleWithId("Subscribe", bundle));
						} else {
							unsubscribe(bundle, v, listener);
							EventBus.getInstance().post(
									new BundleWithId("Unsubscribe", bundle));
						}
					}
				}
			});
		}

		// Writes a bracketed count such as "(12 Items)", or the P_items string when the count is
		// empty.
		if (!TextUtils.isEmpty(bundle.getDocumentcount())) {
			holder.itemCount.setText("(" + bundle.getDocumentcount() + " "
					+ "Items" + ")");
		} else {
			holder.itemCount.setText(context.getResources().getString(
					R.string.P_items));
		}

		// Empty titles and descriptions clear the text so a recycled tile does not keep another
		// kit's values.
		if (!TextUtils.isEmpty(bundle.getTitle())) {
			if (holder.title != null) {
				holder.title.setText(bundle.getTitle());
			}
		}else{
			if (holder.title != null) {
				holder.title.setText("");
			}
		}

		if (!TextUtils.isEmpty(bundle.getDescription())) {
			if (holder.description != null) {
				holder.description.setText(bundle.getDescription());
			}
		}else{
			if (holder.description != null) {
				holder.description.setText("");
			}
		}

		// With a date the label reads the SC_Content_Updated_On string, a space and the formatted
		// date; without one only the label is shown.
		if (!TextUtils.isEmpty(bundle.getLastupdatedate())) {
			String parsedDate = SalesUtils.formatDisplayDate(bundle
					.getLastupdatedate());
			if (holder.date != null) {
				holder.date.setText(context
						.getString(R.string.SC_Content_Updated_On)
						+ " " + parsedDate);
			}
		}else{
			if (holder.date != null) {
				holder.date.setText(context.getResources().getString(R.string.SC_Content_Updated_On));
			}
		}
		// Global tiles are always drawn normal; other tiles use the state stored for their
		// position.
		if (globalSalesKitOn) {
			checkManage(IS_TILE_NORMAL, holder);
		} else {
			if (globalSalesKitOn) {
				checkManage(tileMap.get(position), holder);
			}

			// A position missing from tileMap is recorded as IS_TILE_NORMAL before drawing, so
			// later binds and clicks find an entry for it.
			if (tileMap != null && tileMap.containsKey(position)) {
				checkManage(tileMap.get(position), holder);
			} else {
				if (tileMap != null) {
					tileMap.put(position, IS_TILE_NORMAL);
				}
				checkManage(IS_TILE_NORMAL, holder);
			}
		}

		if (holder.thumbnail != null) {
			// An image position other than -1 selects a GSK image by index; -1 lets SalesUtils
			// derive one from the bundle and row position.
			if (bundle.getImagePosition() != -1) {
				holder.thumbnail
						.setImageResource(SalesUtils.getGskImageResIdAt(
								context, bundle.getImagePosition()));
			} else {
				holder.thumbnail.setImageResource(SalesUtils
						.getGskImageResIdForBundle(position, context, bundle,
								false));
			}
		}
		// by default in Sales kit set noOfItems visibility as GONE.
		if (holder.itemCount != null) {
			holder.itemCount.setVisibility(View.GONE);
		}

		// Outside global mode the count text is rewritten to the bare count or the zero string,
		// replacing the bracketed text, while the view stays GONE from the step above.
		if(globalSalesKitOn){
			if(holder.itemCount!=null){
			holder.itemCount.setVisibility(View.GONE);}
		} else {
			if(holder.itemCount!=null){
			if (!TextUtils.isEmpty(bundle.getDocumentcount())) {
				holder.itemCount.setText(bundle.getDocumentcount());
			} else {
				holder.itemCount.setText(context.getResources().getString(R.string.P_zero_string));
			}
			}
		}

		if (holder.importButton != null) {
			// Global tiles offer Import and user kits offer Copy; both paths end in the same
			// onRemove call.
			if (globalSalesKitOn) {
				holder.importButton.setText(context
						.getString(R.string.SC_Common_Import));
				holder.importButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_import, 0, 0, 0);
			} else {
				holder.importButton.setText(context
						.getString(R.string.SC_Common_Copy));
				holder.importButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_copy, 0, 0, 0);
			}

			if (holder.importButton != null) {
				holder.importButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// The copy path runs only when the entry for position 0, not the
							// clicked position, holds 0 (IS_TILE_NORMAL); a missing entry makes
							// get(0) return null, and the exception is caught below, so nothing
							// else runs.
							if (!globalSalesKitOn && tileMap != null
									&& tileMap.get(0).equals(0)) {

								if (!TextUtils.isEmpty(contentBundleList.get(
										position).getTitle())) {
									// Analytics is sent only for titled kits, but onRemove is
									// called either way.
									AnalyticsHelper
											.trackEvent(
													getContext(),
													R.string.ga_sc_cat_briefcase,
													R.string.ga_sc_act_copyKit,
													contentBundleList.get(
															position).getTitle(),
													null);
								}
								if (salesKitAdapterInterface != null) {
									salesKitAdapterInterface
											.onRemove(position);
								}
							}
							if (globalSalesKitOn) {
								if (!TextUtils.isEmpty(contentBundleList.get(
										position).getTitle())) {

									AnalyticsHelper
											.trackEvent(
													getContext(),
													R.string.ga_sc_cat_gsk,
													R.string.ga_sc_act_importKit,
													contentBundleList.get(
															position).getTitle(),
													null);
								}
								if (salesKitAdapterInterface != null) {
									salesKitAdapterInterface
											.onRemove(position);
								}
							}
						} catch (Exception e) {
							// Any failure in the handler is logged and not rethrown.
							SalesUtils.logException(e);
						}
					}
				});
			}
		}
		return mView;
	}

	private void initListener() {
		listener = new TaskCallbacks() {

			@Override
			public void onProgressUpdate(Object progres) {

			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute(Object result) {
				// An "error" string result is only logged; notifyDataSetChanged runs for every
				// result, so tiles rebind and the subscribe label is rebuilt from the bundle.
				if (result != null && result instanceof String) {
					String response = (String) result;
					if (response.equals("error")) {
						Log.d(TAG, " error creating ");
					}
				}
				notifyDataSetChanged();
			}
		};
	}

	private void subscribe(ContentBundle bundle, View v, TaskCallbacks listener) {
		String msg = getContext().getString(R.string.SC_GSK_Subscribing);
		// Passes the activity, progress message, tile view and the shared listener built in
		// initListener.
		BundleSubscriptionHelper.subscribe(activity, msg, bundle, v, listener);
	}

	private void unsubscribe(ContentBundle bundle, View v,
			TaskCallbacks listener) {
		String msg = getContext().getString(R.string.SC_GSK_Subscribing);
		BundleSubscriptionHelper.unsubscribe(activity, msg, bundle, v, listener);

	}

	/**
	 * Updates the UI of a sales kit tile for the given status (normal,
	 * unselected or selected): opacity, tag, selection icon and, outside the
	 * Global Sales Kit, the visibility of the copy button.
	 */
	public void checkManage(int status, GridViewHolder holder) {
		try {
			// Each case sets alpha, the layout tag and the tick icon; the import button is touched
			// only outside global mode, where it is hidden while a tile is selected or unselected.
			switch (status) {
			case IS_TILE_NORMAL:
				// Normal tile: full opacity and the selection icon hidden
				if (!globalSalesKitOn)
					holder.importButton.setVisibility(View.VISIBLE);
				if (holder.layout != null) {
					holder.layout.setAlpha(1f);
					// The tag mirrors the state number, so the layout itself reports which state
					// was applied.
					holder.layout.setTag(0);
				}
				if (holder.selectedIcon != null)
					holder.selectedIcon.setVisibility(View.INVISIBLE);
				break;
			case IS_TILE_UNSELECTED:
				if (!globalSalesKitOn)
					holder.importButton.setVisibility(View.INVISIBLE);
				/*
				 * when tile is unselected then alpha is set to 0.4 and the
				 * unselected tick icon is shown
				 */
				if (holder.layout != null) {
					holder.layout.setAlpha(0.4f);
					holder.layout.setTag(1);
				}
				if (holder.selectedIcon != null) {
					holder.selectedIcon.setVisibility(View.VISIBLE);
					holder.selectedIcon
							.setImageResource(R.drawable.tick_normal2x);
				}
				break;

			case IS_TILE_SELECTED:
				if (!globalSalesKitOn)
					holder.importButton.setVisibility(View.INVISIBLE);

				if (holder.layout != null) {
					holder.layout.setAlpha(1f);
					holder.layout.setTag(2);
				}
				if (holder.selectedIcon != null) {
					holder.selectedIcon.setVisibility(View.VISIBLE);
					holder.selectedIcon
							.setImageResource(R.drawable.tick_selected2x);
				}
				break;
			// Any other status shows the import button outside global mode, full opacity, tag 1
			// and the normal tick, like an unselected tile without the dimming.
			default:
				if (!globalSalesKitOn)
					holder.importButton.setVisibility(View.VISIBLE);
				if (holder.layout != null) {
					holder.layout.setAlpha(1f);
					holder.layout.setTag(1);
				}
				if (holder.selectedIcon != null) {
					holder.selectedIcon.setVisibility(View.VISIBLE);
					holder.selectedIcon
							.setImageResource(R.drawable.tick_normal2x);
				}
				break;
			}
		} catch (Exception e) {
			// A null view such as a missing import button lands here and leaves the tile partly
			// updated.
			SalesUtils.logExceptionWithTag(TAG, e);
		}

	}

	/**
	 * Holder stored as each tile's tag; a field is null when the inflated layout lacks that view,
	 * which is why many uses in getView check for null.
	 */
	public static class GridViewHolder {
		TextViewRobo title;
		TextViewRobo description;
		TextViewRobo date;
		TextViewRobo importButton;
		TextViewRobo subscribeButton;
		RelativeLayout layout;
		ImageView thumbnail;
		ImageView selectedIcon;
		TextViewRobo itemCount;
	}
}

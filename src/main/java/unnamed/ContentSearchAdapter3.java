/*
 * Binds a list of ContentSearchItem records to RecyclerView rows and wires each row's actions.
 * Each bind fills the row's text, size, rating, history and file-type views from the first entry
 * of the item's list-valued fields, then attaches click, touch and gesture listeners. Outside
 * selection mode those listeners open, share, rate, download or briefcase the item, record access
 * history and post events. In selection mode nearly every row listener toggles the item's
 * to-be-deleted flag and calls notifyDataSetChanged instead. The Filter narrows the same items
 * list in place and keeps a snapshot of the full list in unfilteredItems until the query is
 * cleared or setItems replaces the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesconnect.localization.LocaleHelper;
import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customui.CustomViewFlipper;
import com.cisco.salesenablement.dataset.accesshistory.AccessHistoryHandler;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.recommendation.PutRatingRequestDataSet;
import com.cisco.salesenablement.events.ShareEvent;
import com.cisco.salesenablement.events.ViewEvent;
import com.cisco.salesenablement.ui.Dashboard;
import com.cisco.salesenablement.ui.MyOfflineContentActivity;
import com.cisco.salesenablement.util.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are inflated from content_search_list_row. The adapter keeps the caller's list reference
 * rather than a copy, so filtering also changes the list the caller holds.
 */
public class ContentSearchAdapter3 extends
		RecyclerView.Adapter<ContentSearchAdapter3.ItemViewHolder> implements
		Filterable, ContentConstants {

	public static final String TAG = ContentSearchAdapter2.class.getSimpleName();
	/**
	 * Created only when a rating tap happens inside MyOfflineContentActivity; the Dashboard shows
	 * its own rating dialog instead.
	 */
	private PutRatingDialog popupMenu;
	private ArrayList<PutRatingRequestDataSet> ratingRequests = new ArrayList<PutRatingRequestDataSet>();
	private boolean showDetails = true;
	/**
	 * Read at click time by every listener and at bind time for the dimmed look, so callers that
	 * change it must also call notifyDataSetChanged to refresh rows already on screen.
	 */
	private boolean selectionMode = false;
	private Context context;
	private List<ContentSearchItem> items;
	// The whole list while a query narrows items, so a broader or cleared query finds the rest.
	private List<ContentSearchItem> unfilteredItems;
	/**
	 * Value 1 makes each bind rebuild the audience label from the item's access level; any other
	 * value takes the label from SalesUtils.getAudienceDisplayLabel.
	 */
	private int viewMode;
	private float ratingAverage = 0f;
	private int position = 0;
	/**
	 * When true, no rating listener is attached, and the flag is passed on to ContentLauncher when
	 * content is opened.
	 */
	private boolean offlineMode=false;
	/**
	 * Replaced by a new BriefcaseManager on each briefcase tap outside selection mode; both
	 * getters return the latest one, or null before the first tap.
	 */
	private BriefcaseManager briefcaseDialog;
	/**
	 * Built lazily by getFilter and reused for every query.
	 */
	private ItemFilter filter;
	private boolean hasFilter = false;
	private SalesEnablementApplication app;
	private AccessHistoryHandler accessHistoryHandler;
	/**
	 * Analytics action used for preview and download events; it stays null until setGaAction is
	 * called.
	 */
	private String gaAction;
	/**
	 * A null or empty value skips the screen and preview tracking calls.
	 */
	private String trackingPage;
	/**
	 * Refreshed on every bind; the row click listeners read this field when they reset the title
	 * padding.
	 */
	private float density;

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createItemViewHolder(viewGroup, i);
	}

	@Override
	
	public void onBindViewHolder(ItemViewHolder viewHolder, int i) {
		bindItemViewHolder(viewHolder, i);
	}

	/**
	 * The two resource id arguments are not read. The application context must be a
	 * SalesEnablementApplication, otherwise the cast throws ClassCastException.
	 */
	public ContentSearchAdapter3(Context ctx, int textResourceId,
			int textViewResourceId, List<ContentSearchItem> listItems,
			boolean showDetails, boolean isOfflineMode) {
		this.context = ctx;
		this.items = listItems;
		this.showDetails = showDetails;
		this.offlineMode=isOfflineMode;
		app = (SalesEnablementApplication) context.getApplicationContext();
		accessHistoryHandler = new AccessHistoryHandler(context);
	}
	

	/**
	 * attachToRoot is false because RecyclerView attaches the row itself. The holder is null only
	 * if inflation returns no view.
	 */
	public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.content_search_list_row, parent, false);

		ItemViewHolder holder = null;
		if (view != null) {
			holder = new ItemViewHolder(view);

		} 

		return holder;
	}

	/**
	 * Every view state is set explicitly on each bind, because holders are recycled and would
	 * otherwise keep the previous item's listeners, colours and alpha. Each list field used here
	 * is read at index 0, so items need at least one entry in ratings, download, view and share
	 * counts and file type.
	 */
	public void bindItemViewHolder(final ItemViewHolder holder, int position) {
		
		density = context.getResources().getDisplayMetrics().density;
		// Throws IndexOutOfBoundsException if the position is outside the current items list.
		final ContentSearchItem item = items.get(position);
		// The listeners capture this bind-time position and look items up with it, so the list
		// must be rebound after it changes.
		final int itemPosition = position;
		// Items already on the device get a disabled download action. The listener is explicitly
		// cleared because a recycled holder may still carry the download listener of a cloud-only
		// item.
		if (!item.isOnlyOnCloud()) {
			holder.badgeIcon.setImageResource(R.drawable.badge_icon_on_device);
			float scale = context.getResources().getDisplayMetrics().density;
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					(int) (20 * scale), (int) (20 * scale));
			holder.downloadAction
					.setTextColor(context.getResources().getColor(
							R.color.count_color));
			holder.downloadAction.setEnabled(false);
			holder.downloadLayout.setOnClickListener(null);
		} else {

			holder.downloadAction
					.setTextColor(context.getResources().getColor(
							R.color.darkblue));
			holder.downloadAction.setEnabled(true);
			holder.downloadLayout
					.setOnClickListener(createDownloadListener(item, position));
			holder.badgeIcon
					.setImageResource(R.drawable.badge_icon_on_cloud);
		}
		holder.badgeIcon.setVisibility(View.VISIBLE);
		if (!offlineMode) {
			holder.ratingParent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (selectionMode) {
						// Inverts the deletion flag; the full rebind then redraws the tick and
						// alpha for this row.
						item.setToBeDeleted(!item.isToBeDeleted() ? true
								: false);
						notifyDataSetChanged();
					} else {
						// Rating needs a network connection. The Dashboard opens its own dialog
						// with the real position, MyOfflineContentActivity builds a
						// PutRatingDialog with position 0, and any other context ignores the tap.
						if (SalesUtils.isNetworkConnected(context)) {
							if (context instanceof Dashboard) {
								((Dashboard) context).showPutRatingDialog(item, itemPosition);
						}else if(context instanceof MyOfflineContentActivity){
							popupMenu = new PutRatingDialog(item,0,context);
								popupMenu.createDialog(item,(int) 0).show();

							}
							
						}
					}
				}

			});
		}
		
		// Only the first source is shown. Two known source names are swapped for localized
		// strings, and any other value is appended as it stands.
		if (item.getSesource() != null && !item.getSesource().isEmpty()) {
			StringBuilder tmpTxtSresource = new StringBuilder(this.context.getResources().getString(R.string.SC_Content_Source));
			tmpTxtSresource.append(": ");
			if(item.getSesource().get(0).equalsIgnoreCase("Sales Enablement")) {
				tmpTxtSresource.append(this.context.getResources().getString(R.string.SC_Filter_Source_Sales_Enablement));
				
			}else if(item.getSesource().get(0).equalsIgnoreCase("Other")) {
				tmpTxtSresource.append(this.context.getResources().getString(R.string.SC_Filter_Source_Other));
			}else {
				tmpTxtSresource.append(item.getSesource().get(0));
			}
			holder.sourceView.setText(tmpTxtSresource.toString());
		}
		holder.titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (selectionMode) {
					item.setToBeDeleted(!item.isToBeDeleted());
					notifyDataSetChanged();
				}
			}
		});

		// All five stars are reset to off first, so if the average is missing or the helper
		// throws, the row shows zero stars instead of the stars of a recycled item.
		try {
			holder.rating1.setImageResource(R.drawable.star_off_temp);
			holder.rating2.setImageResource(R.drawable.star_off_temp);
			holder.rating3.setImageResource(R.drawable.star_off_temp);
			holder.rating4.setImageResource(R.drawable.star_off_temp);
			holder.rating5.setImageResource(R.drawable.star_off_temp);

			double temp = item.getAvgrating().get(0);
			StarRatingHelper ratingHelper = new StarRatingHelper();
			ImageView[] stars = new ImageView[] { holder.rating1, holder.rating2, holder.rating3,
					holder.rating4, holder.rating5 };
			ratingHelper.setRating(context, String.valueOf(temp), stars);
		} catch (Exception e) {

		}

		// The first rating count is truncated to an int, so 7.0 is shown as "(7)".
		double count = item.getNumberofratings().get(0);
		if (count == 0) {
			holder.ratingCountView.setText("(0)");
		} else {
			int voteCount = (int) count;
			String voteCountStr = "(" + voteCount + ")";
			holder.ratingCountView.setText(voteCountStr);
		}

		// The first subcategory becomes a bracketed prefix of the title. When the app cache has
		// that key, the localized string replaces the raw value.
		String contentType = "";
		if (item.getContentsubcategory() != null
				&& !item.getContentsubcategory().isEmpty()) {
			contentType = item.getContentsubcategory().get(0);
			if (SalesUtils.containsAppCacheKey(context, contentType)) {
				contentType = context.getString(SalesUtils.getAppCacheValue(context, contentType));
			}
		}
		holder.titleView.setTypeface(FontHolder.boldFont);
		// For subcategory "PDF" and title "Guide" this builds "[ PDF ]  Guide".
		String titleText = "[ " + contentType + " ]  " + item.getTitle().get(0);

		SpannableStringBuilder str = new SpannableStringBuilder(titleText);
		// The regular-font span covers characters 0 to contentType.length()+1; the rest keeps the
		// bold typeface set on the view. RelativeSizeSpan(1f) leaves the text size unchanged.
		str.setSpan(
				new CustomTypefaceSpan("", FontHolder.regularFont), 0,
				contentType.length() + 1, 0);
		str.setSpan(new RelativeSizeSpan(1f),
				0, contentType.length() + 1, 0);

		if (item.getTitle() != null && !item.getTitle().isEmpty()) {

			holder.titleView.setText(str);
		} else {
			holder.titleView.setText("-");
		}

		// A missing date list or an empty first date both show "-"; otherwise formatDisplayDate
		// converts the first entry.
		if (item.getDate() != null && !item.getDate().isEmpty()) {
			String strTmpDate = item.getDate().get(0);
			String date = "-";
			if (strTmpDate != null && !strTmpDate.equalsIgnoreCase("")) {
				date = SalesUtils.formatDisplayDate(strTmpDate);
				item.getAttribut2();
			}
			holder.dateView.setText(date);
		} else {
			holder.dateView.setText("-");
		}
		if (item.getCdcdescription() != null
				&& !item.getCdcdescription().isEmpty()) {
			String strTmpcdcdescription = item.getCdcdescription().get(0);
			String description = "-";
			if (strTmpcdcdescription != null
					&& strTmpcdcdescription.equalsIgnoreCase("")) {
				description = "-";

			} else {
				description = strTmpcdcdescription;
			}

			holder.descView.setText(description);
		} else {
			holder.descView.setText(context.getResources().getString(R.string.p_single_dash));

		}

		// A non-empty locale list is passed through LocaleHelper to get a display string; a
		// missing or empty list shows "-".
		String locale = "";
		if (item.getLocale() != null && !item.getLocale().isEmpty()) {
			locale = item.getLocale().get(0);
			if (locale == null && !"".equalsIgnoreCase(item.getLocale().get(0))) {
				locale = "-";
			} else {
				locale = LocaleHelper.getValueFromStringXml(context, item
						.getLocale().get(0));
			}
		} else {
			locale = "-";
		}
		holder.localeView.setText(locale);

		String audienceDisplayName = "-";
		// Here the bind writes to the item: its audience is rebuilt from the access-level labels.
		// The firewall suffix is added when the current first audience already contains it.
		// Because the label is rebuilt from the access level each time, repeated binds keep
		// exactly one suffix.
		if (viewMode == 1) {

			if (item != null && item.getAccesslevel() != null
					&& item.getAccesslevel().size() > 0) {
				boolean isFirewall=false;
				if (item.getAudience() != null && !item.getAudience().isEmpty()
						&& !TextUtils.isEmpty((item.getAudience().get(0)))
						&& item.getAudience().get(0)
								.contains(getContext()
										.getString(
												R.string.SC_Filter_File_Type_Employee_Cisco_Firewall))) {
					isFirewall=true;
					
				}
				item.setAudience(SalesUtils.getAudienceFilterLabels(getContext(),item.getAccesslevel())+(isFirewall?" - "+getContext().getString(R.string.SC_Filter_File_Type_Employee_Cisco_Firewall):""));
				if (item.getAudience() != null && item.getAudience().size() > 0) {

					audienceDisplayName = item.getAudience().get(0);
				} 
			}

		} else {
			audienceDisplayName = SalesUtils.getAudienceDisplayLabel(
					getContext(), item);

		}
		holder.audienceView.setText(getContext().getResources().getString(
				R.string.SC_Filter_File_Type_Audience)
				+ ": " + audienceDisplayName);
		// The first size entry is divided by 1000 and rounded to two decimals. For example, 850000
		// gives "850.0 KB", and 2500000 gives 2500 KB, which passes 1000 and becomes "2.5 MB". A
		// missing or zero size shows "ZERO KB".
		double size = 0;
		try {
			if (item.getSize() != null && !item.getSize().isEmpty()) {
				size = item.getSize().get(0);
				if (size > 0) {
					size = size / 1000;
					size = SalesUtils.roundTwoDecimals(size);
				}
			}
		} catch (Exception e) {
			SalesUtils.logExceptionWithTag(TAG, e);
		}

		if (size == 0) {
			holder.durationView.setText("ZERO KB");
		} else {
			if (size < 1000) {
				holder.durationView.setText(size + " KB");
			} else {
				try {
					size = size / 1000;
					size = SalesUtils.roundTwoDecimals(size);
				} catch (Exception e) {
					SalesUtils.logExceptionWithTag(TAG, e);
					size = 0;
				}
				holder.durationView.setText(size + " MB");
			}

		}
		// For VIDEO items with a non-empty trimmed duration, the size text is replaced by the
		// current value of size followed by " MB (duration)".
		String type = item.getFiletype().get(0);
		if ("VIDEO".equalsIgnoreCase(type)) {
			String videoDuration = "";
			if (item.getExternallinkfileduration() != null
					&& !item.getFiletype().isEmpty()) {
				String strTmpvideoDuration = item.getExternallinkfileduration()
						.get(0);
				videoDuration = "";
				if (strTmpvideoDuration != null) {
					videoDuration = item.getExternallinkfileduration().get(0)
							.trim();
				}
			}

			if (!videoDuration.equalsIgnoreCase("")) {
				String durationTxt = size + " MB (" + videoDuration + ")";
				holder.durationView.setText(durationTxt);
			}

		}
		// Set when any of the four history indicators below becomes visible. It decides which of
		// the two title colours is used.
		boolean historyExist = false;

		// Each indicator is checked only when the layout has both the action and its icon. An
		// indicator is visible only when its date is non-empty and the status check on that date
		// passes; otherwise it is INVISIBLE, so the row layout keeps its space.
		if (holder.viewAction != null && holder.viewHistoryIcon != null) {
			if (item.getAccessHistoryItemsData() != null
					&& !TextUtils.isEmpty(item.getAccessHistoryItemsData()
							.getLast_viewed_date())) {
				if (item.getAccessHistoryItemsData().getIsViewedStatus(
						item.getAccessHistoryItemsData().getLast_viewed_date())) {
					holder.viewHistoryIcon.setVisibility(View.VISIBLE);
					historyExist = true;
				} else {
					holder.viewHistoryIcon.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.viewHistoryIcon.setVisibility(View.INVISIBLE);
			}
		}

		if (holder.shareAction != null && holder.shareHistoryIcon != null) {
			if (item.getAccessHistoryItemsData() != null
					&& !TextUtils.isEmpty(item.getAccessHistoryItemsData()
							.getLast_shared_date())) {
				if (item.getAccessHistoryItemsData()
						.getIsSharedStatus(
								item.getAccessHistoryItemsData()
										.getLast_shared_date())) {
					holder.shareHistoryIcon.setVisibility(View.VISIBLE);
					historyExist = true;
				} else {
					holder.shareHistoryIcon.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.shareHistoryIcon.setVisibility(View.INVISIBLE);
			}
		}
		if (holder.downloadAction != null
				&& holder.downloadHistoryIcon != null) {
			if (item.getAccessHistoryItemsData() != null
					&& !TextUtils.isEmpty(item.getAccessHistoryItemsData()
							.getLast_downloaded_date())) {
				if (item.getAccessHistoryItemsData().getIsDownloadedStatus(
						item.getAccessHistoryItemsData()
								.getLast_downloaded_date())) {
					holder.downloadHistoryIcon.setVisibility(View.VISIBLE);
					historyExist = true;
				} else {
					holder.downloadHistoryIcon.setVisibility(View.INVISIBLE);
				}

			} else {
				holder.downloadHistoryIcon.setVisibility(View.INVISIBLE);
			}
		}

		if (holder.briefcaseAction != null
				&& holder.briefcaseHistoryIcon != null) {
			if (item.getAccessHistoryItemsData() != null
					&& !TextUtils.isEmpty(item.getAccessHistoryItemsData()
							.getIn_mybriefcase())) {
				if (item.getAccessHistoryItemsData().isAddedInBriefcase(
						item.getAccessHistoryItemsData().getIn_mybriefcase())) {

					holder.briefcaseHistoryIcon.setVisibility(View.VISIBLE);
					historyExist = true;
				} else {
					holder.briefcaseHistoryIcon.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.briefcaseHistoryIcon.setVisibility(View.INVISIBLE);
			}
		}

		if (historyExist) {
			holder.titleView.setTextColor(Color.parseColor("#551A8B"));
		} else {
			holder.titleView.setTextColor(Color.parseColor("#0099cc"));
		}
		// The counts are truncated, not rounded: 12.7 downloads shows "(12)".
		int downloadCount = (int) item.getDownloadscnt().get(0).doubleValue();
		int viewCount = (int) item.getViewscnt().get(0).doubleValue();
		int shareCount = (int) item.getSharescnt().get(0).doubleValue();
		holder.downloadCountView.setText("("
				+ String.valueOf(downloadCount) + ")");
		holder.shareCountView.setText("(" +String.valueOf(shareCount)
				+ ")");
		holder.viewCountView.setText("(" +String.valueOf(viewCount) + ")");

		// Layouts with a flipper page through details by swiping. The GestureDetector gets every
		// touch, and its result decides whether the flipper consumes the event. Layouts without a
		// flipper use description taps only for selection toggling.
		if (holder.viewFlipper != null) {
			final GestureDetector detector = new GestureDetector(context,
					createGestureListener(item, itemPosition, holder));
			holder.viewFlipper.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent arg1) {

					SalesUtils.logMessage("TOUCH EVENT", "" + arg1.getAction());
					SalesUtils.logMessage("ViewFlipperChildCount", ""
							+ holder.viewFlipper.getDisplayedChild());
					return detector.onTouchEvent(arg1);
				}
			});
		} else {
			holder.descView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					if (selectionMode) {
						item.setToBeDeleted(!item.isToBeDeleted());
						notifyDataSetChanged();
					}
				}
			});
		}

		holder.viewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				openContent(item, itemPosition);
			}
		});

		// The share listener looks the item up by position at click time rather than capturing it.
		setShareListener(holder.shareLayout, itemPosition);

		// Outside selection mode, the context must be an Activity because the manager is attached
		// to its content frame. Only the Dashboard can show the briefcase dialog; other screens
		// show an error toast.
		holder.briefcaseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectionMode) {
					if(!TextUtils.isEmpty(trackingPage)){
						AnalyticsHelper.trackScreen(context, trackingPage);

					}
					item.setToBeDeleted(!item.isToBeDeleted());
					notifyDataSetChanged();

				} else {

					if(!TextUtils.isEmpty(item.getTitle().get(0))){
						SalesUtils.logMessage("Position :"+item.getTitle().get(0), ""+position);

					}
					briefcaseDialog = new BriefcaseManager(
							context,
							(FrameLayout) ((Activity) context)
									.findViewById(android.R.id.content));
					SalesEnablementApplication App = (SalesEnablementApplication) context
							.getApplicationContext();
					if (context instanceof Dashboard) {
						((Dashboard) context).showContentItemDialog(item,
								App.isSyncEnabled());
					}else{
						String errorMsg =context.getResources().getString(R.string.SC_Offline_Add_To_Briefcase_Error) ;
						SalesUtils.showToast(context, errorMsg);
					}
				}
			}
		});
		// In selection mode every row is dimmed to 0.4 alpha with an empty tick. Selected rows
		// return to full alpha with the selection background. The title is moved 30dp right to
		// clear the tick: with density 1.5, 30*1.5+0.5 = 45.5 gives 45 px, while the normal 5dp
		// gives 7 px.
		holder.badgeIcon.setVisibility(View.VISIBLE);
		if (selectionMode) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.gridItemLayout.setAlpha(0.4f);
			holder.badgeIcon.setAlpha(0.4f);
			if (item.isToBeDeleted()) {
				holder.gridItemLayout.setAlpha(1.0f);
				holder.badgeIcon.setAlpha(1.0f);
				holder.gridItemLayout.setBackgroundResource(R.drawable.selection_tile);
				holder.deleteButton
						.setImageResource(R.drawable.tick_selected2x);
				    holder.titleView.setPadding(
				            (int) (30 * density + 0.5f), 0, 0, 0);
			} else {
				holder.gridItemLayout.setBackgroundResource(R.drawable.content_bg_box);
				holder.deleteButton.setImageResource(R.drawable.tick_normal2x);
				holder.gridItemLayout.setAlpha(0.4f);
				holder.badgeIcon.setAlpha(0.4f);
				holder.titleView.setPadding(
            (int) (30 * density + 0.5f), 0, 0, 0);

			}
		} else {
			holder.gridItemLayout.setBackgroundResource(R.drawable.tile_trending);
			holder.deleteButton.setVisibility(View.GONE);
			holder.gridItemLayout.setAlpha(1.0f);
			holder.badgeIcon.setAlpha(1.0f);
			holder.titleView.setPadding((int) (5 * density), 0, 0, 0);
		}

		if (item != null) {
			// Rebuilds the file-type icon strip, since a recycled holder still holds the icons of
			// its previous item.
			showFileTypeIcons(context, item, holder.fileTypeContainer, position);
		}

		// The padding is set at once for immediate feedback; notifyDataSetChanged then rebinds the
		// row with the same values.
		holder.gridItemLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						if (selectionMode) {
							item.setToBeDeleted(!item.isToBeDeleted());
							notifyDataSetChanged();
							holder.titleView.setPadding((int) (30 * density + 0.5f),
									0, 0, 0);
						} else {
							holder.titleView.setPadding((int) (5 * density + 0.5f), 0,
									0, 0);
						}

					}
				});

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (selectionMode) {
					item.setToBeDeleted(!item.isToBeDeleted());
					notifyDataSetChanged();
				}
			}
		});

	
	}

	/**
	 * In selection mode this only toggles the flag. Otherwise it records the view, writes a "view"
	 * access-history entry, and posts a ViewEvent only when the update did not return -1. It then
	 * tracks analytics and opens the item through ContentLauncher, which honours offlineMode.
	 */
	private void openContent(ContentSearchItem item, int position) {
		if (selectionMode) {
			item.setToBeDeleted(item.isToBeDeleted() ? false : true);
			notifyDataSetChanged();
		} else {
			app.getContextSender().recordView(item, "0");

			// Recreated if missing so that the history update below never runs on a null handler.
			if (accessHistoryHandler == null) {
				accessHistoryHandler = new AccessHistoryHandler(context);

			}
			long updateStatus=accessHistoryHandler.updateDBandContentOnClick(item, "view");
			if(updateStatus!=-1){
				EventBus.getDefault().post(new ViewEvent(item,true));

			}
			if(!TextUtils.isEmpty(trackingPage)){
				AnalyticsHelper.trackPreview(context, trackingPage);

			}
			// The analytics label is title, ":::", then trace id: title "Guide" with trace id "42"
			// gives "Guide:::42", and a missing trace id gives "Guide:::".
			if(!TextUtils.isEmpty(items.get((Integer) position).getTitle().get(0))){
				String contentTraceId = "";
				if(items.get((Integer) position).getContenttraceid()!=null&&items.get((Integer) position).getContenttraceid().size()>0){
					contentTraceId =SalesUtils.nullToEmpty(items.get((Integer) position).getContenttraceid().get(0)); 
				}
				AnalyticsHelper.trackEventIndexed(context,
						gaAction, R.string.ga_sc_act_contentPreview, items
								.get((Integer) position).getTitle().get(0)+":::"+contentTraceId, null);
			
			}
			ContentLauncher launcher = new ContentLauncher(context);
			launcher.setOfflineMode(offlineMode);
			launcher.openItem(item);
			
		}
	}

	/**
	 * Reports the current size of items, which shrinks while a filter query is active.
	 */
	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * Uses binary megabytes: 20 MB is 20 * 1048576 = 20971520 bytes. Zero or negative input
	 * returns 0.
	 */
	private double bytesToMb(double bytes) {
		if (bytes > 0) {
			double mb = (double) bytes / (double) (1024 * 1024);
			return mb;
		} else {
			return 0;
		}
	}

	/**
	 * Hands the item and its position to the Dashboard through its static callback Handler. That
	 * handler must already exist when a download is requested.
	 */
	private void sendDashboardMessage(ContentSearchItem item, int position) {
		Message msg = new Message();
		msg.what = 201;
		msg.arg1 = position;
		msg.obj = item;
		Dashboard.callback.sendMessage(msg);
	}

	/**
	 * Every lookup goes through items at the captured position, and any exception inside the click
	 * is swallowed, so a failing share tap does nothing visible.
	 */
	private void setShareListener(View shareView, final int position) {
		SalesUtils.logMessage("setOnShareListener", "" + position);
		shareView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				try {
					if (selectionMode) {
						items.get((Integer) position)
								.setToBeDeleted(
										!items.get((Integer) position)
												.isToBeDeleted());
						notifyDataSetChanged();
					} else {
						
						// The screen is always tracked under the offline-content share name,
						// whichever screen hosts the adapter.
						AnalyticsHelper.trackScreen(context,
								"SC:My Offline Content:Share");
						if(!TextUtils.isEmpty(items.get((Integer) position).getTitle().get(0))){
							String contentTraceId = "";
							if(items.get((Integer) position).getContenttraceid()!=null&&items.get((Integer) position).getContenttraceid().size()>0){
								contentTraceId =SalesUtils.nullToEmpty(items.get((Integer) position).getContenttraceid().get(0));	
							}
							AnalyticsHelper.trackEvent(context,
									R.string.ga_cat_content_offline, R.string.ga_action_share, items
											.get((Integer) position).getTitle().get(0)+":::"+contentTraceId, null);
						
						}
						SalesUtils.logMessage("Position", "" + view.getTag());
						SalesUtils.logMessage("HOLDER SHARE", "ONCLICK");
						if (accessHistoryHandler == null) {
							accessHistoryHandler = new AccessHistoryHandler(
									context);
						}

						// A "share" access-history entry is written first; a ShareEvent is posted
						// only if that update did not return -1, and then the item is opened for
						// sharing with the tapped view.
						long updateStatus=accessHistoryHandler
								.updateDBandContentOnClick(
										items.get((Integer) position), "share");
						if(updateStatus!=-1){
							EventBus.getDefault().post(new ShareEvent(items.get(position),true));

						}
						SalesUtils.openItemWithType(context, shareView,
								items.get((Integer) position), false, "0");
					}
				} catch (Exception e) {
				}

			}
		});
	}

	public void setGaAction(String gaAction){
		this.gaAction=gaAction;
	}
	/**
	 * Attached only to cloud-only items. A download is tracked with the label title, "::", file
	 * type, "::", trace id when title and type are non-empty. It then stops if there is no
	 * network, showing a dialog only on the Dashboard. It also stops silently for files over 20
	 * binary MB on mobile data. Otherwise the request goes to the Dashboard.
	 */
	private View.OnClickListener createDownloadListener(final ContentSearchItem item, final int itemPosition) {

		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectionMode) {
					item.setToBeDeleted(!item.isToBeDeleted());
					notifyDataSetChanged();
				} else {
					if (item.isOnlyOnCloud()) {
						if (!TextUtils
								.isEmpty(items.get((Integer) itemPosition)
										.getTitle().get(0))
								&&!TextUtils
								.isEmpty(items.get((Integer) itemPosition)
										.getFiletype().get(0))
) {
							String contentTraceId = "";
							if(items.get((Integer) itemPosition).getContenttraceid()!=null&&items.get((Integer) itemPosition).getContenttraceid().size()>0){
								contentTraceId =SalesUtils.nullToEmpty(items.get((Integer) itemPosition).getContenttraceid().get(0));	
							}

							AnalyticsHelper
									.trackEventIndexed(context,
											gaAction,
											R.string.ga_sc_act_contentDownload,
											items.get((Integer) itemPosition)
													.getTitle().get(0)+"::"+items.get((Integer) itemPosition)
													.getFiletype().get(0)+"::"+contentTraceId, null);
						}
						
						if (!SalesUtils.isNetworkConnected(context)) {
							if ((Activity) context instanceof Dashboard) {
								SalesUtils
										.showDialogOnActivity(
												context,
												"",
												context.getString(R.string.SC_Error_No_Network_Available),
												null, null, null, null,
												null);

							}
							return;
						}
						// files over 20 MB are not downloaded on a mobile data connection
						if (bytesToMb(item.getSize().get(0)) > 20.0 && NetworkUtils.isOnMobileData(context) ) {
							return;
						}
						sendDashboardMessage(item, itemPosition);
					}
				}
			}
		};
	}

	/**
	 * onDown returns true so the detector keeps receiving the rest of the gesture and can report
	 * flings.
	 */
	private GestureDetector.OnGestureListener createGestureListener(
			final ContentSearchItem item, final int position,
			final ItemViewHolder viewHolder) {
		return new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent arg0) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent firstMotionEvent,
					MotionEvent secondMotionEvent, float velocityX,
					float velocityY) {
				// Horizontal velocity is in pixels per second: a leftward fling at -800 moves to
				// the next page, a rightward fling at 800 to the previous one, and anything
				// between -500 and 500 does nothing.
				if (velocityX < -500) {
					showNextView(viewHolder);
				}
				if (velocityX > 500) {
					showPreviousView(viewHolder);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent arg0) {

			}

			@Override
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
					float arg2, float arg3) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent arg0) {

			}

			// In selection mode a tap toggles the item's deletion flag. The bounds read here are
			// descView's frame relative to its parent.
			@Override
			public boolean onSingleTapUp(MotionEvent arg0) {

				float x = arg0.getX();
				float y = arg0.getY();

				int leftBound = viewHolder.descView.getLeft();
				int rightBound = viewHolder.descView.getRight();
				int topBound = viewHolder.descView.getTop();
				int bottomBound = viewHolder.descView.getBottom();

				if (!selectionMode) {
					if (viewHolder.viewFlipper.getDisplayedChild() == 2) {
						if (isInsideBounds(x, y, leftBound, rightBound,
								topBound, bottomBound)) {
						}
					} else if (viewHolder.viewFlipper.getDisplayedChild() == 1) {
						if (isInsideBounds(x, y, leftBound, rightBound,
								topBound, bottomBound)) {
						}
					}
				} else {
					item.setToBeDeleted(!item.isToBeDeleted());
					notifyDataSetChanged();
				}

				return false;
			}

		};
	}

	/**
	 * Advancing is blocked only while the last page (2) is shown, and going back is blocked on
	 * page 0. The indicator dots are updated after every move.
	 */
	private void showNextView(ItemViewHolder viewHolder) {
		if (viewHolder.viewFlipper.getDisplayedChild() != 2) {
			viewHolder.viewFlipper.setInAnimation(context,
					R.anim.in_from_right);
			viewHolder.viewFlipper
					.setOutAnimation(context, R.anim.out_to_left);
			viewHolder.viewFlipper.showNext();
			updateIndicators(viewHolder.viewFlipper.getDisplayedChild(),
					viewHolder);
		}

	}

	/**
	 * Going back always uses the left-to-right animations, so each direction keeps its own visual
	 * motion.
	 */
	private void showPreviousView(ItemViewHolder viewHolder) {
		if (viewHolder.viewFlipper.getDisplayedChild() != 0) {
			viewHolder.viewFlipper.setInAnimation(context,
					R.anim.in_from_left);
			viewHolder.viewFlipper.setOutAnimation(context,
					R.anim.out_to_right);
			viewHolder.viewFlipper.showPrevious();
			updateIndicators(viewHolder.viewFlipper.getDisplayedChild(),
					viewHolder);
		}
	}

	/**
	 * Marks the current page with the dark circle and the other two with light circles. A position
	 * outside 0 to 2 leaves the dots unchanged.
	 */
	private void updateIndicators(int position, ItemViewHolder viewHolder) {
		if (position >= 0 && position < 3) {
			switch (position) {
				case 0:
					viewHolder.viewIndicator1
							.setImageResource(R.drawable.dark_circle);
					viewHolder.viewIndicator2
							.setImageResource(R.drawable.light_circle);
					viewHolder.viewIndicator3
							.setImageResource(R.drawable.light_circle);
					break;
				case 1:
					viewHolder.viewIndicator1
							.setImageResource(R.drawable.light_circle);
					viewHolder.viewIndicator2
							.setImageResource(R.drawable.dark_circle);
					viewHolder.viewIndicator3
							.setImageResource(R.drawable.light_circle);
					break;
				case 2:
					viewHolder.viewIndicator1
							.setImageResource(R.drawable.light_circle);
					viewHolder.viewIndicator2
							.setImageResource(R.drawable.light_circle);
					viewHolder.viewIndicator3
							.setImageResource(R.drawable.dark_circle);
					break;
			}
		}
	}

	/**
	 * The comparisons are strict, so a touch exactly on an edge counts as outside: with left bound
	 * 10, x = 10 returns false.
	 */
	private boolean isInsideBounds(float touchX, float touchY,
								   float leftBound, float rightBound, float topBound, float bottomBound) {
		return (touchX > leftBound && touchX < rightBound
				&& touchY > topBound && touchY < bottomBound);
	}

	public void setTrackingPage(String currentPage) {
		this.trackingPage = currentPage;

	}

	public BriefcaseManager getBriefcaseManager() {
		return briefcaseDialog;
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	public void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}

	/**
	 * Does not notify the adapter; the caller must trigger a rebind.
	 */
	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	public List<ContentSearchItem> getItems() {
		return items;
	}

	/**
	 * Drops the old snapshot so that clearing a later query does not bring back rows from the
	 * replaced list.
	 */
	public void setItems(List<ContentSearchItem> items) {
		this.items = items;
		this.unfilteredItems = null;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public BriefcaseManager getBriefcaseDialog() {
		return briefcaseDialog;
	}

	/**
	 * One Filter instance serves all queries, so its results always act on this adapter's current
	 * items.
	 */
	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ItemFilter();
		}
		return filter;
	}

	public ContentSearchItem getItem(int position) {
		return items.get(position);
	}

	/**
	 * Looks every row view up once. The flipper, the history icons and the action labels may be
	 * absent in some row layouts, which is why the bind checks them for null.
	 */
	public class ItemViewHolder extends RecyclerView.ViewHolder {

		protected LinearLayout fileTypeContainer;
		protected TextView titleView;
		protected TextView dateView;
		protected TextView audienceView;
		protected TextView descView;
		protected TextView viewCountView;
		protected TextView shareCountView;
		protected TextView downloadCountView;
		protected LinearLayout viewLayout;
		protected LinearLayout shareLayout;
		protected LinearLayout briefcaseLayout;
		protected LinearLayout downloadLayout;
		protected ImageView viewIndicator1;
		protected ImageView viewIndicator2;
		protected ImageView viewIndicator3;

		protected TextView viewAction;
		protected TextView shareAction;
		protected TextView briefcaseAction;
		protected TextView downloadAction;
		protected TextView durationView;
		protected TextView localeView;
		protected TextView sourceView;
		
		protected CustomViewFlipper viewFlipper;
		protected ImageView briefcaseHistoryIcon;
		protected ImageView viewHistoryIcon;
		protected ImageView shareHistoryIcon;
		protected ImageView downloadHistoryIcon;

		protected ImageView rating1;
		protected ImageView rating2;
		protected ImageView rating3;
		protected ImageView rating4;
		protected ImageView rating5;
		protected TextView ratingCountView;
		protected LinearLayout ratingParent;
		protected ImageView badgeIcon;
		protected ImageView deleteButton;
	    protected RelativeLayout gridItemLayout;
		

		public ItemViewHolder(View v) {
			super(v);
			fileTypeContainer = (LinearLayout) v.findViewById(R.id.linFiltetypeImageContainer);
			titleView = (TextView) v.findViewById(R.id.contentTitle);
			dateView = (TextView) v.findViewById(R.id.date);
			audienceView = (TextView) v.findViewById(R.id.audience);
			descView = (TextView) v.findViewById(R.id.contentdesc);
			viewCountView = (TextView) v.findViewById(R.id.viewActionCount);
			shareCountView = (TextView) v.findViewById(R.id.shareActionCount);
			downloadCountView = (TextView) v
					.findViewById(R.id.downloadActionCount);
			viewLayout = (LinearLayout) v.findViewById(R.id.viewLayout);
			shareLayout = (LinearLayout) v.findViewById(R.id.shareLayout);
			briefcaseLayout = (LinearLayout) v
					.findViewById(R.id.briefcaseLayout);
			downloadLayout = (LinearLayout) v
					.findViewById(R.id.downloadLayout);
			viewIndicator1 = (ImageView) v.findViewById(R.id.viewIndicator1);
			viewIndicator2 = (ImageView) v.findViewById(R.id.viewIndicator2);
			viewIndicator3 = (ImageView) v.findViewById(R.id.viewIndicator3);

			viewAction = (TextView) v.findViewById(R.id.viewAction);
			shareAction = (TextView) v.findViewById(R.id.shareAction);
			briefcaseAction = (TextView) v
					.findViewById(R.id.briefcaseAction);
			downloadAction = (TextView) v
					.findViewById(R.id.downloadAction);

			durationView = (TextView) v.findViewById(R.id.duration);
			localeView = (TextView) v.findViewById(R.id.locale);
			sourceView = (TextView) v.findViewById(R.id.source);
			
			descView = (TextView) v.findViewById(R.id.contentdesc);

			viewFlipper = (CustomViewFlipper) v
					.findViewById(R.id.view_flipper_content_item_detail);
			viewIndicator1 = (ImageView) v.findViewById(R.id.viewIndicator1);
			viewIndicator2 = (ImageView) v.findViewById(R.id.viewIndicator2);
			viewIndicator3 = (ImageView) v.findViewById(R.id.viewIndicator3);
			viewCountView = (TextView) v.findViewById(R.id.viewActionCount);
			shareCountView = (TextView) v.findViewById(R.id.shareActionCount);
			downloadCountView = (TextView) v
					.findViewById(R.id.downloadActionCount);
			viewLayout = (LinearLayout) v.findViewById(R.id.viewLayout);
			shareLayout = (LinearLayout) v.findViewById(R.id.shareLayout);
			downloadLayout = (LinearLayout) v
					.findViewById(R.id.downloadLayout);
			briefcaseHistoryIcon = (ImageView) v
					.findViewById(R.id.historyIndicatorBriefcase);
			viewHistoryIcon = (ImageView) v
					.findViewById(R.id.historyIndicatorView);
			shareHistoryIcon = (ImageView) v
					.findViewById(R.id.historyIndicatorShare);
			downloadHistoryIcon = (ImageView) v
					.findViewById(R.id.historyIndicatorDownload);

			rating1 = (ImageView) v.findViewById(R.id.rating1);
			rating2 = (ImageView) v.findViewById(R.id.rating2);
			rating3 = (ImageView) v.findViewById(R.id.rating3);
			rating4 = (ImageView) v.findViewById(R.id.rating4);
			rating5 = (ImageView) v.findViewById(R.id.rating5);

			ratingCountView = (TextView) v.findViewById(R.id.ratingCount);
			ratingParent = (LinearLayout) v
					.findViewById(R.id.contentratingparent);
			badgeIcon = (ImageView) v
					.findViewById(R.id.badge_icon_iv);
			deleteButton = (ImageView) v
					.findViewById(R.id.delete_ImageButton);
			 gridItemLayout = (RelativeLayout) v
						.findViewById(R.id.main_grid_ll);
		}

	}

	/**
	 * Filters the items by title, description, tags or subcategory.
	 */
	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// Searching the snapshot means each query starts from the full list: typing "ab" and
			// then going back to "a" still finds items that "ab" had removed.
			List<ContentSearchItem> allItems = unfilteredItems != null ? unfilteredItems : getItems();
			// A null, empty or whitespace-only query returns the whole list, so clearing the
			// search box brings back every item.
			if (constraint != null && !"".equalsIgnoreCase(constraint.toString().trim()) && constraint.length() != 0) {
				try {
					List<ContentSearchItem> tempList = new ArrayList<ContentSearchItem>();
					for (ContentSearchItem contentSearch2 : allItems) {
						try {
							if (contentSearch2.getTitle().get(0).toLowerCase().toLowerCase().trim().contains(
									constraint.toString().toLowerCase().trim())
									|| contentSearch2.getCdcdescription().get(0).toLowerCase().toLowerCase().trim()
									.contains(constraint.toString().toLowerCase().trim())
									|| contentSearch2.getSetags().get(0).toLowerCase().toLowerCase().trim()
									.contains(constraint.toString().toLowerCase().trim())
									|| contentSearch2.getContentsubcategory()
									.get(0).toLowerCase().toLowerCase().trim()
									.contains(constraint.toString().toLowerCase().trim())) {
								tempList.add(contentSearch2);
							}
						}catch(Exception e){
						}
					}
					filterResults.values = tempList;
					filterResults.count = tempList.size();
				}catch (Exception e) {
					SalesUtils.logExceptionWithTag(TAG, e);
				}
			} else {
				filterResults.values = allItems;
				filterResults.count = allItems.size();
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			if (results.count == 0) {
				notifyDataSetChanged();
			} else {
				try {
					// copy first: the results may be the items list itself
					List<ContentSearchItem> filteredItems = new ArrayList<ContentSearchItem>(
							(List<ContentSearchItem>) results.values);
					// The snapshot must be taken before items is cleared, or the full list would
					// be lost; an empty query drops the snapshot after its contents have been
					// copied back.
					if (constraint == null || constraint.toString().trim().length() == 0) {
						unfilteredItems = null;
					} else if (unfilteredItems == null) {
						unfilteredItems = new ArrayList<ContentSearchItem>(items);
					}
					items.clear();
					items.addAll(filteredItems);
				}catch(Exception e) {
					SalesUtils.logExceptionWithTag(TAG, e);
				}
				notifyDataSetChanged();

			}
		}
	}

	/**
	 * Clears the strip, then adds one 30dp icon per file type, with an 8dp left gap before every
	 * icon after the first. Each icon opens the item, or toggles it in selection mode, through
	 * openContent.
	 */
	private void showFileTypeIcons(Context context, ContentSearchItem  data, LinearLayout linContainer, int position){
		
		if(linContainer!=null){
			linContainer.removeAllViews();
		}
		if(data!=null){
				ArrayList<String> fileTypeArray= data.getFiletype();
				ArrayList<String> otherAttachementType= data.getOtherfiletypes();
				if(fileTypeArray!=null&& fileTypeArray.size()>0){
					for (int i = 0; i < fileTypeArray.size(); i++) {
						final ImageView imageView1 = new ImageView(context);
						imageView1.setId(i);
						LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(SalesUtils.dpToPxRounded(context,30),SalesUtils.dpToPxRounded(context,30));
						if(i>0){
							LLParams.setMargins(SalesUtils.dpToPxRounded(context,8),0,0,0);
						}
						imageView1.setLayoutParams(LLParams);
						imageView1.setImageResource(getFileTypeIcon(fileTypeArray.get(i)));
						final int currentPosition = position;
						final ContentSearchItem currentData=data;
						imageView1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								openContent(currentData, currentPosition);
								
							}
						});
						linContainer.addView(imageView1);
					}
				}
					
		}
	}

	
  
	/**
	 * Matching ignores case. DOC and WORD share one icon, and XLS and EXCEL share another. Any
	 * other type returns 0, which leaves the ImageView empty. The type must be non-null.
	 */
	private int getFileTypeIcon(String filetype) {
		int iconResId = R.drawable.doc_icon;
		
		if (filetype.equalsIgnoreCase("HTML")) {
			
			iconResId = R.drawable.html_icon;
			
        } else if (filetype.equalsIgnoreCase("PDF")) {
            iconResId = R.drawable.pdf_icon;
            
        } else if (filetype.equalsIgnoreCase("PPT")) {
            iconResId = R.drawable.ppt_icon;
            
        } else if (filetype.equalsIgnoreCase("DOC")) {
            iconResId = R.drawable.doc_icon;
            
        } else if (filetype.equalsIgnoreCase("VIDEO")) {
            iconResId = R.drawable.video_icon;
            
        } else if (filetype.equalsIgnoreCase("XLS") || filetype.equalsIgnoreCase("EXCEL")) {
            iconResId = R.drawable.xls_icon;
            
        } else if (filetype.equalsIgnoreCase("FLASH")) {
            iconResId = R.drawable.flash_icon;
            
        } else if (filetype.equalsIgnoreCase("AUDIO")) {
            iconResId = R.drawable.audio_icon;
            
        } else if (filetype.equalsIgnoreCase("WORD")) {
            iconResId = R.drawable.doc_icon;
        } else {
            iconResId = 0;
        }
        
		return iconResId;
	}

	

}

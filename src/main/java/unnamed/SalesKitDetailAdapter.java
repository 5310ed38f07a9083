/*
 * Binds the items of one sales kit, a list of ContentSearchItem, into rows inflated from
 * sales_kit_detail_list_layout, and keeps each row's views in a DetailViewHolder stored as the
 * row's tag. getView fills the text fields from the first element of each item's value lists, then
 * attaches listeners for that row. Tapping the title dismisses the dialog passed in and opens the
 * item, while the delete button only posts a Message to SalesKitFragment.messageHandler. When the
 * application reports sync disabled, a touch listener turns horizontal swipes into page flips
 * across a three-page ViewFlipper with matching dot indicators, using the adapter-wide lastTouchX
 * shared by every row.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.util.List;

/**
 * List adapter for the items inside a sales kit. Each row can be swiped through three detail pages
 * when sync is disabled, and can be deleted through SalesKitFragment.messageHandler when editable.
 */
public class SalesKitDetailAdapter extends ArrayAdapter<ContentSearchItem> {
	/**
	 * The same list handed to ArrayAdapter; getView reads rows from here by position.
	 */
	private List<ContentSearchItem> items;
	private Context context;
	private boolean singleColumn =true;
	/**
	 * X coordinate of the last ACTION_DOWN on any row's flipper, compared with the ACTION_UP x to
	 * pick the swipe direction.
	 */
	private float lastTouchX = 0;
	private boolean editable;
	private long kitId;
	/**
	 * Dialog that hosts the list; it is dismissed before an item is opened from its title.
	 */
	private Dialog dialog;

	public SalesKitDetailAdapter(Context context, int view, int resource,
			List<ContentSearchItem> obList, boolean singleColumn,
			boolean editable, long id, Dialog mDialog) {
		super(context, view, resource, obList);
		this.context = context;
		this.items = obList;
		this.singleColumn = singleColumn;
		this.editable = editable;
		this.kitId = id;
		this.dialog = mDialog;

	}

	/**
	 * @param singleColumn
	 *            the singleColumn to set
	 */
	public void setSingleColumn(boolean singleColumn) {
		this.singleColumn = singleColumn;
	}

	/**
	 * @param editable
	 *            the editable to set
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public View getView(final int position, View mView, ViewGroup parent) {

		DetailViewHolder mHolder = null;

		// A recycled row already carries its holder as tag, so only the delete button visibility
		// is refreshed, because editable can change through setEditable between binds.
		if (mView != null) {
			mHolder = (DetailViewHolder) mView.getTag();
			if (editable) {
				mHolder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				mHolder.deleteButton.setVisibility(View.GONE);
			}
		} else {

			// Inflated without a parent, so the inflater does not apply layout params from the
			// root of the XML.
			mView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.sales_kit_detail_list_layout, null);

			mHolder = new DetailViewHolder();
			mHolder.deleteButton = (ImageButton) mView
					.findViewById(R.id.delete_ImageButton);
			if (editable) {
				mHolder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				mHolder.deleteButton.setVisibility(View.GONE);
			}

			mHolder.contentImage = (ImageView) mView.findViewById(R.id.contentImage);
			mHolder.fileType = (TextView) mView.findViewById(R.id.contentFileType);
			// Selected state is what lets a marquee-ellipsized TextView scroll; it is set once
			// because the holder stays with the view.
			mHolder.fileType.setSelected(true);
			mHolder.employeeType = (TextView) mView.findViewById(R.id.employeeType);
			mHolder.rating1 = (ImageView) mView.findViewById(R.id.rating1);
			mHolder.rating2 = (ImageView) mView.findViewById(R.id.rating2);
			mHolder.rating3 = (ImageView) mView.findViewById(R.id.rating3);
			mHolder.rating4 = (ImageView) mView.findViewById(R.id.rating4);
			mHolder.rating5 = (ImageView) mView.findViewById(R.id.rating5);
			mHolder.ratingCount = (TextView) mView.findViewById(R.id.ratingCount);
			mHolder.title = (TextView) mView.findViewById(R.id.contentTitle);
			mHolder.authorName = (TextView) mView.findViewById(R.id.contentAuthorName);
			mHolder.date = (TextView) mView.findViewById(R.id.contentDate);
			mHolder.docType = (TextView) mView.findViewById(R.id.contentDocType);
			mHolder.tagText = (TextView) mView.findViewById(R.id.contentTag);
			mHolder.description = (TextView) mView.findViewById(R.id.contentDesc);
			mHolder.titleLayout = (FrameLayout) mView.findViewById(R.id.titleLayout);
			mView.setTag(mHolder);
		}

		// Every getter below returns a list and only element 0 is shown, so each list must hold at
		// least one entry or get(0) throws.
		final ContentSearchItem item = items.get(position);
		mHolder.title.setText(item.getTitle().get(0));
		mHolder.docType.setText(item.getDoctype().get(0));

		// Format the content date for display.
		String dateString = item.getDate().get(0);
		// A null or empty date shows "--"; otherwise SalesUtils formats it for display.
		if (dateString != null && !dateString.equalsIgnoreCase("")) {
			dateString = SalesUtils.formatDisplayDate(dateString);
		} else {
			dateString = "--";
		}
		mHolder.date.setText(dateString);

		String authorNames = item.getAuthor().get(0);
		if (authorNames == null || authorNames.equalsIgnoreCase("")) {
			authorNames = "--";
		}
		mHolder.authorName.setText(authorNames);
		String conceptName = item.getConcept().get(0);
		if (conceptName == null || conceptName.equalsIgnoreCase("")) {
			conceptName = "--";
		}
		mHolder.tagText.setText(conceptName);
		String description = item.getCdcdescription().get(0);
		// An empty description shows a single "-", unlike the "--" used for date, author and
		// concept.
		if (description != null && description.equalsIgnoreCase("")) {
			description = "-";
		}
		mHolder.description.setText(description);
		mHolder.fileType.setText(item.getFiletype().get(0));
		mHolder.employeeType.setText(context.getResources().getString(
				R.string.SC_Filter_File_Type_Employee));
		// The flipper, detail layout and indicators are looked up on every bind rather than at
		// inflation, and only when sync is off; with sync on this bind attaches no swipe handling.
		if (!((SalesEnablementApplication) context.getApplicationContext())
				.isSyncEnabled()) {
			mHolder.viewFlipper = (ViewFlipper) mView
					.findViewById(R.id.view_flipper_content_item_detail_sk);
			mHolder.detailLayout = (LinearLayout) mView
					.findViewById(R.id.contentDetailLayout);
			mHolder.indicator1 = (ImageView) mView.findViewById(R.id.viewIndicator1);
			mHolder.indicator2 = (ImageView) mView.findViewById(R.id.viewIndicator2);
			mHolder.indicator3 = (ImageView) mView.findViewById(R.id.viewIndicator3);
			// Final copy so the anonymous listener can reach this row's views.
			final DetailViewHolder viewHolder = mHolder;
			// Swiping flips between the detail pages and updates the indicators
			mHolder.viewFlipper.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					SalesUtils.logDebug("TOUCH EVENT", event.getAction() + "");
					SalesUtils.logDebug("LastX", lastTouchX + "");
					SalesUtils.logDebug("ViewFlipperChildCount",
							viewHolder.viewFlipper.getDisplayedChild() + "");
					// Only DOWN and UP are handled, and returning true marks every event consumed,
					// so the flipper's own touch handling does not run.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastTouchX = event.getX();
						break;
					case MotionEvent.ACTION_UP:
						float currentX = event.getX();
						SalesUtils.logDebug("CurrentX", currentX + "");
						// A leftward swipe advances: DOWN at x=300 and UP at x=120 shows the next
						// page unless page 2, the last, is already showing; that break leaves the
						// whole switch and skips the rightward check.
						if (lastTouchX > currentX) {
							if (viewHolder.viewFlipper.getDisplayedChild() == 2) {
								break;
							}
							viewHolder.viewFlipper.setInAnimation(context,
									R.anim.in_from_right);
							viewHolder.viewFlipper.setOutAnimation(context,
									R.anim.out_to_left);
							viewHolder.viewFlipper.showNext();
							updateIndicators(viewHolder.viewFlipper.getDisplayedChild());
						}
						// A rightward swipe goes back unless page 0 is showing; equal x values
						// match neither branch and change nothing.
						if (lastTouchX < currentX) {
							if (viewHolder.viewFlipper.getDisplayedChild() == 0) {
								break;
							}
							viewHolder.viewFlipper.setInAnimation(context,
									R.anim.in_from_left);
							viewHolder.viewFlipper.setOutAnimation(context,
									R.anim.out_to_right);

							viewHolder.viewFlipper.showPrevious();
							updateIndicators(viewHolder.viewFlipper.getDisplayedChild());
						}

						break;
					}
					return true;
				}

				// Marks the dot for the displayed page dark and the other two light; positions
				// outside 0 to 2 leave the dots untouched.
				private void updateIndicators(int position) {
					if (position >= 0 && position < 3) {
						switch (position) {
						case 0:
							viewHolder.indicator1.setImageResource(R.drawable.dark_circle);
							viewHolder.indicator2.setImageResource(R.drawable.light_circle);
							viewHolder.indicator3.setImageResource(R.drawable.light_circle);
							break;
						case 1:
							viewHolder.indicator1.setImageResource(R.drawable.light_circle);
							viewHolder.indicator2.setImageResource(R.drawable.dark_circle);
							viewHolder.indicator3.setImageResource(R.drawable.light_circle);
							break;
						case 2:
							viewHolder.indicator1.setImageResource(R.drawable.light_circle);
							viewHolder.indicator2.setImageResource(R.drawable.light_circle);
							viewHolder.indicator3.setImageResource(R.drawable.dark_circle);
							break;
						}
					}
				}

			});
		}

		// Listeners are reassigned on each bind so a recycled row acts on the item and position it
		// now shows.
		mHolder.titleLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes first, then the view is recorded through the context sender
				// and the item is launched.
				dialog.dismiss();
				((SalesEnablementApplication) context.getApplicationContext())
						.getContextSender().recordView(item, "0"); // Set context for
															// Context Awareness
				ContentLauncher launcher = new ContentLauncher(context);
				launcher.openItem(item);

			}
		});
		mHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter does not remove the row itself; the fragment's handler receives
				// message code 105 with the item id in arg1 and the row position in arg2.
				Message message = new Message();
				message.what = 105;
				// The id is narrowed to int, so values outside the int range do not arrive intact.
				message.arg1 = (int) item.get_id();
				message.arg2 = position;

				SalesKitFragment.messageHandler.sendMessage(message);
			}
		});
		return mView;
	}

	/**
	 * This class holds the view for detail view
	 */
	class DetailViewHolder {
		ImageButton deleteButton;
		ImageView contentImage;
		TextView fileType;
		TextView employeeType;
		ImageView rating1;
		ImageView rating2;
		ImageView rating3;
		ImageView rating4;
		ImageView rating5;
		TextView ratingCount;

		TextView title;
		TextView authorName;
		TextView date;
		TextView docType;
		TextView tagText;
		TextView description;
		FrameLayout titleLayout;
		/**
		 * The flipper and indicator fields are filled during binding only when sync is disabled,
		 * so they stay null in rows bound with sync on.
		 */
		ViewFlipper viewFlipper;
		LinearLayout detailLayout;
		ImageView indicator1;
		ImageView indicator2;
		ImageView indicator3;
	}
}

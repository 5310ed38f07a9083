/*
 * Binds briefcase content items to reorderable list rows. ArrayAdapter inflates or recycles each
 * row, and getView stores the row's child views in a holder kept as the row tag. It then fills in
 * the title, a formatted date, a localized subcategory and an icon. The list passed in is the one
 * ArrayAdapter edits on remove and insert, so a reorder done through the adapter also changes the
 * caller's list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;
import com.cisco.salesenablement.dataset.content.ContentSearchItem;

import java.util.ArrayList;

public class BriefcaseDetailAdapter extends ArrayAdapter<ContentSearchItem> implements
		ContentConstants {
	private ArrayList<ContentSearchItem> items;
	Context context;
	private ImageView imageView;
	private ContentBundle bundle;
	public BriefcaseDetailAdapter(Context context, ArrayList<ContentSearchItem> items, ContentBundle bundle) {
		super(context, R.layout.briefcase_detail_reorder_list_item, R.id.briefcaseName, items);
		this.context = context;
		this.bundle = bundle;
		this.items = items;
		SalesUtils.logMessage("in constructor","in constructor");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When a convertView is supplied, ArrayAdapter returns that same view, so a row that
		// differs from convertView was just inflated and has no holder yet.
		View row = super.getView(position, convertView, parent);
		ContentSearchItem item = items.get(position);
		SalesUtils.logMessage("in get view","in get View");
		BriefcaseDetailViewHolder holder = null;
		if (row != convertView && row != null) {
			// a newly created row gets its view holder
			holder = new BriefcaseDetailViewHolder();
			TextView dateView = (TextView) row
					.findViewById(R.id.briefcaseDate);
			TextView titleView = (TextView) row
					.findViewById(R.id.briefcaseName);
			imageView = (ImageView) row.findViewById(R.id.briefcaseImg);
			TextView typeView = (TextView) row.findViewById(R.id.fileType);
			holder.titleView = titleView;
			holder.dateView = dateView;
			holder.imageView = imageView;
			holder.typeView = typeView;
			row.setTag(holder);
		} else {
			holder = (BriefcaseDetailViewHolder) row.getTag();
		}

		
		// set content
		SalesUtils.logMessage("Brifcase detail Tile",item.getTitle().get(0));
		// The title written here replaces the item's toString text, which super.getView put into
		// the briefcaseName view.
		if(item.getTitle().get(0) != null) {
			holder.titleView.setText(item.getTitle().get(0));
		}
		
		if (item.getDate().get(0) != null) {
			String lastUpdatedDate = SalesUtils.formatDisplayDate(item.getDate().get(0));
			holder.typeView.setText(lastUpdatedDate);
		}

		String subCategoryStr = null;
		// A subcategory that matches a string resource name is shown in its localized wording;
		// otherwise the raw value is shown.
		if (item.getContentsubcategory().get(0) != null) {
			subCategoryStr = item.getContentsubcategory().get(0);
			if (SalesUtils.hasStringResource(context, subCategoryStr)) {
				subCategoryStr = context.getString(SalesUtils.getStringResourceId(context, subCategoryStr));
			}
			holder.dateView.setText(subCategoryStr);
		}
		// set icon
		if(item.getImagePosition() != -1) {
			// An image position of -1 means no stored index, so the else branch picks the icon
			// from the row position and the item instead.
			holder.imageView.setImageResource(SalesUtils.getResultsImageResIdByIndex(context, item.getImagePosition()));
		}
		else
		holder.imageView.setImageResource(SalesUtils.getResultsImageResId(position, context, item));
		
		return row;
	}
	
	/**
	 * Holds the four child views found once for each inflated row, so recycled rows skip the
	 * findViewById lookups.
	 */
	class BriefcaseDetailViewHolder {
		public TextView dateView;
		public TextView titleView;
		public ImageView imageView;
		public TextView typeView;

		private BriefcaseDetailViewHolder() {
		}
	}

}

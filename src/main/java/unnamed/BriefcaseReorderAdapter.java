/*
 * Shows content bundles as list rows with a title, a formatted last-update date and an icon chosen
 * by position. Each newly inflated row gets a holder for its child views, kept as the row tag, so
 * recycled rows can reuse them.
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

import java.util.ArrayList;

public class BriefcaseReorderAdapter extends ArrayAdapter<ContentBundle> implements
		ContentConstants {
	private ArrayList<ContentBundle> bundles;
	Context context;
	ImageView imageView;

	public BriefcaseReorderAdapter(Context context, ArrayList<ContentBundle> items) {
		super(context, R.layout.briefcase_reoder_list_item, R.id.briefcaseName, items);
		this.context = context;
		this.bundles = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter returns a non-null convertView unchanged, so only a freshly inflated row
		// reaches the holder-creation branch.
		View row = super.getView(position, convertView, parent);
		final ContentBundle p = bundles.get(position);
		BriefcaseItemViewHolder holder = null;
		if (row != convertView && row != null) {
			// a newly created row gets its view holder
			holder = new BriefcaseItemViewHolder();

			TextView dateView = (TextView) row.findViewById(R.id.briefcaseDate);
			TextView titleView = (TextView) row
					.findViewById(R.id.briefcaseName);
			TextView typeView = (TextView) row.findViewById(R.id.fileType);
			imageView = (ImageView) row.findViewById(R.id.briefcaseImg);

			holder.nameView = titleView;
			holder.dateView = dateView;
			holder.imageView = imageView;
			holder.typeView = typeView;
			row.setTag(holder);
		} else {

			holder = (BriefcaseItemViewHolder) row.getTag();
		}

		holder.nameView.setText(p.getTitle());
		String formatedDate = SalesUtils.formatDisplayDate(p.getLastupdatedate());
		holder.dateView.setText(formatedDate);
		// The type label is blanked on every bind so a recycled row never keeps earlier text.
		holder.typeView.setText("");
		// The icon depends only on the row position, not on the bundle.
		holder.imageView.setImageResource(SalesUtils.getResultsImageResIdAt(position, context));

		return row;
	}
	class BriefcaseItemViewHolder {
		public TextView dateView;
		public TextView nameView;
		public TextView typeView;
		public ImageView imageView;

		private BriefcaseItemViewHolder() {
		}
	}

}

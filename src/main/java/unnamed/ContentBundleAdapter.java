package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.cbundle.ContentBundle;

import java.util.ArrayList;

/**
 * Adapts content bundles to present in the sales kit list view.
 * 
 *
 */
public class ContentBundleAdapter extends ArrayAdapter<ContentBundle> {

	// private Context local context
	Context context;

	private ArrayList<ContentBundle> bundles;

	public ContentBundleAdapter(Context context, ArrayList<ContentBundle> values) {
		super(context, R.layout.sales_kit_list_item_layout, values);

		// add context and store
		this.context = context;
		// set the options
		this.bundles = values;
	}

	// get the view for the list row
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Build your own view.
		ContentBundle ContentBundle = bundles.get(position);

		ViewHolder holder;

		// Rows are reused; the holder caches the looked-up views so findViewById runs only when a
		// row is created.
		if (convertView == null) {

			// create the layout inflator
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// create a view
			convertView = inflater.inflate(R.layout.sales_kit_list_item_layout,
					null);

			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.sales_kit_name_TextView);
			// The bold typeface is set only once per new row, because reused rows already have it.
			holder.titleView.setTypeface(FontHolder.boldFont, 0);

			holder.tickView = (ImageView) convertView
					.findViewById(R.id.sale_kit_tick_ImageView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleView.setText(ContentBundle.getTitle());
		// Visibility is set on both branches because a reused row may still show the tick from an
		// earlier bundle.
		if(ContentBundle.isUISelected()){
			holder.tickView.setVisibility(View.VISIBLE);			
		}else{
			holder.tickView.setVisibility(View.GONE);			
		}
		
		return convertView;
	}

	class ViewHolder {
		public TextView titleView;
		public ImageView tickView;

		private ViewHolder() {}
	}
}

/*
 * Lists hub categories. After setShowingChildren(true) and setParentCategory, it lists that
 * parent's hub entries instead, indented further. The mode flag and the parent decide which list
 * getCount, getItem and getView read. Rows reuse recycled views through a ViewHolder stored in the
 * view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;

import java.util.ArrayList;

public class FilterListAdapter extends BaseAdapter {

	ArrayList<SalesHubCategory> items;
	/**
	 * Static, so every instance uses the inflater from the most recently constructed adapter.
	 */
	static LayoutInflater inflater = null;
	Context context;
	boolean showingChildren = false;
	SalesHubCategory parentCategory;

	public FilterListAdapter(ArrayList<SalesHubCategory> items, Context context) {

		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Child mode reads parentCategory with no null check, so setParentCategory must be called
		// before showing children.
		return showingChildren ? parentCategory.getHubs().size() : items.size();
	}

	@Override
	public Object getItem(int pos) {
		return showingChildren ? parentCategory.getHubs().get(pos) : items
				.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.frag_filter_list_item, null);
			holder = new ViewHolder();

			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.selected);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden on every bind, so a recycled row never shows a stale mark.
		holder.selectedIcon.setVisibility(View.GONE);
		if (showingChildren) {


			if (parentCategory != null) {
				// Child rows are cast to CategoryEntry, so the parent's hub list must hold
				// CategoryEntry objects.
				CategoryEntry category = (CategoryEntry) getItem(position);
				holder.nameText.setText(category.getName());

				// Indents children by 30 dp against 10 dp for top-level rows to show the
				// hierarchy.
				holder.nameText.setPadding(
						SalesUtils.dpToPxRounded(context, 30), 0, 0, 0);

			}
		} else {
			SalesHubCategory category = items.get(position);
			if (category != null) {
				holder.nameText.setText(category.getCategory());
				holder.nameText.setPadding(SalesUtils.dpToPxRounded(context, 10), 0, 0, 0);
			}
		}

		return convertView;
	}

	public void setShowingChildren(boolean b) {
		this.showingChildren = b;
	}

	public void setParentCategory(SalesHubCategory category) {
		this.parentCategory = category;
	}

	static class ViewHolder {
		ImageView selectedIcon;
		TextView nameText;
	}
}

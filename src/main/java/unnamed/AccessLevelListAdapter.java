/*
 * Shows a list of access levels, each row a title with a check icon that is visible only when that
 * level is selected. The adapter keeps the list it was built with, so getData returns the same
 * items the rows render, selection flags included.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.content.AccessLevelListItem;

import java.util.ArrayList;

public class AccessLevelListAdapter extends ArrayAdapter<AccessLevelListItem> {

	ArrayList<AccessLevelListItem> levels;

	public AccessLevelListAdapter(Context context,
			ArrayList<AccessLevelListItem> levels2) {
		super(context, R.layout.list_item_level, R.id.name, levels2);
		levels = levels2;
	}

	public ArrayList<AccessLevelListItem> getData() {
		return levels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		LevelViewHolder holder;
		// A row is inflated and its views are looked up only once; a recycled row reuses the
		// holder stored in its tag.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.list_item_level, null);
			holder = new LevelViewHolder();
			holder.title = (TextView) row.findViewById(R.id.name);
			holder.selectedIcon = (ImageView) row.findViewById(R.id.selected);
			row.setTag(holder);
		} else {
			holder = (LevelViewHolder) row.getTag();
		}

		AccessLevelListItem level = getItem(position);
		// A null item leaves a recycled row showing whatever it held before.
		if (level != null) {
			holder.title.setText(level.title);
			if (level.isSelected) {
				holder.selectedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectedIcon.setVisibility(View.GONE);
			}
		}
		return row;
	}

	public static class LevelViewHolder {
		public TextView title;
		public ImageView selectedIcon;
	}
}

/*
 * Shows a list of AppInfo2 items, each row being an inflated app_client_list_item layout with a
 * label text and a logo image. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag, and only inflates and looks up the child views when no row is offered for reuse.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<AppInfo2> {

	public AppListAdapter(Context context, int resource,
			int textViewResourceId, List<AppInfo2> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	class ViewHolder {
		TextView label;
		ImageView logo;

		private ViewHolder() {}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// are skipped.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// Inflated with no parent, so the list supplies this row's layout params.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.app_client_list_item, null);

			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);

			convertView.setTag(holder);
		}

		AppInfo2 currentAppInfo = getItem(position);

		String label = currentAppInfo.getLabel();
		// The icon comes from the PackageManager each time a row is bound; a null ResolveInfo
		// throws here.
		Drawable logo = currentAppInfo.getResolveInfo().loadIcon(
				getContext().getPackageManager());

		// When either value is null the row's views are left unchanged.
		if (label != null && logo != null) {
			holder.label.setText(label);
			holder.logo.setBackgroundDrawable(logo);
		}

		return convertView;
	}
}

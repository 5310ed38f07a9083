/*
 * Supplies the rows of a popup menu from a list of strings. Each row is inflated once and then
 * reused through a ViewHolder stored as the view's tag. The first row gets the cloud storage icon
 * and every other row gets the settings icon.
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

import java.util.ArrayList;

public class PopupMenuAdapter extends ArrayAdapter<String>
{
	private Context context;

	private ArrayList<String> items;

	/**
	 * Overwritten on every getView call with that row's text.
	 */
	private String currentItem;

	/**
	 * Stored and returned exactly as given; getView never reads it.
	 */
	private String selected_position;

	public PopupMenuAdapter(Context mcontext, int resource,ArrayList<String> pckgsList)
	{
		super(mcontext, resource, pckgsList);
		this.context = mcontext;
		this.items = pckgsList;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		currentItem = items.get(position);
		PopupMenuAdapter.ViewHolder holder;
		// A recycled convertView already carries its ViewHolder, so the lookups by id happen only
		// for newly inflated rows.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_popup_menu_item, null);
			holder = new ViewHolder();
			holder.nameView = ((TextView) convertView.findViewById(R.id.itemNameTxtView));
			holder.thumbnail=(ImageView)convertView.findViewById(R.id.thumnail);
			convertView.setTag(holder);
		} else {
			holder = (PopupMenuAdapter.ViewHolder) convertView.getTag();
		}
		// The icon is set on every call because a recycled row may still show the other icon.
		if(position==0) {
			holder.thumbnail.setImageResource(R.drawable.and_cloud_storage);
		}else {
			holder.thumbnail.setImageResource(R.drawable.and__settings);
		}
		holder.nameView.setText(currentItem);
		return convertView;
	}

	class ViewHolder
	{
		TextView nameView;
		ImageView thumbnail;

		private ViewHolder() {}
	}

	
	public String getSelected_position() {
		return selected_position;
	}
	public void setSelected_position(String selected_position) {
		this.selected_position = selected_position;
	}
}

/*
 * Binds navigation drawer entries; each row shows the menu string at its position and an icon
 * chosen only by that position index. The icon order in getIconResource therefore has to match the
 * order of the menu list passed in.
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

import java.util.HashMap;
import java.util.List;

public class DrawerListAdapter extends ArrayAdapter<String> 
{
	private Context 					context	= null;
	private	HashMap<String, String>		extras	= null;


	public DrawerListAdapter(Context context, int resource, 
			int textViewResourceId, List<String> menuItems, HashMap<String, String> extras) 
	{
			super(context, resource, textViewResourceId, menuItems);
			this.context = context;
			this.extras = extras;
	}
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		// A recycled row is reused when offered, but no view holder is kept, so child views are
		// looked up on every bind.
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, null);
		}

		// Any failure while binding is printed, and the row is returned as it stands.
		try 
		{
			TextView tv = (TextView) convertView.findViewById(R.id.name);

			tv.setText(getItem(position));
			
	        ImageView iv = (ImageView) convertView.findViewById(R.id.icon);
	        iv.setImageResource(getIconResource(position));
	        
	        TextView count = (TextView) convertView.findViewById(R.id.count);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}

	private int getIconResource(int position)
	{
		// Positions 0–7 map to fixed icons; any other position keeps the home icon set here.
		int res = R.drawable.home_r3;
		switch (position)
				{
					case 0:
						res = R.drawable.home_r3;
                        break;
                    
                    case 1:
                        res = R.drawable.and_global_sales_kit;
                        break;

					case 2:
						res = R.drawable.recent_r3;
						break;

					case 3:
						res = R.drawable.and_briefcase;
						break;

					case 4:
						res = R.drawable.and_downloads;
						break;
						
					case 5:
						res = R.drawable.icon_user;
						break;
						
					case 6:
						res = R.drawable.and_cloud_storage;
						break;
						
					case 7:
						res = R.drawable.and__settings;
						break;
				}

		return res;
	}
}

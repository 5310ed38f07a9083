/*
 * Adapts a list of strings to popup rows, each showing one label from the item layout, and puts a
 * right-hand icon on the row at the selected position. Selection starts at 0 and changes only
 * through setSelected_position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;

import java.util.ArrayList;
import java.util.List;

public class PopupListAdapter extends ArrayAdapter<String> {
	private int selected_position ;
	private ArrayList<String> items  = null;

	public PopupListAdapter(Context context, int textViewResourceId,
			           List<String> items) {
	       super(context, textViewResourceId, items);
	       this.selected_position = 0;
	       // The cast requires the caller's list to be an ArrayList.
	       this.items = (ArrayList<String>)items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View
	      v = convertView;
	    // New rows store their label in a ViewHolder tag, and recycled rows read it back instead
	    // of searching the layout again.
	    ViewHolder holder = null;

	    // First let's verify the convertView is not null
	    if (convertView == null) {
	        // This a new view we inflate the new layout
	        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = inflater.inflate(R.layout.layout_popup_share_brefcase_item, null);
	        holder = new ViewHolder();
	        holder.label = (TextView) v.findViewById(R.id.popup_list_id);

	        v.setTag(holder);
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	    }

	    // Set the values
	    if(items!=null){
		    String text = items.get(position);
		   
		    holder.label.setText(text);
	    }else{
	    	// Shows "-" when no list was kept.
	    	holder.label.setText("-");
	    }

	    // The icon is also cleared on other rows because a recycled view may still carry it from
	    // an earlier position.
	    if (position == getSelected_position()) {
	    	((TextViewRobo)v.findViewById(R.id.popup_list_id)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);	    	
        }else{
        	((TextViewRobo)v.findViewById(R.id.popup_list_id)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }


	    return v;}
	
	public int getSelected_position() {
		return selected_position;
	}

	public void setSelected_position(int selected_position) {
		this.selected_position = selected_position;
	}

	class ViewHolder {
	    TextView label;
	}

	}

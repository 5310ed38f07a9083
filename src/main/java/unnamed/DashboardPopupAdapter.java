/*
 * Binds a list of dashboard sub-section entries into popup rows, showing each title and picking
 * the trailing decoration from the mode given at construction. In recommendation-screen mode the
 * arrow image is hidden, and the row whose id matches the selected dashboard id (ignoring case)
 * gets a right-side icon. In layout-manager mode the arrow shows a cross while editing and an
 * arrow otherwise, except on the first row. The selected id and edit flag are plain fields read on
 * each getView, so callers change them and then refresh the list to see the effect.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionInfo;

import java.util.ArrayList;

public class DashboardPopupAdapter extends ArrayAdapter<DashboardSubSectionInfo>
{
	
	
	/**
	 * getView compares mode only against the first value, so any mode other than 0 takes the
	 * layout-manager branch.
	 */
	public static  int Mode_FROM_RECOMMENDATION_SCREEN=0;           
	public static  int Mode_FROM_LAYOUT_MANAGER=1;

	String selectedDashboardId;
	
	public String getSelectedDashboardId() {
		return selectedDashboardId;
	}

	public void setSelectedDashboardId(String selectedDashboardId) {
		this.selectedDashboardId = selectedDashboardId;
	}

	Context context; 
	ArrayList<DashboardSubSectionInfo> items;
	
	boolean editPressed;

	
	int mode;
	
	public DashboardPopupAdapter(Context context, int textViewResourceId,
	            ArrayList<DashboardSubSectionInfo> objects, int mode, boolean editPressed) {
	        super(context, textViewResourceId, objects);
	        this.context = context;
	        this.items = objects;
	        this.mode=mode;
	        this.editPressed=editPressed;
	}
	
	public boolean isEditPressed() {
		return editPressed;
	}

	public void setEditPressed(boolean editPressed) {
		this.editPressed = editPressed;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// items is the same list passed to the superclass, so position indexes it directly.
		DashboardSubSectionInfo item=items.get(position);
		ViewHolder holder=null;
		
		if(convertView==null)
		{
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.layout_popup_item, null);

            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.popup_list_id);
            holder.arrowButton = (ImageView) convertView.findViewById(R.id.editArrowButton);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.relContainer);
            // A freshly inflated row starts with no arrow image; the layout-manager branch sets
            // one below.
            holder.arrowButton.setImageResource(0);
            convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			
		}
		
		
		// With a null or empty title the text is not touched, so a recycled row keeps whatever
		// text it already held.
		if(!TextUtils.isEmpty(item.getTitle()))
		{
			holder.titleView.setText(item.getTitle());

		}
		

		if(mode==Mode_FROM_RECOMMENDATION_SCREEN)
		{
			 holder.arrowButton.setVisibility(View.GONE);
        
	        // equalsIgnoreCase with a null selected id returns false, so no row is marked until an
	        // id is set.
	        if(item.getId()!=null && item.getId().equalsIgnoreCase(getSelectedDashboardId()))
	        {
	        	final TextViewRobo tv = (TextViewRobo) convertView.findViewById(R.id.popup_list_id);
	        	tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
	        }
	        else
	        {
	        	final TextViewRobo tv = (TextViewRobo) convertView.findViewById(R.id.popup_list_id);
	        	tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.color.white, 0);
	        }
			
		}
		else
		{
			holder.arrowButton.setVisibility(View.VISIBLE);
			// Clears any right-side drawable the row may carry from the recommendation branch.
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			
			if(editPressed)
			{
				holder.arrowButton.setImageResource(R.drawable.and_cross);
			}
			else
			{
				holder.arrowButton.setImageResource(R.drawable.and_see_all_arrow);
				
			}
			
			// In this mode the first row never shows the arrow, whatever editPressed is.
			if(position==0)
			{
				holder.arrowButton.setVisibility(View.GONE);
			}
		}

        return convertView;	
	}
	
	/**
	 * Caches the row's child views in the row's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder 
	{
        TextView titleView;
        ImageView arrowButton;
        RelativeLayout container;
    }
}

/*
 * Renders dashboard section containers as rows with a title, description, thumbnail, and either a
 * drag handle or a checkbox depending on the mode given at construction. Known English titles and
 * descriptions are swapped for localized string resources, and any other text is shown as is. In
 * select mode the checkbox mirrors each item's selected flag. A click writes the checkbox state
 * back into that item and refreshes the list, so the caller reads the choices from the same list
 * afterwards.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.dataset.dashboardOrder.DashboardSubSectionContainerDetails;

import java.util.ArrayList;
import java.util.List;

public class DashboardSubSectionAdapter extends ArrayAdapter<DashboardSubSectionContainerDetails>
{
	
	
	/**
	 * getView tests each mode with its own if, so any other value leaves the handle and checkbox
	 * as the layout or a recycled row left them.
	 */
	public static  int Mode_REORDER=0;
	public static  int Mode_SELECT=1;
	
	Context context; 
	int selectedPosition;

	int mode;
	ArrayList<DashboardSubSectionContainerDetails> items;
	
	public DashboardSubSectionAdapter(Context context, int textViewResourceId,
	            List<DashboardSubSectionContainerDetails> objects, int mode) {
	        super(context, textViewResourceId, objects);
	        this.context = context;
	        // The cast requires the caller to pass an ArrayList; any other List implementation
	        // throws ClassCastException here.
	        this.items = (ArrayList<DashboardSubSectionContainerDetails>) objects;
	        this.mode=mode;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		DashboardSubSectionContainerDetails item=items.get(position);
		// A final copy of holder lets the anonymous click listener below capture it.
		final ViewHolder clickHolder;
		ViewHolder holder=null;
		
		if(convertView==null)
		{
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.dashboard_layout_single_element, null);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.dragHandle=(ImageView)convertView.findViewById(R.id.drag_handle);
            holder.thumbnail=(ImageView)convertView.findViewById(R.id.thumbnail);
            holder.selectCheckBox =(CheckBox)convertView.findViewById(R.id.isSelectedCheckbox);
            holder.selectCheckBox.setTag(Integer.valueOf(position));
            convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		if(!TextUtils.isEmpty(item.getTitle()))
		{
			
			String CurrTitle=item.getTitle();
			// Each known title is compared ignoring case and replaced with its resource string; an
			// unmatched title falls through and is shown unchanged.
			if(CurrTitle.equalsIgnoreCase("What's Trending"))
			{
				CurrTitle = context.getString(R.string.SC_Homepage_Whats_Trending_Title);
			}else if(CurrTitle.equalsIgnoreCase("New on SalesConnect"))
			{
				CurrTitle = context.getString(R.string.SC_Homepage_New_On_SC_Title);
			}
			else if(CurrTitle.equalsIgnoreCase("Global Sales Kits"))
			{
				CurrTitle = context.getString(R.string.SC_GSK_Title);
			}
			else if(CurrTitle.equalsIgnoreCase("Recommendations based on your registered CCW Deals"))
			{
				CurrTitle = context.getString(R.string.SC_Homepage_Rec_Based_On_CCW_Deals);
			}
			else if(CurrTitle.equalsIgnoreCase("Recommendations based on your SFDC Opportunities"))
			{
				CurrTitle = context.getString(R.string.SC_Homepage_Rec_Based_On_SFDC_Opty);
			}
			else if(CurrTitle.equalsIgnoreCase("Sales Hubs"))
			{
				CurrTitle = context.getString(R.string.SC_HOME_FEATURED_SALESHUB);
			}

			holder.title.setText(CurrTitle);

		}
		else
		{
			// Empty titles are cleared explicitly so a recycled row does not keep another item's
			// title.
			holder.title.setText("");
		}
		
		if(!TextUtils.isEmpty(item.getDescription()))
		{
			
			String CurrDescription=item.getDescription();
			// Descriptions use the same case-insensitive lookup; a description that differs by
			// even one character from the stored text keeps its original wording.
			if(CurrDescription.equalsIgnoreCase("New content on SalesConnect"))
			{
				CurrDescription = context.getString(R.string.SC_Dashboard_New_On_SalesConnect_Desc);

			}else if(CurrDescription.equalsIgnoreCase("What's Trending on SalesConnect"))
			{
				CurrDescription = context.getString(R.string.SC_Dashboard_Whats_Trending_Desc);

			}
			else if(CurrDescription.equalsIgnoreCase("Collection of content on various Cisco solutions and technologies"))
			{
				CurrDescription = context.getString(R.string.SC_Rec_GSK_Menu_Title);

			}
			else if(CurrDescription.equalsIgnoreCase("Sales Hubs are dedicated spaces in SalesConnect that focus on specific outcomes; they are designed to give you the confidence and context to quickly and easily find the sales enablement content needed to accomplish your goals."))
			{
				CurrDescription = context.getString(R.string.SC_Common_SalesHubs_Description);
			}

			holder.description.setText(CurrDescription);
		}
		else
		{
			holder.description.setText("");
		}
		// Reorder mode shows the drag handle with the reorder icon and hides the checkbox.
		if(mode==Mode_REORDER)
		{
			holder.dragHandle.setVisibility(View.VISIBLE);
			holder.selectCheckBox.setVisibility(View.GONE);
			holder.dragHandle.setImageResource(R.drawable.reorder_icon);
			holder.dragHandle.setVisibility(View.VISIBLE);
			// With a single item there is nothing to reorder, so the handle is made invisible but
			// still takes up its space.
			if(items.size()==1)
			{
				holder.dragHandle.setVisibility(View.INVISIBLE);
			}

		}
		
		if(mode==Mode_SELECT)
		{
			holder.dragHandle.setVisibility(View.GONE);
			holder.selectCheckBox.setVisibility(View.VISIBLE);
			// The checkbox is set from the model on every bind, so a recycled row does not carry
			// over the previous item's checked state.
			holder.selectCheckBox.setChecked(item.isSelected());
			
		}

		clickHolder=holder;
		 // A new listener replaces the previous one on every bind, so the captured position is the
		 // row's current one.
		 holder.selectCheckBox.setOnClickListener(new View.OnClickListener() 
		 {
				@Override
				public void onClick(View v)
				{
					 DashboardSubSectionContainerDetails item=items.get(position);
				        if(item!=null)
				        {
				            // By the time onClick runs the CheckBox has already toggled itself, so
				            // isChecked gives the new state stored into the item.
				            item.setSelected(clickHolder.selectCheckBox.isChecked());
				            notifyDataSetChanged();
				        }

				}
		
		 });	
		
		// A random placeholder thumbnail is picked on each bind, so a row's image can change
		// whenever the list refreshes; saved-search items then get the search icon instead.
		holder.thumbnail.setImageResource(SalesUtils.getRandomContentDetailImageResId(context));
		
		if(!TextUtils.isEmpty(item.getType())&&item.getType().equals("GLOBAL_SAVED_SEARCHES")){
			holder.thumbnail.setImageResource(R.drawable.icon_search_dashboard);
		}
		return convertView;	
	}
	
	/**
	 * Stored and returned for callers; getView does not read it.
	 */
	public int getSelected_position() {
		return selectedPosition;
	}

	public void setSelected_position(int selected_position) {
		this.selectedPosition = selected_position;
	}

	class ViewHolder 
	{
        TextView title;
        TextView description;
        ImageView thumbnail;
        ImageView dragHandle;
        CheckBox selectCheckBox;

    }
}

/*
 * Shows search suggestions as tappable rows and filters them by prefix. The first filtering pass
 * copies the current items into allItems, and every later pass filters that copy, so the full list
 * survives while items is replaced by each result. Tapping a row passes its text to the hosting
 * Dashboard activity's searchCategory, which requires the adapter's context to be that activity.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionAdapter2 extends ArrayAdapter<String> implements Filterable 
{
    private List<String> items;
    private List<String> allItems = null;

	public SearchSuggestionAdapter2(Context context, int resource,
			int textViewResourceId, List<String> objects) 
	{
        super(context, resource, textViewResourceId, objects);
		this.items = new ArrayList<String>();
		// items refers to the caller's list, the same object the superclass holds, until the first
		// filter result replaces it.
		this.items = objects;
	}
    
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
        ViewHolder holder = null;

        if(convertView !=  null)
        {
            holder = (ViewHolder)convertView.getTag();
        }
        else
        {
          	LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(R.layout.reco_popular_item_layout, null);

            holder = new ViewHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.search_text_id);
            holder.deleteButton = (ImageView)convertView.findViewById(R.id.search_text_del_button);
            convertView.setTag(holder);
        }

        // The delete button from the shared row layout is always hidden in this list.
        holder.deleteButton.setVisibility(View.GONE);
        holder.textView.setText(items.get(position));

        // The listener reads items when the click happens, so it uses whichever list is current at
        // that moment.
        convertView.setOnClickListener(new View.OnClickListener() 
        { 
        	@Override
        	public void onClick(View v) 
        	{
        		selectSuggestion(items.get(position));
        	}
        });

        return convertView;
    }


    private void selectSuggestion(String selectedSearchStr)
    {
    	// The cast throws ClassCastException if the adapter was built with any other context.
    	Dashboard activity = (Dashboard)getContext();
    	activity.searchCategory(selectedSearchStr);
    }

@SuppressWarnings("unchecked")
@Override
public Filter getFilter()
{
	return new Filter()
	{

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) 
		{
			// Swaps in the filtered list. getCount reads the same list, so the two counts match.
			items = (List<String>) results.values;
			SearchSuggestionAdapter2.this.notifyDataSetChanged();
		}

		@Override
		protected FilterResults performFiltering(CharSequence originalSearchString)
		{
			FilterResults fResults = new FilterResults();
			List<String> matchItems = new ArrayList<String>();
			
			// The copy is taken only once, so items added to the caller's list after the first
			// filter are not seen by later filtering.
			if (allItems == null)
				allItems = new ArrayList<String>(items);

			// Null or empty input returns the whole copy, which restores the unfiltered list.
			if (originalSearchString == null || originalSearchString.length() == 0)
			{
				// no filter applied
				matchItems = allItems;
				fResults.count = allItems.size();
				fResults.values = matchItems;
			}
			else
			{
				// filter applied
				originalSearchString = originalSearchString.toString().toLowerCase();

				for (int i = 0; i < allItems.size(); i++)
				{
					String str = allItems.get(i);	
					// Case-insensitive prefix match: "Ro" matches "router" and "Routing" but not
					// "core router".
					if (str.toLowerCase().startsWith(originalSearchString.toString()))
					{
						matchItems.add(str);
					}
				}
				fResults.count = matchItems.size();
				fResults.values = matchItems;
			}

			return fResults;
		}	
	};
}

    /**
     * Counts the displayed list rather than the superclass's, so the count follows the filter
     * results.
     */
    @Override
    public int getCount()
    {
        return items.size();
    }

    class ViewHolder
    {
        TextView textView;
        ImageView deleteButton;
    }

}

package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cisco.salesenablement.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Java class as an adapter for displaying technology list on the view.
 *
 */
public class TechListAdapter extends ArrayAdapter<String> {

    private ArrayList<String> items = null;
    static int instanceCount = 0;

    /**
     * Constructor to initialize Adapter class.
     *
     * @param context  as the parameter to access additional global information about an application environment.
     * @param viewId   as the parameter denotes a unique number that identifies every resource.
     * @param techList as list to write all technologies as a parameter of the view.
     */
    public TechListAdapter(Context context, int viewId, List<String> techList) {
        // The base adapter and items share the same list. The cast throws unless the caller passes
        // an ArrayList.
        super(context, viewId, techList);
        this.items = (ArrayList<String>) techList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // Both fields start empty. A recycled view whose item is blank or null keeps its old
        // texts, because empty strings are never set below.
        String techTitle = "";
        String techScore = "";
        /*
         * Save resource, if ListView requests a cell to be drawn, and inflate one if there is nothing for re-use.
         */
        ViewHolder viewHolder = null;
        if (view == null) {
            /*
             * We have to get the ViewHolder, with Lazy initialization. This will prevent from being called,
             * when TechListAdapter gets a convertView that is non-null.
             */
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            /*
             * Inflate the cell layout without attaching it to a parent view group.
             */
            view = inflater.inflate(R.layout.layout_tech_item, null);

            // Find all the subviews that we'd like to cache into our ViewHolder.
            TextView viewTitle = (TextView) view.findViewById(R.id.tech_title_id);
            TextView viewPercentage = (TextView) view.findViewById(R.id.tech_percent_id);

            /*
             * Cache the subview references into a ViewHolder instance that is held by the convertView, using
			 * setTag/getTag methods.
			 */
            viewHolder = new ViewHolder();
            viewHolder.titleView = viewTitle;
            viewHolder.percentView = viewPercentage;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        /*
         * At this point, viewHolder is set and have access to the subviews.
		 */
        if (items != null && !TextUtils.isEmpty(items.get(position).trim())) {
            techTitle = items.get(position).trim();
            if (TextUtils.isEmpty(techTitle))
                return view;
        }
        // An entry looks like "title: score"; the score follows the colon and a separator character.
        int Index = techTitle.indexOf(":");
        if (Index != -1) {
            techScore = techTitle.substring(Math.min(Index + 2, techTitle.length()), techTitle.length()) + "%";
            techTitle = techTitle.substring(0, Index);
        } else
            techScore = "0%";
        // Populate view elements with data
        if (!TextUtils.isEmpty(techTitle))
            viewHolder.titleView.setText(techTitle);
        if (!TextUtils.isEmpty(techScore))
            viewHolder.percentView.setText(techScore);
        return view;
    }

    /**
     * Cache subView references in the ViewHolder.
     */
    class ViewHolder {
        TextView titleView;
        public TextView percentView;

        private ViewHolder() {}
    }


}

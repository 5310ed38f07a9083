/*
 * Fills a popup list with the titles of saved searches and puts a right-hand icon on the row whose
 * id equals the selected id. Rows are reused through a ViewHolder stored in each view's tag.
 * Callers set the selected id, which is an id and not a list position.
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
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;

import java.util.ArrayList;

public class SavedSearchPopupAdapter extends ArrayAdapter<SavedSearchData> {

    private String                     selectedId;
    private ArrayList<SavedSearchData> items;
    private Context                    context;
    /**
     * Overwritten on every getView call, so it holds only the row being drawn at that moment.
     */
    private SavedSearchData            currentItem;

    public SavedSearchPopupAdapter(Context context, int resourseId, ArrayList<SavedSearchData> items) {
        super(context, resourseId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        currentItem = items.get(position);
        SalesUtils.logMessage("title", currentItem.getTitle());
        if (null == convertView) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.layout_popup_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.popup_list_id);
            holder.arrowView = (ImageView)convertView.findViewById(R.id.editArrowButton);
            // Clears the arrow image once, when the row is first inflated.
            holder.arrowView.setImageResource(0);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        if (currentItem != null) {
            holder.titleView.setText(currentItem.getTitle());
        }
        // A null selected id matches no row, so no icon is shown.
        if (currentItem.getId() != null && currentItem.getId().equals(getSelected_position())) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_icon, 0);
        }
        else {
            // Recycled rows may still carry the icon from an earlier item, so the else branch
            // always replaces it.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.color.white, 0);
        }
        return convertView;
    }

    public String getSelected_position() {
        return selectedId;
    }

    /**
     * Only stores the id; the list shows the change after the adapter is asked to redraw.
     */
    public void setSelected_position(String selectedId) {
        this.selectedId = selectedId;
    }

    class ViewHolder {
        TextView  titleView;
        ImageView arrowView;

        private ViewHolder() {
        }
    }
}

/*
 * Adapts a list of user id strings for a ListView in which exactly one position counts as
 * selected, shown by a tick image on that row. The owner sets the position and then redraws, and
 * getView shows the tick only on the row that matches.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import unnamed.Res.Id;
import unnamed.Res.Layout;

/**
 * A customized list adapter to display a selectable series of user ids
 * that may be proxied to.
 */
public class ProxyUserAdapter extends ArrayAdapter<String> {

    /**
     * Starts at 0, so the first row is ticked before any tap. Any int is stored as given; a
     * position outside the list leaves every tick hidden.
     */
    private int selectedPosition = 0;

    public ProxyUserAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; otherwise a new proxy_list_item is inflated.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(
                Layout.proxy_list_item, null);

        try {
            TextView text = (TextView) view.findViewById(Id.proxyUID);
            ImageView tick = (ImageView) view.findViewById(Id.tick);

            tick.setVisibility(View.GONE);

            if (selectedPosition == position) {
                tick.setVisibility(View.VISIBLE);
            } else {
                tick.setVisibility(View.GONE);
            }

            text.setText(getItem(position));

        } catch (Exception e) {
            DialogUtils.logError(e);
        }
        // The same view is passed to ArrayAdapter as convertView, so it reuses it and sets the
        // text in the text view id given to the constructor, keeping the tick state set above.
        return super.getView(position, view, parent);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}

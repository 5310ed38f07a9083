/*
 * Draws the language list for a popup: each row shows a LocaleDataBean's display name, and an
 * arrow icon appears only on rows whose locale code equals that of the selected bean. Recycled
 * rows reuse their child views through a Holder kept as the view tag. setSelectedLocaleDataBean
 * must be called before rows are drawn, because getView reads the selection's locale without a
 * null check.
 */
package com.cisco.salesconnect.localization;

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

import java.util.ArrayList;

public class LocaleListAdapter extends ArrayAdapter<LocaleDataBean> {
    Context context;
    /**
     * This is the same list passed to ArrayAdapter, and getView reads its rows from it by
     * position.
     */
    ArrayList<LocaleDataBean> list;
    LocaleDataBean selectedLocaleDataBean;

    public LocaleListAdapter(Context context, int resource, ArrayList<LocaleDataBean> list) {
        super(context, resource, list);
        this.context = context;
        this.list = list;
        new LocaleHelper();

    }

    public LocaleDataBean getSelectedLocaleDataBean() {
        return selectedLocaleDataBean;
    }

    public void setSelectedLocaleDataBean(LocaleDataBean selectedLocaleDataBean) {
        this.selectedLocaleDataBean = selectedLocaleDataBean;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder viewHolder = null;
        final LocaleDataBean obj = list.get(position);
        if (convertView == null) {
            // create layout
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_popup_item, null);
            // find views
            viewHolder = new Holder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.popup_list_id);
            viewHolder.editArrowButton = (ImageView) convertView.findViewById(R.id.editArrowButton);
            viewHolder.relContainer = (RelativeLayout) convertView.findViewById(R.id.relContainer);
            viewHolder.editArrowButton.setImageResource(0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }

        // An empty display name leaves the text untouched, and on a recycled row that is the
        // previous row's name.
        if (!TextUtils.isEmpty(obj.getDiplay_name()))
            viewHolder.textView.setText(obj.getDiplay_name());


        // The icon is set on every bind and visibility alone marks the selection; INVISIBLE keeps
        // the icon's space so the text lines up across rows.
        viewHolder.editArrowButton.setImageResource(R.drawable.ic_right_icon);
        // Matching uses string equality, so every bean with the selected code shows the arrow.
        if (obj.getLocale().equals(selectedLocaleDataBean.getLocale())) {
            viewHolder.editArrowButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.editArrowButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once for each inflated row.
     */
    class Holder {
        TextView textView;
        ImageView editArrowButton;
        RelativeLayout relContainer;

        private Holder() {
        }
    }

}

/*
 * Lists saved-search titles and marks one row with a tick, the row whose position equals
 * selectedCellPosition. That field starts at 0, so the first row is ticked until the caller sets
 * another position. The setter does not refresh the list, so rows already on screen keep their old
 * tick until they are bound again.
 */
package com.cisco.salesenablement.dataset.savedsearch;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cisco.salesenablement.R;

import java.util.ArrayList;

public class SavedSearchListAdapter extends BaseAdapter {

	static LayoutInflater inflater = null;
	Activity activity;
	ArrayList<SavedSearchData> arrSavedData;
	/**
	 * A list position, compared with the position passed to getView.
	 */
	int selectedCellPosition;
	SavedSearchData savedData ;

	public SavedSearchListAdapter(Activity c, ArrayList<SavedSearchData> arrData) {
		activity = c;
		arrSavedData = arrData;
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getSelectedCellPosition() {
		return selectedCellPosition;
	}

	public void setSelectedCellPosition(int selectedCellPosition) {
		this.selectedCellPosition = selectedCellPosition;
	}

	@Override
	public int getCount() {
		return arrSavedData.size();
	}

	@Override
	public Object getItem(int position) {
		return arrSavedData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	/**
	 * Recycled rows keep their views in a ViewHolder tag, and the tick is set to visible or gone
	 * on every bind so that a reused row never keeps a stale mark.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder hlder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.saved_search_list_cell, null);
			hlder = new ViewHolder();
			hlder.txtTitle  = (TextView) view.findViewById(R.id.txtTitle);
			hlder.imgTick 	= (ImageView) view.findViewById(R.id.imgTick);
			view.setTag(hlder);
		} else
			hlder = (ViewHolder) view.getTag();
		
		SavedSearchData item = (SavedSearchData) getItem(position);
		if (item != null) {
			if (item.getTitle() != null)
				hlder.txtTitle.setText(item.getTitle());
			if(selectedCellPosition == position)
				hlder.imgTick.setVisibility(View.VISIBLE);
			else
				hlder.imgTick.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Caches the title and tick views of one row so that rebinding skips findViewById.
	 */
	static class ViewHolder {
		TextView txtTitle;
		ImageView imgTick;
	}
}

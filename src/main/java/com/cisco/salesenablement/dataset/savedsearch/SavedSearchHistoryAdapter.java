/*
 * Binds saved searches to rows that show a title, description, keyword and a comma-joined filter
 * summary, and lets the user mark rows for deletion while edit mode is on. getView picks each
 * row's look from editModeEnabled and from arrSelectedItemToDelete, which holds row positions;
 * both click listeners change that same list. A tap on the edit icon outside edit mode hands the
 * position to the SavedSearchDialog through showSearch. Deletion runs through
 * showDeleteSearchConfirmationWindow, then deleteSavedSearch, then an async DeleteSearchTask,
 * whose success reply removes the row and refreshes the list.
 */
package com.cisco.salesenablement.dataset.savedsearch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.customcomp.TextViewRobo;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ServiceEndpoints;
import unnamed.TaskCallbacks;
import unnamed.DeleteSearchTask;
import unnamed.SavedSearchDialog;
import unnamed.SalesUtils;

public class SavedSearchHistoryAdapter extends BaseAdapter {

	/**
	 * Static, so every instance shares one inflater, and each constructor replaces it with one
	 * from its own activity.
	 */
	static LayoutInflater inflater = null;
	Activity activity;
	SavedSearchDialog searchHistoryFragment;
	ArrayList<SavedSearchData> arrSearchData;
	boolean editModeEnabled;
	/**
	 * Stores list indices into arrSearchData rather than saved-search ids.
	 */
	ArrayList<Integer> arrSelectedItemToDelete;

	public SavedSearchHistoryAdapter(Activity c,
			ArrayList<SavedSearchData> arrData, SavedSearchDialog fragment) {
		this.activity	= c;
		arrSearchData	= arrData;
		searchHistoryFragment = fragment;
		this.arrSelectedItemToDelete = new ArrayList<Integer>();
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arrSearchData.size();
	}

	@Override
	public Object getItem(int position) {
		return arrSearchData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	public ArrayList<SavedSearchData> getArrSearchData() {
		return arrSearchData;
	}

	public void setArrSearchData(ArrayList<SavedSearchData> arrSearchData) {
		this.arrSearchData = arrSearchData;
	}

	public boolean isEditModeEnabled() {
		return editModeEnabled;
	}

	public void setEditModeEnabled(boolean editModeEnabled) {
		this.editModeEnabled = editModeEnabled;
	}

	public ArrayList<Integer> getArrSelectedItemToDelete() {
		return arrSelectedItemToDelete;
	}

	public void setArrSelectedItemToDelete(
			ArrayList<Integer> arrSelectedItemToDelete) {
		this.arrSelectedItemToDelete = arrSelectedItemToDelete;
	}

	/**
	 * Reuses recycled rows by keeping their child views in a ViewHolder tag, so each bind must
	 * reset every piece of styling it might change.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder hlder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.saved_search_history_cell, null);
			hlder = new ViewHolder();
			hlder.txtTitle 				= (TextViewRobo) view.findViewById(R.id.txtTitle);
			hlder.txtDesc  				= (TextViewRobo) view.findViewById(R.id.txtDesc);
			hlder.txtFiltersValue  		= (TextViewRobo) view.findViewById(R.id.txtFiltersValue);
			hlder.txtKeywordsValue 		= (TextViewRobo) view.findViewById(R.id.txtKeywordsValue);
			hlder.imgEdit		 		= (ImageView) view.findViewById(R.id.imgEdit);
			hlder.mContainer 			= (ViewGroup) view.findViewById(R.id.relContainer);
			hlder.delete_ImageButton  	= (ImageButton) view.findViewById(R.id.delete_ImageButton);
			hlder.txtFilter				= (TextView)view.findViewById(R.id.txtFilters);
			hlder.txtKeywords   		= (TextView)view.findViewById(R.id.txtKeywords);
			view.setTag(hlder);
		} else
			hlder = (ViewHolder) view.getTag();
		
		// The label texts are set again on every bind, not only when the row is first inflated.
		hlder.txtKeywords.setText(activity.getString(R.string.SC_Bookmark_Keyword));
		hlder.txtFilter.setText(activity.getString(R.string.SC_Bookmark_Filters));
		final ViewHolder finalHolder = hlder;

		SavedSearchData item = (SavedSearchData) getItem(position);

		if (item != null) {
			String title = item.getTitle();
			// A null or empty title shows "-"; the description below follows the same rule.
			if (title != null && !title.isEmpty())
				hlder.txtTitle.setText(title);
			else
				hlder.txtTitle.setText("-");

			String description = item.getDescription();
			if (description != null && !description.equals(""))
				hlder.txtDesc.setText(description);
			else
				hlder.txtDesc.setText("-");
			
			// If no dialog is attached, a tap falls into the selection branch even outside edit
			// mode.
			hlder.imgEdit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(searchHistoryFragment!=null && !isEditModeEnabled()){
						searchHistoryFragment.showSearch(position);
					}else{
						// The (Integer) cast picks List.remove(Object), which drops the matching
						// value; remove(int) would drop the element at that index instead.
						if(arrSelectedItemToDelete.contains(position))
						{
							//Remove
							arrSelectedItemToDelete.remove((Integer) position);
							// An unselected row is dimmed to 0.4 alpha with a plain tick and
							// background, and a selected row is shown at full alpha with the
							// selected tick and a selection tile.
							finalHolder.mContainer.setAlpha(0.4f);
							finalHolder.delete_ImageButton.setImageResource(R.drawable.tick_normal2x);
							finalHolder.mContainer.setBackgroundResource(R.drawable.content_bg_box);
						}
						else
						{
							//Select
							arrSelectedItemToDelete.add((Integer) position);
							finalHolder.mContainer.setAlpha(1.0f);
							finalHolder.delete_ImageButton.setImageResource(R.drawable.tick_selected2x);
				
							finalHolder.mContainer.setBackgroundResource(R.drawable.selection_tile);
						}
					}
				}
			});
			// Styling is rebuilt from arrSelectedItemToDelete because a recycled view may still
			// carry the look of a different row.
			if (isEditModeEnabled()) {
				if (arrSelectedItemToDelete.contains(position)) {
					hlder.mContainer.setAlpha(1.0f);
					hlder.delete_ImageButton.setImageResource(R.drawable.tick_selected2x);
					
					hlder.mContainer.setBackgroundResource(R.drawable.selection_tile);

				} else {
					hlder.mContainer.setAlpha(0.4f);
					hlder.delete_ImageButton.setImageResource(R.drawable.tick_normal2x);
					hlder.mContainer.setBackgroundResource(R.drawable.content_bg_box);
				}
				hlder.delete_ImageButton.setVisibility(View.VISIBLE);
			} else {
				// Outside edit mode every row is fully opaque and the delete tick is hidden.
				hlder.mContainer.setAlpha(1.0f);
				hlder.delete_ImageButton.setVisibility(View.GONE);
				hlder.mContainer.setBackgroundResource(R.drawable.content_bg_box);
			}
			
			// Tapping the row body toggles selection only in edit mode; outside it, the tap does
			// nothing here.
			hlder.mContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isEditModeEnabled()) {
						if (arrSelectedItemToDelete.contains(position)) {
							//Remove
							arrSelectedItemToDelete.remove((Integer) position);
							finalHolder.mContainer.setAlpha(0.4f);
							finalHolder.delete_ImageButton.setImageResource(R.drawable.tick_normal2x);
							finalHolder.mContainer.setBackgroundResource(R.drawable.content_bg_box);
						} else {
							//Select
							arrSelectedItemToDelete.add((Integer) position);
							finalHolder.mContainer.setAlpha(1.0f);
							finalHolder.delete_ImageButton.setImageResource(R.drawable.tick_selected2x);
				
							finalHolder.mContainer.setBackgroundResource(R.drawable.selection_tile);
						}
					}
				}
			});
			
			SavedSearchKeywords keyword = item.getKeywords();
			if (keyword != null) {
				String strSearchTerm = keyword.getSearchterm();
				// An empty term or the match-all query "*:*" shows "-", so a saved search of "*:*"
				// displays "-" while "router" displays "router".
				if (TextUtils.isEmpty(strSearchTerm))
					hlder.txtKeywordsValue.setText("-");
				else {
					if(strSearchTerm!=null && strSearchTerm.equalsIgnoreCase("*:*")){
						hlder.txtKeywordsValue.setText("-");	
					}else{
						hlder.txtKeywordsValue.setText(strSearchTerm);
					}
				}

				// The filter summary is built in a fixed order: category, subcategory, file type,
				// audience, location, source, then the hierarchy leaf names.
				StringBuilder sb = new StringBuilder();
				
				
				String strDisplayContentCat = keyword.getDisplaycontentcategory();
				if (strDisplayContentCat != null
						&& !TextUtils.isEmpty(strDisplayContentCat)) {
					// A value found as an app-cache key is swapped for the string resource whose
					// id getAppCacheValue returns; any other value is shown as stored.
					if(SalesUtils.containsAppCacheKey(activity, strDisplayContentCat)){
						strDisplayContentCat = activity.getString(SalesUtils.getAppCacheValue(activity, strDisplayContentCat));
					}
					// A comma goes in only when something has already been added, so the first
					// value appended carries no leading separator.
					if (!TextUtils.isEmpty(sb))
						sb.append(", ");
					
					sb.append(strDisplayContentCat);
				}
				

				String strSubCategory = keyword.getContentsubcategory();
				if (strSubCategory != null
						&& !TextUtils.isEmpty(strSubCategory)) {
					if(SalesUtils.containsAppCacheKey(activity, strSubCategory)){
						strSubCategory = activity.getString(SalesUtils.getAppCacheValue(activity, strSubCategory));
					}
					if (!TextUtils.isEmpty(sb))
						sb.append(", ");
					sb.append(strSubCategory);
				}

				String strFileType = keyword.getFiletype();
				if (strFileType != null && !TextUtils.isEmpty(strFileType)) {
					if(SalesUtils.containsAppCacheKey(activity, strFileType)){
						strFileType = activity.getString(SalesUtils.getAppCacheValue(activity, strFileType));
					}
					if (!TextUtils.isEmpty(sb))
						sb.append(", ");
					sb.append(strFileType);
				}

				String strAudienceType = keyword.getAudiencetype();
				if (strAudienceType != null
						&& !TextUtils.isEmpty(strAudienceType)) {
					if(SalesUtils.containsAppCacheKey(activity, strAudienceType)){
						strAudienceType = activity.getString(SalesUtils.getAppCacheValue(activity, strAudienceType));
					}
					if (!TextUtils.isEmpty(sb))
						sb.append(", ");
					sb.append(strAudienceType);
				}

				String strLocation = keyword.getLocation();
				if (strLocation != null && !TextUtils.isEmpty(strLocation)) {
					
					if(SalesUtils.containsAppCacheKey(activity, strLocation)){
						strLocation = activity.getString(SalesUtils.getAppCacheValue(activity, strLocation));
					}
					
					/* Unescape location string*/
					strLocation = SalesUtils.unescapeHtml(strLocation);
					
					// Only the part after the last "/" is shown, so "Americas/US/Texas" adds
					// "Texas".
					String[] arrLoc = strLocation.split("/");
					if (!TextUtils.isEmpty(sb))
						sb.append(", ");
					sb.append(arrLoc[arrLoc.length - 1]);
				}

				String strSource = keyword.getSource();
				if (strSource != null && !TextUtils.isEmpty(strSource)) {
					if(SalesUtils.containsAppCacheKey(activity, strSource)){
						strSource = activity.getString(SalesUtils.getAppCacheValue(activity, strSource));
					}
					if (!TextUtils.isEmpty(sb))
						sb.append(", ");
					sb.append(strSource);
				}
				// Content Hierarchy
				ArrayList<String> content_hierarchy_array = new ArrayList<String>();
				content_hierarchy_array = keyword.getContenthierarchy();
				
				// Counts only the non-empty hierarchy entries that have been processed so far.
				int count = 0;
				
				if (content_hierarchy_array != null && content_hierarchy_array.size() > 0) {
					
					for (String contentHierarchy : content_hierarchy_array) {
						
						if (contentHierarchy != null
								&& !TextUtils.isEmpty(contentHierarchy)) {
							
							String strNodeName = prepareTextofContentHierarchy(contentHierarchy);
							// Every entry adds a separator only when sb already has text; for
							// example, sb "PDF" with entries "Products|Security" and
							// "Services/Cloud" gives "PDF, Security, Cloud".
							if (count == 0) {
								
								if (strNodeName != null) {
									if (!TextUtils.isEmpty(sb))
										sb.append(", ");
									
									sb.append(strNodeName);
								} else {
									sb.append("");
								}
								
							} else if (count == content_hierarchy_array.size()) {
								if (strNodeName != null) {
									sb.append(strNodeName);
								} else {
									sb.append("");
								}
							} else {
								if (!TextUtils.isEmpty(sb))
									sb.append(", ");
								if (strNodeName != null) {
									sb.append(strNodeName);
								} else {
									sb.append("");
								}
							}
							count++;
						}
					}
				}

					// Shows "-" when no keyword field or hierarchy entry added any text.
					if (!sb.toString().isEmpty() && sb.toString() != null)
						hlder.txtFiltersValue.setText(sb.toString());
					else
						hlder.txtFiltersValue.setText("-");

			}
		}

		return view;
	}

	/**
	 * Returns the last segment of a hierarchy path; it splits on "|" when the string contains one
	 * and on "/" otherwise, so "A|B|C" gives "C" and "A/B" gives "B". If splitting throws, it
	 * retries with the "/" split.
	 */
	private String prepareTextofContentHierarchy(String contentHierarchy) {
		String strNodeName = null;
		
		try {
			if (contentHierarchy.contains("|")) {
				// split takes a regex, and a bare "|" would match the empty string and split
				// between every character, so the pipe is quoted.
				String[] arrNode = contentHierarchy.split(Pattern.quote("|"));
				strNodeName = arrNode[arrNode.length - 1];
			} else {
				String[] arrNode = contentHierarchy.split("/");
				strNodeName = arrNode[arrNode.length - 1];
			}
		} catch (Exception e) {
			e.printStackTrace();
			String[] arrNode = contentHierarchy.split("/");
			strNodeName = arrNode[arrNode.length - 1];
		}
		return strNodeName;
	}
	
	/**
	 * "Yes" closes the dialog and then deletes the row at this position; "No" only closes the
	 * dialog.
	 */
	public void showDeleteSearchConfirmationWindow(final int position)
	{
		DialogInterface.OnClickListener yesListener 	= new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteSavedSearch(position);
			}
		};
		DialogInterface.OnClickListener noListener 		= new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		SalesUtils.showDialogOnActivity(activity, "", activity.getString(R.string.SC_Bookmark_Are_You_Sure_Delete_Bookmark), activity.getString(R.string.SC_Common_Yes), yesListener, activity.getString(R.string.SC_Common_No), noListener, null);
	}
	/**
	 * Builds the request body with the app id, the search API key, the cached user id and a
	 * one-element id array; a JSONException is only printed, and the body built up to that point
	 * is still sent.
	 */
	public void deleteSavedSearch(final int position)
	{
		JSONObject j = new JSONObject();
		try {
			j.put("appid", "YOUR_APP_ID");
			j.put("apptoken", ServiceEndpoints.searchApiKey);
			j.put("userid", SalesUtils.getCachedUserId());
			
			JSONArray jArr = new JSONArray();
			jArr.put(arrSearchData.get(position).getId());
			
			j.put("id", jArr);
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// Before the task runs, the dialog shows a progress message; afterwards, the progress is
		// dismissed whatever the result.
		new DeleteSearchTask(activity, j.toString(), new TaskCallbacks() {
			
			@Override
			public void onProgressUpdate(Object data) {
			}
			
			@Override
			public void onPreExecute() {
				searchHistoryFragment.showProgress(activity.getResources().getString(R.string.SC_Bookmark_Deleting_Bookmark));
			}
			
			@Override
			public void onPostExecute(Object data)
			{
				searchHistoryFragment.dismissProgress();
				if(data!=null && data instanceof String)
				{
					SalesUtils.logMessage("", "Delete complete -> "+(String)data);
					
					try {
						JSONObject robj = new JSONObject((String)data);
						
						String str = robj.optString("status");
						
						// Only a "success" status, matched without regard to case, removes the row
						// at the captured position and shows a toast. Any other status, or a reply
						// that is not JSON, leaves the list unchanged and shows nothing.
						if(str!=null && str.equalsIgnoreCase("success"))
						{
							arrSearchData.remove(position);
							notifyDataSetChanged();	
							
							Toast.makeText(activity, activity.getResources().getString(R.string.SC_Bookmark_Deleted_Successfully), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).execute("");
	}

	/**
	 * Caches the child views of one row so that getView skips findViewById when it rebinds a
	 * recycled view.
	 */
	static class ViewHolder {
		TextViewRobo txtTitle, txtDesc, txtFiltersValue, txtKeywordsValue;
		ImageView imgEdit;
		ViewGroup mContainer;
		ImageButton delete_ImageButton;
		TextView txtFilter;
		TextView txtKeywords;
	}
}

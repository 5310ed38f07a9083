/*
 * Shows a dialog that lists the user's saved searches. From it the user can apply a search, edit
 * its name, description and filter chips, or select several searches and delete them.
 * GetSavedSearchTask fills searches through loadCallback, which rebuilds the list adapter. Edits
 * work on a clone held in currentSearch and replace the list entry only after UpdateSearchTask
 * reports success. viewMode and the labels on the done and cancel buttons together hold the screen
 * state that the click handlers branch on, so refreshHeader must run whenever viewMode changes.
 * Selections, a pending delete confirmation and the progress message live in fields, so they
 * outlast view recreation and are restored in onCreateView, onActivityCreated and onStart.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.customcomp.TextViewRobo;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchGetRequestData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchHistoryAdapter;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchKeywords;
import com.cisco.salesenablement.ui.Dashboard;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedSearchDialog extends BaseDialogFragment implements ContentListener {
	/**
	 * Recreated on every list rebuild and after every load, always over the current searches list,
	 * so any reference to it must be re-read rather than cached.
	 */
	SavedSearchHistoryAdapter historyAdapter;
	EditText nameInput, descriptionInput;
	private LayoutInflater inflater;
	FrameLayout contentFrame;
	ListView listView;
	TextViewRobo emptyView;
	/**
	 * Rows shown in the list; positions from the adapter and from delete selections index into
	 * this list, and loadCallback replaces the whole instance on each load.
	 */
	ArrayList<SavedSearchData> searches;
	/**
	 * Index in searches of the search being edited; saveCallback writes the edited copy back at
	 * this index, and onCreateView reopens it after recreation.
	 */
	int currentPosition = 0;
	ViewMode viewMode;

	int pendingIndex = -1;

	/**
	 * Snapshot of checked rows taken in onDestroyView so onCreateView can hand them back to the
	 * new adapter.
	 */
	ArrayList<Integer> selectedPositions;

	/**
	 * Lets anonymous listeners dismiss the fragment without qualifying this.
	 */
	SavedSearchDialog dialogHost;
	/**
	 * Built in onCreateDialog but applied only in onStart, once the dialog window exists and is
	 * being shown.
	 */
	WindowManager.LayoutParams windowParams;
	SalesEnablementApplication app;
	AlertDialog.Builder dialogBuilder;
	AlertDialog confirmDialog;

	/**
	 * Working copy of the search being edited; chip removals and the save request change this
	 * copy, never the entry in searches directly.
	 */
	SavedSearchData currentSearch;
	
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fields set here survive view recreation when the instance is retained, which is why
		// viewMode is only initialised here and not in onCreateView.
		super.onCreate(savedInstanceState);
		searches = new ArrayList<SavedSearchData>();
		dialogHost = this;
		viewMode = ViewMode.SAVED_LIST;
		// The first load is posted 100 ms later on the main thread. loadCallback touches listView
		// and emptyView, which only exist after buildSavedListView runs in onCreateView, and the
		// delay gives that a chance to run first.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SavedSearchGetRequestData reqData = SavedSearchUtils.buildDefaultSearchRequest();
				loadTask = new GetSavedSearchTask(getActivity(), new Gson()
				.toJson(reqData), "Loading your Search", loadCallback);
		loadTask.execute("");
			}
		}, 100);
		// Tapping outside or pressing back dismisses the whole dialog, unlike the delete
		// confirmation, which is non-cancelable.
		setCancelable(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		app = (SalesEnablementApplication) getActivity().getApplicationContext();
		// Window features must be requested before the dialog's content is set, so this has to
		// happen here rather than in onStart.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		/* set layout dimensions */
		windowParams = new WindowManager.LayoutParams();
		DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		windowParams.copyFrom(dialog.getWindow().getAttributes());
		// Size is only overridden when sync is enabled; otherwise the copied default attributes
		// are used unchanged. Landscape 1920x1080 gives 768x900 (2/5 of width, height/1.2);
		// portrait 1080x1920 gives 720x960 (2/3 of width, half the height).
		if (app.isSyncEnabled()) {
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				windowParams.width = 2 * (width) / 5;
				windowParams.height = (int) (height / 1.2);
			} else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				windowParams.width = 2 * (width) / 3;
				windowParams.height = (height) / 2;
			}
		}

		// Dims the screen behind the dialog to 80 percent; the flag is required for dimAmount to
		// take effect.
		windowParams.dimAmount = 0.80f;
		windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		AnalyticsHelper.trackScreen(getActivity(),
				getActivity().getString(R.string.ga_sc_screen_search_bookmark));

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-applied on every start because window attributes set before the dialog is shown would
		// be overwritten.
		getDialog().getWindow().setAttributes(windowParams);
		// The confirmation dialog is dismissed in onDestroyView but pendingDelete stays true, so a
		// recreated dialog shows the same question again with the same rows and message.
		if (pendingDelete) {
			confirmDelete(pendingDeleteItems, deleteMessage);
		}
	}


	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If any load, save or delete task is still in flight after recreation, the progress
		// overlay is shown again with the last message; otherwise any stale overlay is cleared.
		if (((loadTask != null && loadTask.isRunning()) || (saveTask != null && saveTask.isInProgress()) || (deleteTask != null && !deleteTask.isDone())) && progressMessage != null) {
			showProgress(progressMessage);
		} else {
			dismissProgress();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		SalesUtils.logMessage( "--------In Class SavedSearchHistoryDialogFragment--------",
				"of fuction onCreateView");
		View view = inflater.inflate(R.layout.saved_search_layout, container,
				false); // fetch formated xml view
		this.inflater = inflater;

		// The button labels set below and in refreshHeader are the state the click handlers
		// compare against, so changing a label string changes behaviour.
		txtHeader = (TextViewRobo) view.findViewById(R.id.txtHeader);
		contentFrame = (FrameLayout) view.findViewById(R.id.pop_window_sub_FrameLayout);
		cancelButton = (TextViewRobo) view.findViewById(R.id.cancle_Button);
		doneButton = (TextViewRobo) view.findViewById(R.id.done_Button);
		
		doneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In edit mode the Done label means save; the name is required, while the
				// description may be empty but its field must exist.
				if (viewMode == ViewMode.SAVE_NEW_SEARCH) {
					//Save 
					if(nameInput != null && !TextUtils.isEmpty(nameInput.getText().toString()) && descriptionInput != null)
					{
						if(currentSearch != null){
							
							// Saving goes ahead only when SavedSearchDialogFragment.isEmptySearch
							// returns true for the edited copy; otherwise a toast asks the user to
							// name the bookmark or keyword.
							if(SavedSearchDialogFragment.isEmptySearch(currentSearch)){
								currentSearch.setTitle(nameInput.getText().toString());
								currentSearch.setDescription(descriptionInput.getText().toString());
								
								// Both fields pass through SalesUtils.unescapeHtml after being
								// read from the inputs, so the request carries the converted text
								// rather than what was typed.
								String desc = currentSearch.getDescription();
								String escapedDesc = SalesUtils.unescapeHtml(desc);
								currentSearch.setDescription(escapedDesc);
								
								String title = currentSearch.getTitle();
								String escapedTitle = SalesUtils.unescapeHtml(title);
								currentSearch.setTitle(escapedTitle);
								
								// The update date is cleared and the app and user identity fields
								// are filled in before the copy is serialised with Gson as the
								// request body.
								currentSearch.setLastupdatedate(null);
								currentSearch.setAppid("YOUR_APP_ID");
								currentSearch.setApptoken(ServiceEndpoints.APP_TOKEN);
								currentSearch.setUserid(SalesUtils.getCachedUserId());
								currentSearch.setUsername(SalesUtils.getFullUserName());	
								saveTask = new UpdateSearchTask(getActivity(), new Gson()
								.toJson(currentSearch), saveCallback);
						saveTask.execute("");
							}
							else{
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.SC_Bookmark_Specify_Keyword_Name), Toast.LENGTH_LONG).show();
							}
						}
					}
					else{
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.SC_Bookmark_Specify_Name), Toast.LENGTH_LONG).show();
					}
				}else if (viewMode == ViewMode.SAVED_LIST && historyAdapter != null) {
					
					// Delete is checked before Manage on purpose: the Manage branch relabels the
					// button to Delete, so in the reverse order a single tap would both enter edit
					// mode and attempt a delete.
					if (doneButton.getText().toString().equalsIgnoreCase(getString(R.string.SC_Common_Delete))) {
						//Delete mode
						ArrayList<Integer> selectedPositions =
								historyAdapter.getArrSelectedItemToDelete();
						// An empty selection only shows a toast; nothing is sent and edit mode
						// stays on.
						if (selectedPositions != null && selectedPositions.size() > 0) {
							deleteSelected(selectedPositions);
						}else{
							Toast.makeText(getActivity(), getActivity().getString(R.string.SC_Bookmark_No_Bookmark_Selected), Toast.LENGTH_LONG).show();
						}
						
					}
					if (doneButton.getText().toString().equalsIgnoreCase(getString(R.string.SC_Common_Manage))) {
						//Edit mode
						historyAdapter.setEditModeEnabled(!historyAdapter.isEditModeEnabled());
						editMode = historyAdapter.isEditModeEnabled();
						historyAdapter.notifyDataSetChanged();
						doneButton.setText(getActivity().getResources().getString(R.string.SC_Common_Delete));
						cancelButton.setText(getActivity().getResources().getString(R.string.SC_Common_Cancel));
						cancelButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					}
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In edit view the cancel button is a back arrow; rebuilding the list view also
				// resets viewMode and the header labels, and the unsaved clone is abandoned.
				if (viewMode == ViewMode.SAVE_NEW_SEARCH) {
					contentFrame.removeAllViews();
					contentFrame.addView(buildSavedListView());
				}else if (viewMode == ViewMode.SAVED_LIST) {
					
					// Close dismisses the dialog; Cancel leaves edit mode. The labels are mutually
					// exclusive, so at most one branch runs per tap.
					if(cancelButton.getText().toString().equalsIgnoreCase(getString(R.string.SC_Common_Close))){
						dialogHost.dismiss();
					}
					if (cancelButton.getText().toString().equalsIgnoreCase(getString(R.string.SC_Common_Cancel))) {
						
						//Cancel Edit mode
						historyAdapter.setEditModeEnabled(false);
						editMode = historyAdapter.isEditModeEnabled();
						// Unchecks every row so that re-entering edit mode starts with an empty
						// selection.
						historyAdapter.getArrSelectedItemToDelete().clear();
						historyAdapter.notifyDataSetChanged();
						doneButton.setText(getActivity().getResources().getString(R.string.SC_Common_Manage));
						cancelButton.setText(getActivity().getResources().getString(R.string.SC_Common_Close));
						cancelButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					}
				}
			}
		});
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// After recreation viewMode still holds the last screen, so either the list is rebuilt or
		// the edit view for currentPosition is reopened.
		if(viewMode!= ViewMode.SAVE_NEW_SEARCH )
		{
			View lView = buildSavedListView();
			contentFrame.addView(lView,containerParams );
			viewMode = ViewMode.SAVED_LIST;
		}
		if(viewMode== ViewMode.SAVE_NEW_SEARCH ){
			showSearch(currentPosition);
		}

		refreshHeader();
		// Restores edit mode and the selection captured in onDestroyView; this runs after
		// refreshHeader, which had set the list labels, so it overrides them with Delete and
		// Cancel.
		if (historyAdapter != null && editMode) {
			historyAdapter.setEditModeEnabled(editMode);
			historyAdapter.setArrSelectedItemToDelete(selectedPositions);
			historyAdapter.notifyDataSetChanged();
			doneButton.setText(getActivity().getResources().getString(R.string.SC_Common_Delete));
			cancelButton.setText(getActivity().getResources().getString(R.string.SC_Common_Cancel));
			cancelButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		return view;
	}

	/**
	 * Sets the header title and button labels for the current viewMode; the click handlers depend
	 * on these labels, so this must follow every viewMode change.
	 */
	private void refreshHeader() {
		if (viewMode == ViewMode.SAVED_LIST) {
			doneButton.setText(getActivity().getResources().getString(R.string.SC_Common_Manage));
			cancelButton.setText(getActivity().getResources().getString(R.string.SC_Common_Close));
			cancelButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			txtHeader.setText(getActivity().getResources().getString(R.string.SC_Bookmark_My_Bookmark));
		} else if(viewMode == ViewMode.SAVE_NEW_SEARCH) {
			doneButton.setText(getActivity().getResources().getString(R.string.SC_Common_Done));
			txtHeader.setText(getActivity().getResources().getString(R.string.SC_Bookmark_Edit_Bookmark));
			// In edit view the cancel button shows only a left-arrow icon, so its text can no
			// longer match Close or Cancel.
			cancelButton.setText("");
			cancelButton.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.web_arrow_left), null, null, null);
		}
	}

	/**
	 * Switches to list mode and returns a freshly inflated list, with a new adapter over the same
	 * searches; callers must add the result to contentFrame themselves.
	 */
	private View buildSavedListView() {
		viewMode = ViewMode.SAVED_LIST;
		refreshHeader();
		View listLayout = inflater.inflate(R.layout.saved_search_list_layout, null);
		listView = (ListView) listLayout.findViewById(R.id.listSearches);
		emptyView = (TextViewRobo) listLayout.findViewById(R.id.noSavedSearchFound);
		
		historyAdapter = new SavedSearchHistoryAdapter(getActivity(), searches, this);
		listView.setAdapter(historyAdapter);
		listView.setOnItemClickListener(itemClickListener);
		historyAdapter.notifyDataSetChanged();
		
		listLayout.findViewById(R.id.viewDivider).setVisibility(View.GONE);
		// With no saved searches there is nothing to manage or delete, so the done button is
		// hidden.
		if(doneButton != null && searches != null && searches.size() == 0)
            doneButton.setVisibility(View.GONE);
        else
            doneButton.setVisibility(View.VISIBLE);
		RelativeLayout addSearchlayout= (RelativeLayout) listLayout.findViewById(R.id.create_new_saved_RelativeLayout);
		addSearchlayout.setVisibility(View.GONE);
		TextViewRobo mySearchTitleTextviewRobo= (TextViewRobo) listLayout.findViewById(R.id.mySavedSearchTitle);
		mySearchTitleTextviewRobo.setTypeface(null, Typeface.BOLD);
		mySearchTitleTextviewRobo.setVisibility(View.GONE);
		return listLayout;
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps are ignored in edit mode, where rows are only being checked for deletion.
			// Otherwise the chosen search is handed to the host activity, which must be a
			// Dashboard for the cast to succeed, and the dialog closes.
			if (!historyAdapter.isEditModeEnabled()) {
				Dashboard db = (Dashboard)getActivity();
				SavedSearchHistoryAdapter adapted = (SavedSearchHistoryAdapter) parent.getAdapter();
				SavedSearchData data = (SavedSearchData) adapted.getItem(position);
				db.applySavedSearch(data,false);
				dialogHost.dismiss();
			}
		}
	};

	/**
	 * Pending confirmation state, kept outside the AlertDialog so onStart can rebuild the prompt
	 * after the view is recreated.
	 */
	boolean pendingDelete;
	String deleteMessage;
	ArrayList<Integer> pendingDeleteItems;

	/*
	 * This method is used to show the selected saved search data in create new
	 * dialog
	 */
	public void showSearch(int position) {
        // Remembers the index so a successful save and recreation both refer back to the same row.
        currentPosition = position;
		contentFrame.removeAllViews();
		View v = buildEditView(position);

		refreshHeader();
		contentFrame.addView(v);
	}
	/**
	 * Returns true when there is no working copy, no keywords, or every filter field is empty and
	 * the hierarchy list is null or empty; the search term is not considered here.
	 */
	private boolean hasNoFilters(){
		if(currentSearch!=null){
			SavedSearchKeywords keywords = currentSearch.getKeywords();
			if(keywords != null){
				if(!TextUtils.isEmpty(keywords.getAudiencetype())||
						!TextUtils.isEmpty(keywords.getDisplaycontentcategory()) ||
						!TextUtils.isEmpty(keywords.getContentsubcategory())  ||
						!TextUtils.isEmpty(keywords.getFiletype())    ||
						!TextUtils.isEmpty(keywords.getLocation())   ||
						!TextUtils.isEmpty(keywords.getSource()) )
					return false;
				ArrayList<String> strList = keywords.getContenthierarchy();
				if((strList!=null && strList.size() > 0))
					return false;
			}
		}
		return true;
	}
	/**
	 * Returns false only when the search term is non-empty and not "*:*" (compared
	 * case-insensitively). For example, null, "" and "*:*" all count as no term, while "router"
	 * does not.
	 */
	private boolean hasNoSearchTerm(){
		if(currentSearch!=null){
			SavedSearchKeywords keywords = currentSearch.getKeywords();
			if(keywords != null){
				if(( keywords.getSearchterm() == null ) || (!keywords.getSearchterm().equalsIgnoreCase("*:*")))
                    if(!TextUtils.isEmpty(keywords.getSearchterm())){
                        return false;
                    }
			}
		}
		return true;
	}
	private View buildEditView(int pos) {
		// Edits go to a clone so the list row stays unchanged until the server confirms the save.
		// If cloning fails, currentSearch keeps whatever value it had before.
		SavedSearchData data = searches.get(pos);
		try {
			currentSearch = (SavedSearchData) data.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		viewMode = ViewMode.SAVE_NEW_SEARCH;
		refreshHeader();
		View layout = inflater.inflate(
				R.layout.saved_search_add_new_search_layout, null);
		TextViewRobo textViewHeader = (TextViewRobo) layout.findViewById(R.id.header_name_TextView);
		String headerText = textViewHeader.getText().toString();
		SpannableStringBuilder strBuilder = new SpannableStringBuilder();
		strBuilder.append(headerText);
		// Appends a red " *" after the label to mark the name as required; for a label "Name",
		// start is 4 and end is 6, so only the two added characters are coloured.
		int start = strBuilder.length();
		strBuilder.append(" *");
		int end = strBuilder.length();
		strBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textViewHeader.setText(strBuilder);
		
		//Reset Chips
		LinearLayout filterInnerLayout = (LinearLayout) layout.findViewById(R.id.srchTextLLFilters);
		filterInnerLayout.removeAllViews();
		
		LinearLayout searchInnerLayout = (LinearLayout) layout.findViewById(R.id.srchTextLLKeyword);
		searchInnerLayout.removeAllViews();
		
		//Build View for fresh chips.
		LinearLayout srchTextInfolly = (LinearLayout) layout.findViewById(R.id.srchTextInfoLLFilters);
		srchTextInfolly.removeAllViews();
		
		LinearLayout srchTextInfoSearch = (LinearLayout) layout.findViewById(R.id.srchTextInfoLL);
		srchTextInfoSearch.removeAllViews();
		
		HorizontalScrollView srchTextInfoBarFilters = (HorizontalScrollView) layout.findViewById(R.id.srchTextInfoBarFilters);
		srchTextInfoBarFilters.setVisibility(View.VISIBLE);
		TextViewRobo noFilterTextView = (TextViewRobo) layout.findViewById(R.id.txtNoFiltersAvailable);
		noFilterTextView.setVisibility(View.GONE);
		
		TextViewRobo noKeywordTextView = (TextViewRobo) layout.findViewById(R.id.txtNoKeywordAvailable);
		noKeywordTextView.setVisibility(View.GONE);
		HorizontalScrollView srchTextInfoBarKeyword = (HorizontalScrollView) layout.findViewById(R.id.srchTextInfoBar);
		srchTextInfoBarKeyword.setVisibility(View.VISIBLE);
		
				// One chip is built per non-null keyword field. Each chip keeps the stored raw
				// value for removal but may display a string resource looked up through the app
				// cache.
				if(currentSearch != null && currentSearch.getKeywords()!=null )
				{
					SavedSearchKeywords keywords = currentSearch.getKeywords();
					//SearchTerm
					if(keywords.getSearchterm()!=null && !keywords.getSearchterm().equalsIgnoreCase("*:*")){
						LinearLayout chip = createSearchTermChip(keywords.getSearchterm(), currentSearch);
						if(chip!=null)
							srchTextInfoSearch.addView(chip);
					}
					
					//Filter types.
					if(keywords.getDisplaycontentcategory()!=null){
						String str = keywords.getDisplaycontentcategory();
						if(SalesUtils.containsAppCacheKey(getActivity(), str))
						{
							str = getString(SalesUtils.getAppCacheValue(getActivity(), str).intValue());
						}
						LinearLayout chip = createKeywordChip(keywords.getDisplaycontentcategory(), currentSearch,str);
						if(chip!=null)
							srchTextInfolly.addView(chip);
					}
					
					if(keywords.getContentsubcategory()!=null){
						String str = keywords.getContentsubcategory();
						if(SalesUtils.containsAppCacheKey(getActivity(), str))
						{
							str = getString(SalesUtils.getAppCacheValue(getActivity(), str).intValue());
						}
						LinearLayout chip = createKeywordChip(keywords.getContentsubcategory(), currentSearch, str );
						if(chip!=null)
							srchTextInfolly.addView(chip);
					}
					
					if(keywords.getFiletype()!=null){
						String str = keywords.getFiletype();
						if(SalesUtils.containsAppCacheKey(getActivity(), str))
						{
							str = getString(SalesUtils.getAppCacheValue(getActivity(), str).intValue());
						}
						LinearLayout chip = createKeywordChip(keywords.getFiletype(), currentSearch,
								str);
						if(chip!=null)
							srchTextInfolly.addView(chip);
					}	
					
					if(keywords.getAudiencetype()!=null){
						String str = keywords.getAudiencetype();
						if(SalesUtils.containsAppCacheKey(getActivity(), str))
						{
							str = getString(SalesUtils.getAppCacheValue(getActivity(), str).intValue());
						}
						LinearLayout chip = createKeywordChip(keywords.getAudiencetype(), currentSearch,
								str);
						
						if(chip!=null)
							srchTextInfolly.addView(chip);
					}
					
					if(keywords.getLocation() != null){
						String str = keywords.getLocation();
						if(SalesUtils.containsAppCacheKey(getActivity(), str))
						{
							str = getString(SalesUtils.getAppCacheValue(getActivity(), str).intValue());
						}
						// Only the last path segment is shown and HTML-unescaped, e.g. "A/B/C"
						// displays as "C", while removal still matches the full stored location.
						String strSplit[] = str.split("/");
						LinearLayout chip = createKeywordChip(keywords.getLocation(), currentSearch,
								SalesUtils.unescapeHtml(strSplit[strSplit.length-1]));
						
						if(chip!=null)
							srchTextInfolly.addView(chip);
					}
					
					if(keywords.getSource()!=null){
						String str = keywords.getSource();
						if(SalesUtils.containsAppCacheKey(getActivity(), str))
						{
							str = getString(SalesUtils.getAppCacheValue(getActivity(), str).intValue());
						}
						LinearLayout chip = createKeywordChip(keywords.getSource(), currentSearch,
								str);
						if(chip!=null)
							srchTextInfolly.addView(chip);
					}
					
					if(keywords.getContenthierarchy()!=null){
						
						ArrayList<String> hierarchies = keywords.getContenthierarchy();
						if(hierarchies != null && hierarchies.size() > 0 )
						{
							// Only the last hierarchy entry gets a chip. Its label is the part
							// after the last "|" if there is one, otherwise the part after the
							// last "/"; e.g. "x|y|z" shows "z".
							String fullName = hierarchies.get(hierarchies.size() - 1);
							String name = "";
							try {
								if (fullName.contains("|")) {
									// String.split takes a regex, and a bare "|" would match the
									// empty string and split between every character, so the pipe
									// is quoted.
									String[] strings = fullName.split(Pattern.quote("|"));
									name = strings[strings.length - 1];
								} else {
									String[] strings = fullName.split("/");
									name = strings[strings.length - 1];
								}
							} catch (Exception e) {
								e.printStackTrace();
								String[] strings = fullName.split("/");
								name = strings[strings.length - 1];
							}
					        
							LinearLayout chip = createHierarchyChip(name, fullName, currentSearch);
							if(chip!=null)
								srchTextInfolly.addView(chip);
						}
					}
	
					
				}
	
		//To display no filter message
		if(hasNoSearchTerm()){
			noKeywordTextView.setVisibility(View.VISIBLE);
			srchTextInfoBarKeyword.setVisibility(View.GONE);
		}
		else{
			noKeywordTextView.setVisibility(View.GONE);
			srchTextInfoBarKeyword.setVisibility(View.VISIBLE);
		}
		
		if(hasNoFilters()){
			noFilterTextView.setVisibility(View.VISIBLE);
			srchTextInfoBarFilters.setVisibility(View.GONE);
		}
		else{
			noFilterTextView.setVisibility(View.GONE);
			srchTextInfoBarFilters.setVisibility(View.VISIBLE);
		}
		nameInput = (EditText) layout.findViewById(R.id.edtName);
		descriptionInput = (EditText) layout.findViewById(R.id.edtDescription);
		if(currentSearch != null)
		{
			if(currentSearch.getTitle() != null){
				String title = currentSearch.getTitle();
				// Title and description are shown after SalesUtils.decodeUrlText; a null result
				// leaves the field empty.
				title =SalesUtils.decodeUrlText(title);
				if (title != null) {
					nameInput.setText(title);
				}
				nameInput.requestFocus();
			}
			if(currentSearch.getDescription() != null){
				String desc = currentSearch.getDescription();
				desc =SalesUtils.decodeUrlText(desc);
				if (desc != null) {
					descriptionInput.setText(desc);
				}
			}
		}
		viewMode = ViewMode.SAVE_NEW_SEARCH;
		return layout;
	}
	
	private LinearLayout createSearchTermChip(String value,
			final SavedSearchData data) {
		// A null display value makes the chip show the raw search term.
		LinearLayout chip = createKeywordChip(value, data, null);
		return chip;
	}

	private LinearLayout createKeywordChip(final String value,
			final SavedSearchData data, String displayValue) {
		LinearLayout chip = null;
		// Returns null for a null or empty value, so callers skip adding it; this also guarantees
		// removeKeyword receives a non-null value.
		if (value == null || TextUtils.isEmpty(value)) {
			return chip;
		}
		View chipView = inflater.inflate(R.layout.content_search_frag_layout, null);
		LinearLayout srchTextInfollIcon = (LinearLayout) chipView
				.findViewById(R.id.srchTextInfoLL);
		LinearLayout sLayout = (LinearLayout) chipView.findViewById(R.id.srchTextLL);
		ImageView chipIcon = (ImageView) chipView
				.findViewById(R.id.srchTextCloseIV);
		TextViewRobo textView = (TextViewRobo) chipView
				.findViewById(R.id.srchTextTV);
		// Empties the icon container inside the inflated chip layout before use.
		srchTextInfollIcon.removeAllViews();
		textView.setText(TextUtils.isEmpty(displayValue)? value:displayValue);

		// Tapping the chip removes its value from the working copy and only hides the chip view;
		// the list row is not touched until a save succeeds.
		sLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeKeyword(value, data);
				v.setVisibility(View.GONE);

			}
		});
		// The returned chip is the inner srchTextLL layout, not the inflated root.
		chip = sLayout;
		return chip;
	}
	
	/**
	 * Like createKeywordChip, but the label and the value to remove differ: the label is the short
	 * name and the full hierarchy entry is what removeKeyword matches.
	 */
	private LinearLayout createHierarchyChip(String displayValue,
			final String hierarchyData, final SavedSearchData data) {
		LinearLayout chip = null;
		if (displayValue == null || TextUtils.isEmpty(displayValue)) {
			return chip;
		}
		View chipView = inflater.inflate(R.layout.content_search_frag_layout, null);
		LinearLayout srchTextInfollIcon = (LinearLayout) chipView
				.findViewById(R.id.srchTextInfoLL);
		LinearLayout sLayout = (LinearLayout) chipView.findViewById(R.id.srchTextLL);
		ImageView chipIcon = (ImageView) chipView
				.findViewById(R.id.srchTextCloseIV);
		TextViewRobo textView = (TextViewRobo) chipView
				.findViewById(R.id.srchTextTV);
		srchTextInfollIcon.removeAllViews();
		textView.setText(displayValue);

		sLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeKeyword(hierarchyData, data);
				v.setVisibility(View.GONE);

			}
		});
		chip = sLayout;
		return chip;
	}

	/**
	 * Clears the first keyword field, in the order checked, that equals the value ignoring case,
	 * so two fields with the same value lose only the first. The hierarchy check runs separately
	 * and drops the last entry only when it matches exactly, ignoring case.
	 */
	protected void removeKeyword(String value, SavedSearchData data) {
		if(data != null)
		{
			SavedSearchKeywords keywords = data.getKeywords();
			if(keywords!=null)
			{
				if(value.equalsIgnoreCase(keywords.getDisplaycontentcategory()))
				{
					// Fields are set to "" rather than null, and hasNoFilters and hasNoSearchTerm
					// treat "" as absent.
					keywords.setDisplaycontentcategory("");
				}
				else if(value.equalsIgnoreCase(keywords.getContentsubcategory()))
				{
					keywords.setContentsubcategory("");
				}
				else if(value.equalsIgnoreCase(keywords.getFiletype()))
				{
					keywords.setFiletype("");
				}
				else if(value.equalsIgnoreCase(keywords.getSearchterm()))
				{
					keywords.setSearchterm("");
				}
				else if(value.equalsIgnoreCase(keywords.getAudiencetype()))
				{
					keywords.setAudiencetype("");
				}
				else if(value.equalsIgnoreCase(keywords.getLocation()))
				{
					keywords.setLocation("");
				}
				else if(value.equalsIgnoreCase(keywords.getSource()))
				{
					keywords.setSource("");
				}
				if(keywords.getContenthierarchy() != null && keywords.getContenthierarchy().size() > 0)
				{
					ArrayList<String> list = keywords.getContenthierarchy();
					String strQuery = list.get(list.size()-1);
					if(strQuery != null && value.equalsIgnoreCase(strQuery)){
						list = keywords.getContenthierarchy();
						list.remove(list.size()-1);
						keywords.setContenthierarchy(list);
					}
				}
					
			}
		}
		View layout = inflater.inflate(R.layout.saved_search_add_new_search_layout, null);
		HorizontalScrollView srchTextInfoBarFilters = (HorizontalScrollView) layout.findViewById(R.id.srchTextInfoBarFilters);
		srchTextInfoBarFilters.setVisibility(View.VISIBLE);
		TextViewRobo noFilterTextView = (TextViewRobo) layout.findViewById(R.id.txtNoFiltersAvailable);
		noFilterTextView.setVisibility(View.GONE);
		
		TextViewRobo noKeywordTextView = (TextViewRobo) layout.findViewById(R.id.txtNoKeywordAvailable);
		noKeywordTextView.setVisibility(View.GONE);
		
		HorizontalScrollView srchTextInfoBarKeyword = (HorizontalScrollView) layout.findViewById(R.id.srchTextInfoBar);
		srchTextInfoBarKeyword.setVisibility(View.VISIBLE);
		//To display no filter message
		if(hasNoSearchTerm()){
			noKeywordTextView.setVisibility(View.VISIBLE);
			srchTextInfoBarKeyword.setVisibility(View.GONE);
		}
		else{
			noKeywordTextView.setVisibility(View.GONE);
			srchTextInfoBarKeyword.setVisibility(View.VISIBLE);
		}
		
		if(hasNoFilters()){
			noFilterTextView.setVisibility(View.VISIBLE);
			srchTextInfoBarFilters.setVisibility(View.GONE);
		}
		else{
			noFilterTextView.setVisibility(View.GONE);
			srchTextInfoBarFilters.setVisibility(View.VISIBLE);
		}
		
	}

	CustomProgressDialog progressDialog;
	String progressMessage;

	/**
	 * Only one progress dialog exists at a time; any earlier one is closed first. A non-null
	 * message is stored so onActivityCreated can show it again, while a null message uses the
	 * generic wait text and leaves the stored message as it was.
	 */
	public void showProgress(String message) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}

		if (message != null) {
			progressMessage = message;
			progressDialog = CustomProgressDialog.show(getActivity(), message, false);
		} else
			progressDialog = CustomProgressDialog.show(getActivity(),
					getString(R.string.SC_Common_Please_wait), false);

	}

	/**
	 * Safe to call when nothing is showing; it also drops the reference so showProgress starts
	 * from a clean state.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/**
	 * Kept as fields so onActivityCreated can ask whether any of them is still running after
	 * recreation.
	 */
	GetSavedSearchTask loadTask;
	UpdateSearchTask saveTask;
	DeleteSearchTask deleteTask;

	TaskCallbacks loadCallback = new TaskCallbacks() {

		@Override
		public void onProgressUpdate(Object value) {

		}

		@Override
		public void onPreExecute() {
			showProgress(getActivity().getResources().getString(R.string.SC_Common_Wait_Loading_Data));

		}

		@Override
		public void onPostExecute(Object result) {
			// A non-String result leaves searches unchanged; the empty check further down still
			// decides between the list and the empty message.
			dismissProgress();
			if (result != null && result instanceof String) {
				String data = (String) result;
				// The parsed list replaces searches and is also published to AppState. A new
				// adapter is built because the old one still holds the previous list.
				searches = SavedSearchUtils.parseSavedSearches(data);
				AppState.setSavedSearches(searches);
				if (searches != null) {
					historyAdapter = new SavedSearchHistoryAdapter(getActivity(),
							searches, SavedSearchDialog.this);
					listView.setAdapter(historyAdapter);
					listView.setOnItemClickListener(itemClickListener);
					historyAdapter.notifyDataSetChanged();
					if(doneButton != null && searches != null && searches.size() == 0)
						doneButton.setVisibility(View.GONE);
					else
						doneButton.setVisibility(View.VISIBLE);
				}
			}
			// Null or zero results show the "no bookmark" message in place of the list; both views
			// must exist, which they only do after buildSavedListView has run.
			if (searches == null || searches.size() == 0) {
				if(emptyView!=null && listView!=null)
				{
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setText(getString(R.string.SC_Bookmark_No_Bookmark));
					listView.setVisibility(View.GONE);
				}
			} else {
				if(emptyView!=null && listView!=null)
				{
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
		}

	};

	TaskCallbacks saveCallback = new TaskCallbacks() {

		@Override
		public void onProgressUpdate(Object value) {

		}

		@Override
		public void onPreExecute() {
			showProgress(getActivity().getResources().getString(R.string.SC_Bookmark_Updating_Bookmark));

		}

		@Override
		public void onPostExecute(Object result) {
			dismissProgress();
			historyAdapter.notifyDataSetChanged();
			// A response that is not JSON throws and is caught, so the dialog simply stays in the
			// edit view without a message.
			if (result != null && result instanceof String) {
				String data = (String) result;
				SalesUtils.logMessage("SavedSearchDialogFragment", "Updated Saved search -> " + data);
				
				try {
					JSONObject jsonResponse = new JSONObject(data);
					String status = jsonResponse.optString("status");
					// optString returns "" for a missing status, so only an explicit success
					// status replaces the row.
					if( status != null && status.equalsIgnoreCase("success"))
					{
						// Swaps the list row for the edited copy at the same index, then returns
						// to a rebuilt list that shows the change.
						searches.remove(currentPosition);
						searches.add(currentPosition,currentSearch);
						
						contentFrame.removeAllViews();
						contentFrame.addView(buildSavedListView());
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.SC_Bookmark_Updated_Successfully), Toast.LENGTH_LONG).show();
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	};

	
	/**
	 * Every delete goes through the confirmation prompt; nothing is sent until the user answers
	 * Yes.
	 */
	public void deleteSelected(ArrayList<Integer> positions) {
		if (positions.size() > 1) {
			confirmDelete(
					positions,
					getActivity().getString(R.string.SC_Bookmark_Are_You_Sure_Delete_Bookmark));
		} else {
			confirmDelete(
					positions,
					getActivity().getString(R.string.SC_Bookmark_Are_You_Sure_Delete_Bookmark));
		}

	}

	/**
	 * Builds a request whose id array holds the server ids of the rows at the given positions in
	 * searches; the positions must still be valid indexes when this runs.
	 */
	public void deleteBookmarks(final ArrayList<Integer> positions) {
		JSONObject getRequestData = new JSONObject();
		try {
			getRequestData.put("appid", "YOUR_APP_ID");
			getRequestData.put("apptoken", ServiceEndpoints.APP_TOKEN);
			String cachedUserName = SalesUtils.getCachedUserId();
			getRequestData.put("userid", cachedUserName);
			JSONArray jsonArray = new JSONArray();
			if (positions.size() > 0) {
				for (Integer integer : positions) {
					jsonArray.put(searches.get(integer).getId());
				}
			}
			getRequestData.put("id", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		deleteTask = new DeleteSearchTask(getActivity(), getRequestData.toString(),
				new TaskCallbacks() {

					@Override
					public void onProgressUpdate(Object value) {

					}

					@Override
					public void onPreExecute() {
						showProgress(getActivity().getResources().getString(R.string.SC_Bookmark_Deleting_Bookmark));

					}

					@Override
					public void onPostExecute(Object result) {
						dismissProgress();
						if (result != null && result instanceof String) {
							String data = (String) result;
							SalesUtils.logMessage("", "Delete complete -> " + data);
							
							try {
								//to check whether it is success response or String response.
								JSONObject jsonResponse = new JSONObject(data);
								String status = jsonResponse.optString("status");
								
								// On success the header goes back to list labels and edit mode
								// ends, then a fresh load runs through loadCallback, so the list
								// is rebuilt from the server's data.
								if(status!=null && status.equalsIgnoreCase("success")){
									
									for (Integer integer : positions) {
										historyAdapter.getArrSearchData().remove(integer);
									}
									doneButton.setText(getActivity().getResources().getString(R.string.SC_Common_Manage));
									cancelButton.setText(getActivity().getResources().getString(R.string.SC_Common_Close));
									cancelButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
									historyAdapter.setEditModeEnabled(false);
									historyAdapter.notifyDataSetChanged();
									SavedSearchGetRequestData reqData = SavedSearchUtils.buildDefaultSearchRequest();
									loadTask = new GetSavedSearchTask(getActivity(), new Gson()
											.toJson(reqData), "Loading your Search", loadCallback);
									loadTask.execute("");
									
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.SC_Bookmark_Deleted_Successfully), Toast.LENGTH_LONG).show();
								
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
		deleteTask.execute("");

	}

	private void confirmDelete(final ArrayList<Integer> positions,
			String message) {
		// Recorded before the prompt is built so that onStart can show the same question again if
		// the view is recreated while it is open.
		pendingDeleteItems = positions;
		pendingDelete = true;
		this.deleteMessage = message;
		
		// Closes any prompt already showing so at most one confirmation is visible.
		if(dialogBuilder != null && confirmDialog != null && confirmDialog.isShowing())
			confirmDialog.dismiss();
		
		dialogBuilder = new AlertDialog.Builder(getActivity(),
				R.style.customDialogalert);
		dialogBuilder.setMessage(message);
		// Non-cancelable, so only Yes or No can clear pendingDelete.
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(getActivity().getString(R.string.SC_Common_Yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// pendingDelete is cleared before the request starts so a later onStart
						// will not ask again.
						pendingDelete = false;
						dialog.dismiss();
						deleteBookmarks(positions);
					}
				});

		dialogBuilder.setNegativeButton(
				getActivity().getString(R.string.SC_Common_No),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						pendingDelete = false;
						dialog.dismiss();
					}
				});
		confirmDialog = dialogBuilder.create();
		confirmDialog.show();
	}

	@Override
	public void onDestroyView() {
		// Copies the adapter's selection before the views go away; onCreateView passes it to the
		// new adapter when edit mode was on.
		selectedPositions = new ArrayList<Integer>(
				historyAdapter.getArrSelectedItemToDelete());
		// keeps a retained dialog from being dismissed when its view is destroyed
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		// The prompt is closed with the view, but pendingDelete is left set so onStart shows it
		// again.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		super.onDestroyView();
	}

	/**
	 * Shared by the header and both click handlers; their text doubles as the screen state.
	 */
	TextViewRobo txtHeader, doneButton, cancelButton;

	/**
	 * SAVED_LIST shows the list with Manage/Close or Delete/Cancel; SAVE_NEW_SEARCH shows the edit
	 * form with Done and a back arrow.
	 */
	enum ViewMode {
		SAVED_LIST, SAVE_NEW_SEARCH
	}

	/**
	 * Mirror of the adapter's edit flag, kept in the fragment because the adapter is replaced on
	 * every list rebuild.
	 */
	boolean editMode;
}

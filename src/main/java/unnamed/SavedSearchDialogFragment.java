/*
 * Lets the user pick one of their saved searches and update it with the current search's keywords,
 * or save the current search as a new entry. onCreate posts a delayed load task, and loadListener
 * parses its JSON reply into savedSearches, which backs the list adapter. subContainer shows one
 * of two views chosen by mode: buildSavedListView for the list and buildNewSearchView for the add
 * form, and the cancel and done buttons branch on that mode. The add form works on editableSearch,
 * a clone of savedSearch; chip taps remove fields from that clone before it is sent. saveListener
 * and updateListener read a JSON "status" from the server reply and update savedSearches,
 * selectedPosition and the adapter in place.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.cisco.salesenablement.dataset.content.ContentSearchItem;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchGetRequestData;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchKeywords;
import com.cisco.salesenablement.dataset.savedsearch.SavedSearchListAdapter;
import com.cisco.salesenablement.ui.Dashboard;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is retained through setRetainInstance in onCreate, so its fields, the fetched list
 * and any running task survive a configuration change while onCreateView rebuilds the views.
 */
public class SavedSearchDialogFragment extends BaseDialogFragment {

	/**
	 * Optional: onStart and onActivityCreated call its getValue and onPause calls its getKey, each
	 * behind a null check.
	 */
	ValuePair callback;

	SalesEnablementApplication app;
	/**
	 * Kept from onCreateView so the list builder, the form builder, the chip builders and
	 * removeFilter can inflate layouts later; all of them need onCreateView to have run first.
	 */
	private LayoutInflater inflater;
	/**
	 * Every swap calls removeAllViews before addView, so it holds either the list view or the add
	 * form, never both.
	 */
	FrameLayout subContainer;
	TextViewRobo headerText;
	TextViewRobo doneButton;
	TextViewRobo noSavedSearchText;
	TextViewRobo cancelButton;
	ListView listView;

	WindowManager.LayoutParams windowParams;
	/**
	 * Self reference used by the cancel listener's anonymous class to dismiss the dialog.
	 */
	SavedSearchDialogFragment fragment;
	/**
	 * Shared backing list: each adapter is built over it, loadListener replaces it with parsed
	 * data, saveListener inserts at index 0 and updateListener replaces the entry at
	 * selectedPosition.
	 */
	ArrayList<SavedSearchData> savedSearches;
	ArrayList<ContentSearchItem> contentItems;
	/**
	 * The search handed in through setSavedSearch; it is the source of every clone, and gets the
	 * id and last update date after a successful save.
	 */
	SavedSearchData savedSearch;
	/**
	 * Working copy that chip taps and the done button change; recloned from savedSearch each time
	 * the add form is built, so removals from an earlier visit are dropped.
	 */
	SavedSearchData editableSearch;

	/**
	 * Set by buildSavedListView and buildNewSearchView, not by the buttons; the buttons only read
	 * it to choose their action.
	 */
	Mode mode;
	EditText nameInput;
	EditText descriptionInput;
	SavedSearchListAdapter listAdapter;
	CustomProgressDialog progressDialog;
	/**
	 * Last non-null message given to showProgress; onActivityCreated reuses it to show the
	 * progress again while a task still runs after recreation.
	 */
	String progressMessage;
	GetSavedSearchTask loadTask;
	UpdateSearchTask updateTask;
	/**
	 * Starts at 0 as an int field; it is reset to 0 after a save because the new entry is inserted
	 * at the top.
	 */
	int selectedPosition;
	/**
	 * Captured by the done button in list mode so updateListener can put it back at
	 * selectedPosition on success.
	 */
	SavedSearchData selectedSearch;

	// //////////////////////////////////////////
	//
	// Call Backs
	//
	// //////////////////////////////////////////
	TaskCallbacks updateListener = new TaskCallbacks() {

		public void onProgressUpdate(Object result) {

		}

		public void onPreExecute() {
			showProgress(getActivity().getResources().getString(R.string.SC_Bookmark_Updating_Bookmark));
		}

		// The progress is closed and the list refreshed even on failure; only a String reply whose
		// JSON "status" equals "success", ignoring case, counts as success, and a null or
		// non-String reply shows no message.
		public void onPostExecute(Object result) {
			dismissProgress();
			listAdapter.notifyDataSetChanged();
			if (result != null && result instanceof String) {
				SalesUtils.logMessage("SavedSearchDialogFrag", "Updated Saved search -> " + result);
				try {
					JSONObject jsonObj = new JSONObject((String) result);
					String status = jsonObj.optString("status");
					if (status != null && status.equalsIgnoreCase("success")) {
						// Removing and reinserting at the same index keeps the list size
						// unchanged; selectedSearch is the element the done button took from that
						// index and changed before sending.
						savedSearches.remove(selectedPosition);
						savedSearches.add(selectedPosition, selectedSearch);
						listAdapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.SC_Bookmark_Updated_Successfully), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.SC_Bookmark_Unable_To_Update), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged here; no message is shown.
					e.printStackTrace();
				}

			}
		}
		
	};

	/**
	 * Handles the reply to a new save; on success it sets the returned id and date, puts the new
	 * entry first and switches back to the list.
	 */
	TaskCallbacks saveListener = new TaskCallbacks() {

		public void onProgressUpdate(Object result) {

		}

		public void onPreExecute() {
			showProgress(getActivity().getResources().getString(R.string.SC_Bookmark_Wait_Saving));
		}

		public void onPostExecute(Object result) {
			dismissProgress();
			if (result != null && result instanceof String) {
				String strResult = (String) result;
				if (strResult != null) {
					try {
						JSONObject jsonObject = new JSONObject(strResult);
						String status = jsonObject.optString("status");
						// getString throws JSONException when "id" or "lastupdatedate" is missing,
						// so such a reply lands in the catch below and reports failure even if
						// status is success.
						String Id = jsonObject.getString("id");
						String lastUpateDate = jsonObject.getString("lastupdatedate");
						if (status == null || TextUtils.isEmpty(status) || !status.equalsIgnoreCase("success")) {
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.SC_Bookmark_Unable_To_Save_Bookmark),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.SC_Bookmark_Saved_Successfully),
									Toast.LENGTH_LONG).show();
							// The container is cleared before the list is rebuilt, and
							// selectedPosition 0 highlights the entry inserted at index 0.
							subContainer.removeAllViews();
							selectedPosition = 0;
							if (Id != null) {
								savedSearch.setId(Id);
								editableSearch.setId(Id);
							}
							if (lastUpateDate != null) {
								savedSearch.setLastupdatedate(lastUpateDate);
								editableSearch.setLastupdatedate(lastUpateDate);
							}
							// editableSearch itself is inserted, not a copy; the next
							// buildNewSearchView assigns a fresh clone to the field, so later chip
							// removals do not change the listed entry.
							savedSearches.add(selectedPosition, editableSearch);
							// buildSavedListView also sets mode to SAVED_LIST and builds a new
							// adapter over savedSearches, so the inserted entry appears at once.
							View view = buildSavedListView();
							subContainer.addView(view);
							updateHeader();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.SC_Bookmark_Unable_To_Save_Bookmark),
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.SC_Bookmark_Unable_To_Save_Bookmark), Toast.LENGTH_LONG)
						.show();
			}
		}

	};

	/**
	 * Handles the reply to the load posted from onCreate.
	 */
	TaskCallbacks loadListener = new TaskCallbacks() {

		public void onProgressUpdate(Object result) {

		}

		public void onPreExecute() {
			showProgress(getActivity().getResources().getString(R.string.SC_Common_Wait_Loading_Data));
		}

		public void onPostExecute(Object result) {
			dismissProgress();
			try {
				if (result != null && result instanceof String) {
					String searches = (String) result;
					// parseSavedSearches may return null; then the adapter is left alone and the
					// empty state below is shown.
					savedSearches = SavedSearchUtils.parseSavedSearches(searches);
					if (savedSearches != null) {
						// A new adapter is needed because savedSearches now points at a new list,
						// while the adapter from buildSavedListView still wraps the earlier one.
						listAdapter = new SavedSearchListAdapter(getActivity(), savedSearches);
						listView.setAdapter(listAdapter);
						AppState.setSavedSearches(savedSearches);
						listAdapter.setSelectedCellPosition(selectedPosition);
						listAdapter.notifyDataSetChanged();

						// Tapping a row records it both in the adapter's highlight and in
						// selectedPosition, which the done button reads.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
								SavedSearchListAdapter adapter = (SavedSearchListAdapter) parent.getAdapter();
								adapter.setSelectedCellPosition(position);
								selectedPosition = position;
								adapter.notifyDataSetChanged();
							}
						});

					}
				}
				// This runs for any result, so a null or non-String reply shows the empty text;
				// the null checks cover the case where the list view has not been built.
				if (savedSearches == null || savedSearches.size() == 0) {
					if (noSavedSearchText != null && listView != null) {
						noSavedSearchText.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				} else {
					if (noSavedSearchText != null && listView != null) {
						noSavedSearchText.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				}

			} catch (Exception e) {

			}
		}
	};

	/**
	 * SAVED_LIST shows the existing entries with a create row; SAVE_NEW_SEARCH shows the name and
	 * description form with chips for the current search.
	 */
	enum Mode {
		SAVED_LIST, SAVE_NEW_SEARCH
	};

	// ///////////////////////////////////////////////////////////
	// Setter methods
	// ///////////////////////////////////////////////////////////
	public void setCallback(ValuePair cb) {
		this.callback = cb;
	}

	/**
	 * Must be called before the add form is built, since buildNewSearchView reclones from this
	 * field; a null argument throws NullPointerException inside cloneEditableSearch.
	 */
	public void setSavedSearch(SavedSearchData savedSearch) {
		this.savedSearch = savedSearch;
		cloneEditableSearch(savedSearch);
	}

	/**
	 * If clone throws CloneNotSupportedException, editableSearch keeps its previous value and the
	 * two log lines still run.
	 */
	private void cloneEditableSearch(SavedSearchData savedSearch) {
		try {
			editableSearch = (SavedSearchData) savedSearch.clone();

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		Log.d("SavedSearchDialogFrag", "Title from old Object = " + savedSearch.getTitle());
		Log.d("SavedSearchDialogFrag", "Title from new Object = " + editableSearch.getTitle());

	}

	// //////////////////////////////////////////////////////////
	//
	// Base Class Overrides
	//
	// //////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty so the list built in onCreateView has a non-null list before the load reply
		// arrives.
		savedSearches = new ArrayList<SavedSearchData>();
		fragment = this;
		mode = Mode.SAVED_LIST;

		// The Handler uses the looper of the thread running onCreate, so the load starts at least
		// 200 ms later on that thread; getActivity is read at that time, not now.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				SavedSearchGetRequestData searchData = SavedSearchUtils.buildDefaultSearchRequest();
				Gson gson = new Gson();

				// The request body is the Gson JSON of the default request; loadTask is kept so
				// onActivityCreated can ask whether it is still running.
				loadTask = new GetSavedSearchTask(getActivity(), gson.toJson(searchData), "Loading your Search", loadListener);
				loadTask.execute("");

			}
		}, 200);

		// Retaining the instance keeps the list, the clone and any running task across rotation;
		// onDestroyView clears the dismiss message for the same reason.
		setRetainInstance(true);
	}

	/**
	 * The window size is computed here but stored in windowParams; onStart applies it once the
	 * dialog window is showing.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		app = ((SalesEnablementApplication) getActivity().getApplicationContext());
		// requestFeature must come before the dialog's content is set, which is why it is done
		// while the dialog is being created.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		windowParams = new WindowManager.LayoutParams();
		DisplayMetrics displaymetrics = getActivity().getResources().getDisplayMetrics();
		int screenWidth = displaymetrics.widthPixels;
		int screenHeight = displaymetrics.heightPixels;

		// Copying the current attributes first keeps every default; only width, height, dim amount
		// and the dim flag are changed below.
		windowParams.copyFrom(dialog.getWindow().getAttributes());
		// Size changes only when isSyncEnabled is true; otherwise the copied size stays. Landscape
		// 1920x1080 gives width 1920*2/5 = 768 in int arithmetic and height (int)(1080/1.1) = 981.
		if (app.isSyncEnabled()) {
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				windowParams.width = (int) (screenWidth * 2 / 5);
				windowParams.height = (int) (screenHeight / 1.1);
			} else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Portrait 1080x1920 gives width 1080*2/3 = 720 and height (int)(1920/1.8) = 1066.
				windowParams.width = (int) (screenWidth * 2 / 3);
				windowParams.height = (int) (screenHeight / 1.8);
			}
		}
		// With FLAG_DIM_BEHIND, 0.8 darkens the activity behind the dialog strongly.
		windowParams.dimAmount = 0.8f;
		windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		Analytics2.trackScreen(getActivity(), getActivity().getString(R.string.ga_sc_screen_Existing_bookmark));
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Applied here rather than in onCreateDialog because the window is shown by now, and
		// windowParams was filled in onCreateDialog, which runs earlier.
		getDialog().getWindow().setAttributes(windowParams);
		if (callback != null) {
			callback.getValue();
		}
	}

	/**
	 * After recreation, shows the progress again with the last message if the load or update task
	 * still runs; otherwise closes any leftover progress dialog.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if ((loadTask != null && loadTask.isRunning()) || (updateTask != null && updateTask.isInProgress())) {
			if (progressMessage != null) {
				showProgress(progressMessage);
			} else {
				dismissProgress();
			}
		} else {
			dismissProgress();
		}
		if (callback != null) {
			callback.getValue();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		SalesUtils.logMessage("--------In Class SavedSearchDialogFragment--------", "of fuction onCreateView");

		// attachToRoot is false because the dialog fragment attaches the returned view itself.
		final View view = inflater.inflate(R.layout.saved_search_layout, container, false);

		// //////////////////////////////////////////////////////////
		// Setup all fields
		// //////////////////////////////////////////////////////////
		this.inflater = inflater;

		headerText = (TextViewRobo) view.findViewById(R.id.txtHeader);
		subContainer = (FrameLayout) view.findViewById(R.id.pop_window_sub_FrameLayout);
		cancelButton = (TextViewRobo) view.findViewById(R.id.cancle_Button);
		doneButton = (TextViewRobo) view.findViewById(R.id.done_Button);

		// In the form, cancel returns to the list without saving; in the list, it dismisses the
		// dialog.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mode == Mode.SAVE_NEW_SEARCH) {
					subContainer.removeAllViews();
					View view = buildSavedListView();
					subContainer.addView(view);
					updateHeader();
				} else {
					fragment.dismiss();
				}
			}
		});

		// In the form, done checks the input and saves editableSearch as a new entry; in the list,
		// it updates the highlighted entry with the current search's keywords.
		doneButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mode == Mode.SAVE_NEW_SEARCH) {
					// The name must be non-blank after trimming; the description may be empty, but
					// its field must exist.
					if (nameInput != null && !TextUtils.isEmpty(nameInput.getText().toString().trim()) && descriptionInput != null) {
						if (editableSearch != null) {
							// isEmptySearch returns true when at least one term or filter is
							// present, so this branch stops a save of a search with no term and no
							// filters.
							if (!isEmptySearch(editableSearch)) {
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.SC_Bookmark_Specify_Keyword_Name),
										Toast.LENGTH_LONG).show();
								return;
							}

							// The untrimmed name is stored; title and description are then passed
							// through unescapeHtml before being sent.
							editableSearch.setTitle(nameInput.getText().toString());
							String title = SalesUtils.unescapeHtml(editableSearch.getTitle());
							editableSearch.setTitle(title);
							editableSearch.setDescription(descriptionInput.getText().toString());
							String description = SalesUtils.unescapeHtml(editableSearch.getDescription());
							editableSearch.setDescription(description);
							SavedSearchKeywords keywords = editableSearch.getKeywords();

							// searchterm, contentsubcategory and source stay null when keywords is
							// null and become "NA" when empty; they feed only the analytics label.
							String searchterm = null;
							if (keywords != null) {
								searchterm = keywords.getSearchterm();
								if (TextUtils.isEmpty(searchterm)) {
									searchterm = "NA";
								}
							}

							String contentsubcategory = null;
							// the label only reports an empty description, as "NA"
							String gaDescription = null;
							if (keywords != null) {
								contentsubcategory = keywords.getContentsubcategory();
								if (TextUtils.isEmpty(contentsubcategory)) {
									contentsubcategory = "NA";
								}
								if (TextUtils.isEmpty(description)) {
									gaDescription = "NA";
								}
							}

							String GALocation = "";
							if (keywords != null) {
								String location = keywords.getLocation();
								if (!TextUtils.isEmpty(location)) {
									// The cast needs the host activity to be a Dashboard and
									// throws ClassCastException otherwise.
									GALocation = ((Dashboard) getActivity()).buildRegionFilter(location);
								}
							}
							String source = null;
							if (keywords != null) {
								source = keywords.getSource();
								if (TextUtils.isEmpty(source)) {
									source = "NA";
								}
							}

							// Example: title "Q1", empty description, term "router", no
							// subcategory, no location and source "web" give
							// "Title::Q1:::Desc::NA:::SearchTerm::router:::contentsubcategory::NA:::GALocation:::::source::web".
							String gaLabel = "Title::" + title + ":::Desc::" + gaDescription + ":::SearchTerm::" + searchterm
									+ ":::contentsubcategory::" + contentsubcategory + ":::GALocation::" + GALocation + ":::source::" + source;

							Analytics2.trackEvent(getActivity(), R.string.ga_sc_events_Search_Bookmarks, R.string.ga_sc_events_Create_Bookmarks, gaLabel, null);
							Gson gson = new Gson();

							// The whole clone is serialized, including keywords cleared by chip
							// taps; the reply goes to saveListener.
							SaveSearchTask saveSearchTask = new SaveSearchTask(getActivity(), gson.toJson(editableSearch), getActivity().getResources()
									.getString(R.string.SC_Bookmark_Wait_Saving), saveListener);
							saveSearchTask.execute("");

						}
					} else {
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.SC_Bookmark_Specify_Name), Toast.LENGTH_LONG).show();
						return;
					}
				} else if (mode == Mode.SAVED_LIST) {
					// The adapter's highlight is read back; the bounds check yields null for an
					// empty list or a stale index, and then no request is sent.
					selectedPosition = listAdapter.getSelectedCellPosition();
					selectedSearch = (selectedPosition >= 0 && selectedPosition < savedSearches.size()) ? savedSearches.get(selectedPosition) : null;

					if (selectedSearch != null) {
						// These fields identify the app and user on the request; lastupdatedate is
						// set to null, and Gson's default settings leave null fields out of the
						// JSON.
						selectedSearch.setAppid("semobile");
						selectedSearch.setApptoken(ServiceEndpoints.searchApiKey);
						selectedSearch.setUserid(SalesUtils.getCachedUserId());
						selectedSearch.setUsername(SalesUtils.getFullUserName());
						selectedSearch.setLastupdatedate(null);

						// The selected entry takes the current search's keywords, replacing its
						// own, unless the current search has none; these changes hit the listed
						// object before the server replies.
						SavedSearchKeywords keywords = editableSearch.getKeywords();
						if (keywords != null) {
							selectedSearch.setKeywords(keywords);
						}
						Gson gson = new Gson();
						// Kept so onActivityCreated can check isInProgress after recreation.
						updateTask = new UpdateSearchTask(getActivity(), gson.toJson(selectedSearch), updateListener);

						updateTask.execute("");

					}

				}

			}
		});

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		// On first creation mode is SAVED_LIST from onCreate; if the form was showing when the
		// view was rebuilt, the form is built again from a new clone of savedSearch, with empty
		// input fields.
		if (mode != Mode.SAVE_NEW_SEARCH) {
			View listView = buildSavedListView();
			subContainer.addView(listView, lp);
			mode = Mode.SAVED_LIST;
		}

		if (mode == Mode.SAVE_NEW_SEARCH) {
			subContainer.removeAllViews();
			View addNewSearchView = buildNewSearchView();
			subContainer.addView(addNewSearchView);
		}
		updateHeader();
		return view;
	}

	/**
	 * Returns true when the search has any content: a term other than "*:*", a non-empty hierarchy
	 * or any non-empty filter string. A null search or null keywords leave every flag true, so the
	 * result is true.
	 */
	public static boolean isEmptySearch(SavedSearchData saveSearchData) {
		boolean isEmptySearch = false;
		boolean searchTermExists = true;
		boolean contentHierarChyExists = true;
		boolean contentCategoryExists = true;
		boolean contentSubCategoryExists = true;
		boolean assetTypeExists = true;
		boolean audienceAudienceExists = true;
		boolean locationExists = true;
		boolean sourceExists = true;

		if (saveSearchData != null) {
			SavedSearchKeywords keywords = saveSearchData.getKeywords();
			if (keywords != null) {
				String searchterm = keywords.getSearchterm();
				if (searchterm != null && !TextUtils.isEmpty(searchterm)) {
					searchTermExists = true;
				} else {
					searchTermExists = false;
				}
				// Assume that user has not specified any search term when "*:*" is there
				if (searchterm != null && searchterm.equalsIgnoreCase("*:*")) {
					searchTermExists = false;
				}

				ArrayList<String> contenthierarchy = keywords.getContenthierarchy();
				if (contenthierarchy == null || contenthierarchy.size() == 0) {
					contentHierarChyExists = false;
				}

				String contentCategory = keywords.getDisplaycontentcategory();
				if (contentCategory == null || TextUtils.isEmpty(contentCategory)) {
					contentCategoryExists = false;
				}

				String contentSubCategory = keywords.getContentsubcategory();
				if (contentSubCategory == null || TextUtils.isEmpty(contentSubCategory)) {
					contentSubCategoryExists = false;
				}

				String assetType = keywords.getFiletype();
				if (assetType == null || TextUtils.isEmpty(assetType)) {
					assetTypeExists = false;
				}

				String audienceAudience = keywords.getAudiencetype();
				if (audienceAudience == null || TextUtils.isEmpty(audienceAudience)) {
					audienceAudienceExists = false;
				}

				String location = keywords.getLocation();
				if (location == null || TextUtils.isEmpty(location)) {
					locationExists = false;
				}

				String source = keywords.getSource();
				if (source == null || TextUtils.isEmpty(source)) {
					sourceExists = false;
				}

			}
		}

		// All eight absent gives false; any single one present gives true.
		if (!searchTermExists && !contentHierarChyExists && !contentCategoryExists && !contentSubCategoryExists && !assetTypeExists
				&& !audienceAudienceExists && !locationExists && !sourceExists) {
			isEmptySearch = false;
		} else {
			isEmptySearch = true;
		}

		return isEmptySearch;
	}

	/**
	 * Both modes show the same header text; only the cancel label differs, Close in the list and
	 * Cancel in the form.
	 */
	private void updateHeader() {
		if (mode == Mode.SAVED_LIST) {
			headerText.setText(getActivity().getResources().getString(R.string.SC_Bookmark_Save_Your_Bookmark));
			cancelButton.setText(getString(R.string.SC_Common_Close));
		} else if (mode == Mode.SAVE_NEW_SEARCH) {
			cancelButton.setText(getString(R.string.SC_Common_Cancel));
			headerText.setText(getActivity().getResources().getString(R.string.SC_Bookmark_Save_Your_Bookmark));
		}
	}

	public void setContentItems(ArrayList<ContentSearchItem> contentItems) {
		this.contentItems = contentItems;
	}

	/**
	 * Switches to list mode and builds a new list view and adapter over the current savedSearches,
	 * restoring the highlight from selectedPosition.
	 */
	private View buildSavedListView() {
		mode = Mode.SAVED_LIST;
		updateHeader();

		View saveListView = inflater.inflate(R.layout.saved_search_list_layout, null);
		listView = (ListView) saveListView.findViewById(R.id.listSearches);
		listAdapter = new SavedSearchListAdapter(getActivity(), savedSearches);
		listView.setAdapter(listAdapter);
		listAdapter.setSelectedCellPosition(selectedPosition);
		listAdapter.notifyDataSetChanged();
		noSavedSearchText = (TextViewRobo)  saveListView.findViewById(R.id.noSavedSearchFound);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
				SavedSearchListAdapter adapter = (SavedSearchListAdapter) parent.getAdapter();
				adapter.setSelectedCellPosition(position);
				selectedPosition = position;
				adapter.notifyDataSetChanged();
			}
		});

		listAdapter.notifyDataSetChanged();
		// A null savedSearches falls to the else branch and shows the list, not the empty text.
		if (savedSearches != null && savedSearches.size() == 0) {
			noSavedSearchText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noSavedSearchText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		// -------Wire button click callbacks---------
		RelativeLayout createNewSavedSearchLayout = (RelativeLayout) saveListView.findViewById(R.id.create_new_saved_RelativeLayout);
		// Tapping the create row replaces the list with a freshly built add form.
		createNewSavedSearchLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Analytics2.trackScreen(getActivity(), getActivity().getString(R.string.ga_sc_screen_save_new_bookmark));
				subContainer.removeAllViews();
				View view = buildNewSearchView();
				subContainer.addView(view);
			}
		});

		return saveListView;
	}

	/**
	 * True when the clone or its keywords are null, or when all six filter strings are empty and
	 * the hierarchy is null or an empty list; false when any filter is set or the hierarchy has
	 * entries. The search term is not checked.
	 */
	private boolean hasNoFilters() {
		if (editableSearch != null) {
			SavedSearchKeywords keywords = editableSearch.getKeywords();
			if (keywords != null) {
				if (TextUtils.isEmpty(keywords.getAudiencetype()) && TextUtils.isEmpty(keywords.getDisplaycontentcategory())
						&& TextUtils.isEmpty(keywords.getContentsubcategory()) && TextUtils.isEmpty(keywords.getFiletype())
						&& TextUtils.isEmpty(keywords.getLocation()) && TextUtils.isEmpty(keywords.getSource())) {
					ArrayList<String> contenthierarchy = keywords.getContenthierarchy();
					if (contenthierarchy == null) {
						return true;
					} else if (contenthierarchy != null && contenthierarchy.size() > 0) {
						return false;
					}
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Null, empty and "*:*" all count as no term, and so do a null clone or null keywords.
	 */
	private boolean hasNoSearchTerm() {
		if (editableSearch != null) {
			SavedSearchKeywords keywords = editableSearch.getKeywords();
			if (keywords != null && ((keywords.getSearchterm() == null) || !keywords.getSearchterm().equalsIgnoreCase("*:*"))) {
				if (!TextUtils.isEmpty(keywords.getSearchterm())) {
					return false;
				} else {
					return true;
				}
			} else {
				return true;
			}
		}
		return true;

	}

	/**
	 * Builds the add form from a fresh clone. Chips cover the term, each filter and the last
	 * hierarchy entry, and the "none" labels are shown when hasNoSearchTerm or hasNoFilters is
	 * true.
	 */
	private View buildNewSearchView() {
		// Each visit to the form starts from a new clone, so fields removed during an earlier
		// visit show again.
		cloneEditableSearch(savedSearch);
		mode = Mode.SAVE_NEW_SEARCH;
		updateHeader();

		View newSearchView = inflater.inflate(R.layout.saved_search_add_new_search_layout, null);

		TextViewRobo nameHeaderTxtView = (TextViewRobo) newSearchView.findViewById(R.id.header_name_TextView);

		String nameText = nameHeaderTxtView.getText().toString();

		SpannableStringBuilder ssNamebuilder = new SpannableStringBuilder();

		// Append a red required-field marker to the name header
		ssNamebuilder.append(nameText);
		// Only the appended marker is red: for a header "Name", start is 4 and end is 6, covering
		// " *".
		int start = ssNamebuilder.length();
		String requiredIndicatorString = " *";
		ssNamebuilder.append(requiredIndicatorString);
		int end = ssNamebuilder.length();
		ssNamebuilder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		nameHeaderTxtView.setText(ssNamebuilder);

		((LinearLayout) newSearchView.findViewById(R.id.srchTextLLFilters)).removeAllViews();
		((LinearLayout) newSearchView.findViewById(R.id.srchTextLLKeyword)).removeAllViews();

		LinearLayout filterContainer = ((LinearLayout) newSearchView.findViewById(R.id.srchTextInfoLLFilters));
		filterContainer.removeAllViews();

		LinearLayout srchContainer = ((LinearLayout) newSearchView.findViewById(R.id.srchTextInfoLL));
		srchContainer.removeAllViews();

		HorizontalScrollView infoBarFilters = (HorizontalScrollView) newSearchView.findViewById(R.id.srchTextInfoBarFilters);
		infoBarFilters.setVisibility(View.VISIBLE);

		TextViewRobo txtNoFilters = (TextViewRobo) newSearchView.findViewById(R.id.txtNoFiltersAvailable);
		txtNoFilters.setVisibility(View.GONE);

		TextViewRobo txtNoKeywords = (TextViewRobo) newSearchView.findViewById(R.id.txtNoKeywordAvailable);
		txtNoKeywords.setVisibility(View.GONE);

		HorizontalScrollView infoBarKeywords = (HorizontalScrollView) newSearchView.findViewById(R.id.srchTextInfoBar);
		infoBarKeywords.setVisibility(View.VISIBLE);

		// The search term goes to the keyword row and every other field to the filter row; a field
		// that is non-null but empty adds nothing, because createChip returns null for an empty
		// key.
		if (editableSearch != null && editableSearch.getKeywords() != null) {
			SavedSearchKeywords keywords = editableSearch.getKeywords();

			if (keywords.getSearchterm() != null && !keywords.getSearchterm().equalsIgnoreCase("*:*")) {
				LinearLayout searchTextChip = createKeywordChip(keywords.getSearchterm());
				if (searchTextChip != null) {
					srchContainer.addView(searchTextChip);
				}
			}

			if (keywords.getDisplaycontentcategory() != null) {
				String contentCatKey = keywords.getDisplaycontentcategory();
				String contentCatValue = null;
				// The chip shows the localized string when the app cache maps the key to a string
				// resource id, otherwise the raw key; the raw key is always the value used for
				// removal.
				if (SalesUtils.containsAppCacheKey(getActivity(), contentCatKey)) {
					int stringID = SalesUtils.getAppCacheValue(getActivity(), contentCatKey);
					contentCatValue = getString(stringID);
				} else {
					contentCatValue = contentCatKey;
				}
				LinearLayout searchTextChip = createChip(keywords.getDisplaycontentcategory(), contentCatValue);

				if (searchTextChip != null) {
					filterContainer.addView(searchTextChip);
				}

			}

			if (keywords.getContentsubcategory() != null) {
				String contentSubCategoryKey = keywords.getContentsubcategory();
				String contentSubCategoryValue = null;
				if (SalesUtils.containsAppCacheKey(getActivity(), contentSubCategoryKey)) {
					int stringID = SalesUtils.getAppCacheValue(getActivity(), contentSubCategoryKey);
					contentSubCategoryValue = getString(stringID);
				} else {
					contentSubCategoryValue = contentSubCategoryKey;
				}
				LinearLayout searchTextChip = createChip(keywords.getContentsubcategory(), contentSubCategoryValue);
				if (searchTextChip != null) {
					filterContainer.addView(searchTextChip);
				}
			}

			if (keywords.getFiletype() != null) {
				String fileTypeKey = keywords.getFiletype();
				String fileTypeValue = null;
				if (SalesUtils.containsAppCacheKey(getActivity(), fileTypeKey)) {
					int stringID = SalesUtils.getAppCacheValue(getActivity(), fileTypeKey);
					fileTypeValue = getString(stringID);
				} else {
					fileTypeValue = fileTypeKey;
				}
				LinearLayout searchTextChip = createChip(keywords.getFiletype(), fileTypeValue);
				if (searchTextChip != null) {
					filterContainer.addView(searchTextChip);
				}
			}

			if (keywords.getAudiencetype() != null) {
				String audienceTypeKey = keywords.getAudiencetype();
				String audienceTypeValue = null;
				if (SalesUtils.containsAppCacheKey(getActivity(), audienceTypeKey)) {
					int stringID = SalesUtils.getAppCacheValue(getActivity(), audienceTypeKey);
					audienceTypeValue = getString(stringID);
				} else {
					audienceTypeValue = audienceTypeKey;
				}
				LinearLayout searchTextChip = createChip(keywords.getAudiencetype(), audienceTypeValue);
				if (searchTextChip != null) {
					filterContainer.addView(searchTextChip);
				}
			}

			if (keywords.getLocation() != null) {
				String locationKey = keywords.getLocation();
				String locationValueTemp = null;
				if (SalesUtils.containsAppCacheKey(getActivity(), locationKey)) {
					int stringID = SalesUtils.getAppCacheValue(getActivity(), locationKey);
					locationValueTemp = getString(stringID);
				} else {
					locationValueTemp = locationKey;
				}

				// Only the segment after the last "/" is shown, unescaped; "A/B/C" shows "C", and
				// a segment equal to the global label shows the all-locations label.
				String[] values = locationValueTemp.split("/");
				String locationValue = values[values.length - 1];
				locationValue = SalesUtils.unescapeHtml(locationValue);
				if (getString(R.string.SC_Filter_Location_Global).equalsIgnoreCase(locationValue)) {
					locationValue = getString(R.string.SC_Filter_Location_All_Locations);
				}
				LinearLayout searchTextChip = createChip(keywords.getLocation(), locationValue);
				if (searchTextChip != null) {
					filterContainer.addView(searchTextChip);
				}
			}

			if (keywords.getSource() != null) {
				String sourceKey = keywords.getSource();
				String sourceValue = null;
				if (SalesUtils.containsAppCacheKey(getActivity(), sourceKey)) {
					int stringID = SalesUtils.getAppCacheValue(getActivity(), sourceKey);
					sourceValue = getString(stringID);
				} else {
					sourceValue = sourceKey;
				}
				LinearLayout searchTextChip = createChip(keywords.getSource(), sourceValue);
				if (searchTextChip != null) {
					filterContainer.addView(searchTextChip);
				}
			}
			if (keywords.getContenthierarchy() != null) {
				ArrayList<String> contentHierarchy = keywords.getContenthierarchy();

				if (contentHierarchy != null && contentHierarchy.size() > 0) {
					// Only the last hierarchy entry is shown. Its label is the segment after the
					// last "|", or after the last "/" when there is no "|". For "A|B|C" the label
					// is "C".
					String  breadCrumpData = (String) contentHierarchy.get(contentHierarchy.size() - 1);
					String contentClassificationValue ="";
					try{
						if(breadCrumpData.contains("|")){
							// Pattern.quote is needed because "|" is regex alternation; split("|")
							// unquoted would split between every character.
							String temp[] = breadCrumpData.split(Pattern.quote("|"));
							contentClassificationValue=  temp[temp.length -1];
							
						}else{
							String temp[] = breadCrumpData.split("/");
							contentClassificationValue=  temp[temp.length -1];
						}
					}catch(Exception e){
						// Any exception from the "|" split falls back to splitting on "/".
						e.printStackTrace();
						String temp[] = breadCrumpData.split("/");
						contentClassificationValue=  temp[temp.length -1];
					}
					

					// Here the short label is displayed and the full hierarchy entry is the
					// removal key, so removeFilter can match the last hierarchy element.
					LinearLayout searchTextChip = createChipWithText(contentClassificationValue,breadCrumpData);
					if (searchTextChip != null) {
						filterContainer.addView(searchTextChip);
					}
				}
			}
		}

		// The "none" labels are chosen from the clone's fields, not from which chips were added.
		if (hasNoSearchTerm()) {
			txtNoKeywords.setVisibility(View.VISIBLE);
			infoBarKeywords.setVisibility(View.GONE);
		} else {
			txtNoKeywords.setVisibility(View.GONE);
			infoBarKeywords.setVisibility(View.VISIBLE);
		}

		if (hasNoFilters()) {
			txtNoFilters.setVisibility(View.VISIBLE);
			infoBarFilters.setVisibility(View.GONE);
		} else {
			txtNoFilters.setVisibility(View.GONE);
			infoBarFilters.setVisibility(View.VISIBLE);
		}

		// Rebuilt with every form, so text typed on an earlier form is not carried over; the done
		// button reads these fields.
		nameInput = (EditText) newSearchView.findViewById(R.id.edtName);
		descriptionInput = (EditText) newSearchView.findViewById(R.id.edtDescription);
		mode = Mode.SAVE_NEW_SEARCH;
		return newSearchView;
	}

	/**
	 * A keyword chip has no separate display value, so the term is both the shown text and the
	 * removal key.
	 */
	private LinearLayout createKeywordChip(String savedSearchKeyword) {
		LinearLayout chip = createChip(savedSearchKeyword, null);
		return chip;
	}

	/**
	 * Returns null for a null or empty key. Otherwise it inflates a new layout, shows the value or
	 * the key when the value is empty, and on tap removes the key from the clone and hides the
	 * chip.
	 */
	private LinearLayout createChip(String articleFacetKey, String articleFacetValue) {
		LinearLayout searchTextLL = null;

		if (articleFacetKey != null && TextUtils.isEmpty(articleFacetKey) == false) {
			View contentTextLayout = inflater.inflate(R.layout.content_search_frag_layout, null);
			LinearLayout searchTextInfoLL = (LinearLayout) contentTextLayout.findViewById(R.id.srchTextInfoLL);
			searchTextLL = (LinearLayout) contentTextLayout.findViewById(R.id.srchTextLL);
			ImageView closeView = (ImageView) contentTextLayout.findViewById(R.id.srchTextCloseIV);
			TextViewRobo filterText = (TextViewRobo) contentTextLayout.findViewById(R.id.srchTextTV);
			searchTextInfoLL.removeAllViews();
			filterText.setText(TextUtils.isEmpty(articleFacetValue) ? articleFacetKey : articleFacetValue);

			final String articleFacetKeyTemp = articleFacetKey;
			
			searchTextLL.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					removeFilter(articleFacetKeyTemp);
					v.setVisibility(View.GONE);
				}
			});
		}

		return searchTextLL;
	}
	
	/**
	 * Same as createChip with the roles swapped: the first argument is shown and the second is the
	 * removal key.
	 */
	private LinearLayout createChipWithText(String articleFacetKey, String articleFacetValue) {
		LinearLayout searchTextLL = null;

		if (articleFacetKey != null && TextUtils.isEmpty(articleFacetKey) == false) {
			View contentTextLayout = inflater.inflate(R.layout.content_search_frag_layout, null);
			LinearLayout searchTextInfoLL = (LinearLayout) contentTextLayout.findViewById(R.id.srchTextInfoLL);
			searchTextLL = (LinearLayout) contentTextLayout.findViewById(R.id.srchTextLL);
			ImageView closeView = (ImageView) contentTextLayout.findViewById(R.id.srchTextCloseIV);
			TextViewRobo filterText = (TextViewRobo) contentTextLayout.findViewById(R.id.srchTextTV);
			searchTextInfoLL.removeAllViews();
			filterText.setText(articleFacetKey);

			final String articleFacetKeyTemp = articleFacetValue;
			searchTextLL.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					removeFilter(articleFacetKeyTemp);
					v.setVisibility(View.GONE);
				}
			});
		}

		return searchTextLL;
	}

	/**
	 * Clears only the first single-value field that equals filterData ignoring case, in the order
	 * of the chain: if location and source both hold "x", only location is cleared. Fields become
	 * "" rather than null, so the empty checks in hasNoFilters and isEmptySearch count them as
	 * absent.
	 */
	protected void removeFilter(String filterData) {
		if (editableSearch != null) {
			SavedSearchKeywords keywords = editableSearch.getKeywords();
			if (keywords != null) {
				if (filterData.equalsIgnoreCase(keywords.getDisplaycontentcategory())) {
					keywords.setDisplaycontentcategory("");
				} else if (filterData.equalsIgnoreCase(keywords.getContentsubcategory())) {
					keywords.setContentsubcategory("");
				} else if (filterData.equalsIgnoreCase(keywords.getFiletype())) {
					keywords.setFiletype("");
				} else if (filterData.equalsIgnoreCase(keywords.getSearchterm())) {
					keywords.setSearchterm("");
				} else if (filterData.equalsIgnoreCase(keywords.getAudiencetype())) {
					keywords.setAudiencetype("");
				} else if (filterData.equalsIgnoreCase(keywords.getLocation())) {
					keywords.setLocation("");
				} else if (filterData.equalsIgnoreCase(keywords.getSource())) {
					keywords.setSource("");
				}

				// Checked apart from the chain above: the last hierarchy element is dropped only
				// when it equals filterData.
				if (keywords.getContenthierarchy() != null && keywords.getContenthierarchy().size() > 0) {
					ArrayList<String> contentHierarchyList = keywords.getContenthierarchy();
					String deepestValue = (String) contentHierarchyList.get(contentHierarchyList.size() - 1);
					if (deepestValue != null && filterData.equalsIgnoreCase(deepestValue)) {
						ArrayList<String> newContentHierarchyList = keywords.getContenthierarchy();
						// The list returned by getContenthierarchy is changed in place and then
						// set back.
						newContentHierarchyList.remove(newContentHierarchyList.size() - 1);
						keywords.setContenthierarchy(newContentHierarchyList);
					}

				}
			}
		}

		View addNewSearchView = inflater.inflate(R.layout.saved_search_add_new_search_layout, null);
		HorizontalScrollView infoBarFilters = (HorizontalScrollView) addNewSearchView.findViewById(R.id.srchTextInfoBarFilters);
		infoBarFilters.setVisibility(View.VISIBLE);

		TextViewRobo txtNoFilters = (TextViewRobo) addNewSearchView.findViewById(R.id.txtNoFiltersAvailable);
		txtNoFilters.setVisibility(View.GONE);

		TextViewRobo txtNoKeywords = (TextViewRobo) addNewSearchView.findViewById(R.id.txtNoKeywordAvailable);
		txtNoKeywords.setVisibility(View.GONE);

		HorizontalScrollView infoBarKeywords = (HorizontalScrollView) addNewSearchView.findViewById(R.id.srchTextInfoBar);
		infoBarKeywords.setVisibility(View.VISIBLE);

		if (hasNoSearchTerm()) {
			txtNoKeywords.setVisibility(View.VISIBLE);
			infoBarKeywords.setVisibility(View.GONE);
		} else {
			txtNoKeywords.setVisibility(View.GONE);
			infoBarKeywords.setVisibility(View.VISIBLE);
		}

		if (hasNoFilters()) {
			txtNoFilters.setVisibility(View.VISIBLE);
			infoBarFilters.setVisibility(View.GONE);
		} else {
			txtNoFilters.setVisibility(View.GONE);
			infoBarFilters.setVisibility(View.VISIBLE);
		}
		return;
	}

	// //////////////////////////////////////
	//
	// Utilities
	//
	// ///////////////////////////////////////
	public void showProgress(String msg) {
		// Any earlier progress dialog is closed first so only one shows; a null message shows the
		// default wait text and leaves progressMessage unchanged. Any exception is swallowed.
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}

			if (msg != null) {
				this.progressMessage = msg;
				progressDialog = CustomProgressDialog.show(getActivity(), msg, false);
			} else {
				progressDialog = CustomProgressDialog.show(getActivity(), getString(R.string.SC_Common_Please_wait), false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The reference is cleared even when the dialog was not showing, so the next showProgress
	 * starts fresh.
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
	 * For a retained instance, clearing the dismiss message keeps the view teardown on rotation
	 * from dismissing the retained dialog fragment.
	 */
	@Override
	public void onDestroyView() {
		if (getDialog() != null) {
			if (getRetainInstance()) {
				getDialog().setDismissMessage(null);
			}
		}
		super.onDestroyView();
	}

	/**
	 * Calls the callback's getKey when the fragment pauses.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (callback != null) {
			callback.getKey();
		}
	}

}

/*
 * Popup anchored below a view that lists languages, countries and profiles in an expandable list
 * and lets the user choose a preferred language or country. The constructor runs setup, which
 * fills the adapter through refreshList, sizes and shows the popup, then calls
 * fetchUserPreferences to load the stored server preferences. A child click leads to
 * confirmSelection. Its yes handler updates the selection flags with markSelectedLanguage or
 * markPreferredCountry and calls savePreference, whose server reply writes the settings keys and
 * reorders the languages. Data type 1 marks a language and 2 a country, and child 0 of the
 * languages is treated as fixed English. The request listeners cast their context to Dashboard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.content.localization.CountryDataSet;
import com.cisco.salesenablement.dataset.content.localization.GetUserPrefResponse;
import com.cisco.salesenablement.dataset.content.localization.Language;
import com.cisco.salesenablement.dataset.content.localization.LocalizationDataWrapper;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;

public class LanguagePopup extends PopupWindow implements ContentListener {

	private ExpandableListView listView;
	private Activity activity;
	private LocalizationAdapter adapter;
	private boolean alignRight;
	private View anchorView;
	/**
	 * Screen x and y of the anchor view. Indexes 0 and 1 are read.
	 */
	private int[] anchorLocation;

	/**
	 * Construction shows the popup at once, since setup ends with showAsDropDown. anchorLocation
	 * must hold at least two values.
	 */
	public LanguagePopup(Activity activity, boolean alignRight, View anchorView, int[] anchorLocation) {
		super(activity);
		this.alignRight = alignRight;
		this.anchorView = anchorView;
		this.anchorLocation = anchorLocation; 
		setup(activity);
	}

	private void setup(Activity activity2) {
		activity = activity2;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.select_language_popup, null);
		
		ImageView arrow = (ImageView) popupView.findViewById(R.id.arrow_up);
		int offsetX = anchorLocation[0];
		int offsetY = anchorLocation[1];
		
		// in alignRight we need to set width manually
		// otherwise the popup fills the width
		
		// then set popup view
		setContentView(popupView);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Closes the popup window when touch outside of it - when looses focus
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		
		listView = (ExpandableListView) popupView.findViewById(R.id.expandableList);
		adapter = new LocalizationAdapter(activity.getApplicationContext());
		// Runs before sizing because it creates the adapter contents that the popup height wraps
		// around.
		refreshList();
		
		if (alignRight) {
			// set width after we have set adapter and populated items for it
			setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			// The width is fixed at 350dp so the popup does not fill the screen.
			setWidth(SalesUtils.dpToPx(activity, 350));
			int xOffsetPxWithMargin = offsetX + SalesUtils.dpToPx(activity, 25);
			
			// we need to get dimensions of anchor view - tag
			Rect anchorRect=new Rect(anchorLocation[0], anchorLocation[1], anchorLocation[0] + anchorView.getWidth(), anchorLocation[1] + anchorView.getHeight());
			
			// adjust arrow position according to size
			MarginLayoutParams lp = (MarginLayoutParams)arrow.getLayoutParams();
			int arrowSizePx = arrow.getMeasuredWidth();
			arrowSizePx = dpToPx(activity, 20); 
			// xOffsetPxWithMargin and the rect both start from anchorLocation[0], so the margin
			// reduces to 52dp minus half the anchor width. At density 2 with a 100px anchor at
			// x=600: 650 - 650 - 20 + 74 = 54px, and the result does not depend on x.
			lp.leftMargin = xOffsetPxWithMargin - anchorRect.centerX() - (arrowSizePx/2) + dpToPx(activity, 37);
		} else {
			// fill the width when not aligned to the right
			setWidth(WindowManager.LayoutParams.MATCH_PARENT );
			setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

			// we need to get dimensions of anchor view - tag
			Rect anchorRect=new Rect(anchorLocation[0], anchorLocation[1], anchorLocation[0] + anchorView.getWidth(), anchorLocation[1] + anchorView.getHeight());
			
			// adjust arrow position according to size
			MarginLayoutParams lp = (MarginLayoutParams)arrow.getLayoutParams();
			int arrowSizePx = arrow.getMeasuredWidth();
			arrowSizePx = dpToPx(activity, 20); 
			// The popup spans the full width here, so the screen center of the anchor is used
			// directly. An anchor at x=300 with width 100 at density 2 gives 350 - 20 = 330px.
			lp.leftMargin = anchorRect.centerX() - (arrowSizePx/2);
		}

		
		// show as dropdown below the anchor view
		showAsDropDown(anchorView);
		
		listView.setOnGroupExpandListener(new OnGroupExpandListener() {
			
			// Starts at -1 and records the last expanded group, so that opening another group
			// collapses the previous one and only one stays open.
			private int expandedGroup = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != expandedGroup)
					listView.collapseGroup(expandedGroup);
				expandedGroup = groupPosition;
				// Collapsing the previous group fires the collapse listener, which resets the
				// height to wrap content, so the fixed 350dp height must be set afterwards.
				setHeight(SalesUtils.dpToPx(activity, 350));
			}
		});
		
		listView.setOnGroupCollapseListener(new OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			}
		});

		// load the saved user preferences
		fetchUserPreferences();
	}
	
	/**
	 * Rebuilds all three groups, with the selected language moved up, and reattaches the adapter
	 * and click listeners on every call.
	 */
	public void refreshList() {
		SalesEnablementApplication app = ((SalesEnablementApplication)activity.getApplication());
		SharedPreferences settings = ((SalesEnablementApplication)activity.getApplicationContext()).getSettings();
		
		ArrayList<LocalizationDataWrapper> languages = buildItems(true);
		
		// build items
		ArrayList<String> countryList = app.getSelectedItems();
		ArrayList<LocalizationDataWrapper> countries = new ArrayList<LocalizationDataWrapper>();
		for (String c : countryList) {
			// wrap the object 
			LocalizationDataWrapper w = new LocalizationDataWrapper();
			CountryDataSet d = new CountryDataSet();
			d.setDiplayName(c);
			// A country is marked preferred when its name equals the stored preferred country,
			// ignoring case.
			if (settings.getString("PREFERENCE_PREFERRED_COUNTRY", "")
					.equalsIgnoreCase(d.getDiplayName()))
				d.setPreferred(true);

			// data type 2 marks a country
			w.setDataType(2);
			w.setCountry(d);
			countries.add(w);
		}
			
		ArrayList<LocalizationDataWrapper> profiles = LocalizationHelper.buildProfileItems(activity);
		adapter.setData(languages, countries, profiles);
		
		listView.setAdapter(adapter);
		// Returning false leaves the default expand and collapse behaviour in place.
		listView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// let the list handle group clicks
				return false;
			}
		});
		
		// on extended groups we want to allow only single selection for each kind of type respectively
		listView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {



				// confirm selection with user, then do adjustments
				LocalizationDataWrapper data = (LocalizationDataWrapper) adapter.getChild(groupPosition, childPosition);

				// The analytics events fire before any confirmation, so they are recorded even
				// when the user later answers no.
				if(data.getDataType()==1){
					//Publish event on selecting language
					String locale = data.getLanguage().getLangName();
					AnalyticsHelper.trackEvent(activity, R.string.ga_cat_sc_search, R.string.ga_select_preferred_language,locale,null);
				}
				else if(data.getDataType()==2){
					//Publish event on selecting country
					String country = data.getCountry().getDiplayName();
					AnalyticsHelper.trackEvent(activity, R.string.ga_cat_sc_search, R.string.ga_select_preferred_country,country,null);
				}


				// don't allow user to choose english, one is in child position zero of languages group
				if (data.getDataType() != 1 || childPosition != 0) {
					// ask user before doing it
					confirmSelection(data, childPosition);
				}

				return false;
			}
		});
	}
	
	/**
	 * The message depends on whether the item is already selected or preferred. Data types other
	 * than 1 and 2 return without showing a dialog.
	 */
	public void confirmSelection(final LocalizationDataWrapper wrapper, final int position) {

		// make sure user is okay to proceed with this request
		String message = "";
		if (wrapper.getDataType() == 1) {
			message = wrapper.getLanguage().isSelected() ? activity.getString(
					R.string.SC_Settings_Deselect_Country_Confirmation)
					: activity.getString(R.string.SC_Settings_Change_Language_Confirmation);
		} else if (wrapper.getDataType() == 2) {
			message = wrapper.getCountry().isPreferred() ? activity
					.getString(R.string.SC_Settings_Deselect_Country_Confirmation)
					: activity.getString(R.string.SC_Settings_Change_Country_Confirmation);
		} else
			return;

		// Toggles the item. A selected item is cleared; otherwise it becomes the only selected
		// language or preferred country. The change is then sent to the server.
		OnClickListener yes = new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				//If clicking on a language other than english
				if (wrapper.getDataType() == 1 && position != 0) {
					Language language = wrapper.getLanguage();
					if (language.isSelected()) {
						// unselect
						language.setSelected(false);
						adapter.notifyDataSetChanged();
					} else {
						markSelectedLanguage(language);
					}
					// send request to server
					savePreference(wrapper);
				} 
				//Else if selecting a country 
				else if (wrapper.getDataType() == 2) {
					CountryDataSet country = wrapper.getCountry();
					if (country.isPreferred()) {
						// unselect
						country.setPreferred(false);
						adapter.notifyDataSetChanged();
					} else {
						markPreferredCountry(country);
						adapter.notifyDataSetChanged();
					}
					// send request to server
					savePreference(wrapper);
				}

				dialog.dismiss();
			}
		};

		// Redraws the list without changing any data.
		OnClickListener no = new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				 adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		};

		// confirm with user before proceeding
		SalesUtils.showDialogOnActivity(activity, "", message,
				activity.getString(R.string.SC_Common_Yes), yes, 
				activity.getString(R.string.SC_Common_No),no, null);
	}

	/**
	 * Sends the chosen item through LocalizationHelper.requestLanguages. The reply is handled in
	 * onResult, which writes the settings only when the status equals "success".
	 */
	private void savePreference(final LocalizationDataWrapper wrapper) {
		RequestListener listener = new RequestListener() {
			
			@Override
			public void onStart(Context context) {
				((Dashboard)context).showLoadingDialog(context.getString(R.string.SC_Homepage_Setting_User_Preference));
			}
			
			@Override
			public void onResult(Object data, Context context) {

				((Dashboard)context).dismissPopover();
				
				if (data != null && data instanceof GetUserPrefResponse) {
					GetUserPrefResponse response = (GetUserPrefResponse) data;
					
					if (!TextUtils.isEmpty(response.getStatus()) && response.getStatus().equals("success")) {
						if (wrapper.getDataType() == 1) {
							Language language = wrapper.getLanguage();

		      				((SalesEnablementApplication)((Activity)context).getApplication()).getSettingsEditor().putString("PREFERENCE_PREFERRED_LANGUAGE", language.isSelected() ? language.getLocale() : "en_US").commit();
							
							((SalesEnablementApplication)((Activity)context).getApplication()).getSettingsEditor().putString("PREFERENCE_PREFERRED_LANGUAGE_DISPLAY_NAME",language.isSelected() ? language.getLangName() : "English").commit();
							((SalesEnablementApplication)((Activity)context).getApplication()).getSettingsEditor().putString("PREFERENCE_PREFERRED_LANGUAGE_LOCALIZED_DISPLAY_NAME",language.isSelected() ? language.getDiplayName() : "English").commit();
							// The rebuild reads the preference just written, so it must come after
							// the writes above.
							moveSelectedToTop(wrapper);
							
							// A selected language is applied only when its getPreferred value
							// equals "1"; otherwise the default language is applied.
							if (language.isSelected())
								((Dashboard)context).applyLanguage("1".equalsIgnoreCase(language.getPreferred()) ? language : LocalizationHelper.defaultLanguage(), 0);
							else
								((Dashboard)context).applyLanguage(LocalizationHelper.defaultLanguage(), 0);
						} else if (wrapper
								.getDataType() == 2) {
							CountryDataSet country = wrapper.getCountry();

		      				((SalesEnablementApplication)((Activity)context).getApplication()).getSettingsEditor().putString("PREFERENCE_PREFERRED_COUNTRY", country.isPreferred() ? country.getDiplayName() : "").commit();
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		};
		
		LocalizationHelper helper = new LocalizationHelper(activity);
		helper.requestLanguages(listener, wrapper);
	}

	/**
	 * Loads the saved preferences from the server. On success it overwrites the four settings
	 * keys, rebuilds the language group and reapplies the language only if the locale changed.
	 */
	private void fetchUserPreferences() {
		RequestListener listener = new RequestListener() {
			@Override
			public void onStart(Context context) {
				((Dashboard)context).showLoadingDialog(context.getString(R.string.SC_Homepage_Loading_User_Preference));
			}

			@Override
			public void onResult(Object data, Context context) {
				((Dashboard)context).dismissPopover();

				if (data != null && data instanceof GetUserPrefResponse) {
					GetUserPrefResponse response = (GetUserPrefResponse) data;
					
					if (!TextUtils.isEmpty(response.getStatus()) && response.getStatus().equals("success")) {
						// Read before the writes below so the check further down compares against
						// the previous locale.
						String oldLocale = ((SalesEnablementApplication)((Activity)context).getApplicationContext()).getSettings().getString("PREFERENCE_PREFERRED_LANGUAGE","English");
						SharedPreferences.Editor settingsEditor = ((SalesEnablementApplication)((Activity)context).getApplication()).getSettingsEditor();
						settingsEditor.putString("PREFERENCE_PREFERRED_LANGUAGE_DISPLAY_NAME", LocalizationHelper.getLanguageName(context, response.getPreferredlocale())).commit();
						settingsEditor.putString("PREFERENCE_PREFERRED_LANGUAGE_LOCALIZED_DISPLAY_NAME", LocalizationHelper.getLanguageDisplayName(context, response.getPreferredlocale())).commit();
						settingsEditor.putString("PREFERENCE_PREFERRED_LANGUAGE", response.getPreferredlocale()).commit();
						settingsEditor.putString("PREFERENCE_PREFERRED_COUNTRY", response.getPreferredcountry()).commit();

						// refresh adapter again to visibly select language and country
						adapter.setLanguages(buildItems(true));
						adapter.notifyDataSetChanged();
						
						// For example, a stored en_US and a returned fr_FR apply French. The same
						// locale in any letter case is not reapplied.
						if (!TextUtils.isEmpty(response.getPreferredlocale()) && !oldLocale.equalsIgnoreCase(response.getPreferredlocale()))
							((Dashboard)context).applyLanguage(LocalizationHelper.languageFor(response.getPreferredlocale()), 0);
					}
				}
			}
		};
		
		LocalizationHelper helper = new LocalizationHelper(activity);
		helper.requestUserPreference(listener);
	}

	/**
	 * Marks every country whose name matches, ignoring case, and clears the rest. The caller
	 * refreshes the adapter.
	 */
	private void markPreferredCountry(CountryDataSet country2) {
		if (adapter != null) {
			for (LocalizationDataWrapper c : adapter.getCountries()) {
				CountryDataSet cs = c.getCountry();
				if (cs.getDiplayName().equalsIgnoreCase(country2.getDiplayName()))
					cs.setPreferred(true);
				else
					cs.setPreferred(false);
			}
		}
	}

	/**
	 * Same exclusive marking by language name as markPreferredCountry, but this method refreshes
	 * the adapter itself.
	 */
	private void markSelectedLanguage(Language language2) {
		if (adapter != null) {
			for (LocalizationDataWrapper l : adapter.getLanguages()) {
				Language l2 = l.getLanguage();
				if (l2.getLangName().equalsIgnoreCase(language2.getLangName()))
					l2.setSelected(true);
				else
					l2.setSelected(false);
			}
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Rebuilds the languages in their source order, then puts the selected wrapper at index 1,
	 * directly after English at index 0.
	 */
	private void moveSelectedToTop(LocalizationDataWrapper wrapper) {
		// move the selected language to the top of the rebuilt list
		if (adapter != null && wrapper != null && wrapper.getLanguage() != null) {
			ArrayList<LocalizationDataWrapper> languages = buildItems(false);

			// replace the old entry
			if (wrapper.getLanguage().isSelected()) {
				for (LocalizationDataWrapper l : languages) {
					if (l.getLanguage().getLangName()
							.equalsIgnoreCase(wrapper.getLanguage().getLangName())) {
						// The loop breaks right after removing, so iteration never continues over
						// the changed list. Index 1 needs at least one entry left after the
						// removal.
						languages.remove(l);
						// 1 here is offset, 0 is of hard coded english
						languages.add(1, wrapper);
						break;
					}
				}
			}
			
			adapter.setLanguages(languages);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Wraps each application language and marks it selected when its locale equals the stored
	 * preference, ignoring case, with en_US as the default. With getSelected, a selected language
	 * other than en_US is inserted at index 1. For example, [en_US, de_DE, fr_FR] with fr_FR
	 * preferred gives [en_US, fr_FR, de_DE].
	 */
	public ArrayList<LocalizationDataWrapper> buildItems(boolean getSelected) {
		ArrayList<Language> temp = ((SalesEnablementApplication)activity.getApplication()).getLanguages();
		SharedPreferences settings = ((SalesEnablementApplication)activity.getApplicationContext()).getSettings();
		  
		ArrayList<LocalizationDataWrapper> languages = new ArrayList<LocalizationDataWrapper>(); 

		// create wrapper around object type they represent and their type
		for (Language l : temp) {
			LocalizationDataWrapper w1 = new LocalizationDataWrapper();
			w1.setLanguage(l);
			String preferredLanguage = settings.getString("PREFERENCE_PREFERRED_LANGUAGE","en_US");
			
			if (preferredLanguage.equalsIgnoreCase(l.getLocale()))
				l.setSelected(true);
			else 
				l.setSelected(false);
			
			// data type 1 marks a language
			w1.setDataType(1);
			
			// make sure to add selected option on top always if getSelected
			if (getSelected && l.isSelected() && !preferredLanguage.equalsIgnoreCase("en_US")) {
				// Index 1 requires at least one language before it in the list.
				languages.add(1, w1);
			} else
				languages.add(w1);
		}
		
		return languages;
	}
	
	
	/**
	 * Scales by the display density and rounds. 20dp at density 2.0 gives 40px.
	 */
	public int dpToPx(Context c, int dp) {
	    int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics()));
	    return px;
	} 
}

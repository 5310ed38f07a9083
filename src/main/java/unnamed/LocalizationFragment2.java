/*
 * Shows a list of languages, countries or profile rows inside the Dashboard activity, chosen by an
 * integer mode from the fragment arguments (1 language, 2 country, 3 profile). onCreate reads the
 * mode, and onCreateView builds the rows through loadItems. Outside mode 3, onCreateView also asks
 * the server for the user's stored preference, and that reply rewrites the shared preferences and
 * rebuilds the list. Tapping a row leads to confirmSelection, which shows a yes/no dialog; on yes
 * the in-memory flags change and saveLocalizationChoice sends the choice, writing preferences only
 * on a "success" reply. The fields dataList, adapter and listView are replaced together whenever
 * the list is rebuilt.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.dataset.content.localization.CountryDataSet;
import com.cisco.salesenablement.dataset.content.localization.GetUserPrefResponse;
import com.cisco.salesenablement.dataset.content.localization.Language;
import com.cisco.salesenablement.dataset.content.localization.LocalizationDataWrapper;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;
import java.util.List;

public class LocalizationFragment2 extends Fragment implements
		ContentListener {

	public static boolean sRefreshing = false;
	/**
	 * Stays 0 when no arguments are given. Mode 0 then gets the country description, no separator,
	 * no subtitle and an empty list, but still triggers the preference fetch.
	 */
	private int mode;

	private ListView listView;
	private View separatorView;
	private TextView descriptionView;

	private LocalizationListAdapter adapter;
	/**
	 * The click listener indexes this list by position, so it must always be the same list the
	 * current adapter shows.
	 */
	private ArrayList<LocalizationDataWrapper> dataList;

	/**
	 * Captured in onCreateView. loadItems and loadLanguageWrappers dereference it, so they can
	 * only run after the view exists.
	 */
	private Activity activity;

	public static LocalizationFragment2 newInstance(Bundle bundle) {
		LocalizationFragment2 fragment = new LocalizationFragment2();
		// Arguments must be set before the fragment is attached; onCreate reads current_mode from
		// them.
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			mode = arguments.getInt("current_mode");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SalesUtils
				.logMessage(
						"--------In Class FragmentLocalizationDetail--------",
						"of fuction onCreateView");
		View contentView = inflater.inflate(
				R.layout.fragment_localization, null);

		activity = getActivity();

		listView = (ListView) contentView.findViewById(R.id.listView);
		descriptionView = (TextView) contentView.findViewById(R.id.tv_desc);
		separatorView = contentView.findViewById(R.id.seperator);

		// The separator is only visible on the profile screen.
		if (mode == 3) {
			separatorView.setVisibility(View.VISIBLE);
		} else {
			separatorView.setVisibility(View.GONE);
		}

		updateDescription();

		// This must run after activity is assigned above, because loadItems reads the application
		// and settings through it.
		dataList = this.loadItems(mode);
		adapter = new LocalizationListAdapter(activity,
				R.layout.localization_list_group_view_normal, dataList, mode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// On the language screen the first row is never offered for change. The positive
				// dialog listener repeats this with its position != 0 check.
				if (dataList.get(position).getDataType() == 1 && position == 0) {
					// if show default selection label
					// no action return
				} else {
					confirmSelection(dataList.get(position), position);
				}
			}
		});
 
		// Profile rows come from LocalizationHelper alone, so only the other modes ask the server
		// for the stored preference.
		if (mode != 3) {
			fetchUserPreference();
		}

		return contentView;
	}

	/**
	 * This may be called from network callbacks after the view is gone, hence the null check on
	 * descriptionView.
	 */
	public void updateDescription() {

		if (descriptionView != null) {

			// The placeholder in the logged-in text is swapped for the user's name, or for an
			// empty string when there is no current user.
			if (mode == 3) {
				UserProfile user = AppConfig.currentUser;
				String userName = "";
				if (user != null) {
					userName = user.getName();
				}
				descriptionView
						.setText(getString(R.string.SC_Setting_LoggedIn_As)
								.replace(
										getString(R.string.placeholder_user_name),
										userName));

			} else {

				// Any mode other than 1 reaches this line, including 0, and gets the country
				// message.
				descriptionView
						.setText(mode == 1 ? getString(R.string.SC_Homepage_Select_Language_Text_Message)
								: getString(R.string.SC_Homepage_Select_Country_Text_Message));
			}

		}

	}

	@Override
	public void onResume() {
		// Each cast below requires the host activity to be a Dashboard, or a ClassCastException is
		// thrown.
		super.onResume();
		((Dashboard) getActivity()).applyMode(17);

		// A mode outside 1 to 3 leaves the previous subtitle in place, while the bottom bar is
		// hidden in every mode.
		if (mode == 1) {
			((Dashboard) getActivity()).setSubtitle(getString(R.string.SC_Homepage_Select_Language));
		} else if (mode == 2) {
			((Dashboard) getActivity()).setSubtitle(getString(R.string.SC_Homepage_Select_Country));
		} else if (mode == 3) {
			((Dashboard) getActivity()).setSubtitle(getString(R.string.SC_Setting_My_Profile));
		}
		((Dashboard) getActivity()).setBottomBarVisible(false);
	}

	// builds the list items for the given mode (1 language, 2 country, 3 profile)
	private ArrayList<LocalizationDataWrapper> loadItems(int mode) {
		ArrayList<LocalizationDataWrapper> dataList = new ArrayList<LocalizationDataWrapper>();
		SalesEnablementApplication app = (SalesEnablementApplication) activity
				.getApplication();
		SharedPreferences settings = ((SalesEnablementApplication) activity
				.getApplicationContext()).getSettings();

		// Worked example for case 1: stored "fr_FR" and languages [en_US, de_DE, fr_FR] give en_US
		// and de_DE appended, then fr_FR inserted at index 1, so [en_US, fr_FR, de_DE]. With
		// "en_US" stored, the source order is kept.
		switch (mode) {
		case 1:

			ArrayList<Language> languageList = app.getLanguages();
			for (Language language : languageList) {
				LocalizationDataWrapper wrapper = new LocalizationDataWrapper();
				wrapper.setLanguage(language);
				// The stored locale defaults to "en_US", so with nothing saved the en_US row is
				// the selected one.
				String storedLanguage = settings.getString(
						"PREFERENCE_PREFERRED_LANGUAGE",
						"en_US");

				wrapper.setDataType(1);

				// mark selected language
				if (storedLanguage.equalsIgnoreCase(language.getLocale())) {
					language.setSelected(true);
				} else {
					language.setSelected(false);
				}

				// a selected language other than English goes right after the first item
				if (language.isSelected()
						&& !storedLanguage
								.equalsIgnoreCase("en_US")) {
					dataList.add(1, wrapper);
				} else {
					dataList.add(wrapper);
				}
			}
			break;
		case 2:

			// Country rows carry only the names from getSelectedItems. The stored country defaults
			// to "", which can only match a row whose name is empty.
			List<String> distributors = app.getSelectedItems();

			for (String distributor : distributors) {
				LocalizationDataWrapper wrapper = new LocalizationDataWrapper();
				CountryDataSet countryDataSet = new CountryDataSet();
				countryDataSet.setDiplayName(distributor);

				String storedCountry = settings.getString(
						"PREFERENCE_PREFERRED_COUNTRY", "");

				if (storedCountry
						.equalsIgnoreCase(countryDataSet.getDiplayName())) {
					countryDataSet.setPreferred(true);
				}

				wrapper.setDataType(2);
				wrapper.setCountry(countryDataSet);
				dataList.add(wrapper);
			}

			break;
		case 3:
			// Case 3 falls through to default, which only breaks, so the helper's list is
			// returned.
			dataList = LocalizationHelper.buildProfileItems(activity);
		default:
			break;
		}
		return dataList;
	}

	public void confirmSelection(final LocalizationDataWrapper wrapper,
			final int position) {

		String message = null;

		// A selected language or a preferred country gets the deselect message, otherwise the
		// change message. Rows of any other type, such as profile rows, get no dialog at all.
		if (wrapper.getDataType() == 1) {
			if (wrapper.getLanguage().isSelected()) {

				message = activity
						.getString(R.string.SC_Settings_Deselect_Country_Confirmation);
			} else {
				message = activity
						.getString(R.string.SC_Settings_Change_Language_Confirmation);
			}
		} else if (wrapper.getDataType() == 2) {

			if (wrapper.getCountry().isPreferred()) {

				message = activity
						.getString(R.string.SC_Settings_Deselect_Country_Confirmation);
			} else {
				message = activity
						.getString(R.string.SC_Settings_Change_Country_Confirmation);
			}
		} else {
			return;
		}

		android.content.DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On yes, a selected row is cleared, and an unselected one becomes the only
				// selected or preferred row. The choice is sent to the server only after the flags
				// are changed.
				if (wrapper.getDataType() == 1 && position != 0) {
					Language language = wrapper.getLanguage();
					if (language.isSelected()) {
						language.setSelected(false);
						adapter.notifyDataSetChanged();
					} else {
						markSelectedLanguage(language);
					}

					saveLocalizationChoice(wrapper);

				} else if (wrapper.getDataType() == 2) {

					CountryDataSet country = wrapper.getCountry();
					if (country.isPreferred()) {
						country.setPreferred(false);
						adapter.notifyDataSetChanged();
					} else {
						markPreferredCountry(country);
						adapter.notifyDataSetChanged();
					}

					saveLocalizationChoice(wrapper);
				}

				dialog.dismiss();
			}
		};

		android.content.DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// No flags change on no; the list is just redrawn.
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		};

		SalesUtils.showDialogOnActivity(
				activity,
				"",
				message,
				activity.getString(R.string.SC_Common_Yes),
				positiveListener,
				activity.getString(R.string.SC_Common_No),
				negativeListener, null);
	}

	/**
	 * The flags were already changed by the dialog. This request only decides whether shared
	 * preferences follow. A missing, foreign or non-"success" reply returns after closing the
	 * loading popover and leaves the in-memory flags as they are.
	 */
	private void saveLocalizationChoice(final LocalizationDataWrapper wrapper) {

		RequestListener requestListener = new RequestListener() {

			@Override
			public void onStart(Context context) {
				((Dashboard) context).showLoadingDialog(context
						.getString(R.string.SC_Homepage_Setting_User_Preference));

			}

			@Override
			public void onResult(Object response, Context context) {

				((Dashboard) context).dismissPopover();
				if (response == null || !(response instanceof GetUserPrefResponse)) {
					return;
				}
				GetUserPrefResponse sessionResponse = (GetUserPrefResponse) response;

 				if (TextUtils.isEmpty(sessionResponse.getStatus())
						|| !sessionResponse.getStatus().equals(
								"success")) {

					return;
				}

				// choose language
				if (wrapper.getDataType() == 1) {
					// A selected language is applied only when getPreferred is "1", otherwise the
					// default language is. A deselected one applies the default. The three keys
					// then store the locale and names, or "en_US" and "English".
					Language language = wrapper.getLanguage();
					
					if(language.isSelected())
						
						((Dashboard) context).applyLanguage(
							"1".equalsIgnoreCase(language.getPreferred()) ? language
									: LocalizationHelper.defaultLanguage(),
									mode);
					else
						((Dashboard) context).applyLanguage(LocalizationHelper.defaultLanguage(),mode);
					
					
							
					((SalesEnablementApplication) ((Activity) context)
							.getApplication()).getSettingsEditor()
							.putString(
									"PREFERENCE_PREFERRED_LANGUAGE",
									language.isSelected() ? language.getLocale()
											: "en_US")
							.commit();

					((SalesEnablementApplication) ((Activity) context)
							.getApplication()).getSettingsEditor()
							.putString(
									"PREFERENCE_PREFERRED_LANGUAGE_DISPLAY_NAME",
									language.isSelected() ? language
											.getLangName() : "English").commit();
					((SalesEnablementApplication) ((Activity) context)
							.getApplication()).getSettingsEditor()
							.putString(
									"PREFERENCE_PREFERRED_LANGUAGE_LOCALIZED_DISPLAY_NAME",
									language.isSelected() ? language
											.getDiplayName() : "English")
							.commit();

					// The list is rebuilt from the saved preference so a newly selected language
					// moves to index 1.
					refreshLanguageList(wrapper);
				}
				// choose country
				else if (wrapper.getDataType() == 2) {
					// A deselected country is saved as an empty string.
					CountryDataSet countryDataSet = wrapper.getCountry();

					((SalesEnablementApplication) ((Activity) context)
							.getApplication())
							.getSettingsEditor()
							.putString(
									"PREFERENCE_PREFERRED_COUNTRY",
									countryDataSet.isPreferred() ? countryDataSet
											.getDiplayName() : "").commit();

				}
				// This redraw and description update run for both languages and countries after a
				// successful reply.
				adapter.notifyDataSetChanged();
				updateDescription();


			}
		};
		new LocalizationHelper(activity).requestLanguages(requestListener,wrapper);

	}

	/**
	 * The reply's locale and country overwrite all four preference keys, and the language and
	 * country lists are rebuilt to match them.
	 */
	private void fetchUserPreference() {

		RequestListener requestListener = new RequestListener() {

			@Override
			public void onStart(Context context) {
				((Dashboard) context).showLoadingDialog(context
						.getString(R.string.SC_Homepage_Loading_User_Preference));

			}

			@Override
			public void onResult(Object response, Context context) {

				((Dashboard) context).dismissPopover();

				if (response == null || !(response instanceof GetUserPrefResponse)) {
					return;
				}

				GetUserPrefResponse sessionResponse = (GetUserPrefResponse) response;

				if (TextUtils.isEmpty(sessionResponse.getStatus())
						|| !sessionResponse.getStatus().equals(
								"success")) {

					return;
				}
				
				SharedPreferences sharedPreferences = ((SalesEnablementApplication) ((Activity) context).getApplicationContext()).getSettings();
				// This is read before the overwrite below so the later comparison sees the old
				// value. Its default is "English", not "en_US", so with nothing stored even an
				// "en_US" reply counts as a change and is applied.
				String currentLanguage = sharedPreferences.getString("PREFERENCE_PREFERRED_LANGUAGE", "English");
				
				SharedPreferences.Editor editor = ((SalesEnablementApplication) ((Activity) context).getApplication()).getSettingsEditor();
				String displayName = LocalizationHelper.getLanguageName(context, sessionResponse.getPreferredlocale());
				editor.putString("PREFERENCE_PREFERRED_LANGUAGE_DISPLAY_NAME", displayName).commit();

				displayName = LocalizationHelper.getLanguageDisplayName(context,sessionResponse.getPreferredlocale());
				editor.putString("PREFERENCE_PREFERRED_LANGUAGE_LOCALIZED_DISPLAY_NAME", displayName).commit();

				// Locale and country are stored exactly as returned, after their display names are
				// derived from the locale.
				editor.putString("PREFERENCE_PREFERRED_LANGUAGE", sessionResponse.getPreferredlocale()).commit();
				editor.putString("PREFERENCE_PREFERRED_COUNTRY", sessionResponse.getPreferredcountry()).commit();

				// The language and country lists depend on the stored preferences for their order,
				// selection and preferred marks, so they are rebuilt. Other rows only need a redraw.
				if(mode == 1 || mode == 2){
					dataList = loadItems(mode);
					adapter = new LocalizationListAdapter(context,R.layout.localization_list_group_view_normal, dataList, mode);
					if(listView != null)
						listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				updateDescription();
				
				// Example: stored "en_US" and a reply of "de_DE" apply German. A reply of "EN_us"
				// applies nothing, because the comparison ignores case. An empty locale is never
				// applied.
				if(!TextUtils.isEmpty(sessionResponse.getPreferredlocale()) && 
						!currentLanguage.equalsIgnoreCase(sessionResponse.getPreferredlocale()))
					((Dashboard) context).applyLanguage(LocalizationHelper.languageFor(sessionResponse.getPreferredlocale()),mode);
			}
		};
		new LocalizationHelper(activity).requestUserPreference(requestListener);

	}

	/**
	 * Exactly the rows whose names match case-insensitively become preferred, and all others are
	 * cleared. There is no redraw here, so the caller notifies the adapter.
	 */
	private void markPreferredCountry(CountryDataSet countryDataSet) {
		if (adapter == null)
			return;

		ArrayList<LocalizationDataWrapper> dataList = adapter.getDataSet();
		for (LocalizationDataWrapper wrapper : dataList) {
			CountryDataSet dataSet = wrapper.getCountry();
			if (dataSet.getDiplayName().equalsIgnoreCase(
					countryDataSet.getDiplayName())) {
				dataSet.setPreferred(true);
			} else {
				dataSet.setPreferred(false);
			}
		}

	}

	/**
	 * Languages are matched by getLangName, not by locale. Unlike markPreferredCountry, this
	 * redraws the list itself.
	 */
	private void markSelectedLanguage(Language language) {
		if (adapter != null) {
			ArrayList<LocalizationDataWrapper> dataList = adapter.getDataSet();
			for (LocalizationDataWrapper wrapper : dataList) {
				Language lang = wrapper.getLanguage();
				if (lang.getLangName().equalsIgnoreCase(language.getLangName())) {
					lang.setSelected(true);
				} else {
					lang.setSelected(false);
				}
			}

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * This marks selection the same way as case 1 of loadItems but keeps the source order;
	 * refreshLanguageList does the reordering.
	 */
	public ArrayList<LocalizationDataWrapper> loadLanguageWrappers() {
		SalesEnablementApplication app = (SalesEnablementApplication) activity
				.getApplication();
		ArrayList<Language> languageList = app.getLanguages();

		SharedPreferences settings = ((SalesEnablementApplication) activity
				.getApplicationContext()).getSettings();

		ArrayList<LocalizationDataWrapper> dataList = new ArrayList<LocalizationDataWrapper>();

		for (Language language : languageList) {
			LocalizationDataWrapper wrapper = new LocalizationDataWrapper();
			wrapper.setLanguage(language);

			String storedLanguage = settings.getString(
					"PREFERENCE_PREFERRED_LANGUAGE", "en_US");
			if (storedLanguage.equalsIgnoreCase(language.getLocale())) {
				language.setSelected(true);
			} else {
				language.setSelected(false);
			}
			wrapper.setDataType(1);
			dataList.add(wrapper);
		}
		return dataList;
	}

	/**
	 * Example: with the fr_FR wrapper selected and a fresh list of [en_US, de_DE, fr_FR], the
	 * fresh fr row is removed and the caller's wrapper is inserted at 1, giving [en_US, fr_FR,
	 * de_DE]. The break ends the foreach right after the list is modified.
	 */
	private void refreshLanguageList(LocalizationDataWrapper wrapper) {
		if (adapter == null || wrapper == null || wrapper.getLanguage() == null)
			return;

		ArrayList<LocalizationDataWrapper> dataList = loadLanguageWrappers();
		if (wrapper.getLanguage().isSelected()) {
			for (LocalizationDataWrapper item : dataList) {
				if (item.getLanguage().getLangName()
						.equalsIgnoreCase(wrapper.getLanguage().getLangName())) {
					dataList.remove(item);
					dataList.add(1, wrapper);
					break;
				}
			}
		}

		// The field and adapter are replaced together, so the click listener's positions keep
		// indexing the list on screen.
		this.dataList = dataList;
		adapter = new LocalizationListAdapter(activity,
				R.layout.localization_list_group_view_normal, dataList, mode);
		if (listView != null)
			listView.setAdapter(adapter);
	}
}

/*
 * Resolves language names from the application's cached language list, starts preference requests
 * through a headless DataRequestFragment, and builds the profile rows shown in settings. The
 * static lookups need an Activity context because they cast it to reach the application. The
 * instance methods need the activity to be a Dashboard, since they add the request fragment
 * through its support fragment manager under the tag langLoader. That fragment then reports to the
 * given RequestListener. buildProfileItems reads the current user from AppConfig and turns each
 * field into a labelled row.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;
import com.cisco.salesenablement.database.GetUserPrefRequest;
import com.cisco.salesenablement.database.SetUserPreferenceRequest;
import com.cisco.salesenablement.dataset.content.localization.CountryDataSet;
import com.cisco.salesenablement.dataset.content.localization.Language;
import com.cisco.salesenablement.dataset.content.localization.LocalizationDataWrapper;
import com.cisco.salesenablement.dataset.content.localization.MyProfileUserDataSet;
import com.cisco.salesenablement.ui.Dashboard;

import java.util.ArrayList;

public class LocalizationHelper implements ContentConstants {

	/**
	 * Scans the whole list and keeps the last entry whose locale matches ignoring case, so with
	 * duplicate locales the later name wins. Returns null when the value or list is null or
	 * nothing matches.
	 */
	public static String getLanguageName(Context context, String value) {
		String name = null;
		final SalesEnablementApplication app = (SalesEnablementApplication) ((Activity)context).getApplication();
		final ArrayList<Language> languageList = app.getLanguages();

		if (value != null && languageList != null) {
			for (Language language : languageList) {
				name = value.equalsIgnoreCase(language
						.getLocale()) ? language.getLangName() : name;	
			}

		}
		return name;

	}

	/**
	 * Same lookup as getLanguageName, but returns the display name.
	 */
	public static String getLanguageDisplayName(Context context, String value) {
		String name = null;
		final SalesEnablementApplication app = (SalesEnablementApplication) ((Activity)context).getApplication();
		final ArrayList<Language> languageList = app.getLanguages();

		if (value != null && languageList != null) {
			for (Language language : languageList) {
				name = value.equalsIgnoreCase(language
						.getLocale()) ? language.getDiplayName() : name;	
			}

		}
		return name;

	}

	/**
	 * A Language with only the locale en_US set; its other fields keep their defaults.
	 */
	public static Language defaultLanguage() {
		final Language l = new Language();
		l.setLocale("en_US");
		return l;
	}

	public static Language languageFor(String locale)
	{
		final Language l = new Language();
		l.setLocale(locale);
		return l;
	}

	
	
	private Activity activity;
	public LocalizationHelper(Activity salesFragmentActivity) {
		super();
		this.activity = salesFragmentActivity;
	}	

	/**
	 * Chooses the preferred language and country from the wrapper and sends them as a
	 * set-preference request with an empty other-locales list.
	 */
	public void requestLanguages(RequestListener listener,LocalizationDataWrapper wrapper){
		final LocalizationApi api = new LocalizationApi();
		SetUserPreferenceRequest req = null;

		String prefLanguage = "";
		String prefCountry = "";
		final Language language = wrapper.getLanguage();
		final CountryDataSet country = wrapper.getCountry();

		// A selected language wins: its locale is sent and the country is null, so the request
		// omits it.
		if(language != null && language.isSelected()){
			prefLanguage = language.getLocale();
			prefCountry = null;

		}else if(country != null){ 

			// A preferred country sends its display name. Because prefLanguage is always empty in
			// this branch, the language stored in settings is sent, or en_US if none is stored. A
			// country that is not preferred leaves prefCountry as an empty string, which is still
			// sent.
			if(country.isPreferred()){

				prefCountry = country.getDiplayName();
				prefLanguage = "";
			}

			if(TextUtils.isEmpty(prefLanguage)){
				SalesEnablementApplication app = (SalesEnablementApplication) activity.getApplicationContext();
				String pref =  app.getSettings().getString("PREFERENCE_PREFERRED_LANGUAGE", "en_US");
				prefLanguage = pref;
			}

		}else{
			// With neither a selected language nor a country, the language is sent as an empty
			// string and the country is omitted.
			prefCountry = null;
		}

		ArrayList<String> langName = new ArrayList<String>(); 

		req = api.createSetUserPreferenceRequest(
				"YOUR_APP_ID", ServiceEndpoints.appToken, 
				SalesUtils.getCachedUserId(), SalesUtils.getCachedUserName(),langName,
				prefLanguage,prefCountry);
		// Type 3 marks a set-preference call for the fragment, while requestUserPreference uses
		// type 2.
		final DataRequestFragment fragment = new DataRequestFragment(activity,listener,3,req);

		((Dashboard)activity).getSupportFragmentManager().beginTransaction().add(fragment,"langLoader").commit();		

	} 

	/**
	 * Asks for the cached user's stored preferences; the result reaches the listener through the
	 * fragment.
	 */
	public void requestUserPreference(RequestListener listener){
		final LocalizationApi api = new LocalizationApi();
		final GetUserPrefRequest req = api.createUserPrefRequest("YOUR_APP_ID", ServiceEndpoints.appToken, SalesUtils.getCachedUserId());
		final DataRequestFragment fragment = new DataRequestFragment(activity,listener,2, req);
		((Dashboard)activity).getSupportFragmentManager().beginTransaction().add(fragment,"langLoader").commit();

	}

	// Builds the profile entries shown in the settings screen
	public static ArrayList<LocalizationDataWrapper> buildProfileItems(Context context){
		// When there is no current user, an empty list is returned.
		final UserProfile profile = AppConfig.currentUser ;
		ArrayList<LocalizationDataWrapper> items=new ArrayList<LocalizationDataWrapper>();
		if(profile!=null){
			LocalizationDataWrapper wrapper0=new LocalizationDataWrapper();
			MyProfileUserDataSet dataset0=new MyProfileUserDataSet();
			dataset0.setLabel(context.getString(R.string.SC_Setting_Profile_CCOID));
			dataset0.setValue(profile.getCcoid());
			wrapper0.setUserDataSet(dataset0);
			// Every row uses data type 3. The rows keep a fixed order: id, name, entitlement,
			// company, job title, email, phone, certification, authorization and address.
			wrapper0.setDataType(3);
			items.add(wrapper0);

			LocalizationDataWrapper wrapper1=new LocalizationDataWrapper();
			MyProfileUserDataSet dataset1=new MyProfileUserDataSet();
			dataset1.setLabel(context.getString(R.string.SC_Setting_Profile_Full_Name));
			dataset1.setValue(profile.getFirstName()+" "+profile.getLastName());
			wrapper1.setUserDataSet(dataset1);
			wrapper1.setDataType(3);
			items.add(wrapper1);

			LocalizationDataWrapper wrapper2=new LocalizationDataWrapper();
			MyProfileUserDataSet dataset2=new MyProfileUserDataSet();
			dataset2.setLabel(context.getString(R.string.SC_Setting_Profile_Entitlement));
			dataset2.setValue(valueOrNA(profile.getEntitlement()));
			wrapper2.setUserDataSet(dataset2);
			wrapper2.setDataType(3);
			items.add(wrapper2);

			LocalizationDataWrapper wrapper3=new LocalizationDataWrapper();
			MyProfileUserDataSet dataset3=new MyProfileUserDataSet();
			dataset3.setLabel(context.getString(R.string.SC_Setting_Profile_Company));
			dataset3.setValue(valueOrNA(profile.getCompany()));
			wrapper3.setUserDataSet(dataset3);
			wrapper3.setDataType(3);
			items.add(wrapper3);

			LocalizationDataWrapper wrapper4=new LocalizationDataWrapper();
			MyProfileUserDataSet dataset4=new MyProfileUserDataSet();
			dataset4.setLabel(context.getString(R.string.SC_Setting_Profile_Job_Title));
			dataset4.setValue(valueOrNA(profile.getJobTitle()));
			wrapper4.setUserDataSet(dataset4);
			wrapper4.setDataType(3);
			items.add(wrapper4);

			LocalizationDataWrapper wrapper5=new LocalizationDataWrapper();
			MyProfileUserDataSet dataset5=new MyProfileUserDataSet();
			dataset5.setLabel(context.getString(R.string.SC_Setting_Profile_Email));
			dataset5.setValue(valueOrNA(profile.getEmail()));
			wrapper5.setUserDataSet(dataset5);
			wrapper5.setDataType(3);
			items.add(wrapper5);

			LocalizationDataWrapper wrapper6=new LocalizationDataWrapper();
			MyProfileUserDataSet dataset6=new MyProfileUserDataSet();
			dataset6.setLabel(context.getString(R.string.SC_Settings_Profile_Phone));
			dataset6.setValue(valueOrNA(profile.getPhone()));
			wrapper6.setUserDataSet(dataset6);
			wrapper6.setDataType(3);
			items.add(wrapper6);

			LocalizationDataWrapper wrapper7=new LocalizationDataWrapper();
			MyProfileUserDataSet dataset7=new MyProfileUserDataSet();
			dataset7.setLabel(context.getString(R.string.SC_Setting_Profile_Certification));
			// Certification and authorization are looked up by key in the qualification list and
			// show NA when no entry has that key.
			dataset7.setValue(valueOrNA(findProfileValue(profile.getQualifications(),"CERT")));
			wrapper7.setUserDataSet(dataset7);
			wrapper7.setDataType(3);
			items.add(wrapper7);

			LocalizationDataWrapper wrapper8=new LocalizationDataWrapper();
			MyProfileUserDataSet dataset8=new MyProfileUserDataSet();
			dataset8.setLabel(context.getString(R.string.SC_Setting_Profile_Authorization));
			dataset8.setValue(valueOrNA(findProfileValue(profile.getQualifications(),"AUTH")));
			wrapper8.setUserDataSet(dataset8);
			wrapper8.setDataType(3);
			items.add(wrapper8);

			LocalizationDataWrapper wrapper9=new LocalizationDataWrapper();
			MyProfileUserDataSet dataset9=new MyProfileUserDataSet();
			dataset9.setLabel(context.getString(R.string.SC_Setting_Profile_Address));
			// Each of the six address parts shows a dash when empty, and the parts are joined by
			// single spaces. For example, a profile with only city and country set gives "- - City
			// - - Country".
			dataset9.setValue(valueOrDash(profile.getAddressLine1())+" "+valueOrDash(profile.getAddressLine2())+" "+valueOrDash(profile.getCity())+" "+valueOrDash(profile.getState())+" "+valueOrDash(profile.getZipCode())+" "+valueOrDash(profile.getCountry()));
			wrapper9.setUserDataSet(dataset9);
			wrapper9.setDataType(3);
			items.add(wrapper9);

		}

		return items;
	}


	/**
	 * Null or empty values become NA.
	 */
	private static String valueOrNA(String value) {
		return TextUtils.isEmpty(value) ? "NA" : value;
	}

	private static String valueOrDash(String value) {
		return TextUtils.isEmpty(value) ? "-" : value;
	}

	/**
	 * Returns the value of the first non-null entry whose key equals keyString ignoring case, or
	 * null when the list is null or nothing matches.
	 */
	private static String findProfileValue(ArrayList<PartnerQualification> qualifications, String keyString) {
		if(qualifications!=null){
			for(PartnerQualification qualification:qualifications){
				if(qualification!=null && keyString.equalsIgnoreCase(qualification.getKey())){
					return qualification.getValue();
				}
			}
		}
		return null;
	}
}

/*
 * Stores the user's chosen locale code in a private SharedPreferences table and applies it to the
 * process default Locale and to the app's resource configuration. Codes look like en_US: each
 * parser takes the first two characters as the language and everything from index 3 on as the
 * country, skipping the separator. Setters write with commit, so the value is on disk before they
 * return, and getters fall back to en_US when nothing is stored. resetLocale and getLanguageCode
 * read PREFERENCE_PREFERRED_LANGUAGE from the application's own settings instead of this table.
 */
package com.cisco.salesconnect.localization;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cisco.salesenablement.R;
import com.cisco.salesenablement.application.SalesEnablementApplication;

import java.util.Locale;

import unnamed.SalesUtils;

public class LocaleHelper {

    private static final String LOCALIZED_TABLE = "LOCALIZED_TABLE";
    private static final String LOCALIZED_KEY = "Localized_Key";
    private static final String LOCAL_LANG_KEY = "loc_lang_key";
    private static final String DEFAULT_LOCALE = "en_US";
    Locale locale;

    /**
     * Re-applies the stored code, or en_US if none is stored, through setLocale, which also writes
     * the same value back to the table.
     */
    public void setSelectedLocale(Context context) {
        SharedPreferences settings = context.getSharedPreferences(LOCALIZED_TABLE, 0);
        String locale = settings.getString(LOCALIZED_KEY, DEFAULT_LOCALE);

        if (!TextUtils.isEmpty(locale)) {
            setLocale(context, locale, false);
        }

    }

    /**
     * Set the default locale to the stored one if its language differs.
     */
    public static void checkCurrentLocale(Context context, Locale lang) {
        // Any exception, such as a null lang, is swallowed and the locale stays as it was.
        try {
            SharedPreferences settings = context.getSharedPreferences(LOCALIZED_TABLE, 0);
            String locale = settings.getString(LOCALIZED_KEY, DEFAULT_LOCALE);

            // Codes shorter than four characters after trimming are ignored.
            if (!TextUtils.isEmpty(locale) && locale.trim().length() >= 4) {
                String languageToLoad = locale.substring(0, 2);
                String cunToLoad = locale.substring(3, locale.length());

                // For languageToLoad =fr and cunToLoad =RO getting below locale
                // is "fr_RO"

                Locale locale2 = new Locale(languageToLoad, cunToLoad);

                if (null != lang.getLanguage()) {
                    // Only the language is compared, so a stored fr_RO against a current fr_FR
                    // changes nothing.
                    if (!lang.getLanguage().equalsIgnoreCase(locale2.getLanguage())) {
                        Locale.setDefault(locale2);
                        // Only the process default locale changes here, because this Configuration
                        // is not passed to the resources.
                        Configuration config = new Configuration();
                        config.locale = locale2;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * This will set the selected locale.. App will run based on this
     */
    public static void setSelectedLocale(Context context, String locale) {

        // Applies without storing anything: it sets the JVM default and updates the resource
        // configuration so strings loaded afterwards use the new locale. A code under four
        // characters has no effect.
        if (!TextUtils.isEmpty(locale) && locale.trim().length() >= 4) {
            String languageToLoad = locale.substring(0, 2);
            String cunToLoad = locale.substring(3, locale.length());

            // For languageToLoad =fr and cunToLoad =RO getting below locale is
            // "fr_RO"

            Locale locale1 = new Locale(languageToLoad, cunToLoad);
            Locale.setDefault(locale1);
            Configuration config = new Configuration();
            config.locale = locale1;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

        }
    }

    /**
     * Returns the stored code, or en_US when none has been stored.
     */
    public static String getCurrentLocale(Context context) {
        SharedPreferences settings = context.getSharedPreferences(LOCALIZED_TABLE, 0);
        return settings.getString(LOCALIZED_KEY, DEFAULT_LOCALE);
    }

    /**
     * The value is stored before the length check, so a code too short to apply is still persisted
     * and returned by getCurrentLocale.
     */
    public void setLocale(Context context, String locale, boolean isLangChanged) {
        SharedPreferences settings = context.getSharedPreferences(LOCALIZED_TABLE, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LOCALIZED_KEY, locale);
        editor.commit();

        if (!TextUtils.isEmpty(locale) && locale.trim().length() >= 4) {
            String languageToLoad = locale.substring(0, 2);
            String cunToLoad = locale.substring(3, locale.length());

            Locale locale1 = new Locale(languageToLoad, cunToLoad);
            Locale.setDefault(locale1);
            Configuration config = new Configuration();
            config.locale = locale1;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

        }

    }

    /**
     * Uses its own key in the same table, separate from the code written by setLocale.
     */
    public static void setLocalLang(Context context, String lang) {
        SharedPreferences settings = context.getSharedPreferences(LOCALIZED_TABLE, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LOCAL_LANG_KEY, lang);
        editor.commit();
    }

    public static String getLocalLang(Context context) {
        SharedPreferences settings = context.getSharedPreferences(LOCALIZED_TABLE, 0);
        return settings.getString(LOCAL_LANG_KEY, DEFAULT_LOCALE);
    }

    /**
     * Applies the app-wide preferred language without writing it to this table, so
     * getCurrentLocale may still return another code. The application object must be a
     * SalesEnablementApplication.
     */
    public static void resetLocale(Context context) {
        String locale = ((SalesEnablementApplication) context.getApplicationContext()).getSettings().getString(
                "PREFERENCE_PREFERRED_LANGUAGE", DEFAULT_LOCALE);
        setSelectedLocale(context, locale);
    }

    /**
     * currentLocale must be non-null, because its length is logged first. Short codes are not
     * split: US becomes a locale whose language part is the whole string en_US, and a code such as
     * fr becomes a language-only locale.
     */
    public static Locale getLocale(String currentLocale) {
        SalesUtils.logMessage(LocaleHelper.class.getSimpleName(), "key.length" + currentLocale.length());
        if (currentLocale.trim().length() >= 4) {
            String languageToLoad = currentLocale.substring(0, 2);
            String cunToLoad = currentLocale.substring(3, currentLocale.length());

            return new Locale(languageToLoad, cunToLoad);
        } else {
            if (currentLocale.equalsIgnoreCase("US"))
                return new Locale("en_US");
            else {
                return new Locale(currentLocale);
            }
        }
    }

    /**
     * fr_FR gives fr; a stored value shorter than two characters gives en.
     */
    public static String getLanguageCode(Context context) {
        String preferedLanguage = ((SalesEnablementApplication) context.getApplicationContext()).getSettings()
                .getString("PREFERENCE_PREFERRED_LANGUAGE", DEFAULT_LOCALE);
        if (preferedLanguage.length() >= 2) {
            preferedLanguage = preferedLanguage.substring(0, 2);
        } else {
            preferedLanguage = "en";
        }
        return preferedLanguage;
    }

    /**
     * For param fr_FR this looks up the string resource SC_Locale_Code_fr_FR by name.
     * getIdentifier returns 0 when no such resource exists, and a missing or empty value falls
     * back to the en_US entry.
     */
    public static String getValueFromStringXml(Context context, String param) {
        // get the localized string from string.xml
        String localizedStringToInt = "SC_Locale_Code_" + param;

        // get the resource id
        int resourceId = context.getResources().getIdentifier(
                localizedStringToInt, "string", context.getPackageName());
        if (resourceId != 0) {
            String resourceString = context.getResources().getString(resourceId);
            if (!TextUtils.isEmpty(resourceString)) {
                return resourceString;
            }

        }
        return context.getResources().getString(R.string.SC_Locale_Code_en_US);

    }

    /**
     * Uses the same lookup with the prefix SC_Filter_File_Type_, but falls back to param itself,
     * so an unknown type is shown as given.
     */
    public static String getDocTypeFromStringXml(Context context, String param) {
        // get the localized string from string.xml
        String localizedStringToInt = "SC_Filter_File_Type_" + param;

        // get the resource id
        int resourceId = context.getResources().getIdentifier(
                localizedStringToInt, "string", context.getPackageName());
        if (resourceId != 0) {
            String resourceString = context.getResources().getString(resourceId);
            if (!TextUtils.isEmpty(resourceString)) {
                return resourceString;
            }

        }
        return param;

    }

}

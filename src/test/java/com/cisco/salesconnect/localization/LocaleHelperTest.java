package com.cisco.salesconnect.localization;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The language and file type names looked up by code, and locale codes split into a Locale. */
@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aKnownLocaleCodeGivesItsNameAndAnUnknownOneFallsBackToUsEnglish() {
        assertEquals("German (Germany)", LocaleHelper.getValueFromStringXml(context, "de_DE"));
        assertEquals("English (United States)", LocaleHelper.getValueFromStringXml(context, "xx_YY"));
    }

    @Test
    public void anUnknownFileTypeKeepsItsOwnName() {
        assertEquals("PDF", LocaleHelper.getDocTypeFromStringXml(context, "PDF"));
        assertEquals("RTF", LocaleHelper.getDocTypeFromStringXml(context, "RTF"));
    }

    @Test
    public void aLanguageAndCountryCodeIsSplitAtTheUnderscore() {
        assertEquals(new Locale("fr", "RO"), LocaleHelper.getLocale("fr_RO"));
        assertEquals(new Locale("de"), LocaleHelper.getLocale("de"));
    }

    @Test
    public void aSavedLocaleIsTheCurrentOneAndUsEnglishBeforeAnyIsSaved() {
        Locale before = Locale.getDefault();
        try {
            assertEquals("en_US", LocaleHelper.getCurrentLocale(context));
            new LocaleHelper().setLocale(context, "de_DE", true);
            assertEquals("de_DE", LocaleHelper.getCurrentLocale(context));
            assertEquals(Locale.GERMANY, Locale.getDefault());
        } finally {
            Locale.setDefault(before);
        }
    }
}

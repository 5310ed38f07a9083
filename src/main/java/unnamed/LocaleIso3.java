/*
 * Builds a tag of a three-letter language code, a hyphen and a three-letter country code from a
 * locale's two-letter language and country. Both parts must appear in the fixed tables. An unknown
 * language or country, or a missing part, gives null instead of a partial tag.
 */
package unnamed;

import java.util.Locale;

public class LocaleIso3 {
    public static String toIso3(Locale paramLocale) {
        if (paramLocale == null)
            return null;
        String result = null;
        String language = paramLocale.getLanguage();
        String country = paramLocale.getCountry();
        // Both codes must be exactly two characters. A locale built from a language alone has an
        // empty country and so gives null. Example: new Locale("en") gives null.
        if ((language == null) || (language.length() != 2) || (country == null) || (country.length() != 2))
            return null;
        // Language and country are looked up independently, so any listed language pairs with any
        // listed country. Example: fr_JP gives "fra-JPN". For "zh", the countries CT, GD and HK
        // choose "yue" and every other country chooses "cmn". An unlisted language returns before
        // the country is checked.
        if (language.equals("de"))
            result = "deu";
        else if (language.equals("en"))
            result = "eng";
        else if (language.equals("es"))
            result = "spa";
        else if (language.equals("fr"))
            result = "fra";
        else if (language.equals("it"))
            result = "ita";
        else if (language.equals("ja"))
            result = "jpn";
        else if (language.equals("ko"))
            result = "kor";
        else if (language.equals("zh"))
            result = (country.equals("CT")) || (country.equals("GD")) || (country.equals("HK")) ? "yue" : "cmn";
        else if (language.equals("tr"))
            result = "tur";
        else if (language.equals("no"))
            result = "nor";
        else if (language.equals("sv"))
            result = "swe";
        else if (language.equals("pl"))
            result = "pol";
        else if (language.equals("pt"))
            result = "por";
        else if (language.equals("fi"))
            result = "fin";
        else if (language.equals("da"))
            result = "dan";
        else if (language.equals("nl"))
            result = "nld";
        else if (language.equals("uk"))
            result = "ukr";
        else if (language.equals("el"))
            result = "ell";
        else if (language.equals("ru"))
            result = "rus";
        else
            return null;
        result = result + "-";
        // Most countries map to one fixed code. US is the exception: it becomes "XLA" for Spanish
        // and "USA" otherwise, so es_US gives "spa-XLA" and en_US gives "eng-USA". CT and GD give
        // "CHS" and HK gives "CHN", so zh_HK gives "yue-CHN" while zh_TW gives "cmn-TWN".
        if (country.equals("CA"))
            result = result + "CAN";
        else if (country.equals("CN"))
            result = result + "CHN";
        else if (country.equals("DE"))
            result = result + "DEU";
        else if (country.equals("ES"))
            result = result + "ESP";
        else if (country.equals("FR"))
            result = result + "FRA";
        else if (country.equals("GB"))
            result = result + "GBR";
        else if (country.equals("IT"))
            result = result + "ITA";
        else if (country.equals("JP"))
            result = result + "JPN";
        else if (country.equals("KR"))
            result = result + "KOR";
        else if (country.equals("TW"))
            result = result + "TWN";
        else if (country.equals("US"))
            result = result + (language.equals("es") ? "XLA" : "USA");
        else if (country.equals("TR"))
            result = result + "TUR";
        else if (country.equals("NO"))
            result = result + "NOR";
        else if (country.equals("SE"))
            result = result + "SWE";
        else if (country.equals("AU"))
            result = result + "AUS";
        else if (country.equals("PL"))
            result = result + "POL";
        else if (country.equals("BR"))
            result = result + "BRA";
        else if (country.equals("PT"))
            result = result + "PRT";
        else if (country.equals("FI"))
            result = result + "FIN";
        else if (country.equals("DK"))
            result = result + "DNK";
        else if (country.equals("NL"))
            result = result + "NLD";
        else if (country.equals("UA"))
            result = result + "UKR";
        else if (country.equals("GR"))
            result = result + "GRC";
        else if (country.equals("RU"))
            result = result + "RUS";
        else if ((country.equals("CT")) || (country.equals("GD")))
            result = result + "CHS";
        else if (country.equals("HK"))
            result = result + "CHN";
        else
            return null;
        // Only reached when both tables matched. An unlisted country such as en_IE returns null
        // even though the language is known.
        return result;
    }
}

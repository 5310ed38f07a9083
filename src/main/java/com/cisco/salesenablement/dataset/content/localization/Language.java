/*
 * Describes one language option. Gson binds the JSON keys diplay_name and lang_name to the display
 * and language names, and the locale string and preferred value bind by their own names. preferred
 * is kept as a string, not a boolean.
 */
package com.cisco.salesenablement.dataset.content.localization;

import com.google.gson.annotations.SerializedName;

public class Language {

    @SerializedName("diplay_name")
    private String diplayName;

    @SerializedName("lang_name")
    private String langName;

    private String locale;
    private String preferred;
    /**
     * Has no annotation, so Gson would match it only to a key literally named isSelected.
     * Otherwise it stays false until setSelected is called.
     */
    private boolean isSelected;

    public String getLangName() {
        return langName;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getDiplayName() {
        return diplayName;
    }

    public void setDiplayName(String diplayName) {
        this.diplayName = diplayName;
    }

    public String getPreferred() {
        return preferred;
    }

    public void setPreferred(String preferred) {
        this.preferred = preferred;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}

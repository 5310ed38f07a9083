/*
 * Holds one selectable language entry: its language name, a locale code, a display name and an int
 * preferred value.
 */
package com.cisco.salesconnect.localization;

public class LocaleDataBean {

	private String lang_name;
	/**
	 * LocaleListAdapter compares this code with equals to mark the selected row.
	 */
	private String locale;
	private String diplay_name;
	private int preferred;

	public String getLang_name() {
		return lang_name;
	}

	public void setLang_name(String lang_name) {
		this.lang_name = lang_name;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getDiplay_name() {
		return diplay_name;
	}

	public void setDiplay_name(String diplay_name) {
		this.diplay_name = diplay_name;
	}

	public int getPreferred() {
		return preferred;
	}

	public void setPreferred(int preferred) {
		this.preferred = preferred;
	}

}

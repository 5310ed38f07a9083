/*
 * Maps a user-preference response body to fields, using Gson SerializedName to bind the JSON keys
 * default and error_code to Java names that differ. The object carries the preferred country,
 * theatre, region and locale, the user ID, a list of other locales, a status string, and an error
 * code with message. No method checks the status or error code, so callers decide which fields are
 * meaningful for a given response.
 */
package com.cisco.salesenablement.dataset.content.localization;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetUserPrefResponse {
    /**
     * default is a Java keyword, so the JSON key is bound to the field _default instead.
     */
    @SerializedName("default")
    private Integer _default;
    private String preferredcountry;
    private String preferredtheatre;
    private String preferredregion;
    private String userid;
    private String preferredlocale;
    /**
     * The code is a boxed Integer, so an absent error_code stays null rather than becoming 0. This
     * lets a caller tell a missing code from a zero one.
     */
    @SerializedName("error_code")
    private Integer errorCode;
    private String message;

    /**
     * Starts as an empty list, so it is not null when the JSON has no otherlocales key and the
     * default constructor is used. setOtherlocales, or an explicit null in the JSON, can still
     * replace it with null.
     */
    private List<String> otherlocales = new ArrayList<>();

    private String status;

    public Integer get_default() {
        return _default;
    }

    public void set_default(Integer _default) {
        this._default = _default;
    }

    public String getPreferredtheatre() {
        return preferredtheatre;
    }

    public void setPreferredtheatre(String preferredtheatre) {
        this.preferredtheatre = preferredtheatre;
    }

    public String getPreferredregion() {
        return preferredregion;
    }

    public void setPreferredregion(String preferredregion) {
        this.preferredregion = preferredregion;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPreferredlocale() {
        return preferredlocale;
    }

    public void setPreferredlocale(String preferredlocale) {
        this.preferredlocale = preferredlocale;
    }

    public List<String> getOtherlocales() {
        return otherlocales;
    }

    public void setOtherlocales(List<String> otherlocales) {
        this.otherlocales = otherlocales;
    }

    /**
     * getDefault/setDefault and get_default/set_default both read and write the same _default
     * field, so either pair can be used interchangeably.
     */
    public Integer getDefault() {
        return _default;
    }

    public void setDefault(Integer _default) {
        this._default = _default;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPreferredcountry() {
        return preferredcountry;
    }

    public void setPreferredcountry(String preferredcountry) {
        this.preferredcountry = preferredcountry;
    }
}

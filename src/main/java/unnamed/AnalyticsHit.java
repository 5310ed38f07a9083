/*
 * Mutable holder for the fields of one analytics hit. AnalyticsHelper fills the page, hit-type,
 * event and session fields in place, then reads them back to build its query string. Plain setters
 * store whatever they receive, including null. The three dimension setters replace a null or empty
 * value with "NA".
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class AnalyticsHit {
    private String pageTitle;
    private String pageLabel;
    private String hitType;
    private String eventCategory;
    private String eventAction;
    private String dimensionTwo;
    private String dimensionThree;
    private String dimensionOne;
    private String campaign;
    private String source;
    private String medium;
    private String keyword;
    private String content;
    private String sessionId;
    private String eventLabel;
    private Context context = null;

	public String getPageTitle() {
		return pageTitle;
	}

	/**
	 * Only sendScreenView in AnalyticsHelper sets this, so an event posts whatever title the hit
	 * already holds.
	 */
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getPageLabel() {
		return pageLabel;
	}

	public void setPageLabel(String pageLabel) {
		this.pageLabel = pageLabel;
	}

	public String getHitType() {
		return hitType;
	}

	public void setHitType(String hitType) {
		this.hitType = hitType;
	}

	public String getEventCategory() {
		return eventCategory;
	}

	public void setEventCategory(String eventCategory) {
		this.eventCategory = eventCategory;
	}

	public String getEventAction() {
		return eventAction;
	}

	public void setEventAction(String eventAction) {
		this.eventAction = eventAction;
	}

	public String getDimensionOne() {
		return dimensionOne;
	}

	/**
	 * Null and empty both become "NA", so after setDimensionOne("") the getter returns "NA" rather
	 * than an empty string. The getter returns null only if this setter was never called.
	 */
	public void setDimensionOne(String dimensionOne) {
		if(!TextUtils.isEmpty(dimensionOne)){
			this.dimensionOne = dimensionOne;
		} else {
			this.dimensionOne = "NA";
		}
	}

    public String getDimensionTwo() {
		return dimensionTwo;
	}

	/**
	 * Same "NA" default as setDimensionOne.
	 */
	public void setDimensionTwo(String dimensionTwo) {
		if(!TextUtils.isEmpty(dimensionTwo)){
			this.dimensionTwo = dimensionTwo;
		} else {
			this.dimensionTwo = "NA";
		}
	}

	public String getDimensionThree() {
		return dimensionThree;
	}

	/**
	 * Same "NA" default as setDimensionOne.
	 */
	public void setDimensionThree(String dimensionThree) {
		if(!TextUtils.isEmpty(dimensionThree)){
			this.dimensionThree = dimensionThree;
		} else {
			this.dimensionThree = "NA";
		}
	}



	public String getCampaign() {
		return campaign;
	}

	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getMedium() {
		return medium;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * AnalyticsHelper passes AppConfig.sessionId here on every hit, and that value must be
	 * non-null before it is URL-encoded.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getEventLabel() {
		return eventLabel;
	}

	/**
	 * Stores null as given; AnalyticsHelper substitutes "NA" before calling this.
	 */
	public void setEventLabel(String eventLabel) {
		this.eventLabel = eventLabel;
	}
}

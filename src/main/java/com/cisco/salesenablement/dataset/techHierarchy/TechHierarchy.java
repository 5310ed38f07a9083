/*
 * Plain data holder for one technology hierarchy node, made of text fields, two numeric concept
 * ids and a parity flag, each read and written through a matching getter and setter.
 */
package com.cisco.salesenablement.dataset.techHierarchy;

public class TechHierarchy {

	/**
	 * Fields have package access, so other classes in this package can read or change them
	 * directly without going through the setters.
	 */
	boolean isParityUI;
	String title;
	String psn;
	String imageUrl;
	String description;
	String created;
	String outerImageUrl;
	String updatedOn;
	/**
	 * Both ids are primitive longs, so a node whose ids were never set reads 0 rather than null.
	 */
	long conceptId;
	long parentConceptId;
	String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isParityUI() {
		return isParityUI;
	}

	public void setParityUI(boolean isParityUI) {
		this.isParityUI = isParityUI;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPsn() {
		return psn;
	}

	public void setPsn(String psn) {
		this.psn = psn;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getOuterImageUrl() {
		return outerImageUrl;
	}

	public void setOuterImageUrl(String outerImageUrl) {
		this.outerImageUrl = outerImageUrl;
	}

	public String getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

	public long getConceptId() {
		return conceptId;
	}

	public void setConceptId(long conceptId) {
		this.conceptId = conceptId;
	}

	public long getParentConceptId() {
		return parentConceptId;
	}

	public void setParentConceptId(long parentConceptId) {
		this.parentConceptId = parentConceptId;
	}

}

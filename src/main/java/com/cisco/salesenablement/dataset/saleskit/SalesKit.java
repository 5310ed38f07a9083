/*
 * Plain data holder for one sales kit: an id, title, description, a UI selection flag, a content
 * count, a global flag and a list of ContentDetail items. It only stores and returns values and
 * runs no logic, so every rule about these fields lives with the callers.
 */
package com.cisco.salesenablement.dataset.saleskit;

import java.util.List;

import unnamed.ContentDetail;

public class SalesKit {
	/**
	 * Starts at -1, and only the three-argument constructor or set_id changes it, so a kit built
	 * by the other two constructors reports -1 until an id is assigned.
	 */
	private long _id=-1;
	private String title;
	private String description;
	/**
	 * Selection state for display only; the setter is named setUISelected and the getter
	 * isUISelected.
	 */
	private boolean isUISelected;
	private int iContentCount;
	private boolean isGlobal;
	/**
	 * Holds whatever list reference the setter was given; it stays null until the setter is
	 * called.
	 */
	private List<ContentDetail> recommendationDataCenterItemList; 
	
	public SalesKit(){}
	
	public SalesKit(long _id, String title,String description){
		this._id=_id;
		this.title=title;
		this.description=description;
	}
	
	/**
	 * Leaves _id at its -1 default.
	 */
	public SalesKit(String title, String description) {
		this.title=title;
		this.description=description;
    }
	
	public int getiContentCount() {
		return iContentCount;
	}

	public void setiContentCount(int iContentCount) {
		this.iContentCount = iContentCount;
	}

	public boolean isUISelected() {
		return isUISelected;
	}


	public void setUISelected(boolean isUISelected) {
		this.isUISelected = isUISelected;
	}


	public long get_id() {
		return _id;
	}


	public void set_id(long _id) {
		this._id = _id;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}
	
	public boolean isGlobal() {
		return isGlobal;
	}

	public void setGlobal(boolean isGlobal) {
		this.isGlobal = isGlobal;
	}

	public void setRecommendationDataCenterItemList(
			List<ContentDetail> recommendationDataCenterItemList) {
		this.recommendationDataCenterItemList = recommendationDataCenterItemList;
	}
	
	public List<ContentDetail> getRecommendationDataCenterItemList() {
		return recommendationDataCenterItemList;
	}
}

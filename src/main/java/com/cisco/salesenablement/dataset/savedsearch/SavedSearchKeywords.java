/*
 * Filter criteria of one saved search, which SavedSearchHistoryAdapter reads to build its keyword
 * text and filter summary. Every string starts as "" and the hierarchy as an empty list, so an
 * instance built with the no-arg constructor returns empty values rather than null until a setter
 * replaces them. With Gson, @Expose only takes effect when the builder is set to exclude fields
 * that lack it. clone is Object's shallow copy.
 */
package com.cisco.salesenablement.dataset.savedsearch;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class SavedSearchKeywords implements Cloneable{
	@Expose
	String searchterm = "";
	
	@Expose
	String displaycontentcategory = "";
	
	@Expose
	String contentsubcategory = "";
	
	@Expose
	String filetype = "";
	
	/**
	 * Not part of the filter summary that SavedSearchHistoryAdapter builds.
	 */
	@Expose
	String sorttype = "";
	
	/**
	 * Each entry is a path whose last "|" or "/" segment is what the history adapter displays.
	 */
	@Expose
	ArrayList<String> contenthierarchy = new ArrayList<String>();
	
	@Expose
	String audiencetype = "";
	
	@Expose
	String location = "";
	
	@Expose
	String source = "";
	
	
	public SavedSearchKeywords() {	}

	public String getSearchterm() {
		return searchterm;
	}

	public void setSearchterm(String searchterm) {
		this.searchterm = searchterm;
	}

	public String getDisplaycontentcategory() {
		return displaycontentcategory;
	}

	public void setDisplaycontentcategory(String displaycontentcategory) {
		this.displaycontentcategory = displaycontentcategory;
	}

	public String getContentsubcategory() {
		return contentsubcategory;
	}

	public void setContentsubcategory(String contentsubcategory) {
		this.contentsubcategory = contentsubcategory;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String getSorttype() {
		return sorttype;
	}

	public void setSorttype(String sorttype) {
		this.sorttype = sorttype;
	}

	public ArrayList<String> getContenthierarchy() {
		return contenthierarchy;
	}

	public void setContenthierarchy(ArrayList<String> contenthierarchy) {
		this.contenthierarchy = contenthierarchy;
	}

	public String getAudiencetype() {
		return audiencetype;
	}

	public void setAudiencetype(String audiencetype) {
		this.audiencetype = audiencetype;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
	
	/**
	 * Shallow copy: the clone shares the same contenthierarchy list, so adding to it through one
	 * copy shows in the other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}

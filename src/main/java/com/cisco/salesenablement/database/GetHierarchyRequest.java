package com.cisco.salesenablement.database;

import com.google.gson.annotations.Expose;

public class GetHierarchyRequest {

	@Expose
	private String appid;

	@Expose
	private String apptoken;

	@Expose
	private String format;

	/**
	 * Kept as a String, not a boolean, so whatever text is set here is sent exactly as given.
	 */
	@Expose
	private String gzip;

	@Expose
	private String name;

	/**
	 * @return The appid
	 */
	public String getAppid() {
		return appid;
	}

	/**
	 * @param appid
	 *            The appid
	 */
	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * @return The apptoken
	 */
	public String getApptoken() {
		return apptoken;
	}

	/**
	 * @param apptoken
	 *            The apptoken
	 */
	public void setApptoken(String apptoken) {
		this.apptoken = apptoken;
	}

	/**
	 * @return The format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * @param format
	 *            The format
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * @return The gzip
	 */
	public String getGzip() {
		return gzip;
	}

	/**
	 * @param gzip
	 *            The gzip
	 */
	public void setGzip(String gzip) {
		this.gzip = gzip;
	}

	/**
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name
	 */
	public void setName(String name) {
		this.name = name;
	}

}

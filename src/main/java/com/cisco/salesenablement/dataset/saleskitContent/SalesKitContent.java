/*
 * Link record that ties one content row to one sales kit through their two ids, with its own row
 * id and a global flag.
 */
package com.cisco.salesenablement.dataset.saleskitContent;

/**
 * content can present in one or more Sales Kit
*/
public class SalesKitContent {
	/**
	 * These three ids are package-private and start at 0 until set.
	 */
	long _id;
	long salesKitId;
	long contentTableId;
	private boolean isGlobal;

	public boolean isGlobal() {
		return isGlobal;
	}

	public void setGlobal(boolean isGlobal) {
		this.isGlobal = isGlobal;
	}

	public long get_id() {
		return _id;
	}
	public void set_id(long _id) {
		this._id = _id;
	}
	public long getContentTableId() {
		return contentTableId;
	}
	public void setContentTableId(long contentTableId) {
		this.contentTableId = contentTableId;
	}
	public long getSalesKitId() {
		return salesKitId;
	}
	public void setSalesKitId(long salesKitId) {
		this.salesKitId = salesKitId;
	}
}

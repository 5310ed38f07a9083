/*
 * Event raised for a download, carrying the downloaded item and a success flag.
 */
package com.cisco.salesenablement.events;

public class DownloadEvent extends Event{

	public DownloadEvent(Object object, boolean status) {
		super(object, status);
	}

}

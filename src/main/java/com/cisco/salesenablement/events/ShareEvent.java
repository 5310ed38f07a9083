/*
 * Event raised for a share action, carrying the shared item and a success flag.
 */
package com.cisco.salesenablement.events;

public class ShareEvent extends Event{

	public ShareEvent(Object object, boolean status) {
		super(object, status);
	}

}

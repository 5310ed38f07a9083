/*
 * Event raised for a view action, carrying the viewed item and a success flag.
 */
package com.cisco.salesenablement.events;

public class ViewEvent extends Event{

	public ViewEvent(Object object, boolean status) {
		super(object, status);
	}

}

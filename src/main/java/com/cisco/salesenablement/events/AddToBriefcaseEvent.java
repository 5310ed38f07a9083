/*
 * Event raised for an add-to-briefcase action, carrying the affected item and a success flag.
 */
package com.cisco.salesenablement.events;

public class AddToBriefcaseEvent extends Event{
	
	public AddToBriefcaseEvent(Object object, boolean status){
		super(object, status);
	}

}

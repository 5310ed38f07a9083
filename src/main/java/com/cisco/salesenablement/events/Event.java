/*
 * Base class for the app's events: it pairs any object with a boolean status, both set once in the
 * constructor and read back through getters.
 */
package com.cisco.salesenablement.events;

public class Event {
	
	/**
	 * Stored untyped, so readers must cast it to the type they expect.
	 */
	private Object objectItem;
	private boolean status; 
	
	public Event(Object object, boolean status){
		objectItem = object;
		this.status = status;
	}
	
	public boolean getStatus(){
		return this.status;
	}
	
	public Object getObject(){
		return objectItem;
	}
	
}

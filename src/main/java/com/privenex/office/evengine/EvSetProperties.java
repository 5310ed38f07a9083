/*
 * Task whose doTask passes the PROPERTIES object given at construction to Native.ISetProperties.
 */
package com.privenex.office.evengine;

class EvSetProperties extends EvTaskObj {

	EV.PROPERTIES m_Properties;
	
	EvSetProperties(EvNative evNative, EV.PROPERTIES properties)
	{
		super(evNative);
		m_Properties = properties;
	}
	
	@Override
	void doTask() {
		Native.ISetProperties(m_Properties);
	}

}

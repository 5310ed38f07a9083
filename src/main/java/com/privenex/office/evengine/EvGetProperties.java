/*
 * Task whose doTask passes the PROPERTIES object given at construction to Native.IGetProperties.
 */
package com.privenex.office.evengine;

class EvGetProperties extends EvTaskObj {

	EV.PROPERTIES m_Properties;
	
	EvGetProperties(EvNative evNative, EV.PROPERTIES properties)
	{
		super(evNative);
		m_Properties = properties;
	}
	
	@Override
	void doTask() {
		Native.IGetProperties(m_Properties);
	}

}

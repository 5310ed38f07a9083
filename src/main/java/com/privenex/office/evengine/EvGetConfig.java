/*
 * Task whose doTask passes the CONFIG_INFO given at construction to Native.IGetConfig.
 */
package com.privenex.office.evengine;

class EvGetConfig extends EvTaskObj {

	private EV.CONFIG_INFO m_ConfigInfo;
	
	EvGetConfig(EvNative evNtive, EV.CONFIG_INFO configInfo)
	{
		super(evNtive);
		m_ConfigInfo = configInfo;
	}
	
	@Override
	void doTask()
	{
		Native.IGetConfig(m_ConfigInfo);
	}

}

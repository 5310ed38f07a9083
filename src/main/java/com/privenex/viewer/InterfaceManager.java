/*
 * Lazily created, process-wide holder of the SdkInterface, open type and package name; first use
 * of getInstance builds it with a fresh SdkInterface.
 */
package com.privenex.viewer;

import com.privenex.viewer.interfaces.SdkInterface;

public class InterfaceManager
{
	public int mOpenType = 0;
	public String mPackageName = null;
	// Singleton Design Pattern
	private static InterfaceManager sThis = null;
	private InterfaceManager(){
		mSdkInterface = new SdkInterface();
	};
	public static InterfaceManager getInstance(){
		if( sThis == null ){
			sThis = new InterfaceManager();
		}
		return sThis;
	}
	/**
	 * After release, the next getInstance builds a new manager, so the SdkInterface, mOpenType and
	 * mPackageName go back to their defaults.
	 */
	public static void releaseInstance(){
		if (null != sThis) {
			sThis.mSdkInterface = null;						
		}
		sThis = null;
	}	
	
	private SdkInterface mSdkInterface;	
	
	public void setSdkInterface(SdkInterface interface1) {
		mSdkInterface = interface1;
	}
	
	public SdkInterface getSdkInterface() {
		return mSdkInterface;
	}			

	/**
	 * Memory open means the current SdkInterface holds a non-null mISecureFile.
	 */
	public boolean isMemoryOpen()
	{
		if(getSdkInterface().mISecureFile != null)
			return true;
		return false;
	};
}

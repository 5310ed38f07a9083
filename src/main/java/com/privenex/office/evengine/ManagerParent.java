/*
 * Declares what a viewer manager must provide: viewer setup and teardown, file open and close,
 * page, scroll and zoom control, search, thumbnails, config and screen queries, and callback
 * registration. The only state is the public mEvInterface, which stays null until setInterface
 * picks an EvInterface for a file extension.
 */
package com.privenex.office.evengine;

import com.privenex.viewer.CallBack;
import com.privenex.viewer.ConfigInfo;
import com.privenex.viewer.IValue;
import com.privenex.viewer.ScreenInfo;
import com.privenex.viewer.interfaces.SdkInterface;

public abstract class ManagerParent {

	public EvInterface mEvInterface = null;
	
	/**
	 * Each call replaces any earlier value with whatever EvInterface.getInterface returns for the
	 * extension.
	 */
	public void setInterface( String extension ) {
		mEvInterface = EvInterface.getInterface(extension);
	}
	
	public abstract void initializeViewer( EvBaseView evBaseView, SdkInterface pSDKIntreface );
	public abstract void finializeViewer();
	
	public abstract void POV_setPageMode(boolean nPageMode);
	public abstract boolean POV_getThumbnail(int nPage, int nWidth, int nHeight);
	
	public abstract void POV_showAnnotation( boolean nShow );
	public abstract void POV_searchText(String search_string, IValue.TYPE_SEARCH search_type);
	
	public abstract void POV_setScreenScroll(IValue.TYPE_ACTION_SCROLL type, int x, int y);
	
	public abstract boolean POV_movePage(IValue.TYPE_MOVE move, int offset);

	public abstract void POV_setZoomRatio( IValue.TYPE_ZOOM type, int value );	
	public abstract ConfigInfo POV_getConfig();
	public abstract ScreenInfo POV_getScreenInfo();
	public abstract void registerCallback(CallBack item);
	public abstract void POV_setFreeze();
	
	public abstract String[]	POV_getSheetNames();
	
	
	public abstract void POV_closeFile();
	/**
	 * The four openFile overloads take either a path, with or without a password, or a name plus
	 * byte data, with or without a password.
	 */
	public abstract boolean POV_openFile(String nFileName, String password);
	public abstract boolean POV_openFile(String filePath);
	public abstract boolean POV_openFile(String nFileName, byte[] nValData);
	public abstract boolean POV_openFile(String nFileName, byte[] nValData, String password);
	

}

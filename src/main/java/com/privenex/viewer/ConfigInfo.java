/*
 * Holds a snapshot of the engine's page, zoom and scroll state, copied field by field from
 * EV.CONFIG_INFO, so later engine changes don't show up here.
 */
package com.privenex.viewer;

import com.privenex.office.evengine.EV;

public class ConfigInfo
{
	/**
	 * Non-static inner class, so each instance belongs to an enclosing ConfigInfo; the field below
	 * creates it.
	 */
	public class SCROLLINFO
	{
		public boolean	possibleScrollUp;
		public boolean	possibleScrollDown;
		public boolean	possibleScrollLeft;
		public boolean	possibleScrollRight;
	};

	public int			nCurPage;				// Current page number
	public int			nTotalPages;			// Whole page number
	public int			nZoomRatio;				// Zoom ratio
	public int			nMinZoom;				// Minimum allowed zoom ratio
	public int			nMaxZoom;				// Maximum allowed zoom ratio
	public int			nFitToWidthZoomValue;	// Zoom ratio that fits to window width
	public int			nFitToHeightZoomValue;	// Zoom ratio that fits to window height
	/**
	 * Created with the object, so scrollInfo is never null, even after the no-argument constructor
	 * or an early return.
	 */
	public ConfigInfo.SCROLLINFO	scrollInfo = new ConfigInfo.SCROLLINFO();
	
	public ConfigInfo() {		
	}
	
	public ConfigInfo( EV.CONFIG_INFO evConfigInfo ) 
	{
		// A null source leaves every number at 0 and every scroll flag false.
		if ( evConfigInfo == null )
			return;
		
		nCurPage				= evConfigInfo.nCurPage;
		nTotalPages				= evConfigInfo.nTotalPages;
		nZoomRatio				= evConfigInfo.nZoomRatio;
		nMinZoom				= evConfigInfo.nMinZoom;
		nMaxZoom				= evConfigInfo.nMaxZoom;
		nFitToWidthZoomValue	= evConfigInfo.nFitToWidthZoomValue;
		nFitToHeightZoomValue	= evConfigInfo.nFitToHeightZoomValue;
		// The flags go into this object's own SCROLLINFO rather than sharing the engine's.
		scrollInfo.possibleScrollDown = evConfigInfo.scrollInfo.possibleScrollDown;
		scrollInfo.possibleScrollLeft = evConfigInfo.scrollInfo.possibleScrollLeft;
		scrollInfo.possibleScrollRight = evConfigInfo.scrollInfo.possibleScrollRight;
		scrollInfo.possibleScrollUp = evConfigInfo.scrollInfo.possibleScrollUp;
		
	}	
}

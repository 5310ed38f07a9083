/*
 * Viewer event hooks with empty bodies, so a subclass overrides only the events it handles and
 * every other event is ignored; search outcomes arrive as an IValue.TYPE_RESULT_SEARCH code and
 * page info as the current page plus the total.
 */
package com.privenex.viewer;

import android.graphics.Bitmap;

public class CallBack
{
	public void POV_cbLoadComplete()
	{
	}

	public void POV_cbThumbnailUpdate(Bitmap bitmap)
	{
	}

	public void POV_cbPageInfo( final int page, final int total)
	{
	}

	public void POV_cbDocClose()
	{
	}

	public void POV_cbErrorHandler()
	{
	}

	public void POV_cbLicenseErrorHandler(boolean bReason)
	{
	}
	
	public void POV_cbSearchResult(IValue.TYPE_RESULT_SEARCH resultCode)
	{
	}

	public void POV_cbUpdateScreen()
	{
	}

	public void POV_cbNeedPassword()
	{
	}
	
	public void POV_cbWrongPassword()
	{
	}
	
	public void POV_cbUnSupportedType()
	{
	}
	
	public void POV_cbLoadTotalComplete()
	{
	}
	
	public void POV_cbGetAnnotText(final String strText)
	{
	}
}

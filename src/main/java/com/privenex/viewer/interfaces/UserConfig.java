package com.privenex.viewer.interfaces;

/**
 * The app's viewer settings.
 */
public class UserConfig
{
	/** Asks the viewer to run the licence check before opening; the key itself is never read. */
	public String licenseKey = null;
	/** Re-applies a sheet's frozen panes on every draw. */
	public boolean unfreezeFrame = false;
	/** Sets the PDF annotation listener. */
	public boolean bUsePDFAnnot = false;
	/** Renders thumbnails from the full page rather than the engine's thumbnail path. */
	public boolean bThumbnailQualityOn = false;
}

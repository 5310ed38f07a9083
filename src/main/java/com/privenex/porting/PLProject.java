/*
 * Company build profiles; the non-final static COMPANY, set to Cisco, selects the one B2BConfig
 * switches on.
 */
package com.privenex.porting;

public class PLProject
{

	public static enum eCOMPANY
	{
		DEFAULT_SDK,
		AsdeqLabs,
		MobilityLab,
		Fixmo,
		Cisco,
		Fiberlink,
		Pixelworks,
		IONICSecure,
		GoldmanSachs,
	};
	
	public static eCOMPANY COMPANY = eCOMPANY.Cisco;
	
}

/*
 * Licence switches driven by PLProject.COMPANY; only IONICSecure builds tie the licence to the
 * app's package name.
 */
package com.privenex.porting;

public class B2BConfig
{
	public static boolean useLicense()
	{
		// The licence check stays in force for every company's build: none skips it.
		return true;
	}
	
	public static boolean usePackageNameForLicense()
	{
		boolean ret = false;
		switch ( PLProject.COMPANY )
		{
		case IONICSecure : 
			ret = true;
		default :
			break;
		}
		return ret;
	}
}

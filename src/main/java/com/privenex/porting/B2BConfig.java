package com.privenex.porting;

public class B2BConfig
{
	public static boolean useLicense()
	{
		boolean ret = true;
		switch ( PLProject.COMPANY )
		{
		case AsdeqLabs :
			ret = false;
			break;
		case MobilityLab :
			ret = false;
			break;
		case Fixmo :
			ret = false;
			break;
		case Cisco : 
			ret = false;
			break;
		case GoldmanSachs :
			ret = false;
		default :
			break;
		}
		return ret;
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

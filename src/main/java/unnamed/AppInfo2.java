/*
 * Holds one launchable app's display label, its ResolveInfo, package name and an integer order
 * value, with getter and setter pairs for each.
 */
package unnamed;

import android.content.pm.ResolveInfo;

public class AppInfo2 {

	String label;
	/**
	 * AppListAdapter loads each row's icon from this, so it must be set before the item is shown.
	 */
	ResolveInfo resolveInfo;
	String packageName;
	int order; 

	/**
	 * description This method is used to get a label
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ResolveInfo getResolveInfo() {
		return resolveInfo;
	}

	public void setResolveInfo(ResolveInfo resolveInfo) {
		this.resolveInfo = resolveInfo;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
  
	public int getOrder()
	{
		return order;
		
	}
	public void setOrder(int order){
		this.order = order;
	}
}

package com.sp.spsdk;

/**
 * Plain holder; VersionCode is a String here, not the int Android uses.
 */
public class SPPackageInfo {
	
	public String VersionName; // App Version
	public String VersionCode; // App Build
	
}

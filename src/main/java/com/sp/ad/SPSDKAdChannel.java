/*
 * Abstract base for ad channels: each subclass reports its name, readiness and cross-promotion
 * support, and implements loading, interstitial and banner showing, and orientation handling.
 * Results reach native code through the static DidAdFinished, keyed by a channel-name string such
 * as the constants below.
 */
package com.sp.ad;

public abstract class SPSDKAdChannel {

	static public native void DidAdFinished(String strAdChannelName, int iResult, int iFlag);
	
	static public int DEFAULT_CHANNEL_WEIGHT = 5;

	static public String ZEN_SD_AD_CHANNEL_VUNGLE 		= "channel_vungle";
	static public String ZEN_SD_AD_CHANNEL_CHARTBOOST 	= "channel_chartboost";
	static public String ZEN_SD_AD_CHANNEL_ADMOB 		= "channel_admob";
	
	static public String TAG = "adchannel";

	abstract public String GetChannelName();
	abstract public boolean IsAdReady();
	abstract public boolean IsCrossPromoteSupported();
	abstract public void LoadAd();
	abstract public void ShowAd(int iFlag, String sFlag);
	abstract public void ShowAdWhenReady(int iFlag, String sFlag);
	abstract public void ShowCrossPromoteAd(int iFlag);	
	abstract public void ShowBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported);
	abstract public void HideBannerAd();
	abstract public void OnDeviceOrientationChange();
}

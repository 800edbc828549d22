/*
 * Adapts AdMob to the ad channel interface. Interstitial controllers are created with a priority
 * and put into one shared AdMobInterstitialViewManager, whose getController() result drives
 * readiness checks and shows. One optional banner controller handles banners. Each interstitial
 * controller gets this object as its listener and the manager as well. Results come back through
 * onAdFinished, which forwards them to the native DidAdFinished on the GL thread under the AdMob
 * channel name.
 */
package com.sp.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jaldetra.ad.AdControllerListener;
import com.jaldetra.ad.AdmobBannerViewController;
import com.jaldetra.ad.AdmobInterstitialViewController;
import com.jaldetra.ad.InterstitialAdListener;
import com.sp.payment.SPPaymentChannelManager;
import com.sp.spsdk.SPSDK;

public class SPSDKAdChannelAdMob extends SPSDKAdChannel implements AdControllerListener {
	private final String TAG = "adchannel_admob"; 
	
	/**
	 * Shared by every interstitial controller created here; whichever controller it returns
	 * decides readiness and which ad is shown.
	 */
	private AdMobInterstitialViewManager m_admobInterstitialViewManager;
	/**
	 * Stays null until insertAdBannerController runs, and the three banner methods do nothing
	 * while it is null.
	 */
	private AdmobBannerViewController m_adBannerController;
	
	/**
	 * Leaves the manager empty, so until insertAdController is called IsAdReady returns false and
	 * ShowAd fails at once.
	 */
	public SPSDKAdChannelAdMob()
	{
		super();
		m_admobInterstitialViewManager = new AdMobInterstitialViewManager();		
		m_adBannerController = null;
		
		Log.d(TAG, "SPSDK AdMob Channel created (default)!");		
	}
	
	// insert the admob AdUnitID to AdMobInterstitialViewManager
	// and it provide address to insert AdController for resutl callback.
	public SPSDKAdChannelAdMob(Context context, String strAdMobUnitID) {
		super();
		m_admobInterstitialViewManager = new AdMobInterstitialViewManager();
		m_adBannerController = null;
		
		Log.d(TAG, "SPSDK AdMob Channel created (admob id: " + strAdMobUnitID + ")!");

		insertAdController(context, strAdMobUnitID, 0, false);
	}
	
	public void insertAdController(Context context, String admobUnitId, int priority) {
		insertAdController(context, admobUnitId, priority, false);
	}
	
	/**
	 * With bSupportIap the controller also gets the payment channel manager singleton; priority
	 * goes to the manager unchanged, and the overload without the flag passes false.
	 */
	public void insertAdController(Context context, String strAdMobUnitID, int priority, boolean bSupportIap) {
		AdmobInterstitialViewController adController;
		
		Log.d(TAG, "the ad controller (admob id: " + strAdMobUnitID + ", priority: " + priority + ") is created.");
		
		if(bSupportIap) {
			adController = new AdmobInterstitialViewController(context, strAdMobUnitID, this, SPPaymentChannelManager.getInstance(), m_admobInterstitialViewManager);
		} else {
			adController = new AdmobInterstitialViewController(context, strAdMobUnitID, this, m_admobInterstitialViewManager);
		}
		
		// insert one admob AdController to AdMobInterstitialViewManager 
		m_admobInterstitialViewManager.insertItem(adController, priority);
	}
	
	public void insertAdBannerController(Activity activity, String admobUnitId) {
		Log.d(TAG, "the ad banner controller (admob id: " + admobUnitId + ") is created.");
		// Replaces any earlier banner controller.
		m_adBannerController = new AdmobBannerViewController(activity, admobUnitId);
	}
	
	public void setInterstitialAdCacheStrategy(int admobCacheStrategy) {
		// The int is used as an ordinal into ADMOB_CACHE_STRATEGY, so 0 picks the first constant
		// and a value outside 0 to values().length-1 throws ArrayIndexOutOfBoundsException.
		AdMobInterstitialViewManager.ADMOB_CACHE_STRATEGY strategy = AdMobInterstitialViewManager.ADMOB_CACHE_STRATEGY.values()[admobCacheStrategy];
		m_admobInterstitialViewManager.setStrategy(strategy);
	}
	
	@Override
	public String GetChannelName()
	{
		return ZEN_SD_AD_CHANNEL_ADMOB;
	}
	
	@Override
	public boolean IsAdReady()
	{
		AdmobInterstitialViewController adController = m_admobInterstitialViewManager.getController();		
		return adController == null ? false : adController.isLoaded();
	}

	@Override
	public boolean IsCrossPromoteSupported()
	{
		return false;
	}
	
	@Override
	public void ShowAd(int iFlag, String sFlag)
	{
		Log.d(TAG, "ShowAD(" + iFlag + ") is called.");
		
		AdmobInterstitialViewController adController = m_admobInterstitialViewManager.getController();
		if(adController == null) {
			// With no controller the show fails at once: ZEN_AD_NOT_READY goes to native code and
			// the listener is told with the string flag.
			onAdFinished(ZEN_AD_NOT_READY, iFlag);
			InterstitialAdListener.onShowAdFailed(sFlag);
		} else {
			// The show is handed to SPSDK.AsyncRun as a Runnable; its outcome reaches native code
			// only through onAdFinished, since the controller was given this object as listener.
			SPSDK.AsyncRun(new Runnable() {public void run() {adController.showAd(iFlag, sFlag);}});
		}
	}
	
	@Override
	public void ShowAdWhenReady(int iFlag, String sFlag)
	{
		Log.d(TAG, "ShowAdWhenReady(" + iFlag + ") is called.");
		
		AdmobInterstitialViewController adController = m_admobInterstitialViewManager.getController();
		if(adController == null) {
			// delay the show ad action
			m_admobInterstitialViewManager.setHasAdShownWhenReady();
			m_admobInterstitialViewManager.setAdFlag(sFlag);
		} else {
			SPSDK.AsyncRun(new Runnable() {public void run() {adController.showAdWhenReady(iFlag, sFlag);}});
		}
	}

	@Override
	public void ShowCrossPromoteAd(final int iFlag)
	{
		SPSDK.AsyncRunOnGLThread(new Runnable() {
			public void run() {
				// Cross promotion is unsupported here, so the call always ends with ZEN_AD_SHOW_FAILED
				// on the GL thread.
				onAdFinished(ZEN_AD_SHOW_FAILED, iFlag);			
			}
		});
	}
	
	@Override
	public void LoadAd()
	{
		Log.d(TAG, "LoadAd is called.");
		// Delegates to the manager, which holds every inserted controller and the chosen cache
		// strategy.
		m_admobInterstitialViewManager.cache();
	}
	
	@Override
	public void onAdFinished(final int iResult, final int iFlag) 
	{
		// Posting to the GL thread makes DidAdFinished run there whatever thread the controller
		// reports from; the channel name tells native code the result is from AdMob.
		SPSDK.AsyncRunOnGLThread(new Runnable() {
			public void run() {
				DidAdFinished(ZEN_SD_AD_CHANNEL_ADMOB, iResult, iFlag);			
			}
		});
	}

	@Override
	public void ShowBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
		if (m_adBannerController != null) {
			m_adBannerController.showBannerAd(landscapeBannerAdSupported, portraitBannerAdSupported);
		}
	}

	@Override
	public void HideBannerAd() {
		if (m_adBannerController != null) {
			m_adBannerController.hideBannerAd();
		}
	}

	@Override
	public void OnDeviceOrientationChange() {
		if (m_adBannerController != null) {
			m_adBannerController.OnDeviceOrientationChange();
		}
	}
}

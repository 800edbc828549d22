/*
 * Exposes a flat set of static methods that forward to the payment, tracking and ad singletons and
 * to SPSDK, so callers need no instances. Payment calls and the channel-based ad calls are wrapped
 * in Runnables and handed to SPSDK.AsyncRun. Tracking calls, device queries and the rewarded-video
 * methods call through directly. Each social-user tracking call appends the id from GetAndroidId.
 * ShowAdByChannel falls back from the requested channel to any ready one, and reports failure
 * through SPSDKAdChannel.DidAdFinished via AsyncRunOnGLThread.
 */
package com.sp.spsdk;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.sp.ad.SPAdManager;
import com.sp.ad.SPSDKAdChannel;
import com.sp.payment.SPPaymentChannelManager;
import com.sp.tracking.SPTrackingManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class SPSDKJNIBridge {
	/**
	 * Log tag used by every Log call in this class.
	 */
	private static String TAG = "SPSDK";
	
	public static String GetAndroidId()
	{
		return SPSDK.GetAndroidId();
	}
	
	/**
	 * Returns as soon as the task is handed to AsyncRun, so no purchase result comes back through
	 * this method.
	 */
	public static void Purchase(final String productId)
	{
		SPSDK.AsyncRun(new Runnable(){
			@Override
			public void run() {
				SPPaymentChannelManager.getInstance().purchase(productId);
			}			
		});
	}
	
	/**
	 * Only the array reference is captured, so the caller should not change skus after this call;
	 * the task may run later and would see the change.
	 */
	public static void GetProductsInfo(final String[] skus)
	{
		SPSDK.AsyncRun(new Runnable(){
			@Override
			public void run() {
				SPPaymentChannelManager.getInstance().requestProducts(skus);
			}
		});
	}
	
	public static void VerifyReceipts()
	{
		SPSDK.AsyncRun(new Runnable(){
			@Override
			public void run() {
				SPPaymentChannelManager.getInstance().verifyReceipts();
			}			
		});
	}
	
	public static void TrackEventLogin(String socialUserId)
	{
		// The tracking manager takes the social id first and the Android id second.
		SPTrackingManager.getInstance().onEventSocialLogin(socialUserId, GetAndroidId());
	}
	
	/**
	 * The arguments are reordered for onEventPurchase: socialUserId moves from first to fifth and
	 * the Android id is appended last, so keep both lists in step when editing.
	 */
	public static void TrackEventPurchase(String socialUserId, String productId, String receiptId, float revenue, String currencyCode)
	{
		SPTrackingManager.getInstance().onEventPurchase(productId, receiptId, revenue, currencyCode, socialUserId, GetAndroidId());
	}
	
	public static void TrackEventLevel(String socialUserId, String levelId)
	{
		SPTrackingManager.getInstance().onEventLevelRecord(levelId, socialUserId, GetAndroidId());
	}
	
	/**
	 * Unlike the other Track methods, no social id or Android id is added; mInfo is passed as
	 * given.
	 */
	public static void TrackEvent(String eventId, HashMap<String, String> mInfo) {
		SPTrackingManager.getInstance().onEventCommon(eventId, mInfo);
	}
	
	public static String GetDeviceModel()
	{
		// Same value that getDeviceCode returns.
		return Build.MODEL;
	}
	
	public static String GetOSType()
	{
		return "Android";
	}

    public static String GetOSVersion() {
        return Build.VERSION.RELEASE;
    }
	
	public static String GetLanguage()
	{
		// Read from the default locale at call time, so it follows a locale change, for example
		// "en".
		return Locale.getDefault().getLanguage();
	}
	
	public static String generateGUID() {
        // A new random UUID in its 36-character text form on every call.
        return UUID.randomUUID().toString();
    }

    public static String getAppPackageName()
    {
        return SPSDK.getAppPackageName();
    }

    public static String getIP()
    {
        return SPSDK.getIP();
    }
    
    public static String getGaid()
    {
    	return SPSDK.getGaid();
    }
    
    /**
     * 获取地域编码
     * @return 默认 Locale 的国家代码，例如美国是 "US"，中国是 "CN"。
     */
    public static String getRegion()
    {
    	return Locale.getDefault().getCountry();
    }
    
    /**
     * 获取设备代码
     * @return 设备型号（Build.MODEL）。
     */
    public static String getDeviceCode()
    {
    	return Build.MODEL;
    }

    public static void ShowAdByChannel(final String strChannel, final int iFlag, final String adFlag)
	{
		Log.d(TAG, "Show Ad By Channel " + strChannel + " with flag " + iFlag);
		SPSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				// First tries the requested channel; if it is missing or has no ad ready,
				// TrySelectAdReadyChannel is asked for another.
				SPSDKAdChannel adChannel = SPAdManager.getInstance().GetAdChannel(strChannel);
				if (adChannel == null || !adChannel.IsAdReady()) {
					Log.d(TAG, "Channel " + strChannel + " is not exist or has no ad ready. One more time for other channels.");
					adChannel = SPAdManager.getInstance().TrySelectAdReadyChannel();
				}

				// Checked again because the fallback can also fail. For example, a missing channel
				// plus a null fallback gives 2, and a fallback channel with no ad ready gives 1.
				// In both cases DidAdFinished gets the requested name strChannel.
				if(adChannel == null || !adChannel.IsAdReady())
				{
					Log.d(TAG, "Failed to find any channel that has an ad ready");
                    // 2: no channel found, 1: channel found but no ad ready
                    final int iResult = adChannel == null ? 2 : 1;
					SPSDK.AsyncRunOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							SPSDKAdChannel.DidAdFinished(strChannel, iResult, iFlag);
						}
					});
				}                
				else
				{
					Log.d(TAG, "Channel " + strChannel + " has ad ready! Show it!");
					// If a fallback channel was picked, its ad is shown here even though the log
					// line names strChannel.
					adChannel.ShowAd(iFlag, adFlag);
				}
			}
    	});
	}

    public static void ShowBannerAdByChannel(final String channel,
                                             final boolean landscapeBannerAdSupported,
                                             final boolean portraitBannerAdSupported) {
        Log.d(TAG, "show banner ad by channel " + channel);
        SPSDK.AsyncRun(new Runnable() {
            @Override
            public void run() {
                SPSDKAdChannel adChannel = SPAdManager.getInstance().GetAdChannel(channel);

                // A missing channel is only logged; there is no fallback and no callback, unlike
                // ShowAdByChannel.
                if(adChannel == null)
                    Log.d(TAG, "Channel " + channel + " does not exist.");
                else
                {
                    Log.d(TAG, "the banner ad by channel " + channel + " will be shown.");
                    adChannel.ShowBannerAd(landscapeBannerAdSupported, portraitBannerAdSupported);
                }
            }
        });
    }

    public static void HideBannerAdByChannel(final String channel) {
        Log.d(TAG, "hide banner ad by channel " + channel);
        SPSDK.AsyncRun(new Runnable(){
            @Override
            public void run() {
            SPSDKAdChannel adChannel = SPAdManager.getInstance().GetAdChannel(channel);

            if(adChannel == null)
                Log.d(TAG, "Channel " + channel + " does not exist.");
            else
            {
                Log.d(TAG, "the banner ad by channel " + channel + " will be hidden.");
                adChannel.HideBannerAd();
            }
            }
        });
    }

	public static void ShowAdWhenReady(final String strChannel, final int iFlag, final String adFlag) {
		Log.d(TAG, "ShowAdWhenReady Ad By Channel " + strChannel + " with flag " + iFlag);
		SPSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				SPSDKAdChannel adChannel = SPAdManager.getInstance().GetAdChannel(strChannel);
				// Readiness is not checked here; the channel's ShowAdWhenReady decides when to
				// show. A missing channel is logged as an error and gets no callback.
				if (adChannel == null) {
                    Log.e(TAG, "Channel " + strChannel + " does not exist!");
                } else {
					adChannel.ShowAdWhenReady(iFlag, adFlag);
                }
            }
    	});
	}
	
	public static void ShowCrossPromoteADByChannel(final String strChannel, final int iLocation,final int iFlag)
	{
		Log.d(TAG, "ShowCrossPromoteAD By Channel " + strChannel + " with flag " + iFlag);
		SPSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				SPSDKAdChannel adChannel = SPAdManager.getInstance().GetAdChannel(strChannel);
				// Only iFlag reaches the channel.
				if(adChannel == null)
					Log.e(TAG, "Channel " + strChannel + " does not exist!");
				else
					adChannel.ShowCrossPromoteAd(iFlag);                
			}
    	});
	}
	
	public static void LoadAD() {
		Log.d(TAG, "LoadAD");
		SPSDK.AsyncRun(new Runnable() {
			@Override
			public void run() {
				// Loads across all channels in one call, on the same AsyncRun path as the show
				// calls.
				SPAdManager.getInstance().LoadAdInAllChannels();
			}
    	});
	}

    public static SPPackageInfo FetchPackageInfo()
    {
        return SPSDK.FetchPackageInfo();
    }

    /**
     * The Applovin and Fyber methods call SPSDK directly, without going through AsyncRun.
     */
    public static boolean IsApplovinRewardedVideoReady()
    {
        return SPSDK.IsApplovinRewardedVideoReady();
    }

    public static void ShowApplovinRewardedVideo()
    {
        SPSDK.ShowApplovinRewardedVideo();
    }

    public static void RequestFyberRewardedVideo()
    {
        SPSDK.RequestFyberRewardedVideo();
    }

    public static boolean IsFyberRewardedVideoReady()
    {
        return SPSDK.IsFyberRewardedVideoReady();
    }

    public static void ShowFyberRewardedVideo()
    {
        SPSDK.ShowFyberRewardedVideo();
    }

    private static void initAdMob(String[] admobUnitIds, int admobCacheStrategy, String admobBannerUnitId) {
        // Passes all three arguments through to SPSDK unchanged.
        SPSDK.initAdMob(admobUnitIds, admobCacheStrategy, admobBannerUnitId);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static void initDefaultAdMob(String admobInterstitialUnitId,
                                         int admobCacheStrategy,
                                         String admobBannerUnitId) {
        SPSDK.initDefaultAdMob(admobInterstitialUnitId, admobCacheStrategy, admobBannerUnitId);
    }

    public static boolean isNetworkConnected()
    {
        return SPSDK.isNetworkConnected();
    }
}

/*
 * Static entry point that holds the context, activity and game listener given to Initialize, and
 * connects the host app to the tracking, social, ad, payment and rewarded video manager
 * singletons. Most methods read that stored state, so Initialize has to run first; before it runs,
 * the getters return empty strings or null, and the async helpers drop their work. Ad channels and
 * tracking providers come either from a JSON config or from explicit lists and calls, and each is
 * registered with its manager. The Activity lifecycle callbacks are forwarded to the managers in a
 * fixed order. onStart also fetches the advertising id on a worker thread and stores it on the UI
 * thread, where getGaid reads it.
 */
package com.sp.spsdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.sp.ad.SPAdManager;
import com.sp.ad.SPAdSDKAdapter;
import com.sp.ad.SPSDKAdChannel;
import com.sp.ad.SPSDKAdChannelAdMob;
import com.sp.payment.SPPaymentChannelManager;
import com.sp.payment.SPPaymentChannelManagerConfig;
import com.sp.rewardedvideo.SPRewardedVideoManager;
import com.sp.social.SPSocialManager;
import com.sp.social.SPSocialSDKAdapter;
import com.sp.tracking.ITrackingProvider;
import com.sp.tracking.SPTrackingManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** SPSDK is the top level object of all SPSDKs.
 *  It takes charge of the tracking, social, ad, payment
 *  and rewarded video managers.
 */
public class SPSDK {

    /**
     * Log tag used by every log call in this class.
     */
    private static String TAG = "SPSDK";

    /**
     * Set only by Initialize. Until then each getter below falls back to an empty string or null.
     */
    private static Context mContext = null;
    private static Activity mActivity = null;
    private static SPGameListener mListener = null;

    /**
     * Computed once in Initialize from the GameEnvironment manifest meta-data.
     */
    private static boolean mIsInSandBoxMode = false;
	/**
	 * Written on the UI thread by the worker started in tryGetAdvertisingIdInfo. It stays null
	 * until a fetch started from onStart succeeds, so getGaid returns an empty string before that.
	 */
	private static AdvertisingIdClient.Info mAdInfo = null;

    public static String GetAndroidId()
    {
        // Returns an empty string instead of querying Settings when Initialize has not stored a
        // context.
        if (mContext != null) {
            return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            return "";
        }
    }

    public static String getAppPackageName() {
        if (mContext != null) {
            return mContext.getPackageName();
        }
        else {
            return "";
        }
    }

	public static String getGaid() {
		if (mAdInfo == null) { 
			Log.d(TAG, "getGaid failed, empty string will be returned.");
			return "";
		}
		else {
			String ret = mAdInfo.getId();
			Log.d(TAG, "getGaid: " + ret);
			return ret;
		}
	}

    /**
     * Reads the address from the Wi-Fi connection info, so it reports the Wi-Fi interface address
     * and not other networks.
     */
    public static String getIP() {
        if (SPSDK.mContext == null) {
            return "";
        }
        WifiManager wm = (WifiManager)SPSDK.mContext.getSystemService(Context.WIFI_SERVICE);
        // The int that WifiManager reports is turned into dotted-quad text by Formatter.
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }

    /**
     * Retrieves whether the app is running in sandbox mode from the manifest
     * @return true if the app is running in sandbox mode
     */
    private static boolean isInSandBoxMode() {
        // A missing key yields null here. Calling equals on the literal keeps that null from
        // throwing, and the case-sensitive match makes only "sandbox" return true.
        String gameEnv = getManifestMetaDataString("GameEnvironment");
        Log.d(TAG, "Game environment is: " + gameEnv);
        return "sandbox".equals(gameEnv);
    }

    /**
     * Gets a meta-data string from the AndroidManifest.xml
     * @param name meta-data value name from AndroidManifest
     * @return string value or null if not found
     */
    private static String getManifestMetaDataString(String name){
        try {
            // Reads mActivity, so it only works after Initialize has set it. A null activity, or a
            // manifest with no meta-data bundle, ends in the NullPointerException branch, and the
            // method returns null.
            ApplicationInfo ai = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            android.util.Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return null;
    }

    /**
     * \fn public static boolean Initialize(Context context, Activity activity, SPGameListener listener)
     * \brief do some initialize for the whole SDK
     *        e.g: set the context(use to get system service and so on)
     *           : init sub sdk
     */
    public static boolean Initialize(Context context, Activity activity, SPGameListener listener)
    {
        mContext = context;
        // The activity has to be stored before the sandbox check on the next lines, because the
        // manifest lookup goes through mActivity.
        mActivity = activity;
        mListener = listener;
        mIsInSandBoxMode = isInSandBoxMode();
        // The social manager gets the same listener so that it can report back to the game.
        SPSocialManager.getInstance().setGameListener(listener);
        return true;
    }

    /** use package manager to fetch the package info
     *  including the versioncode and versionname.
     */
    public static SPPackageInfo FetchPackageInfo()
    {
        // Returns null both without a context and when the package lookup fails, so callers must
        // check for null.
        if (mContext == null)
        {
            Log.e(TAG, "FetchPackageInfo needs mContext to be valid!");
            return null;
        }
        SPPackageInfo pPInfo = new SPPackageInfo();
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // String concatenation turns the int version code into text, for example 42 becomes
            // "42".
            pPInfo.VersionCode = "" + pInfo.versionCode;
            pPInfo.VersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return pPInfo;
    }

    /**
     * Returns false only when the text is not valid JSON. The results of the register calls are
     * ignored, so "{}" returns true after logging two errors.
     */
    public static boolean InitWithJsonConfig(String config) {
        try
        {
            // parse the config json
            JSONObject json_obj = new JSONObject(config);
            // A missing section is null, which each register method logs and skips.
            RegisterTrackingSDKs(json_obj.optJSONObject("tracking"));
            RegisterAdChannels(json_obj.optJSONObject("adchannel"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns false when the tracking section is absent. Otherwise it returns the result of
     * AddTrackingProviders for the collected list.
     */
    private static boolean RegisterTrackingSDKs(JSONObject trackingConfig) {
        if (trackingConfig == null) {
            Log.e(TAG, "Failed to register tracking sdk, for no config for tracking");
            return false;
        }

        // collect the tracking providers, and add them into the framework
        List<ITrackingProvider> aTrackingProviders = new ArrayList<ITrackingProvider>();

        Iterator<String> keys = trackingConfig.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            try {
                // Only entries whose value is a JSON object are taken. Any other value is logged
                // by key and skipped.
                if (trackingConfig.get(key) instanceof JSONObject) {
                    JSONObject param = (JSONObject)trackingConfig.get(key);
                } else {
                    Log.e(TAG, "Failed to parse tracking sdk: " + key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return AddTrackingProviders(aTrackingProviders);
    }

    /**
     * Each key is handled on its own. An exception in one entry is printed, and the loop goes on
     * to the next key. The method returns true whenever the section is present.
     */
    private static boolean RegisterAdChannels(JSONObject adChannelConfig) {
        if (adChannelConfig == null) {
            Log.e(TAG, "Failed to register adchannels, for no config for adchannel");
            return false;
        }

        Iterator<String> keys = adChannelConfig.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            try {
                if (adChannelConfig.get(key) instanceof JSONObject) {
                    JSONObject param = (JSONObject)adChannelConfig.get(key);
                    if (key.equals("admob")) {
                        // getString and getInt throw JSONException when app_unit_id or weight is
                        // missing, and the catch below skips this entry. For example,
                        // {"admob":{"app_unit_id":"x","weight":50}} registers one AdMob channel
                        // with weight 50.
                        String appUnitId = param.getString("app_unit_id");
                        int iWeight = param.getInt("weight");
                        // An empty id throws a plain Exception, which the generic catch below
                        // handles, so no channel is added for this entry.
                        if (appUnitId == null || appUnitId.length() == 0)
                            throw new Exception("config file does not contain app_unit_id for admob segment");

                        if (!AddAdChannel(new SPSDKAdChannelAdMob(mContext, appUnitId), iWeight))
                            Log.e(TAG, "Failed to add Ad Channel AdMob");
                        else
                            Log.i(TAG, "Add AdChannelAdMob succeessfully!");
                    } else if (key.equals("chartboost")) {
                        // chartboost ad channel is not supported yet
                    }
                } else {
                    Log.e(TAG, "Failed to parse tracking sdk: " + key);
                }
            } catch (JSONException je) {
                je.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Registers each provider with the tracking manager in list order and returns true whatever
     * the list holds. An empty list registers nothing.
     */
    public static boolean AddTrackingProviders(List<ITrackingProvider> aTrackingProviders) {
        for (ITrackingProvider trackingProvider : aTrackingProviders)
        {
            // Add TrackingProvider to the manager
            SPTrackingManager.getInstance().RegisterTrackingProvider(trackingProvider);
        }
        return true;
    }

    /**
     * Same pattern as AddTrackingProviders: each adapter in list order goes to the social manager
     * singleton.
     */
    public static boolean AddSocialManagers(List<SPSocialSDKAdapter> aSocialSDKs) {
        for (SPSocialSDKAdapter socialSDK : aSocialSDKs)
        {
            SPSocialManager.getInstance().RegisterSocialManager(socialSDK);
        }
        return true;
    }

    /**
     * Registers each ad SDK adapter with the ad manager in list order.
     */
    public static boolean AddAdSDKs(List<SPAdSDKAdapter> aAdSDKs) {
        for (SPAdSDKAdapter adSDK : aAdSDKs) {
            SPAdManager.getInstance().RegisterNewAdSDK(adSDK);
        }
        return true;
    }

    /**
     * Passes the whole config to the payment manager, which builds the channels from it.
     */
    public static boolean AddPaymentChannelsFromConfig( SPPaymentChannelManagerConfig config) {
        SPPaymentChannelManager.getInstance().createChannelsFromConfig(config);

        return true;
    }

    /**
     * The weight is passed unchanged to the ad manager together with the channel. initAdMob and
     * initDefaultAdMob both pass 100.
     */
    public static  boolean AddAdChannel (SPSDKAdChannel channel, int iWeight)
    {
        SPAdManager.getInstance().RegisterAdChannel(channel, iWeight);
        return true;
    }

    /**
     * Hands the runnable to the listener's Java thread. If Initialize has not stored a listener,
     * the runnable is dropped after an error log.
     */
    public static void AsyncRun(Runnable runnable) {
        if (mListener == null) {
            Log.e(TAG, "SPSDK is not initialized correctly, no SPGameListener exist!");
            return;
        }
        mListener.runOnJavaThread(runnable);
    }

    /**
     * Same as AsyncRun, but the runnable goes to the listener's GL thread.
     */
    public static void AsyncRunOnGLThread(Runnable runnable) {
        if (mListener == null) {
            Log.e(TAG, "SPSDK is not initialized correctly, no SPGameListener exist!");
            return;
        }
        mListener.runOnGLThread(runnable);
    }

    /**
     * Lifecycle Methods CREATE START RESUME PAUSE STOP DESTORY ACTIVITYRESULT BACKPRESSED
     */
    public static void onCreate(Bundle savedInstanceState) {
        // All five managers run inside one try, so an exception from one manager skips every
        // manager after it.
        try {
            SPTrackingManager.getInstance().onCreate(savedInstanceState);
            SPSocialManager.getInstance().onCreate(savedInstanceState);
            SPAdManager.getInstance().onCreate(savedInstanceState);
            SPPaymentChannelManager.getInstance().onCreate(savedInstanceState);
            SPRewardedVideoManager.getInstance().onCreate(savedInstanceState);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards to the tracking, social, ad and payment managers. Like the other callbacks, it
     * stops at the first exception.
     */
    public static void onDestory() {
        try {
            SPTrackingManager.getInstance().onDestroy();
            SPSocialManager.getInstance().onDestroy();
            SPAdManager.getInstance().onDestory();
            SPPaymentChannelManager.getInstance().onDestory();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    public static void onPause() {
        try {
            SPTrackingManager.getInstance().onPause();
            SPSocialManager.getInstance().onPause();
            SPAdManager.getInstance().onPause();
            SPPaymentChannelManager.getInstance().onPause();
            SPRewardedVideoManager.getInstance().onPause();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    public static void onResume() {
        try {
            SPTrackingManager.getInstance().onResume();
            SPSocialManager.getInstance().onResume();
            SPAdManager.getInstance().onResume();
            SPPaymentChannelManager.getInstance().onResume();
            SPRewardedVideoManager.getInstance().onResume();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The advertising id fetch is started after the four managers. It is skipped when one of them
     * throws.
     */
    public static void onStart() {
        try {
            SPTrackingManager.getInstance().onStart();
            SPSocialManager.getInstance().onStart();
            SPAdManager.getInstance().onStart();
            SPPaymentChannelManager.getInstance().onStart();
			
            // Starts a new worker thread on every onStart, so the stored id is refreshed each time
            // the activity starts.
            tryGetAdvertisingIdInfo();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    public static void onStop() {
        try {
            SPTrackingManager.getInstance().onStop();
            SPSocialManager.getInstance().onStop();
            SPAdManager.getInstance().onStop();
            SPPaymentChannelManager.getInstance().onStop();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the result to the payment, social and ad managers, in that order, and then to the
     * rewarded video result handler.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            SPPaymentChannelManager.getInstance().onActivityResult(requestCode, resultCode, data);
            SPSocialManager.getInstance().onActivityResult(requestCode, resultCode, data);
            SPAdManager.getInstance().onActivityResult(requestCode, resultCode, data);

            ResultOfShowingFyberRewardedVideo(requestCode, resultCode,data);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    public static boolean onBackPressed() {
        // The ad manager alone decides whether the back press was consumed. This call is outside
        // any try, so exceptions reach the caller.
        return SPAdManager.getInstance().onBackPressed();
    }

    /**
     * Only the social and payment managers receive the new intent.
     */
    public static void onNewIntent(Intent intent)
    {
        try {
            SPSocialManager.getInstance().onNewIntent(intent);
            SPPaymentChannelManager.getInstance().onNewIntent(intent);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    // PN plugin entry point with Parse settings; currently does nothing
    public static void InitializePn(Application application, String parseApplicationId, String parseClientKey) {
        if (parseApplicationId != null && parseApplicationId.length() != 0 && parseClientKey != null && parseClientKey.length() == 0) {
        }
    }

    // fyber

    public static void InitializeRewardedVideoSdk(Context context) {
        Log.i(TAG, "initializing the rewarded video sdk.");
    }

    public static void InitializeRewardedVideoMediationFyberSdk(Activity activity, final String fyberAppId, final String fyberSecurityToken) {
    }

    public static boolean IsApplovinRewardedVideoReady() {
        Log.i(TAG, "IsApplovinRewardedVideoReady is called.");
        return false;
    }

    public static void ShowApplovinRewardedVideo() {
    }

    public static void RequestFyberRewardedVideo() {
    }

    public static boolean IsFyberRewardedVideoReady() {
    return false;
    }

    public static void ShowFyberRewardedVideo() {
    }

    public static void ResultOfShowingFyberRewardedVideo(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Native methods are bound through JNI, so calling them requires the matching native library
     * to be loaded in the process.
     */
    private static native void OnRewardedVideoBegin();

    private static native void OnRewardedVideoEnd();

    private static native void OnRewardedVideoFinished();


    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, which is why it runs on a
     * new thread here. The result is then moved to the UI thread so that mAdInfo is always written
     * from that thread.
     */
    private static void tryGetAdvertisingIdInfo() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;

                try {
                    // Uses the stored context, so this depends on Initialize having run before
                    // onStart.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // store the result on the UI thread
                    if (mActivity != null && adInfo != null) {
                        // A final copy is needed because the inner Runnable can only capture
                        // effectively final locals.
                        final AdvertisingIdClient.Info adInfoToStore = adInfo;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdInfo = adInfoToStore;
                            }
                        });
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * All the work is posted to the UI thread, and the method returns right away. If no activity
     * is stored, nothing happens at all.
     */
    public static void initAdMob(final String[] admobUnitIds, final int admobCacheStrategy, final String admobBannerUnitId) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SPSDKAdChannelAdMob adMob = null;
                    try {
                        adMob = new SPSDKAdChannelAdMob();
                        adMob.setInterstitialAdCacheStrategy(admobCacheStrategy);

                        // the last unit id gets priority 0
                        int i = 0;
                        // Walks the ids backwards while i counts up, so the last id gets priority
                        // 0. For ["a","b","c"], c gets 0, b gets 1 and a gets 2.
                        for (int j = admobUnitIds.length - 1; j >= 0; --j) {
                            adMob.insertAdController(mContext, admobUnitIds[j], i);
                            ++i;
                        }

                        // A banner controller is added only for a non-null, non-empty banner id.
                        // Otherwise the channel has interstitials only.
                        if (admobBannerUnitId != null && !admobBannerUnitId.isEmpty()) {
                            adMob.insertAdBannerController(mActivity, admobBannerUnitId);
                        }

                        // Registers the finished channel with weight 100. An exception earlier in
                        // the block skips this registration.
                        AddAdChannel(adMob, 100);
                    } catch (Exception e) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike initAdMob, this runs on the calling thread and builds the channel from a single
     * interstitial unit id passed to the constructor.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void initDefaultAdMob(String admobInterstitialUnitId, int admobCacheStrategy, String admobBannerUnitId) {
        SPSDKAdChannelAdMob adMob = null;
        try {
            adMob = new SPSDKAdChannelAdMob(mContext, admobInterstitialUnitId);
            adMob.setInterstitialAdCacheStrategy(admobCacheStrategy);

            // Same banner rule as initAdMob: a null or empty id means no banner controller.
            if (admobBannerUnitId != null && !admobBannerUnitId.isEmpty()) {
                adMob.insertAdBannerController(mActivity, admobBannerUnitId);
            }

            AddAdChannel(adMob, 100);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the stored activity, so Initialize must have run first. With no active network it
     * returns false. A network that is still connecting counts as connected.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNW = connectivityManager.getActiveNetworkInfo();
        return activeNW != null && activeNW.isConnectedOrConnecting();
    }
}

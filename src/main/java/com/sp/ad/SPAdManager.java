/*
 * Holds a lazily created single instance that tracks registered ad SDK adapters and their ad
 * channels, keyed by channel name. Registering a channel stores it and reports its name, weight
 * and cross-promotion flag to native code. Activity lifecycle calls are forwarded to every adapter
 * in registration order. For back presses and activity results, the first adapter that returns
 * true ends the loop. onDestory clears the instance so the next getInstance builds a fresh
 * manager.
 */
package com.sp.ad;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
SPAdManager is the manager that is in charge of managing all the kinds of ad channels.
 */
public class SPAdManager {
    private static String TAG = "admanager";
    private static SPAdManager mInstance = null;

    /**
     * Kept in registration order, which is the order in which lifecycle calls reach the adapters.
     */
    private List<SPAdSDKAdapter> mAdSDKs = new ArrayList<SPAdSDKAdapter>();
    /**
     * A second channel with the same name replaces the first in this map, yet native code is still
     * notified again.
     */
    private Map<String, SPSDKAdChannel> mAdChannels = new HashMap<String, SPSDKAdChannel>();

    private SPAdManager() {
    }

    public static SPAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new SPAdManager();
        }

        return mInstance;
    }

    /**
     * An adapter whose channel is null still receives lifecycle calls but is never registered as a
     * channel.
     */
    public void RegisterNewAdSDK(SPAdSDKAdapter adSDK) {
        mAdSDKs.add(adSDK);

        SPSDKAdChannel adChannel = adSDK.GetAdChannel();
        if(adChannel != null)
        {
            RegisterAdChannel(adChannel, SPSDKAdChannel.DEFAULT_CHANNEL_WEIGHT);
        }
    }

    public void RegisterAdChannel(SPSDKAdChannel adChannel, int iWeight) {
        Log.d(TAG, "Register AdChannel " + adChannel.GetChannelName());

        mAdChannels.put(adChannel.GetChannelName(), adChannel);
        //call native function
        OnRegisterAdChannel(adChannel.GetChannelName(), iWeight, adChannel.IsCrossPromoteSupported());
    }

    public SPSDKAdChannel GetAdChannel(String channel) {
        return mAdChannels.get(channel);
    }

    /**
     * Follows HashMap iteration order, not registration order, and stops at the first ready
     * channel. An empty map yields null.
     */
    public SPSDKAdChannel TrySelectAdReadyChannel() {
        SPSDKAdChannel retChannel = null;
        for (Map.Entry<String, SPSDKAdChannel> entry : mAdChannels.entrySet()) {
            retChannel = entry.getValue();
            if (retChannel != null) {
                if (retChannel.IsAdReady()) {
                    break;
                }
            }
        }

        return retChannel;
    }

    /**
     * Calls LoadAd on every channel and always returns true.
     */
    public boolean LoadAdInAllChannels() {
        for (Map.Entry<String, SPSDKAdChannel> entry : mAdChannels.entrySet()) {
            entry.getValue().LoadAd();
        }
        return true;
    }

    public void OnDeviceOrientationChange() {
        for (Map.Entry<String, SPSDKAdChannel> entry : mAdChannels.entrySet()) {
            entry.getValue().OnDeviceOrientationChange();
        }
    }

    //Activity life cycle methods

    public void onCreate(Bundle savedInstanceState) {
        for (SPAdSDKAdapter adSdk : mAdSDKs) {
            adSdk.onCreate(savedInstanceState);
        }
    }

    /**
     * Only the static reference is cleared; after that, this object's lists are reached only by
     * callers still holding it.
     */
    public void onDestory() {
        for (SPAdSDKAdapter adSdk : mAdSDKs) {
            adSdk.onDestroy();
        }

        mInstance = null;
    }

    public void onPause() {
        for (SPAdSDKAdapter adSdk : mAdSDKs) {
            adSdk.onPause();
        }
    }

    public void onResume() {
        for (SPAdSDKAdapter adSdk : mAdSDKs) {
            adSdk.onResume();
        }
    }

    /**
     * Stops at the first adapter that reports the press as handled; adapters after it are not
     * called.
     */
    public boolean onBackPressed() {
        for (SPAdSDKAdapter adSdk : mAdSDKs) {
            if (adSdk.onBackPressed()) {
                return true;
            }
        }

        return false;
    }

    public void onStart() {
        for (SPAdSDKAdapter adSdk : mAdSDKs) {
            adSdk.onStart();
        }
    }

    public void onStop() {
        for (SPAdSDKAdapter adSdk : mAdSDKs) {
            adSdk.onStop();
        }
    }

    /**
     * Gives adapters the result in registration order until one claims it; returns false when none
     * does.
     */
    public boolean onActivityResult(int nRequestCode, int nResultCode, Intent data) {
        for (SPAdSDKAdapter adSdk : mAdSDKs) {
            if (adSdk.onActivityResult(nRequestCode, nResultCode, data)) {
                return true;
            }
        }

        return false;
    }

    private native static void OnRegisterAdChannel(String channelName, int weight, boolean crossPromoteSupported);
    //Determines whether should show ad immediately.
    public native static boolean CanShowAdImmediately();
}

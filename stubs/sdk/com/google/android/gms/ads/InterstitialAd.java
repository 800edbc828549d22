/*
 * Stand-in for the Google Mobile Ads SDK's interstitial ad (the ads SDK is not in this
 * repository). It loads through AdRequest's stand-in; show opens the ad and the stand-in user
 * closes it at once, so onAdOpened and then onAdClosed follow on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.purchase.PlayStorePurchaseListener;

public final class InterstitialAd {
    private final Context mContext;
    private AdListener mAdListener;
    private String mAdUnitId;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /** The stand-in ads offer nothing to buy, so the listener is never called. */
    public void setPlayStorePurchaseParams(PlayStorePurchaseListener listener, String publicKey) {
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        mLoaded = false;
        AdRequest.load(mContext, mAdUnitId, mAdListener, new Runnable() {
            public void run() {
                mLoaded = true;
            }
        });
    }

    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        final AdListener listener = mAdListener;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                listener.onAdOpened();
            }
        });
        handler.post(new Runnable() {
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}

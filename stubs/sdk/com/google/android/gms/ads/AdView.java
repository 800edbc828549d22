/*
 * Stand-in for the Google Mobile Ads SDK's banner view (the ads SDK is not in this repository): a
 * plain View that is laid out like the banner and loads through AdRequest's stand-in.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener mAdListener;
    private String mAdUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    /** The stand-in view is laid out by its parent; the size changes nothing. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        AdRequest.load(getContext(), mAdUnitId, mAdListener, new Runnable() {
            public void run() {
            }
        });
    }
}

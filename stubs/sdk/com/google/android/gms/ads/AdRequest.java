/*
 * Stand-in for the Google Mobile Ads SDK's ad request (the ads SDK and its ad servers are not in
 * this repository). A load answers on the main looper: loaded, or failed with the SDK's error code
 * when the unit id is empty (invalid request) or no network is connected (network error).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Test devices change nothing here: the stand-in serves no real ads. */
    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Answers a load of unitId through listener on the main looper; onLoaded runs first on success. */
    static void load(Context context, final String unitId, final AdListener listener, final Runnable onLoaded) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) return;
                NetworkInfo network = cm.getActiveNetworkInfo();
                boolean connected = network != null && network.isConnected();
                // A missing unit id fails the load with an invalid-request code here; the SDK's
                // InterstitialAd and AdView throw IllegalStateException instead.
                if (unitId == null || unitId.isEmpty()) {
                    listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                } else if (!connected) {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                } else {
                    onLoaded.run();
                    listener.onAdLoaded();
                }
            }
        });
    }
}

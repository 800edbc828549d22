/*
 * Stand-in for the Google Mobile Ads SDK's in-ad purchase listener (the ads SDK is not in this
 * repository).
 */
package com.google.android.gms.ads.purchase;

public interface PlayStorePurchaseListener {
    boolean isValidPurchase(String productId);

    void onInAppPurchaseFinished(InAppPurchaseResult result);
}

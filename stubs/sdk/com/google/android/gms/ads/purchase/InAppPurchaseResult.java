/*
 * Stand-in for the Google Mobile Ads SDK's in-ad purchase result (the ads SDK is not in this
 * repository).
 */
package com.google.android.gms.ads.purchase;

import android.content.Intent;

public interface InAppPurchaseResult {
    void finishPurchase();

    String getProductId();

    Intent getPurchaseData();

    int getResultCode();
}

/*
 * Contract for one payment channel: it is set up through init with its config, host activity and
 * listener, then receives the host Activity's lifecycle events and activity results, and serves
 * product queries, purchases by product id, receipt verification and the owned product list.
 */
package com.sp.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public interface SPPaymentChannel
{
    public static final String TAG = "zenpaymentchannel";

    public abstract void init(SPPaymentChannelConfig spPaymentChannelConfig, Activity aActivity, SPPaymentListener spPaymentListener);
    public abstract String getPaymentChannelName();
    public abstract SPPaymentChannelConfig getConfig();

    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onCreate(Bundle savedInstanceState);
    public abstract void onDestroy();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onNewIntent(Intent intent);

    public abstract void requestProducts(String[] productList);
    public abstract void purchase(String mPurchaseProductId);
    public abstract void verifyReceipts();
    /**
     * Returns a raw List; the element type is left to each implementation.
     */
    public abstract List getOwnedProducts();
    /**
     * Reports a purchase made from an ad with its item type, purchase data and data signature.
     */
    public abstract void iapAdSuccess(String itemType, String purchaseData, String dataSignature);
}

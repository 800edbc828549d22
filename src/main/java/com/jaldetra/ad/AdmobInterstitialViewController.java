/*
 * Runs one interstitial ad unit through a three-state cycle: loadAd moves INITIAL to LOADING,
 * onAdLoaded moves LOADING to READY, and onAdClosed or onAdFailedToLoad return it to INITIAL for
 * the next load. Each step is reported to native code through InterstitialAdListener and to the
 * shared AdMobInterstitialViewManager, which holds the list of loaded units and any pending
 * show-when-ready request with its ad flag. The flag passed to a show call is kept in mFlag and
 * handed back through AdControllerListener when the ad closes. Built with an iap listener, it also
 * serves as the Play Store purchase listener, checking owned products and forwarding successful
 * purchase data.
 */
package com.jaldetra.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.purchase.InAppPurchaseResult;
import com.google.android.gms.ads.purchase.PlayStorePurchaseListener;
import com.sp.ad.AdMobInterstitialViewManager;
import com.sp.ad.SPAdManager;
import com.sp.payment.SPPaymentChannelManager;

import java.util.ArrayList;

public class AdmobInterstitialViewController extends AdListener implements PlayStorePurchaseListener {
  private static String TAG = "adchannel_admob";
  private static String TAG_IAP_AD = "Iap-Ad";
  private AdControllerListener mListener = null;
  private AdControllerIapListener mIapLisener = null;
  private InterstitialAd mInterstitial = null;
  /**
   * isLoaded needs both the SDK's loaded state and READY here, so an ad counts as ready only
   * between onAdLoaded and onAdClosed.
   */
  private AD_STATE mAdState = AD_STATE.AD_STATE_INITIAL;
  /**
   * Set by the show calls and returned to mListener on close or on a failed deferred show; reset
   * to 0 after close.
   */
  private int mFlag = 0;
  private String mUnitId = null;
  /**
   * Wall-clock start of the current request, used in onAdLoaded to report how long loading took.
   */
  private long mStartLoadTimestamp = 0;
  private AdMobInterstitialViewManager mAdMobInterstitialViewManager = null;
 
  public AdmobInterstitialViewController(Context context, String unitID, AdControllerListener listener, AdControllerIapListener iapListener, AdMobInterstitialViewManager adMobInterstitialViewManager) {
    mUnitId = unitID;
    mListener = listener;
    mIapLisener = iapListener;
    mInterstitial = new InterstitialAd(context);
    // Only this constructor registers the purchase listener; with the other one mIapLisener stays
    // null.
    mInterstitial.setPlayStorePurchaseParams(this, null);
    mInterstitial.setAdListener(this);
    mInterstitial.setAdUnitId(unitID);
    mAdMobInterstitialViewManager = adMobInterstitialViewManager;
  }
  
  /**
   * Builds a controller without purchase handling: no Play Store purchase parameters are set.
   */
  public AdmobInterstitialViewController(Context context, String unitID, AdControllerListener listener, AdMobInterstitialViewManager adMobInterstitialViewManager) {
    mUnitId = unitID;
    mListener = listener;
    mInterstitial = new InterstitialAd(context);
    mInterstitial.setAdListener(this);
    mInterstitial.setAdUnitId(unitID);
    mAdMobInterstitialViewManager = adMobInterstitialViewManager;
  }
  
  public String getAdmobUnitId() {
    return mUnitId;
  }
  
  public boolean isLoaded() {
    // Example: after onAdClosed the SDK may still report loaded, but the state is INITIAL, so this
    // returns false.
    if (mInterstitial != null && mInterstitial.isLoaded() && mAdState == AD_STATE.AD_STATE_READY)
      return true;
    else
      return false;
  }
  
  public boolean loadAd() {
    try {
      // In LOADING or READY no new request is made and false is returned, so one unit never has
      // two requests in flight.
      if (mAdState == AD_STATE.AD_STATE_INITIAL) {
        Log.i(TAG, "Do load Ad.");
        mAdState = AD_STATE.AD_STATE_LOADING;
        mStartLoadTimestamp = System.currentTimeMillis();
        AdRequest adRequest = (new AdRequest.Builder()).build();
        mInterstitial.loadAd(adRequest);
        InterstitialAdListener.onTryLoadAd(mUnitId);

        return true;
      }
    }
    catch(Exception e) {
      Log.i(TAG, "Exception occurred when loading Ad!");
      mAdState = AD_STATE.AD_STATE_INITIAL;
    }
    return false;
  }
  
  public void showAd(int iFlag, String adFlag) {
    mFlag = iFlag;
    Log.d(TAG, "showAd(admobUnitId: " + mUnitId + ", flag: " + iFlag + ", adFlag: " + adFlag + ") is called.");
    // The loaded unit list comes from the manager and is reported to native code before show,
    // without checking isLoaded.
    int[] unit_ids_loaded = mAdMobInterstitialViewManager.getUnitIdsLoaded();
    InterstitialAdListener.onShowAdSucceeded(adFlag, mUnitId, unit_ids_loaded);
    mInterstitial.show();
  }
  
  public void showAdWhenReady(int iFlag, String adFlag) {
    mFlag = iFlag;
    // Takes the same steps as showAd; the deferred show-when-ready path is taken in onAdLoaded,
    // driven by the manager's flag.
    Log.d(TAG, "showAdWhenReady(admobUnitId: " + mUnitId + ", flag: " + iFlag + ", adFlag: " + adFlag + ") is called.");
    int[] unit_ids_loaded = mAdMobInterstitialViewManager.getUnitIdsLoaded();
    InterstitialAdListener.onShowAdSucceeded(adFlag, mUnitId, unit_ids_loaded);
    mInterstitial.show();
  }
  
  @Override  
  public void onAdClosed() {
    Log.d(TAG, "onAdClosed with admobUnitID (" + mUnitId + ") is called.");
    // Success is reported with the caller's flag before mFlag is cleared; the state then returns
    // to INITIAL so loadAd accepts a new request.
    mListener.onAdFinished(AdControllerListener.ZEN_AD_SHOW_SUCCEED, mFlag);
    mFlag = 0;
    mAdState = AD_STATE.AD_STATE_INITIAL;
    mAdMobInterstitialViewManager.onAdDisplayed(mUnitId);
  }

  @Override  
  public void onAdFailedToLoad(int errorCode) {
    // Error codes 0 to 3 index this array; any other code is passed on as its number.
    String[] str = {"ERROR_CODE_INTERNAL_ERROR", "ERROR_CODE_INVALID_REQUEST", "ERROR_CODE_NETWORK_ERROR", "ERROR_CODE_NO_FILL"};
    // Example: code 3 gives "ERROR_CODE_NO_FILL", while 7 or -1 is passed on as "7" or "-1".
    String error = (errorCode >= 0 && errorCode < str.length) ? str[errorCode] : String.valueOf(errorCode);
    InterstitialAdListener.onLoadAdFailed(mUnitId, error);
    Log.e(TAG, "onAdFailedToLoad(" + error + ") with admobUnitID (" + mUnitId + ") is called.");
    // Back to INITIAL so that loadAd can retry this unit.
    mAdState = AD_STATE.AD_STATE_INITIAL;
    mAdMobInterstitialViewManager.onCacheFailed(mUnitId);
  }

  @Override  
  public void onAdLoaded() {
    try {
      // Callbacks that arrive outside LOADING, such as after loadAd's exception reset, are
      // ignored.
      if (mAdState == AD_STATE.AD_STATE_LOADING) {
        mAdState = AD_STATE.AD_STATE_READY;
        Log.i(TAG, "onAdLoaded with the admobUnitId(" + mUnitId + ") is called.");
        long endLoadTimestamp = System.currentTimeMillis();
        // Example: start 1000 ms and end 3500 ms report a load time of 2500.
        InterstitialAdListener.onLoadAdSucceeded(mUnitId, (int)(endLoadTimestamp - mStartLoadTimestamp));
        mAdMobInterstitialViewManager.onCacheSucceeded(mUnitId);
        
        // The pending request lives on the shared manager; the first unit to load clears the flag
        // and request before showing, so only one unit acts on it.
        if (mAdMobInterstitialViewManager.getHasAdShownWhenReady()) {
          String adFlag = mAdMobInterstitialViewManager.getAdFlag();
          
          mAdMobInterstitialViewManager.setAdFlag("");
          mAdMobInterstitialViewManager.unsetHasAdShownWhenReady();
          
          // If an immediate show is not allowed, native code and mListener get a failure with the
          // current mFlag, and this ad stays READY.
          if (SPAdManager.CanShowAdImmediately()) {
            Log.d(TAG, "Ad (admobUnitID: " + mUnitId + ") is shown when it's ready.");
            InterstitialAdListener.onShowAdSucceeded(adFlag, mUnitId, mAdMobInterstitialViewManager.getUnitIdsLoaded());
            mInterstitial.show();
          } else {
            InterstitialAdListener.onShowAdFailed(adFlag);
            mListener.onAdFinished(AdControllerListener.ZEN_AD_SHOW_FAILED, mFlag);
          }
        }
      }
    }
    catch (Exception e) {
      // Exceptions are swallowed, and the state may already be READY.
      Log.i(TAG, "Exception occurred when ad loaded...");
    }
  }//implements PlayStorePurchaseListener
  
  /**
   * when user want know a produce is does purchased or not,  isValidPurchase will be called
   * @param productId the product id of the product
   * @return if the product has been purchased, return false, vise versa. 
   */
  @Override
  public boolean isValidPurchase(String productId) {
    // A null list is treated as no owned products. Example: owned [a, b] gives false for b and
    // true for c.
    ArrayList<String> owndedProducts = (ArrayList<String>) SPPaymentChannelManager.getInstance().getOwnedProducts();
    if(owndedProducts!= null && owndedProducts.contains(productId)) {
      Log.i(TAG_IAP_AD, "the production ("+productId+") has been purchased.");
      return false;
    } 
    else {
      return true;
    }
    
  }
  /**
   * when user finish the purchase of product,  onInAppPurchaseFinished will be called
   * @param result the result of the purchase
   */
  @Override
  public void onInAppPurchaseFinished(InAppPurchaseResult result) {
    Log.i(TAG_IAP_AD, "onInAppPurchaseFinished Start");
    int resultCode = result.getResultCode();
    Log.i(TAG_IAP_AD,"result code: "+resultCode);
    String productId = result.getProductId();
    if (resultCode == Activity.RESULT_OK) {
      Log.i(TAG_IAP_AD, "purchased product id: " + productId);
      // A missing RESPONSE_CODE extra defaults to 0 and so counts as success.
      int responseCode = result.getPurchaseData().getIntExtra("RESPONSE_CODE", 0);
      Log.i(TAG_IAP_AD, "response code: "+responseCode);
      // The purchase is finished for any RESULT_OK before the response code is checked.
      result.finishPurchase();
      if (responseCode == 0) {
        String purchaseData = result.getPurchaseData().getStringExtra("INAPP_PURCHASE_DATA");
        String signature = result.getPurchaseData().getStringExtra("INAPP_DATA_SIGNATURE");
        Log.i(TAG_IAP_AD,"purchase data received: "+(purchaseData != null));
        Log.i(TAG_IAP_AD,"data signature received: "+(signature != null));
        // Product type is always "inapp"; this relies on the listener given to the five-argument
        // constructor.
        mIapLisener.onInAppPurchaseSuccess("inapp", purchaseData, signature);
      }
    } else {
      Log.w(TAG_IAP_AD, "Failed to purchase product: " + productId);
    }
    Log.i(TAG_IAP_AD, "onInAppPurchaseFinished End");
  }
  
  /**
   * States of one load cycle; see isLoaded and loadAd for how each gates calls.
   */
  private enum AD_STATE {
    AD_STATE_INITIAL, 
    AD_STATE_LOADING, 
    AD_STATE_READY;
  }
}

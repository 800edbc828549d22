package com.jaldetra.ad;

/**
 * Callback for purchases made from an interstitial ad; productType is always "inapp" when called
 * by AdmobInterstitialViewController.
 */
public interface AdControllerIapListener {
  /**
   * a listener for AdControllerIapListener
   */
  
  /**
   * when the purchase of the product is finished,  onInAppPurchaseSuccess will be called
   * @param productType: the type of the production
   * @param purchaseData: the data for purchase
   * @param dataSignature: the signature of the data
   */
  public void onInAppPurchaseSuccess(String productType, String purchaseData, String dataSignature);
}

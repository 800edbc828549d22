/*
 * Static bridge that logs each interstitial event and forwards it to a matching native method.
 */
package com.jaldetra.ad;

import android.util.Log;

import java.util.Arrays;

public class InterstitialAdListener {
  private static String TAG = "InterstitialAdListener";
  public static void onShowAdSucceeded(String adFlag, String admobUnitId, int[] unitIdsLoaded) {
    Log.d(TAG, "onShowAdSucceeded(" + adFlag + ", " + admobUnitId + ", " + Arrays.toString(unitIdsLoaded) + ") is called");
    // The array length goes to native code as its own argument so that the count travels with the
    // ids.
    nativeShowAdSucceeded(adFlag, admobUnitId, unitIdsLoaded, unitIdsLoaded.length);
  }

  private static native void nativeShowAdSucceeded(String adFlag, String admobUnitId, int[] unitIdsLoaded, int unitIdsCount);
  
  public static void onShowAdFailed(String adFlag) {
    Log.d(TAG, "onShowAdFailed(" + adFlag + ") is called");
    nativeShowAdFailed(adFlag);
  }

  private static native void nativeShowAdFailed(String adFlag);
  
  /**
   * Called by the controller each time it sends a load request.
   */
  public static void onTryLoadAd(String admobUnitId) {
    Log.d(TAG, "onTryLoadAd(" + admobUnitId + ") is called");
    nativeTryLoadAd(admobUnitId);
  }

  private static native void nativeTryLoadAd(String admobUnitId);
  
  /**
   * loadTime is the load duration in milliseconds, as computed by the controller.
   */
  public static void onLoadAdSucceeded(String admobUnitId, int loadTime) {
    Log.d(TAG, "onLoadAdSucceeded(" + admobUnitId + ", " + loadTime + ") is called");
    nativeLoadAdSucceeded(admobUnitId, loadTime);
  }

  private static native void nativeLoadAdSucceeded(String admobUnitId, int loadTime);
  
  /**
   * res is either an SDK error name or the raw code as text.
   */
  public static void onLoadAdFailed(String admobUnitId, String res) {
    Log.d(TAG, "onLoadAdFailed(" + admobUnitId + ", " + res + ") is called");
    nativeLoadAdFailed(admobUnitId, res);
  }

  private static native void nativeLoadAdFailed(String admobUnitId, String res);
  
}

package com.jaldetra.ad;

public interface AdControllerListener {
  /**
   * a listener for AdControllerListener
   */
  
  /**
   * when the ad is shown, onAdFinished will be called
   * @param result: the result of the ad finished
   * @param flag: the flag of the ad
   */
  public void onAdFinished(int result, int flag);
  
  /**
   * Result codes passed as the first argument of onAdFinished; flag echoes the value given to
   * showAd.
   */
  public static int ZEN_AD_SHOW_SUCCEED = 0;
  public static int ZEN_AD_NOT_READY = 1;
  public static int ZEN_AD_SHOW_FAILED = 2;
  
}

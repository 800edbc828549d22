/*
 * Manages one smart-banner AdView for an activity: the constructor starts loading it at once, and
 * onAdLoaded marks it loaded so that showBannerAd may place it. Showing records which orientations
 * allow the banner and, if the current one is allowed, wraps the view in a full-screen
 * RelativeLayout with the banner at bottom centre. OnDeviceOrientationChange detaches the view and
 * its wrapper, then re-attaches it only when the new orientation is allowed. hideBannerAd detaches
 * it and clears the orientation flags. mBannerShown tracks whether the banner is logically shown,
 * even while the current orientation keeps it detached.
 */
package com.jaldetra.ad;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdmobBannerViewController extends AdListener {
  private static String TAG = "adchannel_admob";
	private AdView mAdView = null;
  private Activity mActivity = null;
  private Context mContext = null;
  /**
   * True from a successful showBannerAd until hideBannerAd; it gates repeated shows and is the
   * only condition under which orientation changes re-lay out the banner.
   */
  private boolean mBannerShown = false;
  private boolean mLandscapeSupported = false;
  private boolean mPortraitSupported = false;
  /**
   * Set only in onAdLoaded and never reset here; until then showBannerAd returns early.
   */
  private boolean m_isAdBannerLoaded = false;
  
  public AdmobBannerViewController(Activity activity, String unitId) {
    mActivity = activity;
    mContext = activity.getApplicationContext();
    // The AdView is built on the application context, while the activity is kept for the window
    // flag and for adding content views.
    mAdView = new AdView(mContext);
    mAdView.setAdListener(this);
    mAdView.setAdSize(AdSize.SMART_BANNER);
    mAdView.setAdUnitId(unitId);
    
    // The request marks the emulator and one listed device as test devices.
    AdRequest adRequest = (new AdRequest.Builder())
                                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                                        .addTestDevice("24B352F79D30C730947E409F4B73157F")
                                        .build();
    mAdView.loadAd(adRequest);
    mAdView.setBackgroundColor(Color.BLACK);
    // Only the last call counts, so the banner background ends up transparent.
    mAdView.setBackgroundColor(Color.TRANSPARENT);
  }
  
  public void showBannerAd(boolean landscapeBannerAdSupported, boolean portraitBannerAdSupported) {
    Log.d(TAG, "showBannerAd(landscapeBannerAdSupported: " + landscapeBannerAdSupported + 
                      ", portraitBannerAdSupported: " + portraitBannerAdSupported + ") is called.");
    // A call made before loading finishes is dropped, not queued, and its orientation flags are
    // not stored; the caller must call again after onAdLoaded.
    if (!m_isAdBannerLoaded) {
      Log.d(TAG, "goddamnit, the ad has not been loaded.");
      return;
    }
    
    mLandscapeSupported = landscapeBannerAdSupported;
    mPortraitSupported = portraitBannerAdSupported;
    // A second call while already shown updates the orientation flags but does not attach the view
    // again.
    if (!mBannerShown) {
      mBannerShown = true;
      
      boolean isLandscape = this.isLandscape();
      // Example: landscape with mLandscapeSupported false gives false, so nothing is attached
      // though mBannerShown is now true; a later turn to portrait with mPortraitSupported true
      // lets OnDeviceOrientationChange show it.
      boolean adSupportedForCurrentOrientation = (isLandscape && mLandscapeSupported) || (!isLandscape && mPortraitSupported);
      if (adSupportedForCurrentOrientation) {
        setBannerPosition();
        mAdView.setVisibility(View.VISIBLE);
      }        
    }
  }
  
  public void hideBannerAd() {
    if (mBannerShown) {
      mBannerShown = false;
      mLandscapeSupported = false;
      mPortraitSupported = false;
      mAdView.setVisibility(View.GONE);
      // The parent is the RelativeLayout made by setBannerPosition; removing the view and then
      // that layout from its own parent undoes both additions. Nothing is removed if the view is
      // not attached.
      ViewParent adContainer = mAdView.getParent();
      if (null != adContainer) {
        ((ViewGroup)adContainer).removeView(mAdView);
        ((ViewGroup)adContainer.getParent()).removeView((View)adContainer);
      }
    }
  }
  
  private Point getDisplaySize(Display d) 
  {
    // API 11 and above read the size directly; older versions fall back to reflection.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
    {
      return getDisplaySizeGE11(d); 
    }
    else
    {
      return getDisplaySizeLT11(d);
    }
  }
   
  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  private Point getDisplaySizeGE11(Display d)
  {
      Point p = new Point(0, 0);
      // getSize writes the width and height into p.
      d.getSize(p);
      return p;
  }
   
  @SuppressWarnings("deprecation")
  private Point getDisplaySizeLT11(Display d)
  {
      try
      {
          // Each failure gives its own negative pair, so a missing method yields (-1,-1) and a
          // throwing call yields (-4,-4), never a real size.
          Method getWidth = Display.class.getMethod("getWidth");
          Method getHeight = Display.class.getMethod("getHeight");
          return new Point(((Integer) getWidth.invoke(d)).intValue(), 
              ((Integer) getHeight.invoke(d)).intValue());
      }
      catch(NoSuchMethodException e)
      {
          return new Point(-1, -1);
      }
      catch(IllegalArgumentException e)
      {
          return new Point(-2, -2);
      }
      catch( IllegalAccessException e)
      {
          return new Point(-3, -3);
      }
      catch( InvocationTargetException e)
      {
          return new Point(-4, -4);
      }
  }

  public void OnDeviceOrientationChange() {
    Log.d(TAG, "device orientation changed");
    if (mBannerShown) {
      boolean isLandscape = this.isLandscape();
      boolean  adSupportedForCurrentOrientation = (isLandscape && mLandscapeSupported) || (!isLandscape && mPortraitSupported);
      
      // The view is detached before the check, so it is never left attached in an orientation it
      // does not support, and setBannerPosition can add it again fresh.
      mAdView.setVisibility(View.GONE);
      ViewParent adContainer = mAdView.getParent();
      if (null != adContainer) {
        ((ViewGroup)adContainer).removeView(mAdView);
        ((ViewGroup)adContainer.getParent()).removeView((View)adContainer);
      }
      
      if(adSupportedForCurrentOrientation) {
        Log.d(TAG, "reset the banner ad when the device orientation changed"); 
        setBannerPosition();
        mAdView.setVisibility(View.VISIBLE);
      }
    }
  }
  
  private boolean isLandscape() {
    // Any orientation other than landscape, including undefined, counts as portrait here.
    Configuration cfg = mContext.getResources().getConfiguration();
    return ( cfg.orientation == Configuration.ORIENTATION_LANDSCAPE);
  }
  
  /**
   * Each call adds a new full-screen RelativeLayout to the activity content and keeps the screen
   * on; the layout is removed again when the banner is detached.
   */
  public void setBannerPosition(){
    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    //set layout
    RelativeLayout mainLayout = new RelativeLayout(mActivity);
    RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 
                    ViewGroup.LayoutParams.MATCH_PARENT);
    
    mActivity.addContentView(mainLayout, layoutParams);
    
    // The banner wraps its content and is placed by the two rules below inside the full-screen
    // layout.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    mainLayout.addView(mAdView, lp);
  }

  @Override  
  public void onAdClosed() {
   super.onAdClosed();
    Log.d(TAG, "the banner ad is closed");
  }

  @Override  
  public void onAdFailedToLoad(int errorCode) {
    super.onAdFailedToLoad(errorCode);
    Log.d(TAG, "the banner ad is failed to load");
  }

  @Override  
  public void onAdLeftApplication() {
   super.onAdLeftApplication();
    Log.d(TAG, "the banner ad left the application");
  }

  @Override  
  public void onAdOpened() {
   super.onAdOpened();
    Log.d(TAG, "the banner ad is opened");
  }

  @Override  
  public void onAdLoaded() {
   super.onAdLoaded();
   Log.d(TAG, "the banner ad is loaded");
   // From here on showBannerAd can attach the banner.
   m_isAdBannerLoaded = true;
  }
  
}

/*
 * Base Cocos2d-x activity that wires in the payment SDK and TalkingData analytics and offers
 * static helpers for notifications, store links, device id, version, URLs and mail. onCreate
 * stores this instance in theActivity, then builds the payment channel config from
 * AppConfig.paramConfig.PREFER_IAP using native getters for the verification values. Each
 * lifecycle callback is then forwarded to SPSDK. The static helpers depend on theActivity or
 * GameCommon.getContext(), so they need onCreate to have run. openAppInStoreByPackageName posts
 * its work to the shared Handler.
 */
package com.jaldetra.cgame;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.sp.payment.SPPaymentChannelConfig;
import com.sp.payment.SPPaymentChannelManagerConfig;
import com.sp.spsdk.SPGameListener;
import com.sp.spsdk.SPSDK;
import com.tendcloud.tenddata.TalkingDataGA;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class GameCommon extends Cocos2dxActivity implements SPGameListener {

  private static String TAG = "GameCommon";
  static GameCommon theActivity = null;
  /**
   * Created at class load and bound to the looper of the thread that loads the class;
   * runOnJavaThread and openAppInStoreByPackageName post to it.
   */
  static Handler mHandler = new Handler();
  private boolean mIsInSandBoxMode;

  @Override
  public void runOnJavaThread(Runnable r) {
    // Hands r to mHandler, so it runs later on the handler's thread rather than on the caller's.
    mHandler.post(r);
  }

  private static String getAndroidUserId() {
    return androidId();
  }

  private boolean isInSandBoxMode() {
    // The result is true only when the manifest meta-data "GameEnvironment" equals "sandbox"
    // exactly. A missing key or a failed lookup gives null, which means production mode.
    String gameEnv = getManifestMetaDataString("GameEnvironment");
    Log.d(TAG, "Game environment is: " + gameEnv);
    return "sandbox".equals(gameEnv);
  }

  /**
   * Returns null when the package lookup fails or the app has no meta-data bundle, because the
   * resulting NullPointerException is caught. A key missing from the bundle also yields null.
   */
  private String getManifestMetaDataString(String key) {
    try {
      PackageManager pm = getPackageManager();
      ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),
          PackageManager.GET_META_DATA);
      Bundle bundle = ai.metaData;
      return bundle.getString(key);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
    } catch (NullPointerException e) {
      Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
    }
    return null;
  }

 protected SPPaymentChannelConfig createPaymentGooglePlayConfig() {
    // Built by reflection through createObjectFromJson: every key other than "class" must be a
    // public field of the named class. Any failure leaves config null.
    SPPaymentChannelConfig config = null;
    try {
      JSONObject json = new JSONObject();

      json.put("class", "com.sp.payment.SPPaymentChannelConfigGooglePlay");

      json.put("selected", true);
      json.put("device_id", androidId());
      json.put("verify_url", GetVerifyUrl());
      json.put("verify_key", GetVerifyKey());
      
      // Only the Google Play channel receives the public key. The Amazon config sets the same
      // fields without it.
      json.put("google_public_key", GetBase64GooglePublicKey());

      config = (SPPaymentChannelConfig) createObjectFromJson(json);
    } catch (Exception e) {
    }

    return config;
  }

  protected SPPaymentChannelConfig createPaymentAmazonConfig() {
	    SPPaymentChannelConfig config = null;
	    try {
	      JSONObject json = new JSONObject();

	      json.put("class", "com.sp.payment.SPPaymentChannelConfigAmazon");
	      json.put("selected", true);
	      json.put("device_id", androidId());
	      json.put("verify_url", GetVerifyUrl());
	      json.put("verify_key", GetVerifyKey());

	      config = (SPPaymentChannelConfig) createObjectFromJson(json);
	    } catch (Exception e) {
	    }

	    return config;
	  }
  
  protected SPPaymentChannelManagerConfig getPaymentConfig() {

    // PREFER_IAP must equal "Amazon" or "GooglePlay" exactly. Any other value gives a manager
    // config with no channels. A null PREFER_IAP throws, and onCreate's catch logs it, which skips
    // the rest of SDK and TalkingData setup.
    SPPaymentChannelManagerConfig config = new SPPaymentChannelManagerConfig();
    config.context = this;
    config.enable = true;
    if(AppConfig.paramConfig.PREFER_IAP.equals("Amazon")) {
    	config.AddChannelConfig(createPaymentAmazonConfig());
    }
    else if(AppConfig.paramConfig.PREFER_IAP.equals("GooglePlay")) {
    	config.AddChannelConfig(createPaymentGooglePlayConfig());
    }
    return config;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mIsInSandBoxMode = isInSandBoxMode();
    Log.d(TAG,
        "Game is running in "
            + (mIsInSandBoxMode ? "sandbox" : "production") + " mode");

    // Set before SDK setup, so the static helpers keep working even if the SDK calls below fail.
    theActivity = this;

    try {
        try {
            // Digests the package signatures; the result is not used
            PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }
    	
      // The order is required: initialize, register channels, then forward onCreate with the saved
      // state. An exception at any step is logged, and every later step, TalkingData init
      // included, is skipped.
      SPSDK.Initialize(getApplicationContext(), this, this);
      SPSDK.AddPaymentChannelsFromConfig(getPaymentConfig());
      SPSDK.onCreate(savedInstanceState);

      TalkingDataGA.sPlatformType = 1;

      // The app id comes from native code, and the IAP platform string is passed as the channel.
      TalkingDataGA.init(this, GetTalkingDataAppId(), getIAPPlatform());

    } catch (Exception e) {
      if (e != null && e.getMessage() != null) {
        Log.e(TAG, e.getMessage());
      }
    }

    Log.i(TAG, Build.VERSION.RELEASE);
  }

  @Override
  protected void onStart() {
    super.onStart();
    try {
      SPSDK.onStart();
    } catch (Exception e) {
      if (e != null && e.getMessage() != null) {
        Log.e(TAG, e.getMessage());
      }
    }
  }

  @Override
  protected void onStop() {
    super.onStop();

    try {
      SPSDK.onStop();
    } catch (Exception e) {
      if (e != null && e.getMessage() != null) {
        Log.e(TAG, e.getMessage());
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      SPSDK.onResume();
    } catch (Exception e) {
      if (e != null && e.getMessage() != null) {
        Log.e(TAG, e.getMessage());
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    try {
      SPSDK.onPause();
    } catch (Exception e) {
      if (e != null) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    // The base class handles the result first, then the payment SDK receives it.
    SPSDK.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    try {
      // The base teardown runs before the SDK's, and an exception from either is only printed.
      super.onDestroy();
      SPSDK.onDestory();
    } catch (Exception e) {
      if (e != null) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    try {
      super.onNewIntent(intent);
      SPSDK.onNewIntent(intent);
    } catch (Exception e) {
      if (e != null) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onBackPressed() {
    // The SDK sees the back press first. A true return means it consumed the press, so the
    // activity is not finished.
    if (!SPSDK.onBackPressed()) {
      super.onBackPressed();
    }
  }

  /**
   * Native getters supply the payment verification URL and key, the Google Play public key and the
   * TalkingData app id.
   */
  native private static String GetVerifyUrl();

  native private static String GetVerifyKey();

  native private static String GetBase64GooglePublicKey();

  native private static String GetTalkingDataAppId();

  /**
   * Keys are delays in seconds from now, and values are tickers in "<id>---<text>" form. Example:
   * {"3600": "2---Energy full"} shows notification 2 in one hour. Codes 1001 to 1050 are cancelled
   * first, so each call replaces the whole set. HashMap order decides each entry's index. A
   * non-numeric key is caught and logged before anything is scheduled, leaving no alarms.
   */
  public static void scheduleLocalNotification(
      HashMap<String, String> notifys) {

    try {
      AlarmHelper alarm = new AlarmHelper(theActivity);
      alarm.unScheduleNotifications();

      ArrayList<LocalNotification> localNotifications = new ArrayList<LocalNotification>();

      // create notification items
      Iterator<Map.Entry<String, String>> it = notifys.entrySet()
          .iterator();
      while (it.hasNext()) {
        Map.Entry<String, String> entry = it.next();

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, Integer.parseInt(entry.getKey()));
        // Every notification is titled with the app name, looked up for each entry.
        String appName = GameCommon.getContext().getString(AppConfig.appnameRes);
        LocalNotification ln = new LocalNotification();
        ln.title = appName;
        ln.ticker = entry.getValue();
        ln.calendar = cal;
        localNotifications.add(ln);
      }

      alarm.scheduleNotifications(localNotifications);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
    }
  }

  /**
   * ANDROID_ID from secure settings; the payment configs also use it as device_id.
   */
  public static String androidId() {
    return Settings.Secure.getString(GameCommon.getContext()
        .getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static String getAppPackageName() {
    return GameCommon.getContext().getPackageName();
  }

  public static void rateApp() {
    String packageName = GameCommon.getContext().getPackageName();
    openAppInStoreByPackageName(packageName);
  }

  public static void openAppInStoreByPackageName(final String packageName) {
    mHandler.post(new Runnable() {
      public void run() {
        String storeUrl ;
        String webUrl ;
        // Any platform string not ending in "Amazon" gets Google Play URIs.
        if(!getIAPPlatform().endsWith("Amazon"))
        {
        	storeUrl = "market://details?id=";
        	webUrl = "http://play.google.com/store/apps/details?id=";
        } else {
        	storeUrl = "amzn://apps/android?p=";
        	webUrl = "http://www.amazon.com/gp/mas/dl/android?p=";
        }
    	// The store app's URI is tried first, and the web page is the fallback when no app handles
    	// it. Other exceptions from the first attempt are only logged.
    	try {
          Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl
              + packageName));
          // NEW_TASK is set because the context passed to startActivity need not be an activity.
          rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          GameCommon.getContext().startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
          Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl
              + packageName));
          marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          GameCommon.getContext().startActivity(marketIntent);
        } catch (Exception e) {
          Log.e(TAG, String.valueOf(e.getMessage()));
        }
      }
    });
  }

  public static int getAndroidVersion() {
    return android.os.Build.VERSION.SDK_INT;
  }

  public static String getIAPPlatform() {
    return AppConfig.paramConfig.PREFER_IAP;
  }

  public static String getPackageVersion() {
    String version = "";
    try {
      // Needs theActivity to be set. A failed lookup is logged and leaves the version as "".
      PackageInfo pInfo = theActivity.getPackageManager().getPackageInfo(
          theActivity.getPackageName(), PackageManager.GET_META_DATA);
      version = pInfo.versionName;

    } catch (PackageManager.NameNotFoundException e1) {
      Log.e(theActivity.getClass().getSimpleName(), "Name not found", e1);
    }

    return version;
  }

  static long getSysUpTime() {
    // Whole seconds since boot, deep sleep included; the division truncates, so 5999 ms gives 5.
    return SystemClock.elapsedRealtime() / 1000;
  }

  public static String generateGUID() {
    return UUID.randomUUID().toString();
  }
  
  
  /**
   * Creates an object by reflection from data in JSON format.
   * The "class" entry names the class; every other entry is set on the
   * public field of the same name.
   *
   * @param config [in] object data in JSON format
   * @return [out] created object, or null on failure
   */
  protected Object createObjectFromJson(JSONObject config) {

      // Example: {"class":"X","selected":true} creates new X() and then sets X.selected to true.
      // The class needs a public no-argument constructor, and each JSON value must be assignable
      // to its field, with Boolean unboxing into boolean. Any failure prints the stack trace and
      // returns null.
      Object obj = null;
      // Object creation by reflection through the default constructor, then field initialization
      try {
          String className = (String)config.get("class");
          obj = Class.forName(className).newInstance();
          Class<?> clazz = obj.getClass();
          Iterator<String> keys = config.keys();
          while (keys.hasNext()) {
              String name = keys.next();
              if (name.equals("class")) {
                  continue;
              }
              Object value = config.get(name);
              // getField finds only public fields, inherited ones included. A key with no such
              // field throws, so the whole object is discarded.
              Field f = clazz.getField(name);
              f.set(obj, value);
          }
      } catch (Exception e) {
          e.printStackTrace();
          obj = null;
      }

      return obj;
  }
  
  public static void contactUS(final String email,final String title,final String body){
		try {
            // Opens a mailto: view intent with subject and body extras. Failures, including a null
            // theActivity, are only printed.
            Uri uri = Uri.parse("mailto:" + email);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.putExtra(Intent.EXTRA_SUBJECT, title);
            it.putExtra(Intent.EXTRA_TEXT, body);
            theActivity.startActivity(it);
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
  
  public static void showWebview(final String url){
		// No web view is created: the URL goes to openUrl and opens in whichever app handles it.
		openUrl(url);
  }
	
	public static void openUrl(final String url){
		// No exception is caught, so ActivityNotFoundException reaches the caller when no app
		// handles the URL. theActivity must be set.
		Uri uri  = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		theActivity.startActivity(intent);
	}
}

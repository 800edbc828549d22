package com.sp.tracking;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Contract for one tracking backend; every call mirrors an activity lifecycle callback or a game
 * event, and SPTrackingManager forwards each one to all registered providers.
 */
public interface ITrackingProvider {

	public static final String TAG = "zentracking";

	void onCreate(Bundle savedInstanceState);
	void onDestroy();
	void onPause();
	void onResume();
	void setExistingUser(boolean exist);
	
	void onEventSocialLogin(String mUserId, String mSocialType);
	void onEventPurchase(String mId, String mName, float mCurrency, String mType, String mUserId, String mSocialType);
	void onEventLevelRecord(String mLevelName, String mEnergyLeft, String mBooster);
	void onEventCommon(String n, HashMap<String, String> m);
	void onStart();
	void onStop();
	
}

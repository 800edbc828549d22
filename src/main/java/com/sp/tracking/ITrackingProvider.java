/*
 * Defines the callbacks a tracking backend receives: activity lifecycle hooks, an existing-user
 * flag, and events for social login, purchases, level records and free-form events with string
 * pairs.
 */
package com.sp.tracking;

import android.os.Bundle;

import java.util.HashMap;

public interface ITrackingProvider {

	/**
	 * Shared log tag, used by SPTrackingProviderBase.
	 */
	public static final String TAG = "zentracking";

	void onCreate(Bundle savedInstanceState);
	void onDestroy();
	void onPause();
	void onResume();
	void setExistingUser(boolean exist);
	
	void onEventSocialLogin(String socialUserId, String androidId);
	void onEventPurchase(String productId, String receiptId, float revenue, String currencyCode, String socialUserId, String androidId);
	void onEventLevelRecord(String levelId, String socialUserId, String androidId);
	void onEventCommon(String eventId, HashMap<String, String> info);
	void onStart();
	void onStop();
	
}

/*
 * Contract for a rewarded-video provider: it is set up once with a config and activity, then
 * driven by activity lifecycle callbacks.
 */
package com.sp.rewardedvideo;

import android.app.Activity;
import android.os.Bundle;

public interface SPRewardedVideoAdapter {
	public void init(SPRewardedVideoAdapterConfig config, Activity activity);

	public void onCreate(Bundle savedInstanceState);

	public void onResume();

	public void onPause();

	static final String TAG = "SPRewardedVideoAdapter";
}

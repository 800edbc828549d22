/*
 * Process-wide singleton that passes the activity lifecycle calls onCreate, onResume and onPause
 * to the single adapter last given to setAdapter. Each of these calls does nothing while no
 * adapter is set.
 */
package com.sp.rewardedvideo;

import android.app.Activity;
import android.os.Bundle;

public class SPRewardedVideoManager implements SPRewardedVideoAdapter
{
	private final String TAG = getClass().getSimpleName();
	private static SPRewardedVideoManager mInstance = null;
	private SPRewardedVideoAdapter mAdapter = null;
	
	private SPRewardedVideoManager()
	{
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static SPRewardedVideoManager getInstance()
	{
		if (null == mInstance)
			mInstance = new SPRewardedVideoManager();
		return mInstance;
	}
	
	public void init(SPRewardedVideoAdapterConfig config)
	{		
	}
	
	public void setAdapter(SPRewardedVideoAdapter adapter)
	{
		// Replaces any earlier adapter, so only one adapter gets callbacks; passing null stops
		// forwarding.
		mAdapter = adapter;
	}
	
	@Override
	public void init(SPRewardedVideoAdapterConfig config, Activity activity) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (mAdapter != null) {
			mAdapter.onCreate(savedInstanceState);
		}
	}

	@Override
	public void onResume() {
		if (mAdapter != null) {
			mAdapter.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mAdapter != null) {
			mAdapter.onPause();
		}
	}
}

/*
 * Contract that each social provider implements so it can be registered with SPSocialManager. It
 * covers a one-time init with a config and activity, then the activity lifecycle, activity-result
 * and new-intent callbacks, which the manager passes on unchanged.
 */
package com.sp.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface SPSocialSDKAdapter
{
	public void init(SPSocialSDKAdapterConfig config, Activity activity);

	public void onCreate(Bundle savedInstanceState);
	public void onDestroy();

	public void onStart();
	public void onStop();
	
	public void onPause();
	public void onResume(); 
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onNewIntent(Intent intent);
	
	public final static String TAG = "zensocial";
}

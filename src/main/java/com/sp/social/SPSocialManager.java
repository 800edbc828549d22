/*
 * Process-wide singleton that sends activity lifecycle events to every registered social adapter
 * in registration order, and passes GL-thread work to one game listener. Adapters are added with
 * RegisterSocialManager, and each forwarded callback loops over that list; a duplicate
 * registration gets each event twice. setGameListener may succeed only once, and runOnGLThread
 * quietly drops the runnable until a listener is set. onDestroy notifies all adapters and then
 * clears the singleton, so the next getInstance builds a new manager with an empty list and no
 * listener.
 */
package com.sp.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sp.spsdk.SPGameListener;

import java.util.ArrayList;
import java.util.List;

public class SPSocialManager implements SPSocialSDKAdapter
{
	private static SPSocialManager mInstance = null;
	/**
	 * Kept in insertion order; entries are never removed and go away only with the whole instance.
	 */
	private List<SPSocialSDKAdapter>	mSocialManagers;
	private SPGameListener mGameListener = null;
	
	private SPSocialManager()
	{
		mSocialManagers = new ArrayList<SPSocialSDKAdapter>();
	}
	
	public void init(SPSocialSDKAdapterConfig config, Activity activity) {
		
	}
	
	public static SPSocialManager getInstance()
	{
		if( null == mInstance )
			mInstance = new SPSocialManager();
		return mInstance;
	}
	
	public void RegisterSocialManager(SPSocialSDKAdapter socialMgr) {
		mSocialManagers.add(socialMgr);
	}
	
	public void setGameListener(SPGameListener listener) {
		// A second call throws even if it passes the same listener; a first call with null leaves
		// the slot open for a later call.
		if (mGameListener != null) {
			String msg = "SPSocialManager: you cannot call SPSocialManager.setGameListener() more than once!";

			Log.e("zensocial", msg);
			throw new IllegalStateException(msg);
		}
		
		mGameListener = listener;
	}
	
	public void runOnGLThread(Runnable runnable) {
		if (mGameListener != null) {
			mGameListener.runOnGLThread(runnable);
		}
	}
	
	public void onCreate(Bundle savedInstanceState){
		for( SPSocialSDKAdapter socialMgr : mSocialManagers ){
			socialMgr.onCreate(savedInstanceState);
		}
	}
	public void onDestroy(){
		for( SPSocialSDKAdapter socialMgr : mSocialManagers ){
			socialMgr.onDestroy();
		}
		// This is cleared after the loop, so adapters that call getInstance during their own
		// onDestroy still get this instance.
		mInstance = null;
	}
	
	public void onStart(){
		for( SPSocialSDKAdapter socialMgr : mSocialManagers ){
			socialMgr.onStart();
		}		
	}
	
	public void onStop(){
		for( SPSocialSDKAdapter socialMgr : mSocialManagers ){
			socialMgr.onStop();
		}
	}
	
	public void onPause(){
		for( SPSocialSDKAdapter socialMgr : mSocialManagers ){
			socialMgr.onPause();
		}
		
	}
	
	public void onResume(){
		for( SPSocialSDKAdapter socialMgr : mSocialManagers ){
			socialMgr.onResume();
		}		
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for( SPSocialSDKAdapter socialMgr : mSocialManagers ){
			socialMgr.onActivityResult(requestCode, resultCode, data);
		}		
	}

	public void onNewIntent(Intent intent) {
		
		for( SPSocialSDKAdapter socialMgr : mSocialManagers ){
			socialMgr.onNewIntent(intent);
		}		
	}
}

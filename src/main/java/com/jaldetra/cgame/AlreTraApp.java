/*
 * Application subclass that loads the native "game" library when the class loads, before any
 * instance exists. It relays each application lifecycle callback to the common application object
 * obtained from CommonWrapper. The constructor registers this instance, so the common object holds
 * it before onCreate is forwarded. Every override calls super first and forwards afterwards.
 */
package com.jaldetra.cgame;

import android.app.Application;
import android.content.res.Configuration;

import com.alretra.libcommon.CommonWrapper;

public class AlreTraApp extends Application {
	
	static {
		System.loadLibrary("game");
	}
	
	public AlreTraApp() {
		super();
		
		CommonWrapper.getInstance().getCommonApplication().setApplication(this);
	}
	
	@Override
	
	public void onCreate() {
		super.onCreate();
		
		CommonWrapper.getInstance().getCommonApplication().onCreate();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		CommonWrapper.getInstance().getCommonApplication().onTerminate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CommonWrapper.getInstance().getCommonApplication().onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		CommonWrapper.getInstance().getCommonApplication().onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		CommonWrapper.getInstance().getCommonApplication().onTrimMemory(level);
	}

}

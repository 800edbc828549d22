/*
 * Registers itself with a CommonApplication through registerSelf, which is the only way to obtain
 * an instance because the constructor is private. Of its callbacks, only onCreate does any work,
 * and that work needs the application stored by setApplication.
 */
package com.alretra.libcommon.facebook;

import android.app.Application;
import android.content.res.Configuration;

import com.alretra.libcommon.CommonApplication;
import com.alretra.libcommon.CommonApplicationInterface;
import com.facebook.FacebookSdk;

/**
 * Facebook module of the application dispatcher: initialises the Facebook SDK when the
 * application is created.
 */
public class FacebookSdkApplication implements CommonApplicationInterface
{
	private Application m_application = null;

	public static void registerSelf(CommonApplication commonApplication)
	{
		commonApplication.registerApplication(new FacebookSdkApplication());
	}
	private FacebookSdkApplication() {}

	@Override
	public void onCreate()
	{
		// Reads m_application, so setApplication must run first; if it has not, the field is still
		// null and this call throws NullPointerException.
		FacebookSdk.sdkInitialize(m_application.getApplicationContext());
	}

	@Override
	public void onTerminate() {}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {}

	@Override
	public void onLowMemory() {}

	@Override
	public void onTrimMemory(int level) {}

	@Override
	public void setApplication(Application app)
	{
		m_application = app;
	}
}

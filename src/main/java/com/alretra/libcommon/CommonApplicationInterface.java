/*
 * Declares the application-level callbacks plus setApplication, which CommonApplication both
 * implements and forwards.
 */
package com.alretra.libcommon;

import android.app.Application;
import android.content.res.Configuration;

public interface CommonApplicationInterface
{
	void onCreate();
	void onTerminate();
	void onConfigurationChanged(Configuration newConfig);
	void onLowMemory();
	void onTrimMemory(int level);
	void setApplication(Application app);
}

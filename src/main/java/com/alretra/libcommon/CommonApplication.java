/*
 * Forwards the application lifecycle, configuration and memory callbacks to each registered
 * handler, in registration order. setApplication stores the application before handing it on, so
 * getApplication returns it to later callers. A handler registered after a callback has run does
 * not receive that callback.
 */
package com.alretra.libcommon;

import android.app.Application;
import android.content.res.Configuration;

import java.util.ArrayList;

public class CommonApplication implements CommonApplicationInterface
{
	private ArrayList<CommonApplicationInterface> m_applications = new ArrayList<CommonApplicationInterface>();
	private Application m_application = null;

	public void registerApplication(CommonApplicationInterface application) { m_applications.add(application); }

    public void onCreate()
    {
    	for (CommonApplicationInterface application : m_applications) { application.onCreate(); }
    }
    public void onTerminate()
    {
    	for (CommonApplicationInterface application : m_applications) { application.onTerminate(); }
    }
    public void onConfigurationChanged(Configuration newConfig)
    {
    	for (CommonApplicationInterface application : m_applications) { application.onConfigurationChanged(newConfig); }
    }
    public void onLowMemory()
    {
    	for (CommonApplicationInterface application : m_applications) { application.onLowMemory(); }
    }
    public void onTrimMemory(int level)
    {
    	for (CommonApplicationInterface application : m_applications) { application.onTrimMemory(level); }
    }

	@Override
	public void setApplication(Application app)
	{
		// Set before the loop, so handlers calling getApplication during their own setApplication
		// already see the new value.
		m_application = app;
    	for (CommonApplicationInterface application : m_applications) { application.setApplication(app); }
	}

	public Application getApplication() { return m_application; }
}

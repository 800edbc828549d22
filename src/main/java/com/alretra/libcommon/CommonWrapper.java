/*
 * Lazily creates one process-wide holder for the application and activity dispatchers. Its
 * constructor registers the Facebook handlers with both dispatchers, so they are in place before
 * any lifecycle call is forwarded through them.
 */
package com.alretra.libcommon;

import com.alretra.libcommon.facebook.FacebookSdkActivity;
import com.alretra.libcommon.facebook.FacebookSdkApplication;

public class CommonWrapper
{
	/**
	 * Volatile is required for the double-checked locking in getInstance, so no thread sees a
	 * partly constructed instance.
	 */
	private static volatile CommonWrapper m_instance = null;
	private CommonApplication m_commonApplication = new CommonApplication();
	private CommonActivity m_commonActivity = new CommonActivity();

	/**
	 * Each construction builds new dispatchers and registers a fresh set of Facebook handlers with
	 * them.
	 */
	public CommonWrapper()
	{
		registerApplications();
		registerActivities();
	}
	
	public static CommonWrapper getInstance()
	{
		//double check locking principle
		if(m_instance == null)
		{
			synchronized(CommonWrapper.class)
			{
				// Second check inside the lock stops two racing threads from both constructing an
				// instance.
				if(m_instance == null)
				{
					m_instance = new CommonWrapper();
				}
			}
			
		}
		return m_instance;
	}
	public CommonApplication getCommonApplication() { return m_commonApplication; }
	public CommonActivity getCommonActivity() { return m_commonActivity; }
	
	private void registerApplications()
	{
		FacebookSdkApplication.registerSelf(m_commonApplication);
	}
	
	private void registerActivities()
	{
		FacebookSdkActivity.registerSelf(m_commonActivity);
	}
}

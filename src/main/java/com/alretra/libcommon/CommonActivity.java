/*
 * Fans the host activity's lifecycle, key, result and configuration callbacks out to every
 * registered handler, in registration order. It implements the same interface it dispatches, so it
 * is driven exactly like one handler. setActivity records the host activity before passing it on,
 * and getActivity returns that stored value to other code. Handlers added after a callback has
 * been dispatched do not receive it.
 */
package com.alretra.libcommon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;

public class CommonActivity implements CommonActivityInterface
{
	/**
	 * Dispatch order follows insertion order, and a handler registered twice is called twice per
	 * callback.
	 */
	private ArrayList<CommonActivityInterface> m_activities = new ArrayList<CommonActivityInterface>();
	private Activity m_activity = null;

	public void registerActivity(CommonActivityInterface activity) { m_activities.add(activity); }
	public void onCreate(Bundle savedInstanceState)
	{
		for (CommonActivityInterface activity : m_activities) { activity.onCreate(savedInstanceState); }
	}
    public void onStart()
    {
		for (CommonActivityInterface activity : m_activities) { activity.onStart(); }
	}
    public void onRestart()
    {
		for (CommonActivityInterface activity : m_activities) { activity.onRestart(); }
	}
    public void onResume()
    {
		for (CommonActivityInterface activity : m_activities) { activity.onResume(); }
	}
    public void onPause()
    {
		for (CommonActivityInterface activity : m_activities) { activity.onPause(); }
	}
    public void onStop()
    {
		for (CommonActivityInterface activity : m_activities) { activity.onStop(); }
	}
    public void onDestroy()
    {
		for (CommonActivityInterface activity : m_activities) { activity.onDestroy(); }
	}
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// Starts true, so with no handlers the key event counts as handled.
		boolean ret = true;

	    // Once a handler returns false, the later handlers are not called, and the method returns
	    // false. For example, handlers returning true, false, true: the third is skipped and the
	    // result is false.
	    for (CommonActivityInterface activity : m_activities)
	    {
	    	if (ret)
	    	{
	    		if (activity.onKeyDown(keyCode, event) == true) { ret = true; }
	    		else { ret = false; }
	    	}
	    }

		return ret;
	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		for (CommonActivityInterface activity : m_activities) { activity.onActivityResult(requestCode, resultCode, data); }
	}
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
		for (CommonActivityInterface activity : m_activities) { activity.onConfigurationChanged(newConfig); }
	}
    @Override
	public void setActivity(Activity act)
    {
    	// Stored before forwarding, so getActivity already returns the new activity while the
    	// handlers run.
    	m_activity = act;
		for (CommonActivityInterface activity : m_activities) { activity.setActivity(act); }
    }
	public Activity getActivity() { return m_activity; }
}

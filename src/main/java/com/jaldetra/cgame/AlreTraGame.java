/*
 * Launch activity built on GameCommon that relays lifecycle callbacks, key presses, activity
 * results and configuration changes to the common activity object from CommonWrapper. The
 * constructor registers this instance before any callback arrives. Each override runs GameCommon's
 * handling first, so the payment SDK sees every event before the common activity does.
 */
package com.jaldetra.cgame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alretra.libcommon.CommonWrapper;

public class AlreTraGame extends GameCommon {
	public AlreTraGame() {
		super();
		
		CommonWrapper.getInstance().getCommonActivity().setActivity(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CommonWrapper.getInstance().getCommonActivity().onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		CommonWrapper.getInstance().getCommonActivity().onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		CommonWrapper.getInstance().getCommonActivity().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		CommonWrapper.getInstance().getCommonActivity().onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		CommonWrapper.getInstance().getCommonActivity().onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		CommonWrapper.getInstance().getCommonActivity().onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		CommonWrapper.getInstance().getCommonActivity().onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is true only when both super and the common activity consume the key. If
		// super returns false, the common activity is never called. Example: super true and common
		// false gives false.
		boolean ret = super.onKeyDown(keyCode, event);
		if (ret) {
			boolean ret2 = CommonWrapper.getInstance().getCommonActivity().onKeyDown(keyCode, event);
			if (ret2) ret = true;
			else ret = false;
		}
		return ret;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The payment SDK receives the result through GameCommon before it is passed on here.
		CommonWrapper.getInstance().getCommonActivity().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		CommonWrapper.getInstance().getCommonActivity().onConfigurationChanged(newConfig);
	}
}

/*
 * Each method mirrors the Android Activity callback of the same name and signature, so a host can
 * forward its calls one-to-one; setActivity supplies the activity instance the module works with.
 */
package com.alretra.libcommon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Activity-level callbacks a module receives through CommonActivity.
 */
public interface CommonActivityInterface
{
	void onCreate(Bundle savedInstanceState);
	void onStart();
	void onRestart();
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
	boolean onKeyDown(int keyCode, KeyEvent event);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onConfigurationChanged(Configuration newConfig);
	void setActivity(Activity act);
}

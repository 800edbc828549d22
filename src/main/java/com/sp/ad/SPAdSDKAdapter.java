/*
 * Contract for each ad SDK adapter: it supplies an optional channel, initialises from a config
 * with an activity, and receives lifecycle calls, returning true when it consumes an event.
 */
package com.sp.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface SPAdSDKAdapter {
    final static String TAG = "spad";

    SPSDKAdChannel GetAdChannel();
    void init(SPAdSDKAdapterConfig config, Activity activity);

    //Activity life cycle methods
    void onCreate(Bundle savedInstanceState);
    void onDestroy();
    void onPause();
    void onResume();
    boolean onBackPressed();
    void onStart();
    void onStop();
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}

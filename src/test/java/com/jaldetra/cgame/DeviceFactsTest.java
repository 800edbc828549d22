/*
 * Checks that the device-fact getters of GameCommon and SPSDKJNIBridge agree with the values
 * Android APIs report, with fixed values of the test app, and with each other. The second test
 * clears the SDK's static context by reflection and expects each bridge getter to give an empty
 * answer instead of throwing.
 */
package com.jaldetra.cgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.sp.spsdk.SPPackageInfo;
import com.sp.spsdk.SPSDK;
import com.sp.spsdk.SPSDKJNIBridge;
import com.zalrovo.wordlink.AppTest;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Test;

public class DeviceFactsTest extends AppTest {
	/**
	 * Lowercase hex in 8-4-4-4-12 groups, the usual textual UUID form.
	 */
	private static final String UUID = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";

	@Test
	public void gettersAnswerFromTheDevice() {
		launch();
		String androidId = Settings.Secure.getString(device.app.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID must be 16 lowercase hex digits before the getters are compared with it.
		assertTrue(androidId.matches("[0-9a-f]{16}"));
		assertEquals(androidId, GameCommon.androidId());
		assertEquals(androidId, SPSDKJNIBridge.GetAndroidId());
		assertEquals("com.zalrovo.wordlink", GameCommon.getAppPackageName());
		assertEquals("com.zalrovo.wordlink", SPSDKJNIBridge.getAppPackageName());
		// Expects API level 35, so the test runtime must be configured to report that level.
		assertEquals(35, GameCommon.getAndroidVersion());
		assertEquals("GooglePlay", GameCommon.getIAPPlatform());
		assertEquals("1.0", GameCommon.getPackageVersion());
		// Both sides are whole seconds of elapsed time since boot.
		assertEquals(SystemClock.elapsedRealtime() / 1000, GameCommon.getSysUpTime());
		assertTrue(GameCommon.generateGUID().matches(UUID));
		assertNotEquals(SPSDKJNIBridge.generateGUID(), SPSDKJNIBridge.generateGUID());

		assertEquals(Build.MODEL, SPSDKJNIBridge.GetDeviceModel());
		assertEquals(Build.MODEL, SPSDKJNIBridge.getDeviceCode());
		assertEquals("Android", SPSDKJNIBridge.GetOSType());
		assertEquals(Build.VERSION.RELEASE, SPSDKJNIBridge.GetOSVersion());
		assertEquals(Locale.getDefault().getLanguage(), SPSDKJNIBridge.GetLanguage());
		assertEquals(Locale.getDefault().getCountry(), SPSDKJNIBridge.getRegion());
		assertEquals("10.0.2.15", SPSDKJNIBridge.getIP());
		assertTrue(SPSDKJNIBridge.getGaid().matches(UUID));
		SPPackageInfo info = SPSDKJNIBridge.FetchPackageInfo();
		assertEquals("1.0", info.VersionName);
		assertEquals("1", info.VersionCode);
		assertTrue(SPSDKJNIBridge.isNetworkConnected());
		// Turning the network off must flip the bridge's answer within the same test.
		device.setNetworkConnected(false);
		assertFalse(SPSDKJNIBridge.isNetworkConnected());
	}

	@Test
	public void beforeInitializeTheSdkKnowsNoDevice() throws Exception {
		// Setting a static field needs no instance, hence null as the first argument of set.
		Field context = SPSDK.class.getDeclaredField("mContext");
		context.setAccessible(true);
		context.set(null, null);
		assertNull(SPSDKJNIBridge.FetchPackageInfo());
		assertEquals("", SPSDKJNIBridge.GetAndroidId());
		assertEquals("", SPSDKJNIBridge.getAppPackageName());
		assertEquals("", SPSDKJNIBridge.getIP());
	}
}

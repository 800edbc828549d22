/*
 * Launches the activity once and checks what start-up set up, reading private fields by
 * reflection. It covers the app's config resources, the payment channel built from Game's settings
 * and the device's ANDROID_ID, the analytics SDK's ids, and the Facebook module bound to this
 * activity. It ends by checking that back press finishes the activity.
 */
package com.zalrovo.wordlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alretra.libcommon.CommonWrapper;
import com.alretra.libcommon.facebook.FacebookLogicImplAndroid;
import com.jaldetra.cgame.AppConfig;
import com.sp.payment.SPPaymentChannelConfigGooglePlay;
import com.sp.payment.SPPaymentChannelGooglePlay;
import com.sp.payment.SPPaymentChannelManager;
import com.tendcloud.tenddata.TalkingDataGA;
import com.zalrovo.wordlink.host.Device;
import com.zalrovo.wordlink.host.Game;

import java.lang.reflect.Field;

import org.junit.Test;

public class StartUpTest extends AppTest {
	private static Object field(Object o, String name) throws Exception {
		// Only fields declared on the object's own runtime class are found, not inherited ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void launchSetsUpPaymentAnalyticsAndFacebook() throws Exception {
		// Calls device.launch directly rather than AppTest.launch, so Game.received keeps the
		// start-up callbacks; the products answer is counted below.
		WordLink activity = device.launch();

		assertEquals("GooglePlay", AppConfig.paramConfig.PREFER_IAP);
		assertEquals(R.string.app_name, AppConfig.appnameRes);
		assertEquals(R.drawable.icon, AppConfig.notificationIconRes);

		SPPaymentChannelManager manager = SPPaymentChannelManager.getInstance();
		SPPaymentChannelGooglePlay channel = (SPPaymentChannelGooglePlay) field(manager, "m_selected_channel");
		SPPaymentChannelConfigGooglePlay config = (SPPaymentChannelConfigGooglePlay) channel.getConfig();
		assertEquals(Game.verifyUrl, config.verify_url);
		// The channel's verify key is Device.VERIFY_KEY, the same value Device stored in
		// Game.verifyKey.
		assertEquals(Device.VERIFY_KEY, config.verify_key);
		assertEquals(Game.googlePublicKey, config.google_public_key);
		// The device id is the random ANDROID_ID that Device wrote into the settings.
		assertEquals(com.jaldetra.cgame.GameCommon.androidId(), config.device_id);
		assertNotNull(config.device_id);
		assertTrue(manager.CanPurchase());
		assertTrue((Boolean) field(channel, "mSetupDone"));
		assertEquals(1, Game.calls("NativeOnReceivedProducts").size());

		assertEquals(Game.talkingDataAppId, TalkingDataGA.getAppId());
		assertEquals("GooglePlay", TalkingDataGA.getChannelId());
		assertEquals(1, TalkingDataGA.sPlatformType);

		assertSame(activity, CommonWrapper.getInstance().getCommonActivity().getActivity());
		// m_sdkActivity is static, so it is read with a null receiver.
		Field module = FacebookLogicImplAndroid.class.getDeclaredField("m_sdkActivity");
		module.setAccessible(true);
		assertSame(activity, field(module.get(null), "m_activity"));
		assertNotNull(field(module.get(null), "m_callbackManager"));

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}

/*
 * Drives the ad channel through the bridge calls the game makes, then checks what reaches the game
 * and what appears on screen. Each call is followed by Device.settle, so work posted to the main
 * looper or to background threads has finished before the asserts. Native callbacks such as
 * channel registration, loads, shows and ad-finished are read from Game.received. The banner is
 * found by walking the activity's decor view for a visible AdView.
 */
package com.zalrovo.wordlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.sp.ad.SPAdManager;
import com.sp.spsdk.SPSDK;
import com.sp.spsdk.SPSDKJNIBridge;
import com.zalrovo.wordlink.host.Device;
import com.zalrovo.wordlink.host.Game;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;

public class AdTest extends AppTest {

	/**
	 * Looks up a private static bridge method by its exact parameter types, invokes it with no
	 * receiver, then settles. The types array must match the declaration, or getDeclaredMethod
	 * throws.
	 */
	private static void bridge(String name, Class<?>[] types, Object... args) throws Exception {
		Method m = SPSDKJNIBridge.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		m.invoke(null, args);
		Device.settle();
	}

	private AdView banner() {
		// Returns null both when no AdView is attached and when the attached one is not VISIBLE,
		// so a hidden banner and a removed banner look the same here.
		return Device.banner(activity.getWindow().getDecorView());
	}

	@Test
	public void interstitialIsLoadedShownAndReportedToTheGame() throws Exception {
		launch();
		bridge("initAdMob", new Class<?>[] {String[].class, int.class, String.class}, new String[] {"unitA", "unitB"}, 0, "bannerC");
		SPSDKJNIBridge.LoadAD();
		Device.settle();
		SPSDKJNIBridge.ShowAdByChannel("channel_admob", 7, "level_end");
		Device.settle();
		// Only the first four received lines are compared. They are the registration with weight
		// 100, the load attempt and load success for the first unit, and the show carrying the
		// level_end flag.
		assertEquals(Arrays.asList("OnRegisterAdChannel channel_admob 100 false", "nativeTryLoadAd unitA", "nativeLoadAdSucceeded unitA",
				"nativeShowAdSucceeded level_end unitA [1, 0] 2"), Game.received.subList(0, 4));
		// The 7 passed to ShowAdByChannel comes back as the last DidAdFinished argument, with
		// result 0.
		assertEquals(Arrays.asList("DidAdFinished channel_admob 0 7"), Game.calls("DidAdFinished"));
	}

	@Test
	public void channelRegistersByDefaultAndByJsonConfig() throws Exception {
		launch();
		// The default init registers the channel with weight 100, which is the first expected line
		// below.
		bridge("initDefaultAdMob", new Class<?>[] {String.class, int.class, String.class}, "unitD", 1, "");
		SPSDK.InitWithJsonConfig("{\"tracking\":{},\"adchannel\":{\"admob\":{\"app_unit_id\":\"unitJ\",\"weight\":30},\"other\":{}}}");
		SPSDK.InitWithJsonConfig("{\"tracking\":{},\"adchannel\":{\"admob\":{\"app_unit_id\":\"\",\"weight\":40}}}");
		// Only two of the three configs add a registration, with weights 30 and 50. The one with
		// an empty app_unit_id adds none, and the last one needs no "tracking" key. The load that
		// follows tries unitK, the unit from the last registration.
		SPSDK.InitWithJsonConfig("{\"adchannel\":{\"admob\":{\"app_unit_id\":\"unitK\",\"weight\":50}}}");
		assertEquals(Arrays.asList("OnRegisterAdChannel channel_admob 100 false", "OnRegisterAdChannel channel_admob 30 false",
				"OnRegisterAdChannel channel_admob 50 false"), Game.received);
		SPSDKJNIBridge.LoadAD();
		Device.settle();
		assertEquals(Arrays.asList("nativeTryLoadAd unitK"), Game.calls("nativeTryLoadAd"));
	}

	@Test
	public void bannerIsShownAtTheBottomAndHidden() throws Exception {
		launch();
		SPSDK.initAdMob(new String[] {"unitA"}, 0, "bannerC");
		Device.settle();
		// Both flags are true here. The orientation test below shows that with the second flag
		// false, no banner is shown in portrait.
		SPSDKJNIBridge.ShowBannerAdByChannel("channel_admob", true, true);
		Device.settle();
		AdView banner = banner();
		assertNotNull(banner);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// The banner sits inside a container whose parent is the activity's content view, and it
		// is aligned to that container's bottom.
		assertTrue(((View) banner.getParent()).getParent() == activity.findViewById(android.R.id.content));

		SPSDKJNIBridge.HideBannerAdByChannel("channel_admob");
		Device.settle();
		assertNull(banner());
		// Hiding detaches the banner view from its parent, not just its visibility.
		assertNull(banner.getParent());
	}

	@Test
	public void bannerFollowsOrientationFlags() throws Exception {
		launch();
		SPSDK.initAdMob(new String[] {"unitA"}, 0, "bannerC");
		// Calling the channel directly, before the bridge has loaded a banner, shows nothing.
		SPAdManager.getInstance().GetAdChannel("channel_admob").ShowBannerAd(true, true);
		Device.settle();
		assertNull("not before its first load", banner());

		SPSDKJNIBridge.ShowBannerAdByChannel("channel_admob", true, false);
		Device.settle();
		assertEquals(Configuration.ORIENTATION_PORTRAIT, activity.getResources().getConfiguration().orientation);
		assertNull("portrait is not supported", banner());

		// Each rotate flips the orientation, and OnDeviceOrientationChange is called by hand after
		// each one. The banner appears in landscape and goes away in portrait.
		device.rotate();
		SPAdManager.getInstance().OnDeviceOrientationChange();
		assertNotNull(banner());
		device.rotate();
		SPAdManager.getInstance().OnDeviceOrientationChange();
		assertNull(banner());

		device.rotate();
		SPAdManager.getInstance().OnDeviceOrientationChange();
		// Hidden while in landscape, the banner stays hidden through a later orientation change.
		SPSDKJNIBridge.HideBannerAdByChannel("channel_admob");
		Device.settle();
		assertNull(banner());
		SPAdManager.getInstance().OnDeviceOrientationChange();
		assertNull("hidden stays hidden", banner());
	}
}

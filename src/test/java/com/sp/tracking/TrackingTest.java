/*
 * Checks that each tracking call made through the bridge reaches every registered provider, in the
 * order the providers were added, with the arguments rearranged as the bridge passes them on. The
 * two Provider instances write to the test's one events list, so that list records the order of
 * the events and, within each event, the order of the providers.
 */
package com.sp.tracking;

import static org.junit.Assert.assertEquals;

import com.sp.spsdk.SPSDK;
import com.sp.spsdk.SPSDKJNIBridge;
import com.zalrovo.wordlink.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class TrackingTest extends AppTest {
	/**
	 * Shared by all providers of a test. Each entry is the provider's name followed by its
	 * arguments as Arrays.toString renders them, for example "first [login, fb_1, <android id>]".
	 */
	private final List<String> events = new ArrayList<String>();

	/** A provider as an analytics SDK's adapter would be, noting each event it gets. */
	private class Provider extends SPTrackingProviderBase {
		private final String name;

		Provider(String name) { this.name = name; }

		private void note(Object... args) { events.add(name + " " + Arrays.toString(args)); }

		/**
		 * The lifecycle and user-state callbacks are left empty, so only the four event callbacks
		 * add entries.
		 */
		public void onDestroy() {}
		public void onPause() {}
		public void onResume() {}
		public void onStart() {}
		public void onStop() {}
		public void setExistingUser(boolean exist) {}
		public void onEventSocialLogin(String userId, String socialType) { note("login", userId, socialType); }
		public void onEventPurchase(String id, String name, float currency, String type, String userId, String socialType) {
			note("purchase", id, name, currency, type, userId, socialType);
		}
		public void onEventLevelRecord(String levelName, String energyLeft, String booster) { note("level", levelName, energyLeft, booster); }
		public void onEventCommon(String n, HashMap<String, String> m) { note("event", n, m); }
	}

	@Test
	public void eventsReachEveryProviderInOrderWithTheAndroidId() {
		launch();
		SPSDK.AddTrackingProviders(Arrays.<ITrackingProvider>asList(new Provider("first"), new Provider("second")));
		String id = SPSDKJNIBridge.GetAndroidId();
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("words", "12");

		SPSDKJNIBridge.TrackEventLogin("fb_1");
		SPSDKJNIBridge.TrackEventPurchase("fb_1", "coins_100", "GPA.1", 0.99f, "USD");
		SPSDKJNIBridge.TrackEventLevel("fb_1", "level_3");
		SPSDKJNIBridge.TrackEvent("hint_used", info);
		// The expected list records how the bridge maps its arguments. Login passes the user id,
		// with the Android id as the social type. Purchase passes coins_100 as the id and GPA.1 as
		// the name, and 0.99f prints as 0.99. Level passes the level name, then the user id as
		// energyLeft and the Android id as booster. The common event passes its map unchanged.
		assertEquals(Arrays.asList(
				"first [login, fb_1, " + id + "]", "second [login, fb_1, " + id + "]",
				"first [purchase, coins_100, GPA.1, 0.99, USD, fb_1, " + id + "]", "second [purchase, coins_100, GPA.1, 0.99, USD, fb_1, " + id + "]",
				"first [level, level_3, fb_1, " + id + "]", "second [level, level_3, fb_1, " + id + "]",
				"first [event, hint_used, {words=12}]", "second [event, hint_used, {words=12}]"), events);
	}
}

/*
 * Drives the AdMob ad channel with the network off and on, and checks through the messages
 * recorded in Game which units are asked to load under each interstitial cache strategy. It also
 * checks how AdMobInterstitialViewManager orders and picks controllers, and what show,
 * show-when-ready and failed-load calls report. Switching the network off makes loads fail, and
 * step runs single main-looper tasks so tests can observe the order of retries.
 */
package com.sp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldetra.ad.AdmobInterstitialViewController;
import com.sp.spsdk.SPSDK;
import com.sp.spsdk.SPSDKJNIBridge;
import com.zalrovo.wordlink.AppTest;
import com.zalrovo.wordlink.host.Device;
import com.zalrovo.wordlink.host.Game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AdMobChannelTest extends AppTest {
	private SPSDKAdChannelAdMob channel;

	/** Units A, B and C at priorities 2, 1 and 0, cached by the given strategy. */
	private void channel(int strategy) {
		launch();
		channel = new SPSDKAdChannelAdMob();
		channel.setInterstitialAdCacheStrategy(strategy);
		// Units are inserted out of priority order; the expected load lists start A, B, C, showing
		// that higher priority loads first.
		channel.insertAdController(activity, "C", 0);
		channel.insertAdController(activity, "A", 2);
		channel.insertAdController(activity, "B", 1);
	}

	/** Units asked to load since the last call. */
	private static List<String> loads() {
		List<String> units = new ArrayList<String>();
		// Strips the prefix, so "nativeTryLoadAd A" becomes "A".
		for (String call : Game.calls("nativeTryLoadAd")) units.add(call.substring("nativeTryLoadAd ".length()));
		// Clearing every recorded message means each loads() call sees only the calls made since
		// the previous one.
		Game.received.clear();
		return units;
	}

	private static void step() {
		// Runs exactly one queued main-looper task, letting a test stop between retries while the
		// network is still off.
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	private void show() {
		channel.ShowAd(1, "f");
		Device.settle();
	}

	@Test
	public void synchronousStrategyLoadsFirstThenNextAfterFailure() {
		channel(0);
		// The expected A, B, C shows one unit asked at a time, with each failure moving on to the
		// next unit by priority; afterwards, showing asks only A to load.
		device.setNetworkConnected(false);
		channel.LoadAd();
		step();
		step();
		device.setNetworkConnected(true);
		Device.settle();
		assertEquals(Arrays.asList("A", "B", "C"), loads());
		show();
		assertEquals(Arrays.asList("A"), loads());
	}

	@Test
	public void asynchronousStrategyLoadsAllAndRetriesEachUnit() {
		channel(1);
		device.setNetworkConnected(false);
		channel.LoadAd();
		step();
		device.setNetworkConnected(true);
		Device.settle();
		// All three units are asked together, and one further request goes to A alone.
		assertEquals(Arrays.asList("A", "B", "C", "A"), loads());
		show();
		assertEquals(Arrays.asList("A"), loads());
	}

	@Test
	public void syncUntilAllDoneStrategyLoadsOneAfterAnother() {
		channel(2);
		device.setNetworkConnected(false);
		channel.LoadAd();
		step();
		step();
		step();
		device.setNetworkConnected(true);
		Device.settle();
		// Three steps while offline: the units are asked one after another, twice over.
		assertEquals(Arrays.asList("A", "B", "C", "A", "B", "C"), loads());
		show();
		assertEquals(Arrays.asList("A"), loads());
	}

	@Test
	public void asyncOnceAsWholeStrategyReloadsOnlyAfterEveryAnswer() {
		channel(3);
		device.setNetworkConnected(false);
		channel.LoadAd();
		Device.settle();
		// While offline, the requests are A, B, C once, and the first four recorded messages after
		// the show are those loads followed by the show failure.
		assertEquals(Arrays.asList("A", "B", "C"), loads());
		device.setNetworkConnected(true);
		show();
		// The last number of each DidAdFinished message echoes the id passed to the show call, as
		// ids 4, 5 and 6 below also show.
		assertEquals(Arrays.asList("nativeTryLoadAd A", "nativeTryLoadAd B", "nativeTryLoadAd C", "nativeShowAdFailed f", "DidAdFinished channel_admob 1 1"),
				Arrays.asList(Game.received.get(0), Game.received.get(1), Game.received.get(2), Game.received.get(3), Game.calls("DidAdFinished").get(0)));
		loads();
		show();
		assertEquals(Arrays.asList("A"), loads());
	}

	@Test
	public void itemsAreOrderedByPriorityAndTheBestLoadedIsChosen() {
		launch();
		AdMobInterstitialViewManager manager = new AdMobInterstitialViewManager();
		SPSDKAdChannelAdMob listener = new SPSDKAdChannelAdMob();
		AdmobInterstitialViewController x = new AdmobInterstitialViewController(activity, "X", listener, manager);
		AdmobInterstitialViewController y = new AdmobInterstitialViewController(activity, "Y", listener, manager);
		AdmobInterstitialViewController z = new AdmobInterstitialViewController(activity, "Z", listener, manager);
		AdmobInterstitialViewController w = new AdmobInterstitialViewController(activity, "W", listener, manager);
		manager.insertItem(x, 5);
		manager.insertItem(y, 9);
		manager.insertItem(z, 5);
		manager.insertItem(w, 2);
		final List<String> order = new ArrayList<String>();
		manager.visitData(new AdMobInterstitialViewManager.DataItemVisitor() {
			public void visitDataItem(AdmobInterstitialViewItem item) {
				order.add(item.getController().getAdmobUnitId() + item.getPriority());
			}
		});
		// Higher priority comes first, and equal priorities keep insertion order: X before Z, both
		// at 5.
		assertEquals(Arrays.asList("Y9", "X5", "Z5", "W2"), order);

		assertEquals(null, manager.getController());
		w.loadAd();
		z.loadAd();
		Device.settle();
		// Of the loaded W (2) and Z (5), the higher-priority Z is returned; once X loads, it wins
		// by being ahead of Z at the same priority.
		assertSame(z, manager.getController());
		x.loadAd();
		Device.settle();
		assertSame(x, manager.getController());
	}

	@Test
	public void showReportsMissingChannelNothingLoadedAndCrossPromote() {
		launch();
		// Id 4 is shown before initOneUnit and id 6 as a cross promotion, and both give the same
		// message pattern; id 5, shown with a unit set up but nothing loaded, gives another.
		SPSDKJNIBridge.ShowAdByChannel("channel_admob", 4, "f");
		Device.settle();
		initOneUnit();
		SPSDKJNIBridge.ShowAdByChannel("channel_admob", 5, "f");
		SPSDKJNIBridge.ShowCrossPromoteADByChannel("channel_admob", 0, 6);
		Device.settle();
		assertEquals(Arrays.asList("DidAdFinished channel_admob 2 4", "DidAdFinished channel_admob 1 5", "DidAdFinished channel_admob 2 6"),
				Game.calls("DidAdFinished"));
	}

	@Test
	public void failedLoadReportsItsCodeName() {
		launch();
		device.setNetworkConnected(false);
		SPSDK.initDefaultAdMob("unitN", 0, null);
		SPSDK.initDefaultAdMob("", 3, null);
		SPSDKJNIBridge.LoadAD();
		step();
		step();
		// The expected failure has no unit id between its two spaces, matching the id given to the
		// second initDefaultAdMob call.
		assertEquals(Arrays.asList("nativeLoadAdFailed  ERROR_CODE_INVALID_REQUEST"), Game.calls("nativeLoadAdFailed"));
		SPAdManager.getInstance().RegisterAdChannel(new SPSDKAdChannelAdMob(activity, "unitN"), 1);
		SPSDKJNIBridge.LoadAD();
		step();
		step();
		// After unitN's channel is registered, its network failure is the second failure message.
		assertEquals("nativeLoadAdFailed unitN ERROR_CODE_NETWORK_ERROR", Game.calls("nativeLoadAdFailed").get(1));
		device.setNetworkConnected(true);
		Device.settle();
	}

	@Test
	public void showWhenReadyShowsOnTheNextLoadOrReportsFailure() {
		launch();
		initOneUnit();
		SPSDKJNIBridge.ShowAdWhenReady("channel_admob", 8, "later");
		Device.settle();
		// Before any load, a show-when-ready request shows nothing.
		assertEquals(0, Game.calls("nativeShowAdSucceeded").size());
		SPSDKJNIBridge.LoadAD();
		Device.settle();
		assertEquals(Arrays.asList("nativeShowAdSucceeded later A [1] 1"), Game.calls("nativeShowAdSucceeded"));
		assertEquals(1, Game.calls("DidAdFinished channel_admob 0").size());

		// With Game.canShowAdImmediately false, the pending request ends in a show failure, not a
		// show, once the load arrives.
		Game.canShowAdImmediately = false;
		initOneUnit();
		Game.received.clear();
		SPSDKJNIBridge.ShowAdWhenReady("channel_admob", 9, "later2");
		Device.settle();
		SPSDKJNIBridge.LoadAD();
		Device.settle();
		assertEquals(Arrays.asList("nativeShowAdFailed later2"), Game.calls("nativeShowAdFailed"));
		assertEquals(1, Game.calls("DidAdFinished channel_admob 2").size());
	}

	/** The game's channel with the one unit A, cached synchronously. */
	private void initOneUnit() {
		SPSDK.initAdMob(new String[] {"A"}, 0, null);
	}
}

/*
 * Checks the intents that GameCommon starts for store, mail and web links, reading each one
 * through Robolectric's record of started activities. Store links follow the IAP platform setting,
 * and the web page is used instead when no activity handles the store link.
 */
package com.jaldetra.cgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalrovo.wordlink.AppTest;
import com.zalrovo.wordlink.host.Device;

import org.junit.Test;

public class LinksTest extends AppTest {

	/**
	 * Each call takes the next recorded intent, so calls must follow the order in which the
	 * intents were started.
	 */
	private Intent started() {
		Device.settle();
		return shadowOf(device.app).getNextStartedActivity();
	}

	@Test
	public void rateAppOpensTheStorePage() {
		launch();
		GameCommon.rateApp();
		Intent market = started();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.zalrovo.wordlink", market.getDataString());
		// Masking checks that NEW_TASK is set without requiring the other flags to be clear.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		// Switching the preferred IAP platform changes what getIAPPlatform returns and the scheme
		// of store links.
		AppConfig.paramConfig.PREFER_IAP = "Amazon";
		assertEquals("Amazon", GameCommon.getIAPPlatform());
		GameCommon.openAppInStoreByPackageName("org.example.other");
		assertEquals("amzn://apps/android?p=org.example.other", started().getDataString());
	}

	@Test
	public void withoutAStoreAppTheWebPageOpens() {
		launch();
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		shadowOf(device.app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(device.app.getPackageManager()).addIntentFilterForActivity(browser, web);
		// With activity checking on, starting an intent that no registered activity handles fails.
		// Only the http browser is registered, so the store link cannot open and the web address
		// is expected instead.
		shadowOf(device.app).checkActivities(true);

		GameCommon.rateApp();
		assertEquals("http://play.google.com/store/apps/details?id=com.zalrovo.wordlink", started().getDataString());
	}

	@Test
	public void contactAndLinksOpenTheirViews() {
		launch();
		GameCommon.contactUS("help@example.org", "Hi there", "Some text");
		Intent mail = started();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:help@example.org", mail.getDataString());
		assertEquals("Hi there", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Some text", mail.getStringExtra(Intent.EXTRA_TEXT));

		GameCommon.showWebview("http://example.org/help");
		assertEquals("http://example.org/help", started().getDataString());
		GameCommon.openUrl("http://example.org/news");
		assertEquals("http://example.org/news", started().getDataString());
	}
}

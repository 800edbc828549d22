/*
 * Checks local notifications scheduled through GameCommon.scheduleLocalNotification, which takes a
 * map from a delay in seconds to an id---text ticker. Each entry becomes an alarm, and firing the
 * alarms posts notifications that open the game. The tests also check that malformed tickers are
 * rejected, that a new batch clears the old one, and what AlarmHelper.cancelAll removes.
 */
package com.jaldetra.cgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.service.notification.StatusBarNotification;

import com.zalrovo.wordlink.AppTest;
import com.zalrovo.wordlink.WordLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationTest extends AppTest {

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private NotificationManager notifications() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Arguments alternate delay and ticker; because the map is keyed by delay, a repeated delay
	 * keeps only its last ticker.
	 */
	private static void schedule(String... delayAndTicker) {
		HashMap<String, String> batch = new HashMap<String, String>();
		for (int i = 0; i < delayAndTicker.length; i += 2) batch.put(delayAndTicker[i], delayAndTicker[i + 1]);
		GameCommon.scheduleLocalNotification(batch);
	}

	@Test
	public void scheduledAlarmsPostNotificationsThatOpenTheGame() throws Exception {
		launch();
		long now = System.currentTimeMillis();
		schedule("5", "7---Come back", "60", "8---Daily words");
		List<Long> delays = new ArrayList<Long>();
		// Adding 500 ms before dividing rounds to the nearest second: an alarm 4998 ms after now
		// gives (4998 + 500) / 1000 = 5.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) delays.add((alarm.triggerAtTime - now + 500) / 1000);
		// Sorted because the test checks the set of delays, not the order of the shadow's list.
		delays.sort(null);
		assertEquals(List.of(5L, 60L), delays);

		device.fireAlarms();
		StatusBarNotification[] posted = notifications().getActiveNotifications();
		assertEquals(2, posted.length);
		HashMap<Integer, String> tickers = new HashMap<Integer, String>();
		for (StatusBarNotification n : posted) {
			Notification notification = n.getNotification();
			// Keyed by notification id, which the checks below show is the number before the
			// separator in each ticker.
			tickers.put(n.getId(), notification.tickerText.toString());
			assertEquals("Word Guru", notification.extras.getString(Notification.EXTRA_TITLE));
			Intent open = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(WordLink.class.getName(), open.getComponent().getClassName());
			assertEquals(Intent.ACTION_MAIN, open.getAction());
		}
		assertEquals("Come back", tickers.get(7));
		assertEquals("Daily words", tickers.get(8));
	}

	@Test
	public void badTickersAndNewBatches() {
		launch();
		// A ticker without the separator schedules nothing.
		schedule("5", "no separator");
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		// A non-numeric id yields no notification once the alarms fire.
		schedule("5", "x---Not a number");
		device.fireAlarms();
		assertEquals(0, notifications().getActiveNotifications().length);

		schedule("5", "1---One", "6", "2---Two");
		device.fireAlarms();
		assertEquals(2, notifications().getActiveNotifications().length);
		// A new batch leaves only its own alarm and removes notifications already posted.
		schedule("7", "3---Three");
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(0, notifications().getActiveNotifications().length);
	}

	@Test
	public void cancelAllCancelsTheAlarmsNamedInThePreferences() {
		launch();
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		for (String name : new String[] {"daily", "weekly", "kept"}) {
			// The three intents differ only in action, which is enough for Android to treat them
			// as distinct PendingIntents despite the shared request code 0.
			Intent intent = new Intent(activity, AlarmReceiver.class).setAction(name);
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, PendingIntent.getBroadcast(activity, 0, intent, 0));
		}
		SharedPreferences prefs = activity.getSharedPreferences("alarms", Context.MODE_PRIVATE);
		// Each preference key names an alarm action to cancel; the key kept is absent, so its
		// alarm must survive.
		prefs.edit().putString("daily", "").putString("weekly", "").commit();
		assertTrue(new AlarmHelper(activity).cancelAll(prefs));
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals("kept", shadowOf(alarms().getScheduledAlarms().get(0).operation).getSavedIntent().getAction());
	}
}

/*
 * Schedules and cancels the game's local notifications through the system AlarmManager, and each
 * alarm delivers a broadcast to AlarmReceiver. scheduleNotifications gives each LocalNotification
 * its list index, and that index plus 1001 becomes the PendingIntent request code. Alarms with
 * different indices therefore coexist, while a later schedule at the same index replaces the
 * earlier one. unScheduleNotifications dismisses shown notifications and cancels request codes
 * 1001 through 1050, the codes that indices 0 to 49 produce. cancelAlarm and cancelAll instead
 * match alarms by an action string, such as each key in a SharedPreferences file.
 */
package com.jaldetra.cgame;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

public class AlarmHelper {

  private static final String TAG = "LocalNotification";

  /**
   * Added to the loop values 1 to 50 in unScheduleNotifications, which gives request codes 1001 to
   * 1050, the same codes that idx + 1001 yields for list indices 0 to 49.
   */
  private final int REQUEST_CODE_BASE = 1000;
  private final int NOTIFICATION_ID_BEGIN = 1;
  private final int NOTIFICATION_ID_END = 50;

  private Context ctx;

  public AlarmHelper(Context context) {
    ctx = context;
  }

  /**
   * Cancel/stop an alarm by name;
   * @param notificationKey Name of the alarm.
   * @return True if was able to cancel.
   */
  public boolean cancelAlarm(String notificationKey) {
      // AlarmManager.cancel removes only alarms whose PendingIntent matches this one: the same
      // receiver, an action equal to the key, and request code 0.
      Intent intent = new Intent(ctx, AlarmReceiver.class);
      intent.setAction("" + notificationKey);
      PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      AlarmManager am = getAlarmManager();
      boolean result = false;

      // result only says that cancel threw nothing, so it is also true when no alarm matched the
      // key.
      try { am.cancel(pi); result = true; } catch(Exception e) { } // It doesnt-exist or it doesnt matter.
      return result;
    }

    /**
    * Cancel/Stop all current alarms in SharedPreferences.
    * @param alarmSettings SharedPreferences object containing all alarms to stop.
    */
    public boolean cancelAll(SharedPreferences alarmSettings) {
      // Only the keys are used, each taken as an alarm action for cancelAlarm. The stored values
      // are ignored, and the method returns true whatever each cancel reports.
      Map<String, ?> allAlarms = alarmSettings.getAll();
      Set<String> alarmIds = allAlarms.keySet();

      for(String alarmId : alarmIds) {
        Boolean ret = cancelAlarm(alarmId);
        Log.d("alarmhelper", "Canceling notification with id: " + alarmId + " result: " + ret.toString());
      }

      return true;
    }

    /**
     * Get the current AlarmManager instance.
     * @return AlarmManager.
     */
    private AlarmManager getAlarmManager() {
      return (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
    }


  public void scheduleNotifications(ArrayList<LocalNotification> localNotifications)
  {
    // The position in the list sets the request code, so scheduling a new list replaces the alarms
    // at the same positions. Example: a new list of two entries replaces codes 1001 and 1002 and
    // leaves any alarm at 1003 in place.
    for(int i=0; i<localNotifications.size(); i++)
    {
      LocalNotification ln = localNotifications.get(i);
      scheduleNotification(ln, i);
    }
  }

  private void scheduleNotification(LocalNotification ln, int idx)
  {
    // With no context, nothing can be built or scheduled, so the entry is skipped and only a log
    // line is written.
    if (ctx == null) {
      Log.i(TAG, "scheduleNotification end, context is null.");
      return;
    }
    String alarmTitle = ln.title;
    String alarmTicker = ln.ticker;
    Calendar cal = ln.calendar;
    long triggerTime = cal.getTimeInMillis();

    Intent intent = new Intent(ctx, AlarmReceiver.class);

    int hour = cal.get(Calendar.HOUR_OF_DAY);
    int min = cal.get(Calendar.MINUTE);
    long millis = cal.getTimeInMillis();
    intent.setAction(AlarmReceiver.ALARM_ACTION);

    intent.putExtra(AlarmReceiver.TITLE, alarmTitle);
    // The ticker must be "<id>---<text>". Example: "7---Come back" gives id "7" and text "Come
    // back". The split happens at the first separator, so "7---a---b" gives text "a---b". Without
    // a separator the entry is logged and never scheduled.
    int startPosOfSeparator = alarmTicker.indexOf("---");
    if (startPosOfSeparator == -1) {
	    Log.d("AlarmReceiver", "wrong format of ticker text");
	} else {
		int startPosOfRealNotification = startPosOfSeparator + "---".length();
        String notificationId = alarmTicker.substring(0, startPosOfSeparator);
        String notificationText = alarmTicker.substring(startPosOfRealNotification);

        intent.putExtra(AlarmReceiver.TICKER_TEXT, notificationText);
        intent.putExtra(AlarmReceiver.NOTIFICATION_ID, notificationId);
        intent.putExtra(AlarmReceiver.HOUR_OF_DAY, hour);
        intent.putExtra(AlarmReceiver.MINUTE, min);
        intent.putExtra(AlarmReceiver.MILLIS, millis);

        //create the object
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        // set the alarm for the trigger time
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(ctx, idx+1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. set replaces any alarm
        // whose PendingIntent is equal, and FLAG_UPDATE_CURRENT has already refreshed the extras
        // on that PendingIntent.
        am.set(AlarmManager.RTC_WAKEUP, triggerTime, mAlarmSender);
        Log.i(TAG, "scheduleNotification end. " + triggerTime);
	}
  }

  public void unScheduleNotifications()
  {
    Log.i(TAG, "unScheduleNotifications start");
    // Clears every notification the app is currently showing, not only the ones this class
    // scheduled.
    NotificationManager nm = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.cancelAll();

    // cancel all alarms
    AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);

    Intent intent = new Intent(ctx, AlarmReceiver.class);
    intent.setAction(AlarmReceiver.ALARM_ACTION);

    // The intent has the same action and receiver as in scheduleNotification, and extras play no
    // part in PendingIntent matching, so each code i + 1000 finds the alarm scheduled at index i -
    // 1.
    for (int i=NOTIFICATION_ID_BEGIN; i<NOTIFICATION_ID_END+1; i++)
    {
      PendingIntent mAlarmSender = PendingIntent.getBroadcast(ctx, i+REQUEST_CODE_BASE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      am.cancel(mAlarmSender);
    }

    Log.i(TAG, "unScheduleNotification end.");
  }
}

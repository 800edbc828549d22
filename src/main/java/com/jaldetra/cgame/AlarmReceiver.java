/*
 * Turns an alarm broadcast from AlarmHelper into a status-bar notification that opens the app's
 * launcher activity when tapped. The numeric id sent with the alarm becomes the notification id,
 * so a later alarm with the same id replaces the notification being shown. If the id does not
 * parse, handling ends without posting anything. The title comes from the TITLE extra, and the
 * ticker text serves as both ticker and body.
 */
package com.jaldetra.cgame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

  /**
   * AlarmHelper sets this action on every alarm it schedules and on the intents it builds to
   * cancel them, so the value must stay in step on both sides.
   */
  public final static String ALARM_ACTION = "AlarmAction";

  /**
   * Extra keys shared with AlarmHelper: NOTIFICATION_ID carries a decimal string, HOUR_OF_DAY and
   * MINUTE carry ints, and MILLIS carries a long.
   */
  public final static String TITLE = "ALARM_TITLE";
  public final static String TICKER_TEXT = "ALARM_TICKER";
  public final static String NOTIFICATION_ID = "NOTIFICATION_ID";
  public final static String HOUR_OF_DAY = "HOUR_OF_DAY";
  public final static String MINUTE = "MINUTES";
  public final static String MILLIS = "MILLIS";

  private final String TAG = "AlarmReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d(TAG, "AlarmReceiver invoked!");
    Bundle bundle = intent.getExtras();

    Object objService = context.getSystemService(Context.NOTIFICATION_SERVICE);

    String notificationTitle = bundle.getString(TITLE);
    String tickerText = bundle.getString(TICKER_TEXT);
    String strNotificationId = bundle.getString(NOTIFICATION_ID);
    int notificationId;
    try
    {
      // Integer.valueOf also throws NumberFormatException on null, so a missing extra takes the
      // same return path as a value like "abc".
      notificationId = Integer.valueOf(strNotificationId);
    }
    catch (NumberFormatException e)
    {
      Log.d(TAG, "the notification id (\"" + (strNotificationId == null? "null" : strNotificationId) + "\") is in wrong format.");
      return;
    }

    Calendar currentCal = Calendar.getInstance();
    int eventHour = bundle.getInt(HOUR_OF_DAY);
    int eventMinute = bundle.getInt(MINUTE);
    long eventTime = bundle.getLong(MILLIS);
    int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
    int currentMinute = currentCal.get(Calendar.MINUTE);
    long currentTime = currentCal.getTimeInMillis();

    // The tap target comes from the package's launch intent, which means it follows whatever
    // activity the manifest marks as launcher.
    String mainActivityClassName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
      .getComponent().getClassName();
    if (mainActivityClassName == null) {
      Log.e(TAG, "main activity class name is null.");
      return;
    }

    Class<?> mainActivityClass = null;
    try
    {
      mainActivityClass = Class.forName(mainActivityClassName);
    }
    catch (Exception e)
    {
      Log.e(TAG, "can not find the main activity class.");
    }

    if (mainActivityClass == null) {
      Log.e(TAG, "main activity class is null.");
      return;
    }

    Intent game = new Intent(context, mainActivityClass);
    game.setAction(Intent.ACTION_MAIN);
    game.addCategory(Intent.CATEGORY_LAUNCHER);
    game.setPackage(context.getPackageName());

    // Every notification uses request code 0 with this same extra-free intent, so tapping any of
    // them only brings up the launcher activity.
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, game, 0);

    // Auto-cancel removes the notification once it is tapped, and only the default sound is
    // requested.
    Notification notification = new NotificationCompat.Builder(context)
      .setSmallIcon(AppConfig.notificationIconRes)
      .setTicker(tickerText)
      .setContentIntent(contentIntent)
      .setContentTitle(notificationTitle)   // required
      .setContentText(tickerText)          // required
      .setDefaults(Notification.DEFAULT_SOUND)
      .setAutoCancel(true)
      .getNotification();

    // notify with an id already on screen updates that notification rather than adding a second
    // one.
    NotificationManager notificationMgr = (NotificationManager) objService;
    notificationMgr.notify(
      notificationId,
      notification);

  }

}

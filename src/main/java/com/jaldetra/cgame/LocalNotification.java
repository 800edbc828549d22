package com.jaldetra.cgame;

import java.util.Calendar;

/**
 * Data for one notification: GameCommon fills it and AlarmHelper reads it. ticker uses the
 * "<id>---<text>" form.
 */
class LocalNotification
{
  public String ticker;
  public String title;
  public Calendar calendar;
}

/*
 * Process-wide static settings: GameCommon reads paramConfig and appnameRes, and AlarmReceiver
 * reads notificationIconRes.
 */
package com.jaldetra.cgame;

public class AppConfig{
  public static int appidRes;
  public static int appnameRes;
  public static String appname;
  public static int notificationIconRes;
  public static int nanAppId;
  public static ParamConfig paramConfig;
}

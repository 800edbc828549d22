/*
 * Stand-in for the TalkingData game analytics SDK, which is not in this repository: init keeps
 * what it was given, so the host can see the app id and channel the game passed.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TalkingDataGA {
    public static int sPlatformType = 0;
    private static String sAppId = null;
    private static String sChannelId = null;

    public static void init(Context context, String appId, String channelId) {
        sAppId = appId;
        sChannelId = channelId;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static String getChannelId() {
        return sChannelId;
    }
}

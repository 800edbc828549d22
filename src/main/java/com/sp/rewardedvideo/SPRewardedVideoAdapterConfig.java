/*
 * Settings handed to a rewarded-video adapter's init; it holds only an application key.
 */
package com.sp.rewardedvideo;

public class SPRewardedVideoAdapterConfig {
	public String appKey;
}

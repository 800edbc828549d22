/*
 * Carries the settings that createChannelsFromConfig reads: the activity, the channel configs in
 * order, and the enable flag.
 */
package com.sp.payment;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SPPaymentChannelManagerConfig {

	public Activity context = null;
	/**
	 * Order matters for selection: among channels marked default, the last one listed wins.
	 */
	public List<SPPaymentChannelConfig> channel_configs = new ArrayList<SPPaymentChannelConfig>();
	public Boolean enable = false;
	
	public SPPaymentChannelManagerConfig() {
		this.context = null;
		this.channel_configs = new ArrayList<SPPaymentChannelConfig>();
		this.enable = false;
	}
	
	public void AddChannelConfig(SPPaymentChannelConfig config) {
		this.channel_configs.add(config);
	}
}

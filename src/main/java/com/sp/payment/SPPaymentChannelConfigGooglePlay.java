/*
 * Presets the Google Play channel's class name and type and starts unselected; google_public_key
 * stays null until assigned.
 */
package com.sp.payment;

public class SPPaymentChannelConfigGooglePlay extends SPPaymentChannelConfig
{

    public String google_public_key;

    public SPPaymentChannelConfigGooglePlay()
    {
        super();
        this.channel_class_name  = "com.sp.payment.SPPaymentChannelGooglePlay";
        this.type = "google_play";
        this.selected = false;
    }

}

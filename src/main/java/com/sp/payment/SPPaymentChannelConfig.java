/*
 * Plain public-field settings for one payment channel, with no behavior of its own.
 */
package com.sp.payment;

public class SPPaymentChannelConfig
{
    public String type;
    public boolean selected;
    public String channel_class_name;
    public boolean is_default;
    public String verify_url;
    public String verify_key;
    public String device_id;
}

/*
 * Public settings passed to a social adapter's init, read and written directly with no checks.
 */
package com.sp.social;

public class SPSocialSDKAdapterConfig
{
	public String adapter_class_name;
	public String type;
	public String device_id;
	public boolean is_default;
	public boolean selected;
}

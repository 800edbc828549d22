package com.sp.ad;

//configuration for a specified adapter
public class SPAdSDKAdapterConfig
{
    public String adapter_class_name;
    public String device_id;
    public String type;

}

package com.sp.zensdk.iap.googleplay;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010021;
        public static final int adSizes=0x7f010022;
        public static final int adUnitId=0x7f010023;
        public static final int buttonSize=0x7f0100d4;
        public static final int circleCrop=0x7f0100bc;
        public static final int colorScheme=0x7f0100d5;
        public static final int imageAspectRatio=0x7f0100bb;
        public static final int imageAspectRatioAdjust=0x7f0100ba;
        public static final int scopeUris=0x7f0100d6;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark=0x7f090071;
        public static final int common_google_signin_btn_text_dark_default=0x7f09002a;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f09002b;
        public static final int common_google_signin_btn_text_dark_focused=0x7f09002c;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f09002d;
        public static final int common_google_signin_btn_text_light=0x7f090072;
        public static final int common_google_signin_btn_text_light_default=0x7f09002e;
        public static final int common_google_signin_btn_text_light_disabled=0x7f09002f;
        public static final int common_google_signin_btn_text_light_focused=0x7f090030;
        public static final int common_google_signin_btn_text_light_pressed=0x7f090031;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f02006f;
        public static final int common_google_signin_btn_icon_dark=0x7f020070;
        public static final int common_google_signin_btn_icon_dark_disabled=0x7f020071;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f020072;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f020073;
        public static final int common_google_signin_btn_icon_dark_pressed=0x7f020074;
        public static final int common_google_signin_btn_icon_light=0x7f020075;
        public static final int common_google_signin_btn_icon_light_disabled=0x7f020076;
        public static final int common_google_signin_btn_icon_light_focused=0x7f020077;
        public static final int common_google_signin_btn_icon_light_normal=0x7f020078;
        public static final int common_google_signin_btn_icon_light_pressed=0x7f020079;
        public static final int common_google_signin_btn_text_dark=0x7f02007a;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f02007b;
        public static final int common_google_signin_btn_text_dark_focused=0x7f02007c;
        public static final int common_google_signin_btn_text_dark_normal=0x7f02007d;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f02007e;
        public static final int common_google_signin_btn_text_light=0x7f02007f;
        public static final int common_google_signin_btn_text_light_disabled=0x7f020080;
        public static final int common_google_signin_btn_text_light_focused=0x7f020081;
        public static final int common_google_signin_btn_text_light_normal=0x7f020082;
        public static final int common_google_signin_btn_text_light_pressed=0x7f020083;
        public static final int ep_notification_icon=0x7f020084;
        public static final int ic_launcher=0x7f020085;
    }
    public static final class id {
        public static final int adjust_height=0x7f0a001d;
        public static final int adjust_width=0x7f0a001e;
        public static final int auto=0x7f0a0027;
        public static final int dark=0x7f0a0028;
        public static final int icon_only=0x7f0a0024;
        public static final int light=0x7f0a0029;
        public static final int none=0x7f0a000e;
        public static final int notification_icon=0x7f0a0079;
        public static final int standard=0x7f0a0025;
        public static final int text=0x7f0a007b;
        public static final int titie=0x7f0a007a;
        public static final int wide=0x7f0a0026;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0b0003;
    }
    public static final class layout {
        public static final int ep_custom_notification=0x7f030020;
    }
    public static final class string {
        public static final int accept=0x7f050013;
        public static final int app_name=0x7f050047;
        public static final int common_google_play_services_enable_button=0x7f05002b;
        public static final int common_google_play_services_enable_text=0x7f05002c;
        public static final int common_google_play_services_enable_title=0x7f05002d;
        public static final int common_google_play_services_install_button=0x7f05002e;
        public static final int common_google_play_services_install_text=0x7f05002f;
        public static final int common_google_play_services_install_title=0x7f050030;
        public static final int common_google_play_services_notification_ticker=0x7f050031;
        public static final int common_google_play_services_unknown_issue=0x7f050032;
        public static final int common_google_play_services_unsupported_text=0x7f050033;
        public static final int common_google_play_services_update_button=0x7f050034;
        public static final int common_google_play_services_update_text=0x7f050035;
        public static final int common_google_play_services_update_title=0x7f050036;
        public static final int common_google_play_services_updating_text=0x7f050037;
        public static final int common_google_play_services_wear_update_text=0x7f050038;
        public static final int common_open_on_phone=0x7f050039;
        public static final int common_signin_button_text=0x7f05003a;
        public static final int common_signin_button_text_long=0x7f05003b;
        public static final int create_calendar_message=0x7f05003c;
        public static final int create_calendar_title=0x7f05003d;
        public static final int debug_menu_ad_information=0x7f05003e;
        public static final int debug_menu_creative_preview=0x7f05003f;
        public static final int debug_menu_title=0x7f050040;
        public static final int debug_menu_troubleshooting=0x7f050041;
        public static final int decline=0x7f050042;
        public static final int error_button=0x7f050048;
        public static final int error_iap=0x7f050049;
        public static final int error_title=0x7f05004a;
        public static final int store_picture_message=0x7f050045;
        public static final int store_picture_title=0x7f050046;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f07000b;
        public static final int AppTheme=0x7f0700a5;
        public static final int Theme_IAPTheme=0x7f070124;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010021, 0x7f010022, 0x7f010023 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 0x7f0100ba, 0x7f0100bb, 0x7f0100bc };
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int[] SignInButton = { 0x7f0100d4, 0x7f0100d5, 0x7f0100d6 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}

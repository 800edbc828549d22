package com.sp.thirdparty;

public final class R {
	public static final class attr {
		public static final int adSize = 2130772001;
		public static final int adSizes = 2130772002;
		public static final int adUnitId = 2130772003;
		public static final int buttonSize=2130772180;
		public static final int colorScheme=2130772181;
		public static final int scopeUris=2130772182;
		public static final int imageAspectRatioAdjust=2130772154;
		public static final int imageAspectRatio = 2130772155;
		public static final int circleCrop = 2130772156;
	}
	
	public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131296369;
        public static final int common_google_signin_btn_text_dark_default = 2131296298;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296299;
        public static final int common_google_signin_btn_text_dark_focused = 2131296300;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296301;
        public static final int common_google_signin_btn_text_light = 2131296370;
        public static final int common_google_signin_btn_text_light_default = 2131296302;
        public static final int common_google_signin_btn_text_light_disabled = 2131296303;
        public static final int common_google_signin_btn_text_light_focused = 2131296304;
        public static final int common_google_signin_btn_text_light_pressed = 2131296305;
    }
	public static final class drawable {
		public static final int ic_launcher = 2130837637;
		public static final int ep_notification_icon = 2130837636;

        public static final int common_full_open_on_phone = 2130837615;
        public static final int common_google_signin_btn_icon_dark = 2130837616;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837617;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837618;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837619;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837620;
        public static final int common_google_signin_btn_icon_light = 2130837621;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837622;
        public static final int common_google_signin_btn_icon_light_focused = 2130837623;
        public static final int common_google_signin_btn_icon_light_normal = 2130837624;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837625;
        public static final int common_google_signin_btn_text_dark = 2130837626;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837627;
        public static final int common_google_signin_btn_text_dark_focused = 2130837628;
        public static final int common_google_signin_btn_text_dark_normal = 2130837629;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837630;
        public static final int common_google_signin_btn_text_light = 2130837631;
        public static final int common_google_signin_btn_text_light_disabled = 2130837632;
        public static final int common_google_signin_btn_text_light_focused = 2130837633;
        public static final int common_google_signin_btn_text_light_normal = 2130837634;
        public static final int common_google_signin_btn_text_light_pressed = 2130837635;
	}
	
	public static final class id {
		public static final int none=2131361806;
		public static final int adjust_height=2131361821;
		public static final int adjust_width=2131361822;
		public static final int icon_only=2131361828;
		public static final int standard=2131361829;
		public static final int wide=2131361830;
		public static final int auto=2131361831;
		public static final int dark=2131361832;
		public static final int light=2131361833;
		public static final int notification_icon = 2131361913;
		public static final int text = 2131361915;
		public static final int titie = 2131361914;
	}
	
	public static final class integer {
		public static final int google_play_services_version=2131427331;
	}
	
	public static final class layout {
		public static final int ep_custom_notification=2130903072;
	}
	
	public static final class string {
        public static final int accept=2131034131;
        public static final int app_name=2131034183;
        public static final int common_google_play_services_enable_button=2131034155;
        public static final int common_google_play_services_enable_text=2131034156;
        public static final int common_google_play_services_enable_title=2131034157;
        public static final int common_google_play_services_install_button=2131034158;
        public static final int common_google_play_services_install_text=2131034159;
        public static final int common_google_play_services_install_title=2131034160;
        public static final int common_google_play_services_notification_ticker=2131034161;
        public static final int common_google_play_services_unknown_issue=2131034162;
        public static final int common_google_play_services_unsupported_text=2131034163;
        public static final int common_google_play_services_update_button=2131034164;
        public static final int common_google_play_services_update_text=2131034165;
        public static final int common_google_play_services_update_title=2131034166;
        public static final int common_google_play_services_updating_text=2131034167;
        public static final int common_google_play_services_wear_update_text=2131034168;
        public static final int common_open_on_phone=2131034169;
        public static final int common_signin_button_text=2131034170;
        public static final int common_signin_button_text_long=2131034171;
        public static final int create_calendar_message=2131034172;
        public static final int create_calendar_title=2131034173;
        public static final int debug_menu_ad_information=2131034174;
        public static final int debug_menu_creative_preview=2131034175;
        public static final int debug_menu_title=2131034176;
        public static final int debug_menu_troubleshooting=2131034177;
        public static final int decline=2131034178;
        public static final int error_button=2131034184;
        public static final int error_iap=2131034185;
        public static final int error_title=2131034186;
		public static final int store_picture_message=2131034181;
		public static final int store_picture_title=2131034182;
	}
	
	public static final class style {
		public static final int AppBaseTheme=2131165195;
		public static final int AppTheme=2131165349;
		public static final int Theme_IAPTheme=2131165476;
	}
	
	public static final class styleable {
		public static final int[] AdsAttrs=new int[]{2130772001, 2130772002, 2130772003};
		public static final int AdsAttrs_adSize=0;
		public static final int AdsAttrs_adSizes=1;
		public static final int AdsAttrs_adUnitId=2;
		public static final int[] SignInButton=new int[]{2130772180, 2130772181, 2130772182};
		public static final int SignInButton_buttonSize=0;
		public static final int SignInButton_colorScheme=1;
		public static final int SignInButton_scopeUris=2;
		public static final int[] LoadingImageView=new int[]{2130772154, 2130772155, 2130772156};
		public static final int LoadingImageView_imageAspectRatioAdjust=0;
		public static final int LoadingImageView_imageAspectRatio=1;
		public static final int LoadingImageView_circleCrop=2;
	}
}

package com.zalrovo.wordlink;

import com.jaldetra.cgame.AppConfig;
import com.jaldetra.cgame.AlreTraApp;
import com.jaldetra.cgame.ParamConfig;

public class WordLinkApp extends AlreTraApp {
	

	private ParamConfig  configForGooglePlay() {
		ParamConfig pc= new ParamConfig();
		pc.SUPPORT_IAPS=new String[]{"GooglePlay"};
		pc.PREFER_IAP="GooglePlay";
		pc.marketUrl=new ParamConfig.MarketUrlGenGooglePlay();
		return pc;
	}

	@Override
	public void onCreate() {
		// The AppConfig fields are assigned before super.onCreate, as the inline note requires.
		AppConfig.notificationIconRes=R.drawable.icon;
		AppConfig.appname="Word Guru";
		// Only GooglePlay is listed as a supported and preferred store, with market links built
		// for it.
		AppConfig.paramConfig=configForGooglePlay(); 
		AppConfig.appnameRes=R.string.app_name;		
		super.onCreate();//after set appname
	}
	
}

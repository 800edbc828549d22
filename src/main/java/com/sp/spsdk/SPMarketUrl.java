/*
 * Builds a store link for an app package through a chosen generator. CreateMarketUrl simply
 * delegates to the generator it is given, and a null generator throws NullPointerException. Each
 * generator appends the package name, unescaped, to its own store prefix.
 */
package com.sp.spsdk;

public class SPMarketUrl {

	public static interface MarketUrlGen {
		public String getUrl(String packageName);
	}
	
	public static class MarketUrlGenGooglePlay implements MarketUrlGen {
		@Override
		public String getUrl(String packageName) {
			return "market://details?id=" + packageName;
		}
	}
	
	public static class MarketUrlGenAmazon implements MarketUrlGen {
		@Override
		public String getUrl(String packageName) {
			return "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
		}
	}
	
	public static String CreateMarketUrl(MarketUrlGen marketUrlGen, String packageName)
	{	
		return marketUrlGen.getUrl(packageName);
	}
}

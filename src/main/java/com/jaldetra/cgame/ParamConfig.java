/*
 * Per-build parameters: supported and preferred IAP platforms, analytics id, store key and
 * verification values, plus a strategy that builds a store link from a package name. The two
 * MarketUrlGen implementations return an Amazon web URL and a Google Play market URI.
 */
package com.jaldetra.cgame;

public class ParamConfig {
    public static interface MarketUrlGen {
        public abstract String getUrl(String packageName);
    }
    public static class MarketUrlGenAmazon implements MarketUrlGen {
        @Override
        public String getUrl(String packageName) {
            return "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
        }
    }
    public static class MarketUrlGenGooglePlay implements MarketUrlGen {
        @Override
        public String getUrl(String packageName) {
            return "market://details?id=" + packageName;
        }
    }

    public String[] SUPPORT_IAPS;

    /**
     * getPaymentConfig compares this exactly with "Amazon" or "GooglePlay", and
     * openAppInStoreByPackageName tests it by the suffix "Amazon".
     */
    public String PREFER_IAP;

    public String TALKINGDATA_APPID;

    public String GOOGLE_PUBLIC_KEY;

    public String VERIFY_URL;

    public String VERIFY_KEY;

    public MarketUrlGen marketUrl;
}

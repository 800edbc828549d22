/*
 * Stand-in for the game's native library ("game"), which is not in this repository. Under
 * Robolectric each native method of the app runs through one of the shadows below: the getters
 * answer the game's settings (set by the host before the app starts), and every callback into the
 * game prints one line ("game <- ...") and is kept in received for whoever drives the game.
 */
package com.zalrovo.wordlink.host;

import com.alretra.libcommon.CommonLogicConstants;
import com.alretra.libcommon.facebook.FacebookLogicImplAndroid;
import com.alretra.libcommon.log.CommonLog;
import com.jaldetra.ad.InterstitialAdListener;
import com.jaldetra.cgame.GameCommon;
import com.sp.ad.SPAdManager;
import com.sp.ad.SPSDKAdChannel;
import com.sp.payment.SPPaymentChannelManager;
import com.sp.payment.SPPaymentPurchaseData;
import com.sp.payment.SPPaymentSkuData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

public final class Game {
    public static String verifyUrl = "";
    public static String verifyKey = "";
    public static String googlePublicKey = "";
    public static String talkingDataAppId = "WORDLINK-TD-APP";
    public static boolean canShowAdImmediately = true;
    public static String[] fbLoginPermissions = {"public_profile", "user_friends"};
    public static String fbFriendsPath = "me/friends";
    public static String fbFriendsDataKey = "data";

    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    static void receive(String call, Object... args) {
        StringBuilder line = new StringBuilder(call);
        for (Object a : args) line.append(' ').append(a);
        System.out.println("game <- " + line);
        received.add(line.toString());
    }

    /** Calls received so far whose line starts with call. */
    public static List<String> calls(String call) {
        List<String> out = new ArrayList<String>();
        synchronized (received) {
            for (String line : received) if (line.equals(call) || line.startsWith(call + " ")) out.add(line);
        }
        return out;
    }

    static String purchase(SPPaymentPurchaseData p) {
        return p == null ? "null" : "{sku=" + p.getSku() + ", orderId=" + p.getOrderId() + "}";
    }

    @Implements(GameCommon.class)
    public static class ShadowGameCommon extends ShadowActivity {
        @Implementation
        protected static String GetVerifyUrl() { return verifyUrl; }

        @Implementation
        protected static String GetVerifyKey() { return verifyKey; }

        @Implementation
        protected static String GetBase64GooglePublicKey() { return googlePublicKey; }

        @Implementation
        protected static String GetTalkingDataAppId() { return talkingDataAppId; }
    }

    @Implements(SPPaymentChannelManager.class)
    public static class ShadowSPPaymentChannelManager {
        @Implementation
        protected static void NativeDidCompleteTransactionLocally(SPPaymentPurchaseData p) {
            receive("NativeDidCompleteTransactionLocally", purchase(p));
        }

        @Implementation
        protected static void NativeDidFailedTransaction(SPPaymentPurchaseData p, int errorCode) {
            receive("NativeDidFailedTransaction", purchase(p), errorCode);
        }

        @Implementation
        protected static void NativeCancelledTransaction(SPPaymentPurchaseData p) {
            receive("NativeCancelledTransaction", purchase(p));
        }

        @Implementation
        protected static void NativeOnReceivedProducts(Map<String, SPPaymentSkuData> skuData) {
            Map<String, String> products = new TreeMap<String, String>();
            if (skuData != null) {
                for (Map.Entry<String, SPPaymentSkuData> e : skuData.entrySet()) {
                    SPPaymentSkuData d = e.getValue();
                    products.put(e.getKey(), "[" + d.getTitle() + ", " + d.getPrice() + ", " + d.getDescription() + "]");
                }
            }
            receive("NativeOnReceivedProducts", skuData == null ? "null" : products.toString());
        }

        @Implementation
        protected static void NativeDidCompleteTransactionAndVerifySucceed(SPPaymentPurchaseData p) {
            receive("NativeDidCompleteTransactionAndVerifySucceed", purchase(p));
        }
    }

    @Implements(SPAdManager.class)
    public static class ShadowSPAdManager {
        @Implementation
        protected static void OnRegisterAdChannel(String channelName, int weight, boolean crossPromoteSupported) {
            receive("OnRegisterAdChannel", channelName, weight, crossPromoteSupported);
        }

        @Implementation
        protected static boolean CanShowAdImmediately() { return canShowAdImmediately; }
    }

    @Implements(SPSDKAdChannel.class)
    public static class ShadowSPSDKAdChannel {
        @Implementation
        protected static void DidAdFinished(String channel, int result, int flag) {
            receive("DidAdFinished", channel, result, flag);
        }
    }

    @Implements(InterstitialAdListener.class)
    public static class ShadowInterstitialAdListener {
        @Implementation
        protected static void nativeShowAdSucceeded(String adFlag, String unitId, int[] unitIdsLoaded, int count) {
            receive("nativeShowAdSucceeded", adFlag, unitId, Arrays.toString(unitIdsLoaded), count);
        }

        @Implementation
        protected static void nativeShowAdFailed(String adFlag) { receive("nativeShowAdFailed", adFlag); }

        @Implementation
        protected static void nativeTryLoadAd(String unitId) { receive("nativeTryLoadAd", unitId); }

        @Implementation
        protected static void nativeLoadAdSucceeded(String unitId, int loadTime) { receive("nativeLoadAdSucceeded", unitId); }

        @Implementation
        protected static void nativeLoadAdFailed(String unitId, String res) { receive("nativeLoadAdFailed", unitId, res); }
    }

    @Implements(FacebookLogicImplAndroid.class)
    public static class ShadowFacebookLogicImplAndroid {
        @Implementation
        protected static void onLogin(boolean result, String message) { receive("onLogin", result, message); }

        @Implementation
        protected static void onLogout() { receive("onLogout"); }

        @Implementation
        protected static void onShare(boolean result) { receive("onShare", result); }

        @Implementation
        protected static void onInvite(boolean result) { receive("onInvite", result); }

        @Implementation
        protected static void setFacebookUserData(String userId, String fname, String mname, String lname, String name, String linkUrl, String imageUrl) {
            receive("setFacebookUserData", Arrays.asList(userId, fname, mname, lname, name, linkUrl, imageUrl));
        }

        @Implementation
        protected static void insertFacebookFriendData(String userId, String userName, String imageUrl) {
            receive("insertFacebookFriendData", Arrays.asList(userId, userName, imageUrl));
        }

        @Implementation
        protected static void setAllFriendsDataGot() { receive("setAllFriendsDataGot"); }
    }

    @Implements(CommonLog.class)
    public static class ShadowCommonLog {
        @Implementation
        protected static void log(String tag, String message) { receive("CommonLog.log", tag, message); }
    }

    /** The Graph API names the game hands to the Facebook module. */
    @Implements(CommonLogicConstants.class)
    public static class ShadowCommonLogicConstants {
        @Implementation
        protected static String getTagFacebookLogic() { return "FacebookLogic"; }

        @Implementation
        protected static String[] getFbDefaultLoginPermissions() { return fbLoginPermissions; }

        @Implementation
        protected static String getFbPermissionUserFriends() { return "user_friends"; }

        @Implementation
        protected static int getFacebookProfileImageSizeWidth() { return 100; }

        @Implementation
        protected static int getFacebookProfileImageSizeHeight() { return 100; }

        @Implementation
        protected static String getFbUserFriendsGraphPath() { return fbFriendsPath; }

        @Implementation
        protected static HashMap<String, String> getFacebookUserFriendsParameters() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("fields", "id,name,picture.width(100).height(100)");
            params.put("limit", "2");
            return params;
        }

        @Implementation
        protected static String getFbUserFriendsParametersKeyAfter() { return "after"; }

        @Implementation
        protected static String getFbUserFriendsHttpMethod() { return "GET"; }

        @Implementation
        protected static String getFbUserFriendsResultKeyPaging() { return "paging"; }

        @Implementation
        protected static String getFbUserFriendsResultKeyPagingCursors() { return "cursors"; }

        @Implementation
        protected static String getFbUserFriendsResultKeyPagingCursorsAfter() { return "after"; }

        @Implementation
        protected static String getFbUserFriendsResultKeyData() { return fbFriendsDataKey; }

        @Implementation
        protected static String getFbUserFriendResultKeyId() { return "id"; }

        @Implementation
        protected static String getFbUserFriendResultKeyName() { return "name"; }

        @Implementation
        protected static String getFbUserFriendResultKeyPicture() { return "picture"; }

        @Implementation
        protected static String getFbUserFriendResultKeyPictureData() { return "data"; }

        @Implementation
        protected static String getFbUserFriendResultKeyPictureDataUrl() { return "url"; }
    }
}

/*
 * Wraps Facebook login, logout, token queries, link sharing and app invites in static methods. Its
 * native methods deliver outcomes and profile or friend data to native code. Login uses the host
 * activity held by the shared CommonActivity. Share and invite go through the FacebookSdkActivity
 * stored by setActivity, so they throw NullPointerException until FacebookSdkActivity.registerSelf
 * has run.
 */
package com.alretra.libcommon.facebook;

import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.alretra.libcommon.CommonLogicConstants;
import com.alretra.libcommon.CommonWrapper;

import java.util.Arrays;

public class FacebookLogicImplAndroid
{
	/**
	 * The handler whose share and invite dialogs are used; each registerSelf call replaces it.
	 */
	private static FacebookSdkActivity m_sdkActivity = null;

	static void setActivity(FacebookSdkActivity activity) { m_sdkActivity = activity; }

	private static void login()
	{
		// The host activity must already have been set on the shared CommonActivity. The outcome
		// arrives later through the login callback FacebookSdkActivity registered, which calls
		// onLogin.
		LoginManager.getInstance().logInWithReadPermissions(CommonWrapper.getInstance().getCommonActivity().getActivity(), Arrays.asList(CommonLogicConstants.getFbDefaultLoginPermissions()));
	}
	private static void logout()
	{
		LoginManager.getInstance().logOut();
		// Native code is told of the logout right away, in the same call.
		onLogout();
	}
	private static boolean isLoggedIn() { return (AccessToken.getCurrentAccessToken() != null); }
	/**
	 * Throws NullPointerException when no token exists, so callers should check isLoggedIn first.
	 */
	private static String getUserId() { return AccessToken.getCurrentAccessToken().getUserId(); }
	private static void share(String contentUrl, String contentTitle, String imageUrl, String contentDescription)
	{
		ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(contentUrl))
				.setContentTitle(contentTitle)
				.setImageUrl(Uri.parse(imageUrl))
				.setContentDescription(contentDescription)
				.build();

		// If the share dialog cannot be shown, nothing is displayed and onShare is never called.
		m_sdkActivity.share(shareLinkContent);
	}

	private static void invite(String linkUrl, String imageUrl)
	{
		AppInviteContent content = new AppInviteContent.Builder()
				.setApplinkUrl(linkUrl)
				.setPreviewImageUrl(imageUrl)
				.build();

		// As with share, the dialog is shown only when the invite dialog can be shown.
		m_sdkActivity.invite(content);
	}

	/**
	 * Receives the login outcome: true with "logged in", or false with "cancelled" or "process
	 * error".
	 */
	static native void onLogin(boolean result, String message);
	private static native void onLogout();
	static native void onShare(boolean result);
	static native void onInvite(boolean result);
	/**
	 * Receives profile fields with null values replaced by empty strings.
	 */
	static native void setFacebookUserData(String userId, String fname, String mname, String lname, String name, String linkUrl, String profileImageUrl);
	static native void insertFacebookFriendData(String userId, String userName, String imageUrl);
	/**
	 * Called once the last page of friends has been inserted.
	 */
	static native void setAllFriendsDataGot();
}

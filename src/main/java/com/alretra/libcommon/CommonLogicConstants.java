/*
 * Exposes the Facebook configuration values as native methods: log tag, login permissions, profile
 * picture size, and the Graph path, parameters and JSON key names used to page through friends. No
 * value lives in Java, and each call goes to native code. The native library must be loaded before
 * the first call, or the call throws UnsatisfiedLinkError.
 */
package com.alretra.libcommon;

import java.util.HashMap;

public class CommonLogicConstants
{
	static public native String getTagFacebookLogic();
	static public native String[] getFbDefaultLoginPermissions();
	static public native String getFbPermissionUserFriends();
	static public native int getFacebookProfileImageSizeWidth();
	static public native int getFacebookProfileImageSizeHeight();
	static public native String getFbUserFriendsGraphPath();
	/**
	 * Every entry is copied into the Bundle of each friends request.
	 */
	static public native HashMap<String, String> getFacebookUserFriendsParameters();
	/**
	 * Name of the request parameter that carries the paging cursor on every request after the
	 * first.
	 */
	static public native String getFbUserFriendsParametersKeyAfter();
	static public native String getFbUserFriendsHttpMethod();
	static public native String getFbUserFriendsResultKeyPaging();
	static public native String getFbUserFriendsResultKeyPagingCursors();
	static public native String getFbUserFriendsResultKeyPagingCursorsAfter();
	static public native String getFbUserFriendsResultKeyData();
	static public native String getFbUserFriendResultKeyId();
	static public native String getFbUserFriendResultKeyName();
	static public native String getFbUserFriendResultKeyPicture();
	static public native String getFbUserFriendResultKeyPictureData();
	static public native String getFbUserFriendResultKeyPictureDataUrl();
}

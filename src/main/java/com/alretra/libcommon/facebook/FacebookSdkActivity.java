/*
 * Handles the Facebook SDK for the host activity. onCreate builds a callback manager and routes
 * login, share and invite outcomes to the native callbacks in FacebookLogicImplAndroid. It also
 * starts trackers, so a token change fetches the profile and a profile change pushes user data.
 * After pushing the profile, it pages through the friends Graph endpoint asynchronously if the
 * token holds the friends permission, sending each friend and then a completion signal.
 * onActivityResult must be forwarded for outcomes to arrive, and setActivity must run before
 * onCreate because the dialogs are built from the stored activity.
 */
package com.alretra.libcommon.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.alretra.libcommon.CommonActivity;
import com.alretra.libcommon.CommonActivityInterface;
import com.alretra.libcommon.CommonLogicConstants;
import com.alretra.libcommon.log.CommonLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookSdkActivity implements CommonActivityInterface
{
	private Activity m_activity = null;
	private CallbackManager m_callbackManager = null;
	private ProfileTracker m_profileTracker = null;
	private AccessTokenTracker m_accessTokenTracker = null;
	private ShareDialog m_shareDialog = null;
	private AppInviteDialog m_inviteDialg = null;

	/**
	 * Creates the handler, adds it to the dispatcher, and publishes it to FacebookLogicImplAndroid
	 * for share and invite.
	 */
	public static void registerSelf(CommonActivity commonActivity)
	{
		FacebookSdkActivity facebookSdkActivity  = new FacebookSdkActivity();
		commonActivity.registerActivity(facebookSdkActivity);
		FacebookLogicImplAndroid.setActivity(facebookSdkActivity);
	}
	/**
	 * Private, so instances are created only through registerSelf.
	 */
	private FacebookSdkActivity() {}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must be created first, because the login, share and invite registrations below all
		// attach to this manager.
		m_callbackManager = CallbackManager.Factory.create();
		registerLoginCallback();
		registerTrackers();
		// Runs after the trackers exist, so a profile fetch started here is still observed.
		initializeProfile();
		registerShareCallback();
		registerInviteCallback();
	}

	@Override
	public void onStart() {}

	@Override
	public void onRestart() {}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public void onStop() {}

	@Override
	public void onDestroy()
	{
		// Relies on onCreate having created both trackers.
		m_profileTracker.stopTracking();
		m_accessTokenTracker.stopTracking();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  { return false; }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Without this forwarding, the login, share and invite callbacks registered on the manager
		// never fire.
		m_callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {}

	@Override
	public void setActivity(Activity act)
	{
		m_activity = act;
	}

	private void setProfile()
	{
		// Does nothing when no profile is cached yet. Otherwise it sends the data and starts
		// loading friends.
		Profile profile = Profile.getCurrentProfile();

		if (profile != null)
		{
			final String userId = profile.getId();
			final String fname = profile.getFirstName();
			final String mname = profile.getMiddleName();
			final String lname = profile.getLastName();
			final String name = profile.getName();
			// The link may be absent, so it is converted only when present.
			final String linkUrl = profile.getLinkUri() == null ? null : profile.getLinkUri().toString();

			// Width and height come from native code and select the size of the profile picture
			// URL.
			int sizeWidth = CommonLogicConstants.getFacebookProfileImageSizeWidth();
			int sizeHeight = CommonLogicConstants.getFacebookProfileImageSizeHeight();

			Uri profilePictureUri = profile.getProfilePictureUri(sizeWidth, sizeHeight);

			final String profileImageUrl = profilePictureUri.toString();

			// Each null is replaced by an empty string, so native code always receives non-null
			// strings.
			FacebookLogicImplAndroid.setFacebookUserData(	userId == null ? "" : userId,
					fname == null ? "" : fname,
					mname == null ? "" : mname,
					lname == null ? "" : lname,
					name == null ? "" : name,
					linkUrl == null ? "" : linkUrl,
					profileImageUrl == null ? "" : profileImageUrl);

			// Get friends' info.
			gerUserFriends();
		}
	}

	/**
	 * Get information about the signed in user's friends.
	 */
	private void gerUserFriends()
	{
		// Friends are requested only when the token grants the friends permission. The null cursor
		// means the first page.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && accessToken.getPermissions().contains(CommonLogicConstants.getFbPermissionUserFriends()))
		{
			requestFriends(null);
		}
	}

	private void requestFriends(String cursor)
	{
		// Make Graph API request to get friends
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// If the token is gone by the time a later page is requested, paging stops without
		// setAllFriendsDataGot.
		if (accessToken != null)
		{
			GraphRequest friendsRequest = new GraphRequest(accessToken,
					CommonLogicConstants.getFbUserFriendsGraphPath(),
					getFbUserFriendsRequestParameters(cursor),
					HttpMethod.GET,
					new GraphRequest.Callback()
					{
						@Override
						public void onCompleted(GraphResponse response)
						{
							handleFriendsRequest(response);
						}
					});

			// Asynchronous. handleFriendsRequest may request the next page from its completion, so
			// only one page request is in flight at a time.
			friendsRequest.executeAsync();
		}
	}

	private void handleFriendsRequest(GraphResponse response)
	{
		// Handle response
		JSONObject result = response.getJSONObject();
		// A missing body or an error object ends paging after logging, without the completion
		// signal.
		if (result == null)
		{
			CommonLog.log(CommonLogicConstants.getTagFacebookLogic(), "Facebook User Friends: result is null");
			return;
		}
		JSONObject errorJson = null;
		if (result.has("error"))
		{
			errorJson = result.optJSONObject("error");
			CommonLog.log(CommonLogicConstants.getTagFacebookLogic(), "Facebook User Friends: " + errorJson.optString("message"));
			return;
		}

		// The cursor is read before the data. A null cursor after the loop marks the last page.
		String cursor = null;

		String fbUserFriendsResultKeyPaging = CommonLogicConstants.getFbUserFriendsResultKeyPaging();
		String fbUserFriendsResultKeyPagingCursors = CommonLogicConstants.getFbUserFriendsResultKeyPagingCursors();
		String fbUserFriendsResultKeyPagingCursorsAfter = CommonLogicConstants.getFbUserFriendsResultKeyPagingCursorsAfter();

		JSONObject pagingJson = result.optJSONObject(fbUserFriendsResultKeyPaging);
		if (pagingJson != null)
		{
			JSONObject cursorsJson = pagingJson.optJSONObject(fbUserFriendsResultKeyPagingCursors);
			if (cursorsJson != null)
			{
				// The null fallback makes a missing "after" key yield null rather than an empty
				// string, which ends paging. For example, a page whose cursors hold after "X"
				// leads to a request with the after parameter set to "X". A page without it
				// triggers setAllFriendsDataGot.
				cursor = cursorsJson.optString(fbUserFriendsResultKeyPagingCursorsAfter, null);
			}
		}

		String fbUserFriendsResultKeyData = CommonLogicConstants.getFbUserFriendsResultKeyData();
		JSONArray users = result.optJSONArray(fbUserFriendsResultKeyData);
		if (users == null)
		{
			CommonLog.log(CommonLogicConstants.getTagFacebookLogic(), "Facebook User Friends: users is null");
			return;
		}
		// Read friends
		String fbUserFriendResultKeyId = CommonLogicConstants.getFbUserFriendResultKeyId();
		String fbUserFriendResultKeyName = CommonLogicConstants.getFbUserFriendResultKeyName();
		String fbUserFriendResultKeyPicture = CommonLogicConstants.getFbUserFriendResultKeyPicture();
		String fbUserFriendResultKeyPictureData = CommonLogicConstants.getFbUserFriendResultKeyPictureData();
		String fbUserFriendResultKeyPictureDataUrl = CommonLogicConstants.getFbUserFriendResultKeyPictureDataUrl();
		// Entries that are not objects are skipped. A missing id or name is sent as an empty
		// string.
		for (int index = 0; index < users.length(); ++index)
		{
			JSONObject user = users.optJSONObject(index);
			if (user == null)
			{
				continue;
			}

			String id = user.optString(fbUserFriendResultKeyId);
			String name = user.optString(fbUserFriendResultKeyName);

			// Stays empty unless the full picture, data and url path is present.
			String userImageUrl = "";

			JSONObject picture = user.optJSONObject(fbUserFriendResultKeyPicture);
			if (picture != null)
			{
				JSONObject pictureData = picture.optJSONObject(fbUserFriendResultKeyPictureData);
				if (pictureData != null)
				{
					userImageUrl = pictureData.optString(fbUserFriendResultKeyPictureDataUrl);
				}
			}

			FacebookLogicImplAndroid.insertFacebookFriendData(id, name, userImageUrl);
		}

		// Reached only after every friend on this page has been inserted.
		if (cursor == null)
		{
			// There is no cursor so this is the end.
			FacebookLogicImplAndroid.setAllFriendsDataGot();
		}
		else
		{
			requestFriends(cursor);
		}
	}

	private Bundle getFbUserFriendsRequestParameters(String userCursor)
	{
		// Every configured parameter is copied as a string into a fresh Bundle on each call.
		HashMap<String, String> fbUserFriendsParameters = CommonLogicConstants.getFacebookUserFriendsParameters();

		Bundle parameters = new Bundle();
		Set<Map.Entry<String, String>> entrySet = fbUserFriendsParameters.entrySet();
		for (Map.Entry<String, String> entry : entrySet)
		{
			String key = entry.getKey();
			String value = entry.getValue();
			parameters.putString(key, value);
		}

		// If this is not the first request, we add cursor param.
		if (userCursor != null)
		{
			// Added only on requests after the first, using the cursor from the previous page.
			String fbUserFriendsParametersKeyAfter = CommonLogicConstants.getFbUserFriendsParametersKeyAfter();
			parameters.putString(fbUserFriendsParametersKeyAfter, userCursor);
		}
		return parameters;
	}

	private void registerLoginCallback()
	{
		// Each outcome is logged and passed to onLogin with a success flag and a short message.
		FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>()
		{
			@Override
			public void onError(FacebookException error)
			{
				CommonLog.log(CommonLogicConstants.getTagFacebookLogic(), "Facebook Login: process error");
				FacebookLogicImplAndroid.onLogin(false, "process error");
			}

			@Override
			public void onCancel()
			{
				CommonLog.log(CommonLogicConstants.getTagFacebookLogic(), "Facebook Login: cancelled");
				FacebookLogicImplAndroid.onLogin(false, "cancelled");
			}

			@Override
			public void onSuccess(LoginResult loginResult)
			{
				CommonLog.log(CommonLogicConstants.getTagFacebookLogic(), "Facebook Login: logged in");
				FacebookLogicImplAndroid.onLogin(true, "logged in");
			}
		};

		LoginManager.getInstance().registerCallback(m_callbackManager, callback);
	}

	private void registerTrackers()
	{
		// Any profile change resends user data and restarts friend paging from the first page.
		m_profileTracker = new ProfileTracker()
		{
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile)
			{
				setProfile();
			}
		};
		// A token change, login included, triggers a profile fetch. Once that profile is set, it
		// reaches the profile tracker above.
		m_accessTokenTracker = new AccessTokenTracker()
		{
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
			{
				Profile.fetchProfileForCurrentAccessToken();
			}
		};
	}

	private void initializeProfile()
	{
		// When a token already exists at startup, the cached profile is used if present; otherwise
		// one is fetched, and the profile tracker picks it up.
		if (AccessToken.getCurrentAccessToken() != null)
		{
			Profile profile = Profile.getCurrentProfile();
			if (profile == null)
			{
				Profile.fetchProfileForCurrentAccessToken();
			}
			else
			{
				this.setProfile();
			}
		}
	}

	private void registerShareCallback()
	{
		// Success reports true. Cancel and error both report false.
		m_shareDialog = new ShareDialog(m_activity);
		FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>()
		{
			@Override
			public void onSuccess(Sharer.Result result)
			{
				FacebookLogicImplAndroid.onShare(true);
			}

			@Override
			public void onCancel()
			{
				FacebookLogicImplAndroid.onShare(false);
			}

			@Override
			public void onError(FacebookException error)
			{
				FacebookLogicImplAndroid.onShare(false);
			}
		};

		m_shareDialog.registerCallback(m_callbackManager, callback);
	}

	private void registerInviteCallback()
	{
		// Success reports true. Cancel and error both report false.
		m_inviteDialg = new AppInviteDialog(m_activity);
		FacebookCallback<AppInviteDialog.Result> callback = new FacebookCallback<AppInviteDialog.Result>()
		{
			@Override
			public void onSuccess(AppInviteDialog.Result result)
			{
				FacebookLogicImplAndroid.onInvite(true);
			}

			@Override
			public void onCancel()
			{
				FacebookLogicImplAndroid.onInvite(false);
			}

			@Override
			public void onError(FacebookException error)
			{
				FacebookLogicImplAndroid.onInvite(false);
			}
		};

		m_inviteDialg.registerCallback(m_callbackManager, callback);
	}
	void share(ShareLinkContent shareLinkContent)
	{
		// When this check fails, the request is dropped silently and onShare is not called.
		if (ShareDialog.canShow(ShareLinkContent.class))
		{
			m_shareDialog.show(shareLinkContent);
		}
	}
	void invite(AppInviteContent content)
	{
		// When this check fails, the request is dropped silently.
		if (AppInviteDialog.canShow())
		{
			m_inviteDialg.show(m_activity, content);
		}
	}
}

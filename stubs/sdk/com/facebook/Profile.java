/*
 * Stand-in for the Facebook SDK's user profile (the SDK is not in this repository). The profile of
 * the current token's user comes from the stand-in account; as in the SDK, a user without a link
 * has no link address.
 */
package com.facebook;

import android.net.Uri;

import org.json.JSONObject;

public final class Profile {
    private static Profile sCurrent = null;

    private final String mId;
    private final String mFirstName;
    private final String mMiddleName;
    private final String mLastName;
    private final String mName;
    private final Uri mLinkUri;
    private final String mPicture;

    private Profile(JSONObject user) {
        mId = text(user, "id");
        mFirstName = text(user, "first_name");
        mMiddleName = text(user, "middle_name");
        mLastName = text(user, "last_name");
        mName = text(user, "name");
        mLinkUri = user.isNull("link") ? null : Uri.parse(user.optString("link"));
        mPicture = text(user, "picture");
    }

    private static String text(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key);
    }

    public static Profile getCurrentProfile() {
        return sCurrent;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = sCurrent;
        sCurrent = profile;
        // Trackers hear of every call, even with an unchanged profile, unlike the SDK, which
        // broadcasts only on a change.
        ProfileTracker.notifyAll(old, profile);
    }

    /** Loads the profile of the current token's user on the main looper; no token clears it. */
    public static void fetchProfileForCurrentAccessToken() {
        FacebookSdk.post(new Runnable() {
            public void run() {
                AccessToken token = AccessToken.getCurrentAccessToken();
                JSONObject account = token == null ? null : FacebookSdk.account();
                setCurrentProfile(account != null && token.getUserId().equals(account.optString("id")) ? new Profile(account) : null);
            }
        });
    }

    public String getId() {
        return mId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getMiddleName() {
        return mMiddleName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getName() {
        return mName;
    }

    public Uri getLinkUri() {
        return mLinkUri;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(mPicture == null ? "" : mPicture).buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}

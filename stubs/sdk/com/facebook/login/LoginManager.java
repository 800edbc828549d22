/*
 * Stand-in for the Facebook SDK's login manager (the SDK and Facebook's login are not in this
 * repository). The stand-in account's user logs in at once and grants every permission asked for:
 * the login's result reaches the callback manager under the login request code on the main
 * looper, as the login activity's result would, and the access-token trackers hear of the new
 * token. Logging out clears the token and the profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    private static LoginManager sInstance = null;

    private CallbackManager mCallbackManager = null;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            FacebookSdk.checkInitialized();
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        // A CallbackManager not made by Factory fails the cast below with ClassCastException,
        // where the SDK throws FacebookException.
        mCallbackManager = callbackManager;
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Handler() {
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (AccessToken.getCurrentAccessToken() == null) {
                    callback.onError(new FacebookException("Login failed"));
                } else {
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    callback.onSuccess(new LoginResult(token));
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (activity == null) throw new FacebookException("Cannot log in without an activity");
        final Set<String> granted = new LinkedHashSet<String>(permissions);
        final String userId = FacebookSdk.account().optString("id");
        FacebookSdk.post(new Runnable() {
            public void run() {
                AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString(), userId, granted));
                if (mCallbackManager != null) {
                    mCallbackManager.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent());
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}

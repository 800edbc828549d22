/*
 * Stand-in for the Facebook SDK's share dialog (the SDK and Facebook's share page are not in this
 * repository). The stand-in user posts what is shown: a link with an address is shared, and the
 * result reaches the callback manager under the share request code on the main looper, as the
 * dialog activity's result would.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    public static final int SHARE_REQUEST_CODE = 0xface + 1;

    private CallbackManager mCallbackManager;

    public ShareDialog(Activity activity) {
    }

    /**
     * Only link content passes here, whatever the device offers; the SDK also accepts other
     * content types when a dialog for them exists.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        mCallbackManager = callbackManager;
        ((CallbackManager.Impl) callbackManager).registerCallback(SHARE_REQUEST_CODE, new CallbackManager.Handler() {
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data == null || !data.hasExtra("post_id")) {
                    callback.onError(new FacebookException(data == null ? "No share result" : data.getStringExtra("error")));
                } else {
                    callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
                }
                return true;
            }
        });
    }

    public void show(final ShareLinkContent content) {
        final String userId = AccessToken.getCurrentAccessToken() != null
                ? AccessToken.getCurrentAccessToken().getUserId() : FacebookSdk.account().optString("id");
        FacebookSdk.post(new Runnable() {
            public void run() {
                Intent result = new Intent();
                if (content.getContentUrl() == null || content.getContentUrl().toString().isEmpty()) {
                    result.putExtra("error", "A link to share is required");
                } else {
                    result.putExtra("post_id", userId + "_" + Math.abs(content.getContentUrl().hashCode()));
                }
                if (mCallbackManager != null) mCallbackManager.onActivityResult(SHARE_REQUEST_CODE, Activity.RESULT_OK, result);
            }
        });
    }
}

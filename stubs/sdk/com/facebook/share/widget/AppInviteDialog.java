/*
 * Stand-in for the Facebook SDK's app invite dialog (the SDK and Facebook's invite page are not in
 * this repository). The stand-in user sends the invite shown: an invite with an app link is sent,
 * and the result reaches the callback manager under the invite request code on the main looper, as
 * the dialog activity's result would.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog {
    public static final int INVITE_REQUEST_CODE = 0xface + 2;

    public static final class Result {
        private final Bundle mData;

        public Result(Bundle data) {
            mData = data;
        }

        public Bundle getData() {
            return mData;
        }
    }

    private CallbackManager mCallbackManager;

    public AppInviteDialog(Activity activity) {
    }

    /**
     * Always true here; the SDK answers by whether an invite dialog can be shown on this device.
     */
    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        mCallbackManager = callbackManager;
        ((CallbackManager.Impl) callbackManager).registerCallback(INVITE_REQUEST_CODE, new CallbackManager.Handler() {
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data == null || data.hasExtra("error")) {
                    callback.onError(new FacebookException(data == null ? "No invite result" : data.getStringExtra("error")));
                } else {
                    callback.onSuccess(new Result(data.getExtras()));
                }
                return true;
            }
        });
    }

    public void show(Activity activity, final AppInviteContent content) {
        FacebookSdk.post(new Runnable() {
            public void run() {
                Intent result = new Intent();
                if (content.getApplinkUrl() == null || content.getApplinkUrl().isEmpty()) {
                    result.putExtra("error", "An app link is required");
                } else {
                    result.putExtra("didComplete", true);
                }
                if (mCallbackManager != null) mCallbackManager.onActivityResult(INVITE_REQUEST_CODE, Activity.RESULT_OK, result);
            }
        });
    }
}

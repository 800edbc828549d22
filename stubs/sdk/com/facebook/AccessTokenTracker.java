/*
 * Stand-in for the Facebook SDK's access-token tracker (the SDK is not in this repository): it
 * tracks from construction until stopTracking, and hears of each change on the main looper.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> sTrackers = new ArrayList<AccessTokenTracker>();

    public AccessTokenTracker() {
        FacebookSdk.checkInitialized();
        sTrackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
        sTrackers.remove(this);
    }

    static void notifyAll(final AccessToken oldToken, final AccessToken newToken) {
        for (final AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(sTrackers)) {
            FacebookSdk.post(new Runnable() {
                public void run() {
                    tracker.onCurrentAccessTokenChanged(oldToken, newToken);
                }
            });
        }
    }
}

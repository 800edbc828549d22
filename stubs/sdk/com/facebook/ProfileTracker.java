/*
 * Stand-in for the Facebook SDK's profile tracker (the SDK is not in this repository): it tracks
 * from construction until stopTracking, and hears of each change on the main looper.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> sTrackers = new ArrayList<ProfileTracker>();

    public ProfileTracker() {
        FacebookSdk.checkInitialized();
        sTrackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        sTrackers.remove(this);
    }

    static void notifyAll(final Profile oldProfile, final Profile newProfile) {
        for (final ProfileTracker tracker : new ArrayList<ProfileTracker>(sTrackers)) {
            FacebookSdk.post(new Runnable() {
                public void run() {
                    tracker.onCurrentProfileChanged(oldProfile, newProfile);
                }
            });
        }
    }
}

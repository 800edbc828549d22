/*
 * Stand-in for Google Play services' advertising id client (Play services are not in this
 * repository). The device's advertising id is a random UUID made once and kept in the app's
 * preferences, as Play services keep one per device.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    public static final class Info {
        private final String mId;

        public Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }

    /**
     * Runs on any thread and never throws here; Play services' client throws IllegalStateException
     * when called on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        SharedPreferences prefs = context.getSharedPreferences("adid_settings", Context.MODE_PRIVATE);
        String id = prefs.getString("adid_key", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("adid_key", id).commit();
        }
        return new Info(id);
    }
}

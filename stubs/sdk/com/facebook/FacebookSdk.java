/*
 * Stand-in for the Facebook SDK (the SDK and Facebook's servers are not in this repository). It
 * holds one account, read from the JSON file that the system property "facebook.account" names:
 * id, first_name, middle_name, last_name, name, link, picture (base address of the profile
 * picture) and friends (Graph friend objects). As the real SDK does, it refuses use before
 * sdkInitialize.
 */
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookSdk {
    private static Context sContext = null;
    private static Handler sHandler = null;

    public static synchronized void sdkInitialize(Context context) {
        sContext = context;
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized boolean isInitialized() {
        return sContext != null;
    }

    public static void checkInitialized() {
        if (!isInitialized()) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
    }

    /** Runs r on the main looper, as the SDK delivers its answers. */
    public static void post(Runnable r) {
        checkInitialized();
        sHandler.post(r);
    }

    /** The stand-in's one account. */
    public static JSONObject account() {
        try {
            byte[] data = Files.readAllBytes(Paths.get(System.getProperty("facebook.account", "facebook-account.json")));
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new FacebookException("No Facebook account data: " + e.getMessage());
        }
    }
}

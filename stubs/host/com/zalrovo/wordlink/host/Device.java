/*
 * The host's part of a run under Robolectric: the device as the app finds it on a phone (a signed
 * package, an ANDROID_ID, a connected Wi-Fi network), the stand-in store bound as the billing
 * service, the stand-in verify server and the game's settings; then the launcher activity, and a
 * way to let the main looper and the app's background work settle.
 */
package com.zalrovo.wordlink.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import com.zalrovo.wordlink.WordLink;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowWifiInfo;

public class Device {
    public static final String VERIFY_KEY = "wordlink-verify-key";

    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInStore store;
    public final VerifyServer verifyServer;
    public ActivityController<WordLink> controller;

    public Device() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        byte[] cert = new byte[256];
        new SecureRandom().nextBytes(cert);
        info.signatures = new Signature[] {new Signature(cert)};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", new SecureRandom().nextLong()));
        setNetworkConnected(true);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[] {10, 0, 2, 15}));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        store = new StandInStore(app);
        try (BufferedReader in = new BufferedReader(new FileReader("stubs/host/products.tsv"))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\t");
                if (f.length == 4) store.addProduct(f[0], f[1], f[2], f[3]);
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
        verifyServer = new VerifyServer(VERIFY_KEY, store.publicKeyBase64());
        Game.verifyUrl = verifyServer.url();
        Game.verifyKey = VERIFY_KEY;
        Game.googlePublicKey = store.publicKeyBase64();
        System.setProperty("facebook.account", "stubs/host/facebook-account.json");
    }

    public void setNetworkConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Launches the launcher activity to resumed and lets its start-up work finish. */
    public WordLink launch() {
        controller = Robolectric.buildActivity(WordLink.class).setup();
        settle();
        return controller.get();
    }

    /**
     * Runs the main looper until it and the app's background threads (billing, receipt check,
     * advertising id) are done, for at most ten seconds.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.isAlive() && t.getName().startsWith("Thread-")) busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 10 : 2);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The store's purchase page closes and answers the activity that opened it. */
    public String answerBuyFlow(Activity activity) throws Exception {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        Object[] answer = store.answerBuyFlow();
        if (request == null || answer == null) return "no buy flow to answer";
        shadowOf(activity).callOnActivityResult(request.requestCode, (Integer) answer[0], (Intent) answer[1]);
        settle();
        return (Integer) answer[0] == Activity.RESULT_OK ? "paid" : "cancelled";
    }

    /** The alarms' time comes: each scheduled alarm fires. */
    public int fireAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> due = new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms());
        for (ShadowAlarmManager.ScheduledAlarm alarm : due) alarms.fireAlarm(alarm);
        settle();
        return due.size();
    }

    /** Turns the device between portrait and landscape; the activity handles the change itself. */
    public String rotate() {
        boolean land = app.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        settle();
        return land ? "landscape" : "portrait";
    }

    /** The banner ad view on the activity's screen, or null when none is shown. */
    public static AdView banner(View view) {
        if (view instanceof AdView) return view.getVisibility() == View.VISIBLE ? (AdView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView found = banner(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Android keeps its own copy of a PendingIntent's intent, so changing the caller's intent
     * later, or updating another PendingIntent made from it, leaves this one as it was. Robolectric
     * keeps the caller's object; this shadow hands it a copy.
     */
    @Implements(PendingIntent.class)
    public static class ShadowCopyingPendingIntent extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
            return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
        }
    }

    /** Closes the activity and the server, so the next run starts afresh. */
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        settle();
        verifyServer.stop();
    }
}

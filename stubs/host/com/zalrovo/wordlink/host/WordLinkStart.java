/*
 * The start: runs the app under Robolectric (its Android host) as a phone would, with the stand-in
 * store and verify server, and lets a person play the game's part. Each line of standard input is
 * one call of the game into the app, "Class.method arg ..." (a static method, public or private,
 * as JNI can call it; arguments split at spaces, double quotes keep spaces; a,b for String[],
 * k=v,k=v for HashMap), or a host action: back, rotate, alarms, answer, quit. After each line it
 * prints the return value, what the game received, the activities started and the notifications
 * posted.
 */
package com.zalrovo.wordlink.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.sp.ad.SPAdManager;
import com.sp.spsdk.SPPackageInfo;
import com.zalrovo.wordlink.WordLink;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

public class WordLinkStart {
    private static final String[] PACKAGES = {"com.sp.spsdk.", "com.jaldetra.cgame.", "com.alretra.libcommon.facebook.",
            "com.alretra.libcommon.", "com.sp.ad.", "com.jaldetra.ad.", "com.sp.payment.", "com.sp.tracking.", ""};

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private Device device;
        private final Set<Notification> shown = new HashSet<Notification>();
        private boolean bannerShown = false;

        @Test
        public void run() throws Exception {
            device = new Device();
            WordLink activity = device.launch();
            System.out.println("started " + activity.getClass().getName());
            report(activity);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.equals("quit")) break;
                System.out.println("> " + line);
                try {
                    Object ret = step(activity, line);
                    Device.settle();
                    System.out.println("-> " + (ret instanceof Object[] ? Arrays.toString((Object[]) ret) : describe(ret)));
                } catch (Exception e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    System.out.println("!! " + cause);
                }
                report(activity);
            }
            device.close();
        }

        private Object step(WordLink activity, String line) throws Exception {
            switch (line) {
                case "back":
                    activity.onBackPressed();
                    return null;
                case "rotate":
                    String orientation = device.rotate();
                    SPAdManager.getInstance().OnDeviceOrientationChange();
                    return orientation;
                case "alarms":
                    return device.fireAlarms() + " alarms fired";
                case "answer":
                    return device.answerBuyFlow(activity);
                default:
                    return call(line);
            }
        }

        private void report(Activity activity) {
            if ((Device.banner(activity.getWindow().getDecorView()) != null) != bannerShown) {
                bannerShown = !bannerShown;
                System.out.println(bannerShown ? "banner ad shown at the bottom of the content view" : "banner ad removed");
            }
            for (Intent started; (started = shadowOf(device.app).getNextStartedActivity()) != null; ) {
                System.out.println("started activity: " + started.getAction()
                        + (started.getDataString() == null ? "" : " " + started.getDataString())
                        + (started.getExtras() == null ? "" : " " + started.getExtras()));
            }
            NotificationManager nm = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (StatusBarNotification posted : nm.getActiveNotifications()) {
                Notification n = posted.getNotification();
                if (shown.add(n)) {
                    System.out.println("notification " + posted.getId() + ": " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.tickerText);
                }
            }
        }
    }

    static Object call(String line) throws Exception {
        List<String> words = split(line);
        String target = words.remove(0);
        int dot = target.lastIndexOf('.');
        String className = target.substring(0, dot), methodName = target.substring(dot + 1);
        Class<?> cls = null;
        for (String pkg : PACKAGES) {
            try {
                cls = Class.forName(pkg + className);
                break;
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        if (cls == null) throw new ClassNotFoundException(className);
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().equals(methodName) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == words.size()) {
                m.setAccessible(true);
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) values[i] = convert(words.get(i), types[i]);
                return m.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(target + " with " + words.size() + " arguments");
    }

    private static Object convert(String s, Class<?> type) {
        if (type == int.class) return Integer.parseInt(s);
        if (type == float.class) return Float.parseFloat(s);
        if (type == boolean.class) return Boolean.parseBoolean(s);
        if (type == String[].class) return s.isEmpty() ? new String[0] : s.split(",");
        if (type == HashMap.class) {
            HashMap<String, String> map = new HashMap<String, String>();
            for (String kv : s.split(",")) {
                int eq = kv.indexOf('=');
                if (eq > 0) map.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
            return map;
        }
        return s;
    }

    private static List<String> split(String line) {
        List<String> words = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false, any = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (c == ' ' && !quoted) {
                if (any) words.add(word.toString());
                word.setLength(0);
                any = false;
            } else {
                word.append(c);
                any = true;
            }
        }
        if (any) words.add(word.toString());
        return words;
    }

    private static String describe(Object ret) {
        if (ret == null) return "null";
        if (ret instanceof SPPackageInfo) {
            SPPackageInfo info = (SPPackageInfo) ret;
            return "{VersionName=" + info.VersionName + ", VersionCode=" + info.VersionCode + "}";
        }
        return String.valueOf(ret);
    }
}

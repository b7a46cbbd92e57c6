// Stand-in for the Tapjoy ad SDK: connects with a non-empty key, has content unless told otherwise, and keeps the user and consent that the app sets.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {

    private static boolean connected;
    static boolean contentAvailable = true;
    private static String sdkKey;
    private static String userId;
    private static String userConsent;
    private static boolean subjectToGdpr;
    private static Activity startedActivity;

    /**
     * This stub succeeds exactly when the key is non-empty and calls back before returning, unlike
     * Tapjoy, which connects to its service asynchronously.
     */
    public static boolean connect(Context context, String key, Hashtable<String, ?> flags, TJConnectListener listener) {
        sdkKey = key;
        connected = key != null && !key.isEmpty();
        if (listener != null) {
            if (connected) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        }
        return connected;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void setActivity(Activity currentActivity) {
    }

    public static void onActivityStart(Activity started) {
        startedActivity = started;
    }

    public static void onActivityStop(Activity stopped) {
        if (startedActivity == stopped) {
            startedActivity = null;
        }
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void setUserConsent(String consent) {
        userConsent = consent;
    }

    public static void subjectToGDPR(boolean subject) {
        subjectToGdpr = subject;
    }
}

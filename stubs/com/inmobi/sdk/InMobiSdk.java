// Stand-in for the InMobi ad SDK: keeps the account, consent and location that the app sets; init needs a non-empty account id.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

import org.json.JSONObject;

public class InMobiSdk {

    private static boolean initialized;
    private static JSONObject consent;
    private static Location location;

    public static void init(Context context, String accountId, JSONObject consentObject) {
        initialized = accountId != null && !accountId.isEmpty();
        consent = consentObject;
    }

    public static void setLocation(Location lastLocation) {
        location = lastLocation;
    }
}

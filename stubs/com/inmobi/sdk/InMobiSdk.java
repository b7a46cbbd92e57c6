// Stand-in for the InMobi ad SDK: init and location, which no ad here depends on.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

import org.json.JSONObject;

public class InMobiSdk {

    public static void init(Context context, String accountId, JSONObject consentObject) {
    }

    public static void setLocation(Location lastLocation) {
    }
}

// Stand-in for the Audience Network ad SDK: the debugging switch.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {

    private static boolean debuggerOn;

    public static void turnOnSDKDebugger(Context context) {
        debuggerOn = true;
    }
}

// Stand-in for the Audience Network ad SDK: the debugging switch, which has nothing to debug here.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {

    /**
     * Does nothing here, unlike Audience Network, where this turns on the SDK debugger.
     */
    public static void turnOnSDKDebugger(Context context) {
    }
}

// Stand-in for the AppLovin ad SDK: the consent and age flags, which no ad here depends on.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    /**
     * This stub ignores both flags; AppLovin stores them.
     */
    public static void setHasUserConsent(boolean value, Context context) {
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
    }
}

// Stand-in for the Inneractive ad SDK: keeps the GDPR consent string that the app sets.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {

    private static String gdprConsentString;

    public static void setGdprConsentString(String consentString) {
        gdprConsentString = consentString;
    }
}

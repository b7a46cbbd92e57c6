// Stand-in for the AppLovin ad SDK: serves an ad for a non-empty zone, else fails with code 204.
package com.applovin.sdk;

public class AppLovinAdService {

    public static final int NO_FILL = 204;

    /**
     * This stub answers synchronously; AppLovin loads over the network.
     */
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        if (zoneId != null && !zoneId.isEmpty()) {
            listener.adReceived(new AppLovinAd());
        } else {
            listener.failedToReceiveAd(NO_FILL);
        }
    }
}

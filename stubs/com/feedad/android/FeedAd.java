// Stand-in for the FeedAd ad SDK: serves a standalone ad for a non-empty placement once init was given a client token.
package com.feedad.android;

import android.content.Context;

public class FeedAd {

    private static boolean initialized;

    public static void init(Context context, String clientToken, boolean enableLogging, boolean useCache) {
        initialized = clientToken != null && !clientToken.isEmpty();
    }

    public static StandaloneAd requestStandaloneAd(Context context, String placementId, StandaloneAdListener listener) {
        StandaloneAd ad = new StandaloneAd();
        if (!initialized) {
            listener.onError(new FeedAdError(FeedAdError.NOT_INITIALIZED, "FeedAd is not initialized"));
        } else if (placementId == null || placementId.isEmpty()) {
            listener.onError(new FeedAdError(FeedAdError.NO_FILL, "No ad for an empty placement"));
        } else {
            listener.onAdLoaded(new StandaloneAdViewFactory<StandaloneAdViewFactory.AdView>(ad, listener));
        }
        return ad;
    }
}

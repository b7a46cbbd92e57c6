// Stand-in for the FairBid ad SDK: interstitials that are available for a non-empty placement and play through once in a running activity.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.HashSet;
import java.util.Set;

public class Interstitial {

    private static InterstitialListener listener;
    private static final Set<String> AVAILABLE = new HashSet<>();

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    /**
     * Answers at once, unlike FairBid, which fetches later.
     */
    public static void request(String placement) {
        listener.onRequestStart(placement);
        if (placement != null && !placement.isEmpty()) {
            AVAILABLE.add(placement);
            listener.onAvailable(placement);
        } else {
            listener.onUnavailable(placement);
        }
    }

    public static boolean isAvailable(String placement) {
        return AVAILABLE.contains(placement);
    }

    /**
     * Shows nothing; onHide follows onShow at once, unlike FairBid, which waits for the user.
     */
    public static void show(String placement, Activity activity) {
        if (activity == null || activity.isFinishing() || !AVAILABLE.remove(placement)) {
            listener.onShowFailure(placement, new ImpressionData());
            return;
        }
        listener.onShow(placement, new ImpressionData());
        listener.onHide(placement);
    }

    public static void disableAutoRequesting(String placement) {
    }
}

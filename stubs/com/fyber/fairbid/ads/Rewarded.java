// Stand-in for the FairBid ad SDK: rewarded ads that are available for a non-empty placement and play through once in a running activity.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.HashSet;
import java.util.Set;

public class Rewarded {

    private static RewardedListener listener;
    private static final Set<String> AVAILABLE = new HashSet<>();

    public static void setRewardedListener(RewardedListener rewardedListener) {
        listener = rewardedListener;
    }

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
     * Shows nothing and always reports a completed view, unlike FairBid, which plays the ad.
     */
    public static void show(String placement, Activity activity) {
        if (activity == null || activity.isFinishing() || !AVAILABLE.remove(placement)) {
            listener.onShowFailure(placement, new ImpressionData());
            return;
        }
        listener.onShow(placement, new ImpressionData());
        listener.onCompletion(placement, true);
        listener.onHide(placement);
    }

    /** Requests at once. */
    public static void enableAutoRequesting(String placement) {
        // Only once; FairBid also re-requests after each show.
        request(placement);
    }

    public static void disableAutoRequesting(String placement) {
    }
}

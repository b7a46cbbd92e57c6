// Stand-in for the InMobi ad SDK: serves an ad for a positive placement id and plays a loaded ad through once.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiInterstitial {

    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * The listener hears the result before load returns, unlike InMobi, which calls back after its
     * request finishes.
     */
    public void load() {
        ready = placementId > 0;
        if (ready) {
            listener.onAdLoadSucceeded(this);
        } else {
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus(
                    InMobiAdRequestStatus.StatusCode.NO_FILL, "No ad for placement " + placementId));
        }
    }

    public boolean isReady() {
        return ready;
    }

    /** What the ad is: its placement and whether it is ready. */
    public JSONObject getAdMetaInfo() {
        try {
            return new JSONObject().put("placementId", placementId).put("ready", ready);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        listener.onAdWillDisplay(this);
        listener.onAdDisplayed(this);
        listener.onAdDismissed(this);
    }
}

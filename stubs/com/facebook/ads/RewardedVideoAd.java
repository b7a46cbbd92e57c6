// Stand-in for the Audience Network ad SDK: loads for a non-empty placement until destroyed and plays a loaded ad through once.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    public static final int NO_FILL = 1001;
    public static final int NOT_LOADED = 2001;
    private static final int DESTROYED = 2002;

    public static class LoadConfig {
        private final RewardedVideoAdListener listener;

        LoadConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder {
        private RewardedVideoAdListener listener;

        public LoadConfigBuilder withAdListener(RewardedVideoAdListener adListener) {
            listener = adListener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }

    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean invalidated;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /**
     * Answers inside this call, unlike Audience Network, which fetches over the network and calls
     * back later.
     */
    public void loadAd(LoadConfig config) {
        listener = config.listener;
        if (destroyed) {
            listener.onError(this, new AdError(DESTROYED, "Ad was destroyed"));
            return;
        }
        invalidated = false;
        loaded = placementId != null && !placementId.isEmpty();
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError(NO_FILL, "No fill"));
        }
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public boolean isAdInvalidated() {
        return invalidated;
    }

    /**
     * Plays nothing: impression, completion and close fire inside this call, unlike Audience
     * Network, which shows the video first.
     */
    public boolean show() {
        if (!loaded || invalidated) {
            if (listener != null) {
                listener.onError(this, new AdError(NOT_LOADED, "Ad not loaded"));
            }
            return false;
        }
        loaded = false;
        invalidated = true;
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        invalidated = true;
    }
}

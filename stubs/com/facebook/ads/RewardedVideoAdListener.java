// Stand-in for the Audience Network ad SDK: the rewarded video callbacks.
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onLoggingImpression(Ad ad);

    void onAdClicked(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}

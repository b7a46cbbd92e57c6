// Stand-in for the Google Mobile Ads SDK: loads for a non-empty unit id and plays a loaded ad through once, with its reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    public static final int ERROR_CODE_NOT_READY = 1;

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The callback hears the result before loadAd returns, unlike the Mobile Ads SDK, which calls
     * back later.
     */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = adUnitId != null && !adUnitId.isEmpty();
        if (loaded) {
            callback.onRewardedAdLoaded();
        } else {
            callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(ERROR_CODE_NOT_READY);
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem());
        callback.onRewardedAdClosed();
    }
}

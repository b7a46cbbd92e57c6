// Stand-in for the IronSource ad SDK: keeps the consent the app gives; ads are available while their listener is set; a loaded interstitial and the rewarded video play through.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

    public static final int ERROR_NO_INTERSTITIAL = 509;

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialLoaded;
    private static boolean consent;

    public static void setConsent(boolean consentGiven) {
        consent = consentGiven;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
        interstitialLoaded = false;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        if (listener != null) {
            listener.onRewardedVideoAvailabilityChanged(true);
        }
    }

    /**
     * This stub reports ready at once whenever a listener is set, with no request made, unlike
     * IronSource, which loads over the network and may call onInterstitialAdLoadFailed.
     */
    public static void loadInterstitial() {
        if (interstitialListener != null) {
            interstitialLoaded = true;
            interstitialListener.onInterstitialAdReady();
        }
    }

    public static void showInterstitial(String placementName) {
        if (interstitialListener == null) {
            return;
        }
        if (!interstitialLoaded) {
            interstitialListener.onInterstitialAdShowFailed(
                    new IronSourceError(ERROR_NO_INTERSTITIAL, "No interstitial is loaded"));
            return;
        }
        interstitialLoaded = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    /**
     * This stub answers true whenever a listener is set, unlike IronSource, which answers whether
     * a video is loaded.
     */
    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoListener != null;
    }

    public static void showRewardedVideo(String placementName) {
        RewardedVideoListener listener = rewardedVideoListener;
        if (listener == null) {
            return;
        }
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdStarted();
        listener.onRewardedVideoAdEnded();
        listener.onRewardedVideoAdRewarded(new Placement(placementName));
        listener.onRewardedVideoAdClosed();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}

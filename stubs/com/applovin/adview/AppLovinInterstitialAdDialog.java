// Stand-in for the AppLovin ad SDK: plays an ad through once (displayed, video, hidden); a used ad shows nothing.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AppLovinInterstitialAdDialog {

    private static final Set<AppLovinAd> USED = Collections.newSetFromMap(new WeakHashMap<>());

    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdVideoPlaybackListener videoPlaybackListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        videoPlaybackListener = listener;
    }

    /**
     * This stub plays the whole ad within showAndRender, while the AppLovin SDK reports these
     * events as the ad plays.
     */
    public void showAndRender(AppLovinAd ad) {
        if (ad == null || !USED.add(ad)) {
            return;
        }
        if (displayListener != null) displayListener.adDisplayed(ad);
        if (videoPlaybackListener != null) {
            videoPlaybackListener.videoPlaybackBegan(ad);
            videoPlaybackListener.videoPlaybackEnded(ad, 100, true);
        }
        if (displayListener != null) displayListener.adHidden(ad);
    }
}

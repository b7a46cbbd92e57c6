// Stand-in for the FairBid ad SDK: the interstitial callbacks.
package com.fyber.fairbid.ads.interstitial;

import com.fyber.fairbid.ads.ImpressionData;

public interface InterstitialListener {
    void onRequestStart(String placement);

    void onAvailable(String placement);

    void onUnavailable(String placement);

    void onShow(String placement, ImpressionData impressionData);

    void onClick(String placement);

    void onHide(String placement);

    void onShowFailure(String placement, ImpressionData impressionData);
}

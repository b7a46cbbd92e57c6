// Stand-in for the FairBid ad SDK: the rewarded callbacks.
package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.ImpressionData;

public interface RewardedListener {
    void onRequestStart(String placement);

    void onAvailable(String placement);

    void onUnavailable(String placement);

    void onShow(String placement, ImpressionData impressionData);

    void onClick(String placement);

    void onCompletion(String placement, boolean successful);

    void onHide(String placement);

    void onShowFailure(String placement, ImpressionData impressionData);
}

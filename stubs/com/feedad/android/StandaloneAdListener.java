// Stand-in for the FeedAd ad SDK: the standalone ad's callbacks.
package com.feedad.android;

import android.view.View;

public interface StandaloneAdListener {
    <T extends View & AdViewConfig> void onAdLoaded(StandaloneAdViewFactory<T> adViewFactory);

    void onOpened();

    void onPlacementComplete();

    void onSkipped();

    void onError(FeedAdError error);
}

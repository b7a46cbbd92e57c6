// Stand-in for the FeedAd ad SDK: makes the ad's view, which plays the ad to its end once it is attached to a window.
package com.feedad.android;

import android.content.Context;
import android.view.View;

public class StandaloneAdViewFactory<T extends View & AdViewConfig> {

    static class AdView extends View implements AdViewConfig {
        private final StandaloneAd ad;
        private final StandaloneAdListener listener;

        AdView(Context context, StandaloneAd ad, StandaloneAdListener listener) {
            super(context);
            this.ad = ad;
            this.listener = listener;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (!ad.cancelled) {
                ad.cancelled = true;
                listener.onPlacementComplete();
            }
        }
    }

    private final StandaloneAd ad;
    private final StandaloneAdListener listener;

    StandaloneAdViewFactory(StandaloneAd ad, StandaloneAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public T createAdView(Context context) {
        return (T) new AdView(context, ad, listener);
    }
}

// Stand-in for the FeedAd ad SDK: marks the view that shows an ad.
package com.feedad.android;

public interface AdViewConfig {
}

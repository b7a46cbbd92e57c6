// Stand-in for the FeedAd ad SDK: one requested ad, which cancel() stops from reporting.
package com.feedad.android;

public class StandaloneAd {

    boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}

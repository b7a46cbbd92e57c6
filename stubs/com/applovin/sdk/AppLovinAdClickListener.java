// Stand-in for the AppLovin ad SDK: the click callback.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}

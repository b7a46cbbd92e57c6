// Stand-in for the AppLovin ad SDK: one served ad for a zone.
package com.applovin.sdk;

public class AppLovinAd {
}

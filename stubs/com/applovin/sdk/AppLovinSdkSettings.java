// Stand-in for the AppLovin ad SDK: the settings an SDK instance is asked for with.
package com.applovin.sdk;

public class AppLovinSdkSettings {
}

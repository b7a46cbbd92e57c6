// Stand-in for the AppLovin ad SDK: one SDK instance per key, initialized at once when the key is non-empty.
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    private static final Map<String, AppLovinSdk> INSTANCES = new HashMap<>();

    private final String sdkKey;
    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = INSTANCES.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk(sdkKey);
            INSTANCES.put(sdkKey, sdk);
        }
        return sdk;
    }

    /**
     * Calls the listener at once, inside this call, unlike AppLovin, which reports after
     * initialization finishes in the background.
     */
    public void initializeSdk(SdkInitializationListener listener) {
        if (sdkKey != null && !sdkKey.isEmpty() && listener != null) {
            listener.onSdkInitialized();
        }
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}

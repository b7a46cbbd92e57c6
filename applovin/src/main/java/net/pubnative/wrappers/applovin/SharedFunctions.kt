/*
 * Holds AppLovin SDK state for the whole process. init sets the privacy flags and starts
 * initialization only once, and the SDK callback sets sdkInitialized, which ApplovinWrapper checks
 * before loading. createAdSdk returns the SDK instance for a key, using default settings.
 */
package net.pubnative.wrappers.applovin

import android.content.Context
import android.util.Log
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings

private const val LOG_TAG = "Applovin"
private var initStarted = false

var sdkInitialized = false

internal fun init(context: Context, sdkKey: String) {
    if (initStarted) return
    initStarted = true
    AppLovinPrivacySettings.setHasUserConsent(true, context)
    AppLovinPrivacySettings.setIsAgeRestrictedUser(false, context)
    createAdSdk(context, sdkKey).run {
        initializeSdk {
            Log.d(LOG_TAG, "onSdkInitialized")
            sdkInitialized = true
        }
    }
}

fun createAdSdk(context: Context, sdkKey: String): AppLovinSdk =
        AppLovinSdk.getInstance(sdkKey, createAdSettings(), context)

private fun createAdSettings(): AppLovinSdkSettings = AppLovinSdkSettings()

/*
 * Sets up the Tapjoy SDK once per process for the wrappers. init binds the activity, applies user
 * and GDPR data, and then starts an asynchronous connect whose outcome is only logged. The
 * initStarted flag is the shared state that turns every later call into a no-op.
 */
package net.pubnative.wrappers.tapjoy

import android.app.Activity
import android.util.Log
import com.tapjoy.TJConnectListener
import com.tapjoy.Tapjoy
import java.util.Hashtable
import net.pubnative.adsbase.UserData

private var LOG_TAG = "TAPJOY"
/**
 * Set before the connect starts and never cleared in this file, so even a failed connect is not
 * retried.
 */
private var initStarted: Boolean = false

fun init(activity: Activity, sdkKey: String, userData: UserData) {
    if (!initStarted) {
        initStarted = true
        Tapjoy.onActivityStart(activity)
        Tapjoy.setActivity(activity)

        setGdprParams(userData)

        val connectFlags = Hashtable<String, String>()
        connectFlags["TJC_OPTION_ENABLE_LOGGING"] = "true"
        Tapjoy.connect(activity.applicationContext, sdkKey, connectFlags, object : TJConnectListener {
            override fun onConnectSuccess() {
                Log.d(LOG_TAG, "onConnectSuccess")
            }

            override fun onConnectFailure() {
                Log.d(LOG_TAG, "onConnectFailure")
            }
        })
    }
}

fun setGdprParams(userData: UserData) {
    Tapjoy.setUserID(userData.userId)
    // When a field is null, consent falls back to "1" and GDPR applicability to true.
    Tapjoy.setUserConsent(userData.consentString ?: "1")
    Tapjoy.subjectToGDPR(userData.subjectToGdpr ?: true)
}

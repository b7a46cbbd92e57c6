/*
 * Sets up the InMobi SDK once per process. It builds a GDPR consent JSON object from the user's
 * consent string, passes the device location to the SDK when both coordinates are known, and then
 * initializes the SDK with the application context.
 */
package net.pubnative.wrappers.inmobi

import android.content.Context
import android.location.Location
import com.inmobi.sdk.InMobiSdk
import net.pubnative.adsbase.DeviceData
import net.pubnative.adsbase.UserData
import org.json.JSONException
import org.json.JSONObject

/**
 * Guards init so that the SDK setup runs only on the first call; later calls do nothing, whatever
 * their arguments.
 */
private var initialized = false

fun init(context: Context, sdkKey: String, userData: UserData, deviceData: DeviceData) {
    if (!initialized) {
        initialized = true
        val consentObject = JSONObject()
        try {
            consentObject.put("gdpr_consent_available", true)
            consentObject.put("gdpr", "1")
            consentObject.put("gdpr_consent", userData.consentString)
        } catch ( e: JSONException) {
            e.printStackTrace()
        }
        if (deviceData.locationLongitude != null && deviceData.locationLatitude != null) {
            val location = Location("")
            location.latitude = deviceData.locationLatitude!!
            location.longitude = deviceData.locationLongitude!!
            InMobiSdk.setLocation(location)
        }
        InMobiSdk.init(context.applicationContext, sdkKey, consentObject)
    }
}

package net.pubnative.adsbase

/**
 * The device's location, when the host knows it.
 */
data class DeviceData(
    var locationLatitude: Double? = null,
    var locationLongitude: Double? = null
)

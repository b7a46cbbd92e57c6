package net.pubnative.adsbase

/**
 * One ad slot of the host app and the state that its wrapper reports for it; copy() takes a
 * snapshot of every field.
 */
data class AdOpportunity(
    var name: String,
    var placement: String,
    var hasAd: Boolean = false,
    var adAction: AdAction = AdAction.REQUEST,
    var didClick: Int = 0,
    var reason: String = "",
    var internalLibVersion: String = "",
    var adsbaseVersion: String = ""
)

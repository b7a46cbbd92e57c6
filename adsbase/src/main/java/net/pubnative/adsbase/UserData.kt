package net.pubnative.adsbase

/**
 * The app user's id and consent; a null consent field is one the user has not answered.
 */
data class UserData(
    var userId: String,
    var consentString: String? = null,
    var subjectToGdpr: Boolean? = null
)

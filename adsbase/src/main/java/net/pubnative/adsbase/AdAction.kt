package net.pubnative.adsbase

/**
 * Where an ad opportunity stands, from its request to the end of its show.
 */
enum class AdAction {
    REQUEST,
    READY,
    SHOWING,
    /**
     * Only a SHOWN result makes a wrapper update lastShownTime.
     */
    SHOWN,
    CANCELLED,
    ERROR
}

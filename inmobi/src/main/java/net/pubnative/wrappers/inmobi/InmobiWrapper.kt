/*
 * Adapts one InMobi interstitial placement to the BaseWrapper lifecycle. Construction initializes
 * the shared SDK, and enable creates the interstitial. loadAd and showAd start SDK requests and
 * return new SingleSubjects, which the private listener completes while it updates the
 * adOpportunity's action, availability, click and reason fields. Callers must call enable before
 * loading or showing, because disable drops the interstitial and later calls then throw.
 */
package net.pubnative.wrappers.inmobi

import android.app.Activity
import android.util.Log
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.DeviceData
import net.pubnative.adsbase.UserData

class InmobiWrapper(
    activity: Activity,
    var userData: UserData,
    val deviceData: DeviceData,
    val sdkKey: String,
    override var adOpportunity: AdOpportunity,
    override var passbackWaitingTime: Int
) : BaseWrapper(activity) {

    private val LOG_TAG = "InmobiWrapper"
    private var interstitialAd: InMobiInterstitial? = null

    /**
     * Reflects the last load result recorded by the listener rather than a fresh query of the SDK.
     */
    override fun hasAdAvailable(): Boolean = adOpportunity.hasAd

    init {
        adOpportunity.internalLibVersion = "inmobi-1.4.0"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
        init(activity, sdkKey, this.userData, deviceData)
    }

    /**
     * Resets the click and reason state, then builds a new interstitial. The placement string must
     * parse as a Long: for example, "123" works but "abc" throws.
     */
    override fun enable(activity: Activity) {
        super.enable(activity)
        adOpportunity.didClick = 0
        adOpportunity.reason = ""

        val placement = adOpportunity.placement.toLongOrNull()
            ?: throw IllegalStateException("Inmobi placement cannot be parsed as Long")
        interstitialAd = InMobiInterstitial(activity, placement, interstitialListener)
    }

    override fun disable() {
        super.disable()
        interstitialAd = null
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        Log.d(LOG_TAG, "loadAd(${adOpportunity.placement})")
        val ad = this.interstitialAd ?: throw IllegalStateException("Not possible to load disabled ad, didnt you forget to enable it?")
        adOpportunity.adAction = AdAction.REQUEST
        // A new subject per load means each caller's Single completes only from this request's
        // callbacks. Both load callbacks resolve it with a Boolean, never with an error.
        this.preloadProcessor = SingleSubject.create()
        ad.load()
        return preloadProcessor
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        val ad = this.interstitialAd ?: throw IllegalStateException("Not possible to show disabled ad, didnt you forget to enable it?")
        this.showProcessor = SingleSubject.create()
        ad.show()
        // Only a dismissed ad (SHOWN) counts as shown. A display failure also completes
        // successfully, but with ERROR, so adShown is skipped.
        return showProcessor.doOnSuccess { opportunity ->
            if (opportunity.adAction == AdAction.SHOWN) {
                adShown()
            }
        }
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {
        init(activity, sdkKey, userData, deviceData)
    }

    private val interstitialListener = object : InterstitialAdEventListener() {
        override fun onAdLoadSucceeded(ad: InMobiInterstitial) {
            Log.d(LOG_TAG, "onAdLoadSucceeded(${adOpportunity.placement})")
            // Availability comes from isReady on the stored interstitial. If disable has cleared
            // it, the result is false and the action stays REQUEST.
            val hasAd = interstitialAd?.isReady ?: false
            adOpportunity.hasAd = hasAd
            adOpportunity.adAction = if (hasAd) AdAction.READY else AdAction.REQUEST
            preloadProcessor.onSuccess(hasAd)
        }

        override fun onAdLoadFailed(ad: InMobiInterstitial, requestStatus: InMobiAdRequestStatus) {
            Log.d(LOG_TAG, "onAdLoadFailed(${adOpportunity.placement}, ${requestStatus.statusCode}: ${requestStatus.message})")
            adOpportunity.hasAd = false
            passbackStartTime = System.currentTimeMillis()
            // A failure resolves the load Single with false instead of an error, so subscribers
            // see no exception.
            preloadProcessor.onSuccess(false)
        }

        override fun onAdDisplayed(ad: InMobiInterstitial) {
            Log.d(LOG_TAG, "onAdDisplayed(${adOpportunity.placement})")
            adOpportunity.adAction = AdAction.SHOWING
        }

        override fun onAdWillDisplay(ad: InMobiInterstitial) {
            Log.d(LOG_TAG, "onAdWillDisplay(${adOpportunity.placement})")
            adOpportunity.adAction = AdAction.SHOWING
        }

        override fun onAdDismissed(ad: InMobiInterstitial) {
            Log.d(LOG_TAG, "onAdDismissed(${adOpportunity.placement})")
            adOpportunity.adAction = AdAction.SHOWN
            // Dismissal is what completes the show Single, and adAction is already SHOWN at that
            // point, so showAd's doOnSuccess calls adShown.
            showProcessor.onSuccess(adOpportunity.copy())
        }

        override fun onAdDisplayFailed(ad: InMobiInterstitial) {
            Log.d(LOG_TAG, "onAdDisplayFailed(${adOpportunity.placement})")
            adOpportunity.reason = ad.adMetaInfo.toString()
            adOpportunity.adAction = AdAction.ERROR
            showProcessor.onSuccess(adOpportunity.copy())
        }

        override fun onAdClicked(ad: InMobiInterstitial, map: Map<Any, Any>?) {
            Log.d(LOG_TAG, "onAdClicked(${adOpportunity.placement}, $map)")
            // Stays 1 until the next enable resets it to 0.
            adOpportunity.didClick = 1
        }
    }
}

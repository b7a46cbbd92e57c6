/*
 * Adapts the IronSource interstitial SDK to BaseWrapper with the same subject-based flow as the
 * rewarded wrapper, except that loading is asynchronous. loadAd resets adOpportunity, requests an
 * interstitial and returns preloadProcessor, which the listener completes when the ad is ready or
 * fails to load. showAd returns a new showProcessor, which the listener completes with a copy of
 * adOpportunity on close or show failure. The listener is set in enable and cleared in disable, so
 * callbacks arriving while disabled reach no subject.
 */
package net.pubnative.wrappers.ironsource

import android.app.Activity

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class IronsourceWrapper(
    activity: Activity,
    override var adOpportunity: AdOpportunity,
    override var passbackWaitingTime: Int
) : BaseWrapper(activity) {

    companion object{
        const val EVENT_OBJECT = "ironsource"
        var ironSourceInitialized = false
    }

    init {
        adOpportunity.internalLibVersion = "ironsource-1.4.0"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
    }

    override fun hasAdAvailable(): Boolean = adOpportunity.hasAd

    override fun disable() {
        super.disable()
        IronSource.setInterstitialListener(null)
        adOpportunity.hasAd = false
    }

    override fun enable(activity: Activity) {
        super.enable(activity)
        IronSource.setConsent(true)
        IronSource.setInterstitialListener(adListener)
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {
    }

    /**
     * adShown runs only for results carrying SHOWN, not for ERROR.
     */
    override fun showAd(activity: Activity): Single<AdOpportunity> {
        showProcessor = SingleSubject.create()
        IronSource.showInterstitial(adOpportunity.placement)
        return showProcessor.doOnSuccess {
            if (it.adAction == AdAction.SHOWN) {
                adShown()
            }
        }
    }


    /**
     * preloadProcessor is replaced before loadInterstitial so that callbacks from this request
     * complete the subject being returned.
     */
    override fun loadAd(activity: Activity): Single<Boolean> {

        adOpportunity.didClick = 0
        adOpportunity.adAction = AdAction.REQUEST
        adOpportunity.reason = ""

        preloadProcessor = SingleSubject.create()
        IronSource.loadInterstitial()
        return preloadProcessor
    }

    private val adListener = object : InterstitialListener {
        override fun onInterstitialAdReady() {
            adOpportunity.hasAd = true
            preloadProcessor.onSuccess(true)
        }

        // A failed load still completes with false rather than an error, so subscribers only
        // handle onSuccess. The error details are not recorded.
        override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
            adOpportunity.hasAd = false
            preloadProcessor.onSuccess(false)
        }

        override fun onInterstitialAdOpened() {
            adOpportunity.adAction = AdAction.SHOWING

        }

        // A successful show sets SHOWN, but only closing completes showProcessor, so a click
        // during display appears in the emitted copy.
        override fun onInterstitialAdClosed() {
            adOpportunity.adAction = AdAction.SHOWN
            showProcessor.onSuccess(adOpportunity.copy())

        }

        override fun onInterstitialAdShowSucceeded() {
            adOpportunity.adAction = AdAction.SHOWN
        }

        override fun onInterstitialAdShowFailed(error: IronSourceError?) {

            adOpportunity.adAction = AdAction.ERROR
            adOpportunity.reason = "${error?.errorCode} : ${error?.errorMessage}"
            showProcessor.onSuccess(adOpportunity.copy())

        }

        override fun onInterstitialAdClicked() {
            adOpportunity.didClick = 1
        }
    }
}

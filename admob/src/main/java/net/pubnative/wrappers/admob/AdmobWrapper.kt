/*
 * Wraps a Google Mobile Ads interstitial in the BaseWrapper contract and turns SDK events into
 * RxJava Singles. enable builds the InterstitialAd and attaches a single adListener. That listener
 * completes the preload subject set by loadAd and the show subject set by showAd. Any close is
 * reported as SHOWN, and leaving the app marks a click. adOpportunity is the shared state that
 * these callbacks update.
 */
package net.pubnative.wrappers.admob

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class AdmobWrapper(
    activity: Activity, override var adOpportunity: AdOpportunity, override var passbackWaitingTime:Int): BaseWrapper(activity) {

    /**
     * Null until enable and after disable. Both loadAd and showAd throw IllegalStateException
     * while it is null.
     */
    private var interstitialAd: InterstitialAd? = null

    init {
        adOpportunity.internalLibVersion = "admob-1.4.0"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
    }

    companion object {
        const val EVENT_OBJECT = "admob"
    }

    override fun hasAdAvailable(): Boolean {
        return adOpportunity.hasAd
    }

    override fun disable() {
        super.disable()
        adOpportunity.hasAd = false
        interstitialAd = null
    }

    override fun enable(activity: Activity) {
        super.enable(activity)

        // The ad is bound to the application context rather than the activity.
        interstitialAd = InterstitialAd(activity.applicationContext)
        interstitialAd!!.adUnitId = adOpportunity.placement
        interstitialAd!!.adListener = adListener
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        if (interstitialAd == null) {
            throw IllegalStateException("Not possible to show disabled ad, didnt you forget to enable it?")
        }

        // The only result path is adListener. onAdClosed completes this subject, so showProcessor
        // must be replaced before show is called.
        showProcessor = SingleSubject.create()
        interstitialAd!!.show()
        return showProcessor.doOnSuccess {
            if (it.adAction == AdAction.SHOWN) {
                adShown()
            }
        }
    }

    /**
     * One listener serves both load and show. Each callback writes to whichever processor loadAd
     * or showAd last assigned.
     */
    private val adListener = object: AdListener() {

        override fun onAdLoaded() {
            Log.d(EVENT_OBJECT, "onAdLoaded")
            adOpportunity.hasAd = true
            preloadProcessor.onSuccess(adOpportunity.hasAd)
        }

        override fun onAdOpened() {
            Log.d(EVENT_OBJECT, "onAdOpened")
            adOpportunity.adAction = AdAction.SHOWING
        }

        // Every close counts as SHOWN, with no cancelled case. Clearing hasAd means a new loadAd
        // is needed before the next show.
        override fun onAdClosed() {
            Log.d(EVENT_OBJECT, "onAdClosed")
            adOpportunity.hasAd = false
            adOpportunity.adAction = AdAction.SHOWN
            showProcessor.onSuccess(adOpportunity.copy())
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            Log.d(EVENT_OBJECT, "onAdFailedToLoad $errorCode")
            passbackStartTime = System.currentTimeMillis()
            adOpportunity.hasAd = false
            preloadProcessor.onSuccess(adOpportunity.hasAd)
        }

        // didClick becomes 1 here and is reset to 0 by each loadAd.
        override fun onAdLeftApplication() {
            Log.d(EVENT_OBJECT, "onAdLeftApplication")
            adOpportunity.didClick = 1
        }
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        if (interstitialAd == null) {
            throw IllegalStateException("Not possible to load disabled ad, didnt you forget to enable it?")
        }

        // A value of 0 marks a load with no click yet, which is the state onAdLeftApplication
        // later changes.
        adOpportunity.didClick = 0
        adOpportunity.adAction = AdAction.REQUEST
        preloadProcessor = SingleSubject.create()
        interstitialAd!!.loadAd(AdRequest.Builder().build())
        return preloadProcessor
    }
}

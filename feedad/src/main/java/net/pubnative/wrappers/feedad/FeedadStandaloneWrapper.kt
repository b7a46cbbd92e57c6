/*
 * Wraps FeedAd standalone ads in the BaseWrapper contract. loadAd requests an ad, and the listener
 * completes the preload Single. showAd launches a player activity for the placement and completes
 * the show Single when the ad finishes, is skipped or fails. On load, the view factory goes into
 * the shared placements map under the placement key, along with returnFromAdObserver, which emits
 * true whenever an ad flow ends. loadAd must finish before showAd, and disable cancels the ad and
 * drops the map entry.
 */
package net.pubnative.wrappers.feedad

import android.app.Activity
import android.view.View
import com.feedad.android.AdViewConfig
import com.feedad.android.FeedAd
import com.feedad.android.FeedAdError
import com.feedad.android.StandaloneAd
import com.feedad.android.StandaloneAdListener
import com.feedad.android.StandaloneAdViewFactory
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.SingleSubject
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class FeedadStandaloneWrapper(
        activity: Activity,
        override var adOpportunity: AdOpportunity,
        override var passbackWaitingTime: Int,
        clientToken: String) : BaseWrapper(activity) {

    // This publisher is to handle View state
    private val returnFromAdObserver: PublishProcessor<Boolean> = PublishProcessor.create()

    companion object {
        const val EVENT_OBJECT = "feedad"
        // Shared by every wrapper instance and keyed by placement, so loading the same placement
        // twice replaces the earlier container.
        var placements: MutableMap<String, FeedAdContainer> = HashMap()
    }

    private var ad: StandaloneAd? = null

    init {
        adOpportunity.internalLibVersion = "feedad-1.4.2"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"

        FeedAd.init(activity.application, clientToken, true, true)
    }

    override fun hasAdAvailable() = adOpportunity.hasAd

    /**
     * Clears availability, cancels the pending ad and removes its placement entry, so a later
     * showAd throws until loadAd succeeds again.
     */
    override fun disable() {
        super.disable()
        adOpportunity.hasAd = false
        ad?.cancel()
        ad = null
        synchronized(placements) { placements.remove(adOpportunity.placement) }
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        // The ad is set as soon as loadAd runs, but the map entry exists only after onAdLoaded, so
        // showing before the load completes also throws.
        if (ad == null || placements[adOpportunity.placement] == null)
            throw IllegalStateException("Not possible to show disabled ad, didnt you forget to preload it?")
        // A new subject is needed per show because a SingleSubject delivers only its first
        // success.
        showProcessor = SingleSubject.create<AdOpportunity>()
        adOpportunity.adAction = AdAction.SHOWING
        ActivityFeedAdPlayer.startActivity(activity.applicationContext, adOpportunity.placement)
        return showProcessor.doOnSuccess {
            if (it.adAction == AdAction.SHOWN) {
                adShown()
            }
        }
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        // Resets per-request fields so a reused opportunity carries no click or reason from an
        // earlier ad.
        adOpportunity.didClick = 0
        adOpportunity.reason = ""
        adOpportunity.hasAd = false
        adOpportunity.adAction = AdAction.REQUEST
        preloadProcessor = SingleSubject.create<Boolean>()
        ad = FeedAd.requestStandaloneAd(
                activity.applicationContext,
                adOpportunity.placement,
                adListener)
        return preloadProcessor
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {
        // No consent handling needed here
    }

    private val adListener = object: StandaloneAdListener {
        override fun onPlacementComplete() {
            adOpportunity.adAction = AdAction.SHOWN
            returnFromAdObserver.onNext(true)
            showProcessor.onSuccess(adOpportunity.copy())
        }

        override fun onOpened() {
            adOpportunity.didClick = 1
        }

        override fun onSkipped() {
            adOpportunity.adAction = AdAction.CANCELLED
            returnFromAdObserver.onNext(true)
            showProcessor.onSuccess(adOpportunity.copy())
        }

        // Completes preload with false, which has no effect if preload already succeeded. Only
        // error code 3 also ends the show flow with ERROR; other codes leave the show Single
        // pending.
        override fun onError(error: FeedAdError?) {
            adOpportunity.hasAd = false
            preloadProcessor.onSuccess(false)
            passbackStartTime = System.currentTimeMillis()
            if (error?.errorCode == 3) {
                adOpportunity.reason = "${error.errorCode}: ${error.errorMessage}"
                adOpportunity.adAction = AdAction.ERROR
                returnFromAdObserver.onNext(true)
                showProcessor.onSuccess(adOpportunity.copy())
            }
        }

        // Stores the factory and the shared observer where the player activity can look them up by
        // placement.
        override fun <T> onAdLoaded(adViewFactory: StandaloneAdViewFactory<T>?) where T : View, T : AdViewConfig {
            placements[adOpportunity.placement] = FeedAdContainer(adViewFactory, returnFromAdObserver)
            adOpportunity.hasAd = true
            adOpportunity.adAction = AdAction.READY
            preloadProcessor.onSuccess(true)
        }
    }

}

/*
 * Adapts the IronSource rewarded-video SDK to BaseWrapper and reports load and show results
 * through SingleSubjects. enable registers one listener object that drives every state change, and
 * disable unregisters it and clears hasAd. loadAd resets the shared adOpportunity, checks whether
 * a video is available now and completes preloadProcessor at once. showAd creates a new
 * showProcessor, which the listener later completes with a copy of adOpportunity when the video
 * closes or fails to show. enable has to run before showAd, or no listener exists to complete the
 * show result.
 */
package net.pubnative.wrappers.ironsource

import android.app.Activity
import android.util.Log

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.RewardedVideoListener

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class IronsourceRvWrapper(
    activity: Activity,
    override var adOpportunity: AdOpportunity,
    override var passbackWaitingTime: Int
) : BaseWrapper(activity) {

    companion object {
        const val EVENT_OBJECT = "ironsource_rv"
        var ironSourceInitialized = false
    }

    init {
        adOpportunity.internalLibVersion = "ironsource-1.4.0"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
    }

    override fun hasAdAvailable(): Boolean = adOpportunity.hasAd

    override fun enable(activity: Activity) {
        super.enable(activity)
        IronSource.setConsent(true)
        IronSource.setRewardedVideoListener(adListener)
    }

    override fun disable() {
        super.disable()
        IronSource.setRewardedVideoListener(null)
        adOpportunity.hasAd = false
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {
    }

    /**
     * A new subject is created for each show so every caller gets its own result. adShown runs
     * only when the emitted copy carries SHOWN, so an ERROR result skips it.
     */
    override fun showAd(activity: Activity): Single<AdOpportunity> {
        showProcessor = SingleSubject.create()
        IronSource.showRewardedVideo(adOpportunity.placement)
        return showProcessor.doOnSuccess {
            if (it.adAction == AdAction.SHOWN) {
                adShown()
            }
        }
    }


    /**
     * Click, action and reason are reset so the next show reports only its own outcome. The
     * subject is completed before it is returned, so subscribers get the availability known at
     * call time. When nothing is available, passbackStartTime records the current time.
     */
    override fun loadAd(activity: Activity): Single<Boolean> {

        adOpportunity.didClick = 0
        adOpportunity.adAction = AdAction.REQUEST
        adOpportunity.reason = ""

        preloadProcessor = SingleSubject.create()
        val loadedSuccessfully = IronSource.isRewardedVideoAvailable()
        adOpportunity.hasAd = loadedSuccessfully

        if (!loadedSuccessfully) {
            passbackStartTime = System.currentTimeMillis()
        }
        preloadProcessor.onSuccess(loadedSuccessfully)
        return preloadProcessor
    }

    override fun onResume(activity: Activity) {
        IronSource.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        IronSource.onPause(activity)
    }

    private val adListener = object : RewardedVideoListener {
        override fun onRewardedVideoAdOpened() {
            Log.d(EVENT_OBJECT, "onRewardedVideoAdOpened")
            adOpportunity.adAction = AdAction.SHOWING
        }

        // Only closing completes the show result, so a click recorded during playback is still
        // included in the emitted copy.
        override fun onRewardedVideoAdClosed() {
            Log.d(EVENT_OBJECT, "onRewardedVideoAdClosed")
            adOpportunity.adAction = AdAction.SHOWN
            showProcessor.onSuccess(adOpportunity.copy())
        }

        override fun onRewardedVideoAdStarted() {
            Log.d(EVENT_OBJECT, "onRewardedVideoAdStarted")
            adOpportunity.adAction = AdAction.SHOWING
        }

        override fun onRewardedVideoAdEnded() {
            Log.d(EVENT_OBJECT, "onRewardedVideoAdEnded")
        }

        // A reward marks the ad SHOWN but does not complete showProcessor. Completion waits for
        // the close callback.
        override fun onRewardedVideoAdRewarded(placement: Placement?) {
            Log.d(EVENT_OBJECT, "onRewardedVideoAdRewarded($placement)")
            adOpportunity.adAction = AdAction.SHOWN
        }

        // The reason joins code and message, so a null error yields "null : null".
        override fun onRewardedVideoAdShowFailed(error: IronSourceError?) {
            Log.d(EVENT_OBJECT, "onRewardedVideoAdShowFailed($error)")
            adOpportunity.adAction = AdAction.ERROR
            adOpportunity.reason = "${error?.errorCode} : ${error?.errorMessage}"
            showProcessor.onSuccess(adOpportunity.copy())
        }

        // loadAd has usually completed preloadProcessor already, so hasValue is true and hasAd
        // keeps the value set in loadAd. A second onSuccess on a completed SingleSubject is
        // ignored.
        override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
            Log.d(EVENT_OBJECT, "onRewardedVideoAvailabilityChanged($available)")
            if (!preloadProcessor.hasValue()) {
                adOpportunity.hasAd = available

            }

            preloadProcessor.onSuccess(available)
        }

        // A click counts only when the placement name matches this opportunity's placement.
        override fun onRewardedVideoAdClicked(placement: Placement?) {
            Log.d(EVENT_OBJECT, "onRewardedVideoAdClicked($placement)")
            if (adOpportunity.placement == placement?.placementName) {
                adOpportunity.didClick = 1
            }
        }

    }
}

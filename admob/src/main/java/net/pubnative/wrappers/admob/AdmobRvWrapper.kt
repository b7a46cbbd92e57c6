/*
 * Wraps a Google Mobile Ads rewarded ad in the BaseWrapper contract and turns its callbacks into
 * RxJava Singles. The expected order is enable, which builds the RewardedAd for the placement and
 * resets the opportunity, then loadAd, then showAd; disable drops the ad again. loadAd returns a
 * new subject that adLoadCallback completes with true or false. showAd returns a subject that
 * adCallback completes with a copy of adOpportunity. Both callbacks write hasAd, adAction and
 * reason into the shared adOpportunity.
 */
package net.pubnative.wrappers.admob

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class AdmobRvWrapper(
    activity: Activity, override var adOpportunity: AdOpportunity, override var passbackWaitingTime:Int): BaseWrapper(activity) {

    /**
     * Null until enable and again after disable. showAd treats null as disabled and throws, while
     * loadAd's safe call simply skips the request.
     */
    private var rewardedAd: RewardedAd? = null

    init {
        adOpportunity.internalLibVersion = "admob-1.4.0"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
    }

    companion object {
        const val EVENT_OBJECT = "admob_rv"
    }

    override fun hasAdAvailable(): Boolean {
        return adOpportunity.hasAd
    }

    override fun disable() {
        super.disable()
        adOpportunity.hasAd = false
        rewardedAd = null
    }

    /**
     * Clears hasAd, reason and didClick (set to -1) before building a new RewardedAd, so each
     * enable starts a fresh load cycle.
     */
    override fun enable(activity: Activity) {
        super.enable(activity)
        adOpportunity.hasAd = false
        adOpportunity.reason = ""
        adOpportunity.didClick = -1
        rewardedAd = RewardedAd(activity, adOpportunity.placement)
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {
    }

    private val adLoadCallback = object : RewardedAdLoadCallback() {
        override fun onRewardedAdLoaded() {
            Log.d(EVENT_OBJECT, "onRewardedAdLoaded")
            adOpportunity.hasAd = true
            preloadProcessor.onSuccess(adOpportunity.hasAd)
        }

        // A failed load still completes preloadProcessor with success(false), not an error. It
        // also stamps passbackStartTime in the base class.
        override fun onRewardedAdFailedToLoad(errorCode: Int) {
            Log.d(EVENT_OBJECT, "onRewardedAdFailedToLoad $errorCode")
            passbackStartTime = System.currentTimeMillis()
            adOpportunity.hasAd = false
            preloadProcessor.onSuccess(adOpportunity.hasAd)
        }
    }

    private var adCallback: RewardedAdCallback = object : RewardedAdCallback() {
        override fun onRewardedAdOpened() {
            Log.d(EVENT_OBJECT, "onRewardedAdOpened")
            adOpportunity.adAction = AdAction.SHOWING
        }

        // onUserEarnedReward has usually already set SHOWN and completed showProcessor. In that
        // case closing emits nothing; only a close without a reward is reported as CANCELLED.
        override fun onRewardedAdClosed() {
            Log.d(EVENT_OBJECT, "onRewardedAdClosed")

            if (adOpportunity.adAction != AdAction.SHOWN) {
                showProcessor.onSuccess(adOpportunity.copy(adAction = AdAction.CANCELLED))
            }
        }

        override fun onUserEarnedReward(reward: RewardItem) {
            Log.d(EVENT_OBJECT, "onUserEarnedReward $reward")
            // The result is emitted as soon as the reward is earned, before the ad closes.
            adOpportunity.adAction = AdAction.SHOWN
            showProcessor.onSuccess(adOpportunity.copy())
        }

        override fun onRewardedAdFailedToShow(errorCode: Int) {
            Log.d(EVENT_OBJECT, "onRewardedAdFailedToShow $errorCode")
            adOpportunity.reason = "onRewardedAdFailedToShow($errorCode)"
            adOpportunity.adAction = AdAction.ERROR
            showProcessor.onSuccess(adOpportunity.copy())
        }
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        adOpportunity.adAction = AdAction.REQUEST
        adOpportunity.hasAd = false
        // A SingleSubject can complete only once, so every load needs its own subject for
        // adLoadCallback to complete.
        preloadProcessor = SingleSubject.create()
        rewardedAd?.loadAd(AdRequest.Builder().build(), adLoadCallback)
        return preloadProcessor
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        if (rewardedAd == null) {
            throw IllegalStateException("Not possible to show disabled ad, didnt you forget to enable it?")
        }

        // When the ad is not loaded, showAd returns an immediate ERROR result and never calls the
        // SDK or touches showProcessor.
        if (rewardedAd?.isLoaded != true) {
            adOpportunity.reason = "ad is not loaded"
            adOpportunity.adAction = AdAction.ERROR
            return Single.just(adOpportunity.copy())
        }

        showProcessor = SingleSubject.create()
        rewardedAd!!.show(activity, adCallback)
        // doOnSuccess runs for each subscriber, and it calls adShown only when the emitted action
        // is SHOWN.
        return showProcessor.doOnSuccess {
            if (it.adAction == AdAction.SHOWN) {
                adShown()
            }
        }
    }
}

/*
 * Wraps an Audience Network rewarded video ad behind BaseWrapper and turns its SDK callbacks into
 * RxJava Single results. enable() starts SDK initialization once, and the init listener creates
 * and loads the first ad; loadAd() then creates or reuses the ad and starts another load. One
 * shared adListener completes preloadProcessor for load results and showProcessor for show
 * results. It uses adOpportunity.adAction, REQUEST or not, to decide which of the two is pending.
 * adOpportunity is mutated by every step and read by hasAdAvailable().
 */
package net.pubnative.wrappers.fan

import android.app.Activity
import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class FanRvWrapper(
    activity: Activity,
    var userData: UserData,
    override var adOpportunity: AdOpportunity,
    override var passbackWaitingTime: Int
) : BaseWrapper(activity) {
    val TAG = "Facebook FanRvWrapper"

    companion object {
        const val EVENT_OBJECT = "fan_rv"
    }

    private var rewardedVideoAd: RewardedVideoAd? = null

    init {
        adOpportunity.internalLibVersion = "fan-1.4.2"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
    }

    override fun enable(activity: Activity) {
        super.enable(activity)
        Log.i(TAG, "enable() ${adOpportunity.name}")
        // Locks on the TAG string, an interned literal and so one object for every instance, so
        // the initialized check and the start of initialization run one caller at a time.
        synchronized(TAG) {
            if (!AudienceNetworkAds.isInitialized(activity)) {
                AdSettings.turnOnSDKDebugger(activity)
                Log.i(TAG, "enable() AudienceNetworkAds is not Initialized ${adOpportunity.name}")
                // Initialization is asynchronous: the first ad is created and loaded later in
                // initListener.onInitialized, not here.
                AudienceNetworkAds
                        .buildInitSettings(activity)
                        .withInitListener(initListener)
                        .initialize()
            } else {
                Log.i(TAG, "enable() AudienceNetworkAds is already Initialized ${adOpportunity.name}")
            }
        }
    }

    override fun disable() {
        super.disable()
        Log.e(TAG, "disable() ${adOpportunity.name}")
        // Clears the flag so hasAdAvailable() reports false until a new load succeeds.
        adOpportunity.hasAd = false
        rewardedVideoAd?.destroy()
        rewardedVideoAd = null
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        Log.i(TAG, "showAd() ${adOpportunity.name}")

        // It could throw an exception if show is called before an ad has been loaded
        if (rewardedVideoAd != null && rewardedVideoAd!!.isAdLoaded && !rewardedVideoAd!!.isAdInvalidated()) {
            // A fresh subject is set before show() because adListener completes whichever
            // showProcessor is current when the ad closes or errors.
            showProcessor = SingleSubject.create()

            rewardedVideoAd!!.show()

            // adShown() runs only for a SHOWN result from onRewardedVideoClosed; an ERROR result
            // from onError skips it.
            return showProcessor.doOnSuccess {
                if (it.adAction == AdAction.SHOWN) {
                    adShown()
                }
            }
        }
        throw IllegalStateException("Not possible to show disabled ad, didn't you forget to enable it?")
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        Log.i(TAG, "loadAd() ${adOpportunity.name}")
        adOpportunity.didClick = 0
        // REQUEST marks a load as pending, which sends a following onError to the preload branch
        // instead of the show branch.
        adOpportunity.adAction = AdAction.REQUEST
        // If the SDK is not initialized yet, no load starts here; this Single completes only when
        // the load started by initListener reports to adListener.
        preloadProcessor = SingleSubject.create<Boolean>()
        if (AudienceNetworkAds.isInitialized(activity)) {
            // The ad object is only created when missing, so it is reused after a load and
            // recreated after disable() or a close.
            if (rewardedVideoAd == null) {
                Log.i(TAG, "loadAd() ${adOpportunity.name} rewardedVideoAd is null, creating.")
                rewardedVideoAd = RewardedVideoAd(activity, adOpportunity.placement)
            }
            Log.i(TAG, "loadAd() ${adOpportunity.name} loading rewardedVideoAd. This may actually be happening twice!!!!")
            rewardedVideoAd?.loadAd(rewardedVideoAd?.buildLoadAdConfig()
                    ?.withAdListener(adListener)
                    ?.build())
        }
        return preloadProcessor
    }

    /**
     * True only after onAdLoaded found a loaded ad; disable(), a close and a load error set it
     * back to false.
     */
    override fun hasAdAvailable(): Boolean {
        return adOpportunity.hasAd
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {

    }

    /**
     * Resets click and reason, then replaces rewardedVideoAd with a new ad whose results reach
     * whichever preloadProcessor is current.
     */
    private val initListener = object : AudienceNetworkAds.InitListener {
        override fun onInitialized(result: AudienceNetworkAds.InitResult) {
            Log.i(TAG, "onInitialized ${result.message} ${result.isSuccess}")

            adOpportunity.didClick = 0
            adOpportunity.reason = ""
            // Uses the activity passed to the constructor, not the one given to enable().
            rewardedVideoAd = RewardedVideoAd(activity, adOpportunity.placement)
            rewardedVideoAd?.loadAd(rewardedVideoAd?.buildLoadAdConfig()
                    ?.withAdListener(adListener)
                    ?.build())
        }
    }

    private val adListener = object : RewardedVideoAdListener {
        override fun onRewardedVideoClosed() {
            Log.i(TAG, "onRewardedVideoClosed")

            // The ad is destroyed and dropped after closing, so the next loadAd() builds a new one.
            rewardedVideoAd?.destroy()
            rewardedVideoAd = null
            adOpportunity.hasAd = false
            adOpportunity.adAction = AdAction.SHOWN
            showProcessor.onSuccess(adOpportunity.copy())
        }

        override fun onAdClicked(ad: Ad?) {
            Log.i(TAG, "onAdClicked")
            // Set to 1 here and reset to 0 by loadAd() and onInitialized.
            adOpportunity.didClick = 1
        }

        override fun onRewardedVideoCompleted() {
            Log.i(TAG, "onRewardedVideoCompleted")
        }

        override fun onError(ad: Ad?, error: AdError?) {
            Log.e(TAG, "onError ${adOpportunity.name} ${error?.errorCode} ${error?.errorMessage}")

            // Example: loadAd() sets REQUEST and the load fails, so the Single emits false and
            // passbackStartTime is recorded. After onAdLoaded (READY) or an impression (SHOWING),
            // the error instead completes the show with the reason.
            if (adOpportunity.adAction == AdAction.REQUEST) {
                adOpportunity.adAction = AdAction.ERROR
                adOpportunity.hasAd = false
                preloadProcessor.onSuccess(false)
                passbackStartTime = System.currentTimeMillis()
            } else {
                adOpportunity.adAction = AdAction.ERROR
                adOpportunity.reason = "${error?.errorCode}: ${error?.errorMessage}"
                showProcessor.onSuccess(adOpportunity.copy())
            }
        }

        override fun onAdLoaded(ad: Ad?) {
            Log.i(TAG, "onAdLoaded ${adOpportunity.name} ${ad?.placementId} ${ad?.isAdInvalidated()}")

            val hasAd = rewardedVideoAd?.isAdLoaded ?: false
            adOpportunity.hasAd = hasAd
            // When the SDK reports loaded but isAdLoaded is false, adAction stays REQUEST, so a
            // later error is still handled as a load failure.
            adOpportunity.adAction = if (hasAd) AdAction.READY else AdAction.REQUEST
            preloadProcessor.onSuccess(hasAd)
        }

        override fun onLoggingImpression(ad: Ad?) {
            Log.i(TAG, "onLoggingImpression ${adOpportunity.name} ${ad?.placementId}")
            // SHOWING routes any later onError to showProcessor.
            adOpportunity.adAction = AdAction.SHOWING
        }
    }
}

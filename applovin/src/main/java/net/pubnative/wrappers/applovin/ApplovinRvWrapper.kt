/*
 * Wraps an AppLovin incentivized interstitial behind BaseWrapper and exposes preloading and
 * showing as RxJava Singles. Construction builds the SDK listeners once, and each listener writes
 * its state into the shared adOpportunity and completes whichever preloadProcessor or
 * showProcessor is current. Callers must call enable before loadAd or showAd, because both throw
 * IllegalStateException while applovinAd is null, and disable clears it again. loadAd resolves to
 * whether an ad is ready, and showAd resolves to a copy of adOpportunity only when the ad is
 * hidden.
 */
package net.pubnative.wrappers.applovin

import android.app.Activity
import android.util.Log

import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinSdk

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class ApplovinRvWrapper(
    activity: Activity,
    var userData: UserData,
    val sdkKey: String,
    override var adOpportunity: AdOpportunity,
    override var passbackWaitingTime: Int
) : BaseWrapper(activity) {

    companion object {
        private const val LOG_TAG = "ApplovinRvWrapper"
    }

    /**
     * Null until enable and again after disable, and loadAd and showAd use this to detect a
     * disabled wrapper.
     */
    private var applovinAd: AppLovinIncentivizedInterstitial? = null

    private val adRewardListener: AppLovinAdRewardListener
    private val adVideoPlaybackListener: AppLovinAdVideoPlaybackListener
    private val adClickListener: AppLovinAdClickListener
    private val adDisplayListener: AppLovinAdDisplayListener
    private val adLoadListener: AppLovinAdLoadListener

    init {
        adOpportunity.internalLibVersion = "applovin-1.4.1"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
        init(activity.applicationContext, sdkKey)

        // The reward callbacks only log, so reward verification, rejection or quota results never
        // change adOpportunity or complete either Single.
        adRewardListener = object : AppLovinAdRewardListener {
            override fun userRewardVerified(ad: AppLovinAd?, response: MutableMap<String, String>?) {
                Log.d(LOG_TAG, "userRewardVerified($response")
            }

            override fun userOverQuota(ad: AppLovinAd?, response: MutableMap<String, String>?) {
                Log.d(LOG_TAG, "userOverQuota(ad, $response)")
            }

            override fun validationRequestFailed(ad: AppLovinAd?, errorCode: Int) {
                Log.d(LOG_TAG, "validationRequestFailed(ad, $errorCode)")
            }

            override fun userDeclinedToViewAd(ad: AppLovinAd?) {
                Log.d(LOG_TAG, "userDeclinedToViewAd")
            }

            override fun userRewardRejected(ad: AppLovinAd?, response: MutableMap<String, String>?) {
                Log.d(LOG_TAG, "userRewardRejected(ad, $response)")
            }
        }

        adVideoPlaybackListener = object : AppLovinAdVideoPlaybackListener {
            override fun videoPlaybackEnded(
                ad: AppLovinAd?,
                percentViewed: Double,
                fullyWatched: Boolean
            ) {
                Log.d(LOG_TAG, "videoPlaybackEnded(ad, $percentViewed, $fullyWatched)")
            }

            override fun videoPlaybackBegan(ad: AppLovinAd?) {
                Log.d(LOG_TAG, "videoPlaybackBegan")
                // Playback start sets the same SHOWING state as adDisplayed, so either callback
                // alone is enough to mark the ad as showing.
                adOpportunity.adAction = AdAction.SHOWING
            }
        }

        adClickListener = AppLovinAdClickListener {
            Log.d(LOG_TAG, "adClicked")
            // didClick works as a 0/1 flag, and enable, disable and loadAd reset it to 0.
            adOpportunity.didClick = 1
        }

        adDisplayListener = object : AppLovinAdDisplayListener {
            override fun adHidden(ad: AppLovinAd) {
                Log.d(LOG_TAG, "adHidden")
                adOpportunity.adAction = AdAction.SHOWN
                // The show Single completes here, on close rather than on display, and this is the
                // only place that sets SHOWN.
                showProcessor.onSuccess(adOpportunity.copy())
            }

            override fun adDisplayed(ad: AppLovinAd) {
                Log.d(LOG_TAG, "adDisplayed")
                adOpportunity.adAction = AdAction.SHOWING
            }
        }

        adLoadListener = object : AppLovinAdLoadListener {
            override fun adReceived(ad: AppLovinAd) {
                Log.d(LOG_TAG, "adReceived")
                // A received ad is only counted when the incentivized instance reports it ready to
                // display. If the wrapper was disabled before this callback, applovinAd is null,
                // so hasAd is false and adAction falls back to REQUEST.
                val hasAd = applovinAd?.isAdReadyToDisplay ?: false
                adOpportunity.hasAd = hasAd
                adOpportunity.adAction = if (hasAd) AdAction.READY else AdAction.REQUEST
                preloadProcessor.onSuccess(hasAd)
            }

            override fun failedToReceiveAd(errorCode: Int) {
                Log.d(LOG_TAG, "failedToReceiveAd($errorCode)")
                adOpportunity.hasAd = false
                // A failure resolves the Single with false instead of an error, so subscribers to
                // loadAd see false in either failure case and never see onError. It also records
                // passbackStartTime from the current clock.
                preloadProcessor.onSuccess(false)
                passbackStartTime = System.currentTimeMillis()
            }
        }
    }

    override fun enable(activity: Activity) {
        super.enable(activity)
        // Click and reason are cleared before a new incentivized instance is created for
        // adOpportunity.placement.
        adOpportunity.didClick = 0
        adOpportunity.reason = ""

        val adSdk = createAdSdk(activity, sdkKey)
        applovinAd =
            AppLovinIncentivizedInterstitial.create(adOpportunity.placement, adSdk)
    }

    override fun disable() {
        super.disable()
        applovinAd = null
        adOpportunity.didClick = 0
        adOpportunity.reason = ""
        adOpportunity.hasAd = false
    }

    override fun hasAdAvailable(): Boolean {
        return adOpportunity.hasAd
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        applovinAd?.run {
            adOpportunity.didClick = 0
            adOpportunity.adAction = AdAction.REQUEST

            // A SingleSubject emits only one value, so each load needs a fresh subject, and
            // adLoadListener completes whichever subject is current when it fires.
            preloadProcessor = SingleSubject.create()
            loadIfInitialized(this)
            return preloadProcessor
        } ?: throw IllegalStateException("Cannot preload disabled wrapper, didn't you forget to enable it?")
    }

    private fun loadIfInitialized(incent: AppLovinIncentivizedInterstitial) {
        // If the SDK is not initialized, the Single resolves to false at once, leaving hasAd
        // unchanged and adAction at REQUEST.
        if (sdkInitialized) {
            incent.preload(adLoadListener)
        } else {
            preloadProcessor.onSuccess(false)
        }
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        applovinAd?.run {
            // A new subject is created for each show, and only adHidden completes it.
            showProcessor = SingleSubject.create()

            createAdSdk(activity.applicationContext, sdkKey)
            show(activity, adRewardListener, adVideoPlaybackListener, adDisplayListener, adClickListener)

            // adShown runs only when the emitted snapshot carries SHOWN, which adHidden sets just
            // before emitting.
            return showProcessor.doOnSuccess {
                if (it.adAction == AdAction.SHOWN) {
                    adShown()
                }
            }

        } ?: throw IllegalStateException("Not possible to show disabled ad, didnt you forget to enable it?")
    }

    private fun createInterstitialDialog(
        adSdk: AppLovinSdk,
        activity: Activity
    ): AppLovinInterstitialAdDialog {
        return AppLovinInterstitialAd.create(adSdk, activity).apply {
            setAdDisplayListener(adDisplayListener)
            setAdClickListener(adClickListener)
            setAdVideoPlaybackListener(adVideoPlaybackListener)
        }
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {
    }
}

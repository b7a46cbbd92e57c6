/*
 * Wraps the AppLovin SDK in the BaseWrapper contract, loading one interstitial for the
 * opportunity's placement and showing it, with results reported through SingleSubjects. loadAd
 * creates preloadProcessor, and adLoadListener resolves it with true when an ad arrives or false
 * when loading fails; loadAd itself resolves it with false if the SDK is not yet initialized.
 * showAd needs that loaded ad and resolves showProcessor when the dialog is hidden. All listeners
 * write to the shared adOpportunity (adAction, hasAd, didClick), which enable and disable reset.
 * Constructing a wrapper starts the one-time SDK initialization.
 */
package net.pubnative.wrappers.applovin

import android.app.Activity
import android.util.Log
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdService
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinSdk
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class ApplovinWrapper(
    activity: Activity,
    var userData: UserData,
    val sdkKey: String,
    override var adOpportunity: AdOpportunity,
    override var passbackWaitingTime: Int) : BaseWrapper(activity) {

    companion object {
        private const val LOG_TAG = "ApplovinWrapper"
    }

    private var interstitialAd: AppLovinInterstitialAdDialog? = null
    private var applovinAd: AppLovinAd? = null

    init {
        adOpportunity.internalLibVersion =
                "applovin-1.4.1"
        adOpportunity.adsbaseVersion =
                "adsbase-1.2.13-develop.297"
        // Only the first wrapper to get here starts SDK initialization, because init returns early
        // once it has begun.
        init(activity.applicationContext, sdkKey)
    }

    override fun enable(activity: Activity) {
        super.enable(activity)
        adOpportunity.didClick = 0
        adOpportunity.reason = ""
    }

    override fun disable() {
        super.disable()
        applovinAd = null
        adOpportunity.didClick = 0
        adOpportunity.reason = ""
        // Clearing applovinAd makes showAd throw until a later load succeeds.
        adOpportunity.hasAd = false
    }

    override fun hasAdAvailable(): Boolean {
        return adOpportunity.hasAd
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        adOpportunity.didClick = 0
        adOpportunity.adAction = AdAction.REQUEST
        // A new subject is made for each load because a SingleSubject emits only once, and the
        // listeners resolve whichever subject is current.
        preloadProcessor = SingleSubject.create()
        val adService = createAdSdk(activity.application, sdkKey).adService
        loadIfInitialized(adService)
        return preloadProcessor
    }

    // Loading before the SDK has finished initializing reports no ad
    private fun loadIfInitialized(adService: AppLovinAdService) {
        if (sdkInitialized) {
            // The result comes back later through adLoadListener, not from this call.
            adService.loadNextAdForZoneId(adOpportunity.placement, adLoadListener)
        } else {
            preloadProcessor.onSuccess(false)
        }
    }

    private val adLoadListener: AppLovinAdLoadListener = object : AppLovinAdLoadListener {
        override fun adReceived(ad: AppLovinAd) {
            Log.d(LOG_TAG, "adReceived")
            applovinAd = ad
            adOpportunity.hasAd = true
            adOpportunity.adAction = AdAction.READY
            preloadProcessor.onSuccess(true)
        }

        override fun failedToReceiveAd(errorCode: Int) {
            Log.d(LOG_TAG, "failedToReceiveAd")
            adOpportunity.hasAd = false
            preloadProcessor.onSuccess(false)
            // Records the failure time in the inherited passbackStartTime.
            passbackStartTime = System.currentTimeMillis()
        }
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        // run makes the stored ad the receiver for showAndRender, and a null ad falls through to
        // the exception.
        return applovinAd?.run {
            showProcessor = SingleSubject.create()
            val adSdk = createAdSdk(activity.applicationContext, sdkKey)

            interstitialAd = createInterstitialDialog(adSdk, activity)
            interstitialAd!!.showAndRender(this)
            // adShown runs only when something subscribes to the returned Single and adHidden
            // emits with adAction SHOWN.
            showProcessor.doOnSuccess {
                if (it.adAction == AdAction.SHOWN) adShown()
            }
        } ?: throw IllegalStateException("Not possible to show disabled ad, didnt you forget to enable it?")
    }

    /**
     * The listeners are attached here, before showAd calls showAndRender, so display, click and
     * video callbacks reach this wrapper.
     */
    private fun createInterstitialDialog(adSdk: AppLovinSdk, activity: Activity): AppLovinInterstitialAdDialog {
        return AppLovinInterstitialAd.create(adSdk, activity).apply {
            setAdDisplayListener(adDisplayListener)
            setAdClickListener(adClickListener)
            setAdVideoPlaybackListener(adVideoPlaybackListener)
        }
    }

    /**
     * Does nothing, because consent is set only once, in init.
     */
    override fun onConsentUpdated(activity: Activity, userData: UserData) {
    }

    private val adDisplayListener: AppLovinAdDisplayListener = object : AppLovinAdDisplayListener {
        override fun adHidden(ad: AppLovinAd) {
            Log.d(LOG_TAG, "adHidden")
            adOpportunity.adAction = AdAction.SHOWN
            // Emits copy() rather than the shared adOpportunity, which enable, disable and loadAd
            // keep changing.
            showProcessor.onSuccess(adOpportunity.copy())
        }

        override fun adDisplayed(ad: AppLovinAd) {
            Log.d(LOG_TAG, "adDisplayed")
            adOpportunity.adAction = AdAction.SHOWING
        }
    }

    private val adVideoPlaybackListener: AppLovinAdVideoPlaybackListener =
            object : AppLovinAdVideoPlaybackListener {
                override fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean) {
                    Log.d(LOG_TAG, "videoPlaybackEnded(ad, $percentViewed, $fullyWatched)")
                }

                override fun videoPlaybackBegan(ad: AppLovinAd?) {
                    Log.d(LOG_TAG, "videoPlaybackBegan")
                    // The start of video playback is marked as SHOWING, in the same way as
                    // adDisplayed.
                    adOpportunity.adAction = AdAction.SHOWING
                }
            }
    private val adClickListener = AppLovinAdClickListener {
        Log.d(LOG_TAG, "adClicked")
        // The 0/1 click flag, which enable, disable and loadAd reset to 0.
        adOpportunity.didClick = 1
    }
}

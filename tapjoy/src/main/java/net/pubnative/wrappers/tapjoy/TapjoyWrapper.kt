/*
 * Adapts one Tapjoy placement to the BaseWrapper contract, turning Tapjoy listener callbacks into
 * RxJava Single results. loadAd creates a fresh preloadProcessor and requests content.
 * onRequestFailure, onRequestSuccess without content, or onContentReady then resolves it. showAd
 * needs a placement from a connected load, which disable clears. It creates showProcessor, and a
 * video error or content dismissal resolves it. Callbacks write adAction, didClick, hasAd and
 * reason on the shared adOpportunity, which the emitted values carry to subscribers.
 */
package net.pubnative.wrappers.tapjoy

import android.app.Activity
import android.util.Log
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJPlacementVideoListener
import com.tapjoy.Tapjoy
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class TapjoyWrapper(activity: Activity,
                    var userData: UserData,
                    val sdkKey: String,
                    override var adOpportunity: AdOpportunity,
                    override var passbackWaitingTime: Int) : BaseWrapper(activity), TJPlacementListener, TJPlacementVideoListener {

    private val LOG_TAG = "TapjoyWrapper"

    init {
        adOpportunity.internalLibVersion = "tapjoy-1.4.0"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
        // Only the first wrapper built in the process runs the setup, so later wrappers' sdkKey
        // and userData are not applied by it.
        init(activity, sdkKey, userData)
    }

    // ---------------------------------------------------
    // Variables
    // ---------------------------------------------------
    private var ad: TJPlacement? = null

    // ---------------------------------------------------
    // Wrapper Interface
    // ---------------------------------------------------

    override fun hasAdAvailable(): Boolean {
        // True only after onContentReady found content ready; the failure paths and disable set it
        // back to false.
        return adOpportunity.hasAd
    }

    override fun enable(activity: Activity) {
        super.enable(activity)
        // Resets the per-show click flag and reason before the next show.
        adOpportunity.didClick = 0
        adOpportunity.reason = ""
    }

    override fun disable() {
        super.disable()
        adOpportunity.hasAd = false
        // Without a placement, showAd throws until a later load runs while connected.
        ad = null
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        adOpportunity.didClick = 0
        adOpportunity.adAction = AdAction.REQUEST
        // Replaced on every load, and callbacks resolve whichever subject this field holds when
        // they fire.
        preloadProcessor = SingleSubject.create<Boolean>()
        return preloadProcessor.apply {
            // The request runs before the caller subscribes, but SingleSubject replays its value,
            // so the synchronous false result below still reaches the subscriber.
            loadIfInitialized(activity)
        }
    }

    private fun loadIfInitialized(activity: Activity) {
        if (Tapjoy.isConnected()) {
            Log.d(LOG_TAG, "load because connected")

            // This wrapper listens for both placement and video events, which drive both subjects.
            ad = Tapjoy.getPlacement(adOpportunity.placement, this)
            ad!!.setVideoListener(this)
            ad!!.requestContent()


        } else {
            Log.d(LOG_TAG, "dont load because not connected")
            // Records when the load gave up, as the other failure paths also do.
            passbackStartTime = System.currentTimeMillis()
            preloadProcessor.onSuccess(false)
        }
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        if (ad == null) {
            throw IllegalStateException("Not possible to show disabled ad, didnt you forget to enable it?")
        }
        showProcessor = SingleSubject.create<AdOpportunity>()
        ad?.showContent()
        // Only an emission whose adAction is SHOWN counts as a show. For example, onContentShow
        // followed by onContentDismiss emits SHOWN and calls adShown, while onVideoError emits
        // ERROR and skips it.
        return showProcessor.doOnSuccess {
            if (it.adAction == AdAction.SHOWN) {
                adShown()
            }
        }
    }

    // ---------------------------------------------------
    // Activity callbacks
    // ---------------------------------------------------

    override fun onStart(activity: Activity) {
        Log.d(LOG_TAG, "onStart")
        super.onStart(activity)
        // Keeps Tapjoy bound to the activity that is starting, matching the setup done in init.
        Tapjoy.onActivityStart(activity)
        Tapjoy.setActivity(activity)
    }

    override fun onStop(activity: Activity) {
        Log.d(LOG_TAG, "onStop")
        super.onStop(activity)
        Tapjoy.onActivityStop(activity)
    }

    // ---------------------------------------------------
    // Tapjoy callbacks
    // ---------------------------------------------------

    override fun onVideoStart(placement: TJPlacement?) {
        Log.d(LOG_TAG, "onVideoStart")
    }

    override fun onVideoComplete(placement: TJPlacement?) {
        Log.d(LOG_TAG, "onVideoComplete")
        adOpportunity.adAction = AdAction.SHOWN
    }

    override fun onVideoError(placement: TJPlacement?, message: String?) {
        Log.d(LOG_TAG, "onVideoError($message)")
        adOpportunity.adAction = AdAction.ERROR
        // A null message becomes the reason "null" through Kotlin's nullable toString.
        adOpportunity.reason = message.toString()
        showProcessor.onSuccess(adOpportunity.copy())
    }

    override fun onContentDismiss(placement: TJPlacement) {
        Log.d(LOG_TAG, "onContentDismiss(${placement.name})")
        // Emits whatever adAction earlier callbacks left: SHOWN after onContentShow, otherwise the
        // READY set during loading.
        showProcessor.onSuccess(adOpportunity.copy())
    }

    override fun onClick(placement: TJPlacement) {
        // The click is reported with the dismissal emission; enable and loadAd reset it to 0.
        adOpportunity.didClick = 1
        Log.d(LOG_TAG, "onClick(${placement.name})")
    }

    override fun onContentShow(placement: TJPlacement) {
        Log.d(LOG_TAG, "onContentShow(${placement.name})")
        adOpportunity.adAction = AdAction.SHOWN
    }

    override fun onRequestFailure(placement: TJPlacement, error: TJError) {
        Log.d(LOG_TAG, "onRequestFailure(${placement.name}, ${error.code} : ${error.message})")
        adOpportunity.hasAd = false
        preloadProcessor.onSuccess(false)
        passbackStartTime = System.currentTimeMillis()
    }

    override fun onPurchaseRequest(placement: TJPlacement, request: TJActionRequest, value: String) {
        Log.d(LOG_TAG, "onPurchaseRequest(${placement.name}, $request, $value)")
    }

    override fun onRequestSuccess(placement: TJPlacement) {
        Log.d(LOG_TAG, "onRequestSuccess(${placement.name})")
        // Without content no onContentReady follows, so the load answers false here.
        if (!placement.isContentAvailable()) {
            adOpportunity.hasAd = false
            preloadProcessor.onSuccess(false)
            passbackStartTime = System.currentTimeMillis()
        }
    }

    override fun onRewardRequest(placement: TJPlacement, request: TJActionRequest?, value: String?, amount: Int) {
        Log.d(LOG_TAG, "onRewardRequest(${placement.name})")
    }

    override fun onContentReady(placement: TJPlacement) {
        Log.d(LOG_TAG, "onContentReady(${placement.name})")
        // Readiness is read again from the placement. True gives hasAd true, READY and a true load
        // result, while false gives REQUEST and false.
        val loaded = placement.isContentReady()
        adOpportunity.hasAd = loaded
        adOpportunity.adAction = if (loaded) AdAction.READY else AdAction.REQUEST
        preloadProcessor.onSuccess(loaded)
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {

    }
}

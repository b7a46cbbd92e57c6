/*
 * Wraps the FairBid interstitial API behind BaseWrapper with the same subject-based flow as the
 * rewarded wrapper. loadAd and showAd create fresh SingleSubjects, the listener callbacks complete
 * them, and adOpportunity carries the shared state. Unlike the rewarded wrapper, enable does not
 * turn on auto-requesting or reset hasAd, and loadAd changes only adAction.
 */
package net.pubnative.wrappers.fairbid

import android.app.Activity
import android.util.Log
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.interstitial.InterstitialListener
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class FairbidWrapper(activity: Activity, override var adOpportunity: AdOpportunity, override var passbackWaitingTime: Int) :
        BaseWrapper(activity),
        InterstitialListener {
    init {
        adOpportunity.internalLibVersion = "fairbid-1.4.0"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
    }

    override fun hasAdAvailable(): Boolean = adOpportunity.hasAd

    override fun enable(activity: Activity) {
        Log.d(LOG_TAG, "enable")
        super.enable(activity)
        // hasAd is left as it was, so hasAdAvailable keeps its earlier value until a load callback
        // arrives.
        Interstitial.setInterstitialListener(this)
        adOpportunity.didClick = 0
        adOpportunity.reason = ""
    }

    override fun disable() {
        Log.d(LOG_TAG, "disable")
        super.disable()
        Interstitial.disableAutoRequesting(adOpportunity.placement)
        // Clearing hasAd makes hasAdAvailable return false after disable.
        adOpportunity.hasAd = false
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        Log.d(LOG_TAG, "load fairbid placement: ${adOpportunity.placement}")
        // didClick, reason and hasAd are not reset here; hasAd changes only when onAvailable or
        // onUnavailable arrives.
        adOpportunity.adAction = AdAction.REQUEST
        // Completed by onAvailable with true or by onUnavailable with false; only the first result
        // per subject reaches subscribers.
        preloadProcessor = SingleSubject.create()
        Interstitial.request(adOpportunity.placement)
        return preloadProcessor
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        Log.d(LOG_TAG, "showAd")
        showProcessor = SingleSubject.create()
        adOpportunity.adAction = AdAction.SHOWING
        // If nothing is available, no show starts and the returned Single ends with ERROR.
        if (Interstitial.isAvailable(adOpportunity.placement)) {
            Interstitial.show(adOpportunity.placement,activity)
        } else {
            adOpportunity.adAction = AdAction.ERROR
            // Completes at once with ERROR, so subscribers get a result without any SDK callback.
            showProcessor.onSuccess(adOpportunity.copy())
        }
        // adShown runs only when the emitted snapshot has SHOWN, which happens only in onHide.
        return showProcessor.doOnSuccess {
            if (it.adAction == AdAction.SHOWN) {
                adShown()
            }
        }
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {
        // no consent handling
    }

    override fun onClick(placement: String) {
        adOpportunity.didClick = 1
    }

    override fun onRequestStart(placement: String) {
        adOpportunity.adAction = AdAction.REQUEST
    }

    /**
     * This completes the show subject with ERROR and marks the start of the passback wait.
     */
    override fun onShowFailure(placement: String, impressionData: ImpressionData) {
        adOpportunity.adAction = AdAction.ERROR
        showProcessor.onSuccess(adOpportunity.copy())
        passbackStartTime = System.currentTimeMillis()
    }

    override fun onUnavailable(placement: String) {
        adOpportunity.hasAd = false
        preloadProcessor.onSuccess(false)
    }

    /**
     * hasAd was just set to true, so the subject completes with true.
     */
    override fun onAvailable(placement: String) {
        adOpportunity.hasAd = true
        preloadProcessor.onSuccess(adOpportunity.hasAd)
    }

    override fun onShow(placement: String, impressionData: ImpressionData) {
        adOpportunity.adAction = AdAction.SHOWING
    }

    /**
     * This listener has no onCompletion step, so onHide alone moves adAction to SHOWN and
     * completes the show subject.
     */
    override fun onHide(placement: String) {
        adOpportunity.adAction = AdAction.SHOWN
        showProcessor.onSuccess(adOpportunity.copy())
    }

    companion object {
        private const val LOG_TAG = "FairbidWrapper"
    }
}

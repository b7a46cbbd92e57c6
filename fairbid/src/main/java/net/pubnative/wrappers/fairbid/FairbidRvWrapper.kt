/*
 * Wraps the FairBid rewarded-video API behind BaseWrapper. enable registers this object as the
 * rewarded listener and turns on auto-requesting for the placement. loadAd and showAd each create
 * a new SingleSubject, and the SDK callbacks below complete whichever subject the latest call
 * created. State is shared through adOpportunity: callbacks change hasAd, adAction and didClick,
 * and the show subject emits adOpportunity.copy().
 */
package net.pubnative.wrappers.fairbid

import android.app.Activity
import android.util.Log
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.Rewarded
import com.fyber.fairbid.ads.rewarded.RewardedListener
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class FairbidRvWrapper(activity: Activity, override var adOpportunity: AdOpportunity, override var passbackWaitingTime: Int) :
        BaseWrapper(activity),
        RewardedListener {
    init {
        adOpportunity.internalLibVersion = "fairbid-1.4.0"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
    }

    override fun hasAdAvailable(): Boolean = adOpportunity.hasAd

    override fun enable(activity: Activity) {
        Log.d(LOG_TAG, "enable")
        super.enable(activity)
        // From here on, Rewarded callbacks for this placement come back to this object.
        Rewarded.setRewardedListener(this)
        Rewarded.enableAutoRequesting(adOpportunity.placement)
        // Resets the per-session flags, so hasAdAvailable reports false until onAvailable fires
        // again.
        adOpportunity.didClick = 0
        adOpportunity.reason = ""
        adOpportunity.hasAd = false
    }

    override fun disable() {
        Log.d(LOG_TAG, "disable")
        super.disable()
        Rewarded.disableAutoRequesting(adOpportunity.placement)
        adOpportunity.hasAd = false
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        Log.d(LOG_TAG, "loadAd")
        adOpportunity.didClick = 0
        adOpportunity.reason = ""
        adOpportunity.hasAd = false
        adOpportunity.adAction = AdAction.REQUEST

        // onAvailable completes this subject with true and onUnavailable with false. A
        // SingleSubject keeps only its first result, so a second callback for the same request is
        // ignored.
        preloadProcessor = SingleSubject.create()
        Rewarded.request(adOpportunity.placement)
        return preloadProcessor
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        Log.d(LOG_TAG, "showAd")
        showProcessor = SingleSubject.create()
        adOpportunity.adAction = AdAction.SHOWING
        // When no ad is available, nothing is shown and the returned Single ends with ERROR.
        if (Rewarded.isAvailable(adOpportunity.placement)) {
            Rewarded.show(adOpportunity.placement, activity)
        } else {
            adOpportunity.adAction = AdAction.ERROR
            // Completes at once with ERROR, so subscribers get a result without any SDK callback.
            showProcessor.onSuccess(adOpportunity.copy())
        }
        // doOnSuccess runs for each result that reaches a subscriber, so adShown is called only
        // for SHOWN and never for ERROR.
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
     * A show failure completes the show subject with ERROR and records when the passback wait
     * starts.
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
     * Only marks SHOWN; the show subject is completed later, by onHide.
     */
    override fun onCompletion(placement: String, successful: Boolean) {
        adOpportunity.adAction = AdAction.SHOWN
    }

    override fun onAvailable(placement: String) {
        adOpportunity.hasAd = true
        preloadProcessor.onSuccess(true)
    }

    override fun onShow(placement: String, impressionData: ImpressionData) {
        adOpportunity.adAction = AdAction.SHOWING
    }

    /**
     * In a normal show, onShow sets SHOWING, onCompletion sets SHOWN, and this emits SHOWN, which
     * makes showAd call adShown.
     */
    override fun onHide(placement: String) {
        adOpportunity.adAction = AdAction.SHOWN
        showProcessor.onSuccess(adOpportunity.copy())
    }

    companion object {
        private const val LOG_TAG = "FairbidWrapper"
    }
}

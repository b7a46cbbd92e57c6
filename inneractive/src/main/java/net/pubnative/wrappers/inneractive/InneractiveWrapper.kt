/*
 * Wraps an Inneractive fullscreen interstitial ad spot behind the BaseWrapper contract and reports
 * every outcome through the shared AdOpportunity. enable creates the spot and attaches the request
 * listener. loadAd then requests an ad and returns a Single, which the load listener completes
 * with true or false. showAd attaches the event and video listeners and returns a Single, which
 * those listeners complete with a copy of the opportunity. Calls must run enable, then loadAd,
 * then showAd, because load and show throw while the spot is null. The listeners here report
 * failures through onSuccess values, never through onError.
 */
package net.pubnative.wrappers.inneractive

import android.app.Activity
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.VideoContentListener
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class InneractiveWrapper(activity: Activity, var userData: UserData, override var adOpportunity: AdOpportunity, override var passbackWaitingTime: Int) : BaseWrapper(activity) {
    /**
     * Null while disabled; loadAd and showAd check it to detect a missing enable call.
     */
    private var interstitial: InneractiveAdSpot? = null

    companion object{
        public const val EVENT_OBJECT = "inneractive"
    }

    init {
        // Stamped once per wrapper, so these fields travel with every copy emitted later.
        adOpportunity.internalLibVersion = "inneractive-1.4.0"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
    }

    override fun hasAdAvailable(): Boolean {
        return adOpportunity.hasAd
    }

    override fun disable() {
        super.disable()
        adOpportunity.hasAd = false
        interstitial?.destroy()
        // With the spot gone, any later load or show throws until enable runs again.
        interstitial = null
    }

    override fun enable(activity: Activity){
        super.enable(activity)
        // Clears the result of the previous show cycle before the new spot is built.
        adOpportunity.reason = ""
        adOpportunity.didClick = 0
        interstitial = InneractiveAdSpotManager.get().createSpot()
        interstitial?.addUnitController(InneractiveFullscreenUnitController())
        // Set here rather than in loadAd, so every request made on this spot reports to the
        // current preloadProcessor.
        interstitial?.requestListener = loadListener
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        if (interstitial == null){
            throw IllegalStateException("Not possible to load disabled ad, didnt you forget to enable it?")

        }else{
            adOpportunity.adAction = AdAction.REQUEST
            adOpportunity.hasAd = false
            adOpportunity.didClick = 0
            adOpportunity.reason = ""
            // Each load needs a fresh subject, because a SingleSubject accepts only its first
            // onSuccess and would ignore this request's result. It is created before requestAd so
            // a callback still finds it.
            preloadProcessor = SingleSubject.create<Boolean>()
            interstitial!!.requestAd(InneractiveAdRequest(adOpportunity.placement))
        }

        return preloadProcessor
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        if (interstitial == null){
            throw IllegalStateException("Not possible to show disabled ad, didnt you forget to enable it?")

        }else{

            showProcessor = SingleSubject.create<AdOpportunity>()

            // An unloaded spot yields an immediate ERROR result instead of an exception.
            if(interstitial!!.isReady){
                // The cast relies on the fullscreen controller added in enable being the selected
                // one.
                val unitController = (interstitial!!.selectedUnitController as InneractiveFullscreenUnitController)
                unitController.eventsListener = fullscreenAdListener

                val contentController = InneractiveFullscreenVideoContentController()
                contentController.eventsListener = videoContentListener
                contentController.setOverlayOutside(false)
                unitController.addContentController(contentController)

                unitController.show(activity)
            }else{
                adOpportunity.adAction = AdAction.ERROR
                adOpportunity.reason = "Not possible to show ad, didnt you forget to preload it?"
                // A copy is emitted so later changes to adOpportunity do not alter the delivered
                // snapshot.
                showProcessor.onSuccess(adOpportunity.copy())
            }
        }

        // adShown runs only for SHOWN results, and only once the returned Single is subscribed.
        return showProcessor.doOnSuccess {
            if(it.adAction == AdAction.SHOWN){
                adShown()
            }
        }
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {
        InneractiveAdManager.setGdprConsentString(userData.consentString)
    }

    private val loadListener = object: InneractiveAdSpot.RequestListener {
        override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) {
            adOpportunity.hasAd = true
            preloadProcessor.onSuccess(true)
        }

        override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot?, error: InneractiveErrorCode?) {
            // Marks when the load failed.
            passbackStartTime = System.currentTimeMillis()
            adOpportunity.hasAd = false
            preloadProcessor.onSuccess(false)
        }
    }

    private val videoContentListener = object : VideoContentListener {
        override fun onPlayerError() {
            adOpportunity.adAction = AdAction.ERROR
            passbackStartTime = System.currentTimeMillis()
            adOpportunity.reason = "player error"
            showProcessor.onSuccess(adOpportunity.copy())
        }

        override fun onProgress(totalSeconds: Int, position: Int) {}

        // Marks the ad as shown but does not emit; the Single completes only on dismissal or an
        // error.
        override fun onCompleted() {
            adOpportunity.adAction = AdAction.SHOWN
            adOpportunity.hasAd = false
        }
    }

    private val fullscreenAdListener = object : InneractiveFullscreenAdEventsListener {
        override fun onAdImpression(spot: InneractiveAdSpot?) {
            adOpportunity.adAction = AdAction.SHOWING
        }

        override fun onAdClicked(spot: InneractiveAdSpot?) {
            // The click flag stays set and appears in the copy emitted at dismissal.
            adOpportunity.didClick = 1
        }

        override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?) {
        }

        override fun onAdDismissed(spot: InneractiveAdSpot?) {
            adOpportunity.adAction = AdAction.SHOWN
            adOpportunity.hasAd = false
            // The first emission wins. If onPlayerError fires first, the result is ERROR with
            // reason "player error"; the later dismissal still sets SHOWN on the shared object,
            // but the subject ignores its onSuccess.
            showProcessor.onSuccess(adOpportunity.copy())
        }

        override fun onAdEnteredErrorState(spot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?) {
            adOpportunity.adAction = AdAction.ERROR
            passbackStartTime = System.currentTimeMillis()
            adOpportunity.hasAd = false
            showProcessor.onSuccess(adOpportunity.copy())
        }

        override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?) {
        }
    }
}

/*
 * Connects one Unity Ads placement to `BaseWrapper` and records each outcome on the shared
 * `adOpportunity`. `enable` initializes the SDK through `UnitAdsSingleton` and subscribes this
 * wrapper, so SDK events arrive in the `onUnityAds*` methods. `loadAd` and `showAd` each create a
 * new `SingleSubject`, and those callbacks complete it later. Callbacks for any other placement
 * are dropped by `ifCurrentPlacement`. `enable` has to run before `loadAd` or `showAd`, otherwise
 * no results are ever delivered.
 */
package net.pubnative.wrappers.unityads

import android.app.Activity
import android.util.Log

import com.unity3d.ads.UnityAds
import com.unity3d.ads.mediation.IUnityAdsExtendedListener

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class UnityAdsWrapper (activity: Activity,
                       val publisherId: String,
                       val userData: UserData,
                       override var adOpportunity: AdOpportunity,
                       override var passbackWaitingTime: Int): BaseWrapper(activity), IUnityAdsExtendedListener {
    
    private val LOG_TAG = "UnityAdsWrapper"

    init {
        adOpportunity.internalLibVersion = "unityads-1.4.0"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
    }

    override fun enable(activity: Activity) {
        Log.d(LOG_TAG, "enable")
        super.enable(activity)
        // Resets the per-session fields so that a click, reason or availability left over from an
        // earlier session is not reported again.
        adOpportunity.didClick = 0
        adOpportunity.reason = ""
        adOpportunity.hasAd = false

        UnitAdsSingleton.init(activity, publisherId)
        // From this point every SDK event, for any placement, reaches this wrapper until `disable`
        // removes it.
        UnitAdsSingleton.addListener(this)
    }

    override fun disable() {
        Log.d(LOG_TAG, "disable")
        super.disable()
        UnitAdsSingleton.removeListener(this)
    }

    /**
     * `hasAd` is set by `onUnityAdsReady` and cleared by `onUnityAdsError` and `onComplete`.
     */
    override fun hasAdAvailable() = adOpportunity.hasAd

    override fun loadAd(activity: Activity): Single<Boolean> {
        Log.d(LOG_TAG, "loadAd")
        adOpportunity.adAction = AdAction.REQUEST
        // Completed by `onUnityAdsReady` with the readiness value, or with `false` by
        // `onUnityAdsError`. A `SingleSubject` keeps only its first value, so later ready events
        // for this load are ignored.
        preloadProcessor = SingleSubject.create()
        UnityAds.load(adOpportunity.placement);
        return preloadProcessor
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        Log.d(LOG_TAG, "showAd")
        // Completed by one of the finish handlers below, each of which emits a copy of
        // `adOpportunity`.
        showProcessor = SingleSubject.create<AdOpportunity>()

        UnityAds.show(activity, adOpportunity.placement)

        return showProcessor
            .doOnSuccess {
                // Skipped ads count as `SHOWN` and so trigger `adShown`. Errors pass through
                // without it.
                if (it.adAction == AdAction.SHOWN) {
                    adShown()
                }
            }
    }

    override fun onUnityAdsStart(placement: String) {
        ifCurrentPlacement(placement) {
            Log.d(LOG_TAG, "onUnityAdsStart $placement")
            adOpportunity.adAction = AdAction.SHOWING
        }
    }

    override fun onUnityAdsFinish(placement: String, state: UnityAds.FinishState) {
        ifCurrentPlacement(placement) {
            Log.d(LOG_TAG, "onUnityAdsFinish $placement ${state.name}")
            when (state) {
                UnityAds.FinishState.COMPLETED -> onComplete()
                UnityAds.FinishState.ERROR -> onShowError(state)
                UnityAds.FinishState.SKIPPED -> onAdSkipped()
                else -> Unit
            }
        }
    }

    private fun onAdSkipped() {
        adOpportunity.adAction = AdAction.SHOWN
        // Unlike `onComplete`, a skip leaves `hasAd` as it was.
        showProcessor.onSuccess(adOpportunity.copy())
    }

    private fun onShowError(state: UnityAds.FinishState) {
        adOpportunity.adAction = AdAction.ERROR
        // The reason is written as the enum's ordinal, then a colon, then its name.
        adOpportunity.reason = "${state.ordinal}: ${state.name}"
        // The copy keeps later changes to `adOpportunity` out of the value already given to
        // subscribers.
        showProcessor.onSuccess(adOpportunity.copy())
    }

    private fun onComplete() {
        adOpportunity.hasAd = false
        adOpportunity.adAction = AdAction.SHOWN
        showProcessor.onSuccess(adOpportunity.copy())
    }

    override fun onUnityAdsError(error: UnityAds.UnityAdsError, placement: String) {
        ifCurrentPlacement(placement) {
            Log.d(LOG_TAG, "onUnityAdsFinish $placement ${error.name}")
            adOpportunity.adAction = AdAction.ERROR
            adOpportunity.hasAd = false
            preloadProcessor.onSuccess(false)
            // Records the moment of the failure in `passbackStartTime`.
            passbackStartTime = System.currentTimeMillis()
        }
    }

    override fun onUnityAdsReady(placement: String) {
        ifCurrentPlacement(placement) {
            Log.d(LOG_TAG, "onUnityAdsReady $placement")
            // Readiness is checked again with the SDK rather than taken from the event. If the ad
            // is not ready, the action goes back to `REQUEST` and the load emits `false`.
            val adReady = UnityAds.isReady(adOpportunity.placement)
            adOpportunity.hasAd = adReady
            adOpportunity.adAction = if(adReady) AdAction.READY else AdAction.REQUEST
            preloadProcessor.onSuccess(adReady)
        }
    }

    override fun onUnityAdsPlacementStateChanged(placement: String, oldState: UnityAds.PlacementState, newState: UnityAds.PlacementState) {
        ifCurrentPlacement(placement) {
            Log.d(LOG_TAG, "onUnityAdsPlacementStateChanged $placement, oldState: ${oldState.name}, newState: ${newState.name}")
        }
    }

    override fun onUnityAdsClick(placement: String) {
        ifCurrentPlacement(placement) {
            Log.d(LOG_TAG, "onUnityAdsClick $placement")
            // Stays at 1 until the next `enable` resets it.
            adOpportunity.didClick = 1
        }
    }

    /**
     * Consent changes are ignored here. Consent is set only once, in `UnitAdsSingleton.init`.
     */
    override fun onConsentUpdated(activity: Activity, userData: UserData) {

    }

    //Utils
    private fun ifCurrentPlacement(placement: String, action: () -> Unit) {
        // The singleton sends every placement's events to every listener, so this comparison is
        // the only thing that keeps other wrappers' ads from changing this wrapper's state.
        if (placement == adOpportunity.placement) {
            action()
        }
    }
}

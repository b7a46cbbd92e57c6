/*
 * Adapts AATKit fullscreen placements to the BaseWrapper contract for one ad opportunity.
 * Construction sets up AATKit once per process and makes sure the named placement exists. enable()
 * registers fresh preload and show subjects with the shared AatkitDelegate under the placement id,
 * and disable() removes them. loadAd() and showAd() call AATKit and return those subjects, so
 * enable() must run first.
 */
package net.pubnative.wrappers.addapptr

import android.app.Activity
import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.AATKitConfiguration
import com.intentsoftware.addapptr.ManagedConsent
import com.intentsoftware.addapptr.PlacementSize
import com.intentsoftware.addapptr.consent.CMPOgury
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class AddapptrWrapper(
    var activity: Activity,
    override var adOpportunity: AdOpportunity,
    override var passbackWaitingTime: Int,
    var cmpToken: String
) : BaseWrapper(activity) {
    companion object {
        const val EVENT_OBJECT = "addapptr"
        val delegate = AatkitDelegate()
        val consentDelegate = ManagedConsentDelegate()
        /**
         * Builds a configuration wired to the shared delegate, with consent required, debug shake
         * off and geolocation on; consent may be null.
         */
        fun getConfig(activity: Activity, consent : ManagedConsent? = null): AATKitConfiguration {

            val config = AATKitConfiguration(activity.application)
            config.setDelegate(delegate)
            config.setConsentRequired(true)
            config.setUseDebugShake(false)
            config.setUseGeoLocation(true)
            config.setConsent(consent)
            return config
        }
    }

    init {
        adOpportunity.internalLibVersion = "addapptr-1.4.5"
        adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"
        // Only the first instance sets up AATKit: initiated is checked and set under the lock,
        // init runs with an Ogury CMP wrapped in ManagedConsent, and the current activity is
        // reported as resumed right after.
        synchronized(AatkitDelegate.initiated) {
            if (!AatkitDelegate.initiated) {
                val config = AATKitConfiguration(activity.application)
                config.setDelegate(delegate)
                config.setConsentRequired(true)
                val cmp = CMPOgury(activity.application, cmpToken)
                AatkitDelegate.initiated = true
                AatkitDelegate.consent = ManagedConsent(cmp, activity, consentDelegate)
                config.setConsent(AatkitDelegate.consent)
                AATKit.init(config)
                delegate.setNetworksEnabled()
                AATKit.onActivityResume(activity)
            }
        }
        // An id of -1 is treated as a missing placement, so it is created once as fullscreen and
        // later instances reuse it.
        if (AATKit.getPlacementIdForName(adOpportunity.placement) == -1)
            AATKit.createPlacement(
                adOpportunity.placement,
                PlacementSize.Fullscreen
            )

    }

    override fun onResume(activity: Activity) {
        // Lifecycle calls are forwarded only after AATKit has been initialized.
        if (AatkitDelegate.initiated) {
            AATKit.onActivityResume(activity)
        }
    }

    override fun onPause(activity: Activity) {
        if (AatkitDelegate.initiated) {
            AATKit.onActivityPause(activity)
        }
    }

    override fun enable(activity: Activity) {
        super.enable(activity)
        val placementId = AATKit.getPlacementIdForName(adOpportunity.placement)

        // Fresh subjects are made for each cycle because a SingleSubject emits a single value; the
        // container hands them to the delegate.
        preloadProcessor = SingleSubject.create()
        showProcessor = SingleSubject.create()
        adOpportunity.didClick = -1
        val addapptrWrapperContainer =
            AddapptrWrapperContainer(
                adOpportunity,
                preloadProcessor,
                showProcessor
            )
        // Keyed by placement id, so a later enable for the same placement replaces this entry.
        delegate.placementsMap.put(placementId, addapptrWrapperContainer)
    }

    override fun disable() {
        super.disable()
        // Clears hasAd so hasAdAvailable() returns false until a new ad is reported.
        adOpportunity.hasAd = false
        val placementId = AATKit.getPlacementIdForName(adOpportunity.placement)
        delegate.placementsMap.remove(placementId)
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        val placementId = AATKit.getPlacementIdForName(adOpportunity.placement)
        // A missing ad and a failed showPlacement both go to the delegate's empty-show handler.
        if (AATKit.hasAdForPlacement(placementId)) {
            val result = AATKit.showPlacement(placementId)
            if (!result) {
                //set manually an error
                delegate.aatkitShowingEmpty(placementId)
            }
        } else {
            //set manually an error
            delegate.aatkitShowingEmpty(placementId)
        }

        // adShown() runs only when the emitted opportunity reports SHOWN.
        return showProcessor.doOnSuccess {
            if (it.adAction == AdAction.SHOWN) {
                adShown()
            }
        }
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {

    }

    override fun hasAdAvailable(): Boolean {
        return adOpportunity.hasAd
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        val placementId = AATKit.getPlacementIdForName(adOpportunity.placement)
        AATKit.reloadPlacement(placementId, false)
        // A false preload result starts the passback timer by recording the current time.
        return preloadProcessor.doOnSuccess {
            if (!it) {
                passbackStartTime = System.currentTimeMillis()
            }
        }
    }

}

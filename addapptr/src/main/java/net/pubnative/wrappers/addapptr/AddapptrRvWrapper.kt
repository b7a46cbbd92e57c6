/*
 * Wraps one AATKit rewarded-video placement, found by name, as a BaseWrapper. Construction creates
 * the placement if AATKit doesn't know it yet. enable then builds fresh result subjects and
 * registers them under the placement id in the shared delegate's map. loadAd and showAd start
 * AATKit work and return those subjects, which AatkitDelegate completes from SDK callbacks. enable
 * must therefore run before loadAd or showAd. disable unregisters the id, so later callbacks for
 * it are dropped.
 */
package net.pubnative.wrappers.addapptr

import android.app.Activity

import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.AATKitConfiguration
import com.intentsoftware.addapptr.ManagedConsent

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.BaseWrapper
import net.pubnative.adsbase.UserData

class AddapptrRvWrapper(
    var activity: Activity,
    override var adOpportunity: AdOpportunity,
    override var passbackWaitingTime: Int
) :
    BaseWrapper(activity) {

    companion object {
        const val EVENT_OBJECT = "addapptr_rv"

        /**
         * Every configuration sends callbacks to the single shared AddapptrWrapper.delegate.
         * consent may be left null.
         */
        fun getConfig(activity: Activity, managedConsent: ManagedConsent? = null): AATKitConfiguration {

            return AATKitConfiguration(activity.application).apply {
                delegate = AddapptrWrapper.delegate
                isConsentRequired = true
                isUseDebugShake = false
                isUseGeoLocation = true
                consent = managedConsent
            }
        }
    }

    /**
     * Init the Addapptr wrapper and creates the placement.
     */
    init {
        this.adOpportunity.internalLibVersion = "addapptr-1.4.5"
        this.adOpportunity.adsbaseVersion = "adsbase-1.2.13-develop.297"

        // Creating the Rewarded Video Placement if it doesn't exist yet
        if(AATKit.getPlacementIdForName(this.adOpportunity.placement) == -1) {
            AATKit.createRewardedVideoPlacement(this.adOpportunity.placement);
        }
    }



    override fun onResume(activity: Activity) {
        // Lifecycle events are forwarded only once AatkitDelegate.initiated has been set.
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
        // The id is looked up by placement name each time rather than stored.
        val id = AATKit.getPlacementIdForName(adOpportunity.placement)
        preloadProcessor = SingleSubject.create()
        showProcessor = SingleSubject.create()
        adOpportunity.didClick = -1

        // Hashtable.put replaces any earlier container for this id, so callbacks go to the wrapper
        // that was enabled most recently for the name.
        AddapptrWrapper.delegate.placementsMap.put(
            id,
            AddapptrWrapperContainer(adOpportunity, preloadProcessor, showProcessor)
        )
    }

    override fun disable() {
        super.disable()
        // Clearing the flag makes hasAdAvailable report false after disable.
        adOpportunity.hasAd = false
        val id = AATKit.getPlacementIdForName(adOpportunity.placement)
        AddapptrWrapper.delegate.placementsMap.remove(id)
    }

    override fun onConsentUpdated(activity: Activity, userData: UserData) {
    }

    override fun showAd(activity: Activity): Single<AdOpportunity> {
        val id = AATKit.getPlacementIdForName(adOpportunity.placement)
        // With no ad, or when showPlacement returns false, the empty-show path runs. For example,
        // hasAdForPlacement false leads to aatkitShowingEmpty(id), which sets adAction to ERROR
        // and emits, so the returned Single doesn't wait for a callback that won't come.
        if (AATKit.hasAdForPlacement(id)) {
            val wasShown = AATKit.showPlacement(id)

            if (!wasShown) {
                AddapptrWrapper.delegate.aatkitShowingEmpty(id)
            }
        } else {
            AddapptrWrapper.delegate.aatkitShowingEmpty(id)
        }
        return showProcessor.doOnSuccess {
            // SHOWN arrives from either the reward or the resume-after-ad callback.
            if (it.adAction == AdAction.SHOWN) {
                adShown()
            }
        }
    }

    override fun hasAdAvailable(): Boolean {
        // This flag is written by the delegate's callbacks.
        return this.adOpportunity.hasAd
    }

    override fun loadAd(activity: Activity): Single<Boolean> {
        val id = AATKit.getPlacementIdForName(adOpportunity.placement)
        AATKit.reloadPlacement(id, false)

        // When the load resolves false (no ad), the current time in milliseconds is stored as
        // passbackStartTime.
        return preloadProcessor.doOnSuccess {
            if (!it) {
                passbackStartTime = System.currentTimeMillis()
            }
        }
    }

}

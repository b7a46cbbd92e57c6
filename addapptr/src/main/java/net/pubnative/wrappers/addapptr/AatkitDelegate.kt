/*
 * Routes AATKit SDK callbacks, which arrive keyed by placement id, to the container registered for
 * that id in placementsMap. Each callback updates the container's shared AdOpportunity (hasAd flag
 * and adAction) and then completes either its hasAd signal (load result) or its resumeFromAd
 * signal (show result). Callbacks for ids with no registered container do nothing, because every
 * lookup is null-safe. The companion holds process-wide consent and state flags. consent is
 * lateinit and must be assigned before showIfNeeded, editConsent or reload is called.
 */
package net.pubnative.wrappers.addapptr

import android.app.Activity

import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.AATKitReward
import com.intentsoftware.addapptr.AdNetwork
import com.intentsoftware.addapptr.BannerPlacementLayout
import com.intentsoftware.addapptr.ManagedConsent
import com.intentsoftware.addapptr.ad.VASTAdData

import java.util.Hashtable

import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity

/**
 * Central Aatkit Delegate that handle and delegate all the possible callbacks that can happen during the AATKit SDK
 * status. In the current approach, we are delegating the managed request once the Aatkit SDK show or not a creative.
 *
 * @property placementsMap Hashtable<Int, AddapptrWrapperContainer> hashed by id of the placements
 */
class AatkitDelegate : AATKit.Delegate {
    companion object {
        /**
         * Reading this before assignment throws UninitializedPropertyAccessException, so all three
         * consent helpers below depend on it being set first.
         */
        lateinit var consent: ManagedConsent
        var boostIsOnTheScreen: Boolean = false
        /**
         * AddapptrRvWrapper checks this before forwarding activity resume and pause to AATKit.
         */
        var initiated: Boolean = false

        fun showIfNeeded(activity: Activity) {
            consent.showIfNeeded(activity)
        }

        fun editConsent(activity: Activity) {
            consent.editConsent(activity)
        }

        fun reload(activity: Activity) {
            consent.reload(activity)
        }
    }

    /**
     * Hashtable is synchronized. Wrappers add their entry in enable and remove it in disable.
     */
    val placementsMap: Hashtable<Int, AddapptrWrapperContainer> = Hashtable()

    override fun aatkitHaveAd(placementId: Int) {
        // The flag is set before emitting, so a subscriber that checks hasAd already sees true.
        container(placementId)?.adOpportunity?.hasAd = true
        container(placementId)?.hasAd?.onSuccess(true)
    }


    override fun aatkitNoAd(placementId: Int) {
        // The load result resolves false first. The opportunity is then marked ERROR and also sent
        // through the show signal.
        placementsMap[placementId]?.hasAd?.onSuccess(false)

        container(placementId)?.adOpportunity?.let {
            it.hasAd = false
            it.adAction = AdAction.ERROR
            placementsMap[placementId]?.resumeFromAd?.onSuccess(it)
        }
    }

    override fun aatkitPauseForAd(placementId: Int) {
        // Only records that the ad is on screen. Nothing is emitted until the ad ends.
        container(placementId)?.adOpportunity?.adAction = AdAction.SHOWING
    }

    override fun aatkitResumeAfterAd(placementId: Int) {
        container(placementId)?.adOpportunity?.let {
            // hasAd is cleared because the shown ad is used up, so another load is needed before
            // the next show.
            it.hasAd = false
            it.adAction = AdAction.SHOWN
            container(placementId)?.resumeFromAd?.onSuccess(it.copy())
        }
    }

    override fun aatkitObtainedAdRules(fromTheServer: Boolean) {
        // Not in use by now
    }

    override fun aatkitUnknownBundleId() {
        // Not in use by now
    }

    /**
     * Besides AATKit, the wrapper's showAd calls this directly when nothing could be shown, so the
     * show signal still resolves with ERROR.
     */
    override fun aatkitShowingEmpty(placementId: Int) {
        container(placementId)?.adOpportunity?.let {

            it.hasAd = false
            it.adAction = AdAction.ERROR
            container(placementId)?.resumeFromAd?.onSuccess(it.copy())
        }
    }

    override fun aatkitHaveVASTAd(placementId: Int, data: VASTAdData?) {
        // A VAST ad is handled the same as a normal ad, and its data is not used.
        container(placementId)?.adOpportunity?.hasAd = true
        container(placementId)?.hasAd?.onSuccess(true)
    }

    override fun aatkitUserEarnedIncentive(placementId: Int, aatKitReward: AATKitReward?) {
        container(placementId)?.adOpportunity?.let {
            // Unlike aatkitResumeAfterAd, this leaves hasAd unchanged.
            it.adAction = AdAction.SHOWN
            container(placementId)?.resumeFromAd?.onSuccess(it.copy())
        }
    }

    override fun aatkitHaveAdForPlacementWithBannerView(
        placementId: Int,
        bannerView: BannerPlacementLayout?
    ) {
    }

    /**
     * Returns null for unregistered ids, which turns every callback above into a no-op.
     */
    private fun container(id: Int) = placementsMap[id]

    fun setNetworksEnabled() {
        AATKit.setNetworkEnabled(AdNetwork.EMPTY, false)
        AATKit.setNetworkEnabled(AdNetwork.FACEBOOK, false)
        AATKit.setNetworkEnabled(AdNetwork.ADMOB, false)
        // Of the six networks listed, only OGURY is enabled.
        AATKit.setNetworkEnabled(AdNetwork.OGURY, true)
        AATKit.setNetworkEnabled(AdNetwork.SPOTX, false)
        AATKit.setNetworkEnabled(AdNetwork.GENERICVAST, false)
    }
}

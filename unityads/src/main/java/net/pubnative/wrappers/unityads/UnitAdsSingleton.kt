/*
 * Collects every Unity Ads SDK callback in one place and passes it to each registered listener, in
 * the order the listeners were added. The SDK is given this object as its listener once, at
 * initialization. The `initialized` flag makes later `init` calls do nothing, so the first
 * caller's activity and game id are the ones used. Wrappers must call `addListener` before they
 * will receive events, and should call `removeListener` when done. All wrappers share the one
 * listener list.
 */
package net.pubnative.wrappers.unityads

import android.app.Activity

import com.unity3d.ads.UnityAds
import com.unity3d.ads.mediation.IUnityAdsExtendedListener
import com.unity3d.ads.metadata.MetaData

object UnitAdsSingleton: IUnityAdsExtendedListener{
    private val listeners = ArrayList<IUnityAdsExtendedListener>()
    /**
     * Set only after `UnityAds.initialize` has been called, so that repeated `init` calls from
     * several wrappers do not initialize the SDK again.
     */
    private var initialized = false

    fun init(activity: Activity, gameId: String) {
        if(!initialized) {
            val mediationMetaData = MetaData(activity.applicationContext)
            // The consent metadata is committed before `initialize` runs, so it is already in
            // place when the SDK starts.
            mediationMetaData.set("gdpr.consent", true)
            mediationMetaData.commit()

            UnityAds.initialize(activity, gameId, this)
            initialized = true
        }
    }

    fun addListener(listener: IUnityAdsExtendedListener) {
        // Duplicates are not checked. A listener added twice receives every event twice.
        listeners.add(listener)
    }

    fun removeListener(listener: IUnityAdsExtendedListener) {
        // `ArrayList.remove` drops only the first matching entry.
        listeners.remove(listener)
    }

    override fun onUnityAdsStart(placement: String) {
        listeners.forEach { it.onUnityAdsStart(placement) }
    }

    override fun onUnityAdsFinish(placement: String, state: UnityAds.FinishState) {
        listeners.forEach { it.onUnityAdsFinish(placement, state) }
    }

    override fun onUnityAdsError(error: UnityAds.UnityAdsError, placement: String) {
        listeners.forEach { it.onUnityAdsError(error, placement) }
    }

    override fun onUnityAdsReady(placement: String) {
        listeners.forEach { it.onUnityAdsReady(placement) }
    }

    override fun onUnityAdsPlacementStateChanged(placement: String, oldState: UnityAds.PlacementState, newState: UnityAds.PlacementState) {
        listeners.forEach { it.onUnityAdsPlacementStateChanged(placement, oldState, newState) }
    }

    override fun onUnityAdsClick(placement: String) {
        listeners.forEach { it.onUnityAdsClick(placement) }
    }
}

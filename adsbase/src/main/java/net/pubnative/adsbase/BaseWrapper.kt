package net.pubnative.adsbase

import android.app.Activity
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

/**
 * Common shape of every ad network wrapper. The host activity constructs a wrapper with itself,
 * forwards its lifecycle to the on* hooks, enables it, then loads and shows through the Singles.
 */
abstract class BaseWrapper(activity: Activity) {

    /**
     * The state the wrapper updates as SDK callbacks arrive. Show results hand out copies of it.
     */
    abstract var adOpportunity: AdOpportunity

    /** How long, in milliseconds, the host waits after a failed load before asking again. */
    abstract var passbackWaitingTime: Int

    /** When the last load failed, in milliseconds since the epoch; 0 until one fails. */
    var passbackStartTime: Long = 0

    /** When the last ad was shown, in milliseconds since the epoch; 0 until one is shown. */
    var lastShownTime: Long = 0

    /** Completed by the SDK's load callbacks; some SDKs answer before the first loadAd. */
    var preloadProcessor: SingleSubject<Boolean> = SingleSubject.create()

    /** Completed by the SDK's show callbacks with a copy of adOpportunity. */
    var showProcessor: SingleSubject<AdOpportunity> = SingleSubject.create()

    abstract fun hasAdAvailable(): Boolean

    /**
     * The Single stays pending if the SDK never calls back.
     */
    abstract fun loadAd(activity: Activity): Single<Boolean>

    abstract fun showAd(activity: Activity): Single<AdOpportunity>

    abstract fun onConsentUpdated(activity: Activity, userData: UserData)

    /**
     * Both are no-ops by default. Subclasses call super before their own setup or teardown.
     */
    open fun enable(activity: Activity) {
    }

    open fun disable() {
    }

    open fun onStart(activity: Activity) {
    }

    open fun onResume(activity: Activity) {
    }

    open fun onPause(activity: Activity) {
    }

    open fun onStop(activity: Activity) {
    }

    /**
     * Subclasses call this only for SHOWN results, so lastShownTime stays 0 until one is shown.
     */
    protected fun adShown() {
        lastShownTime = System.currentTimeMillis()
    }
}

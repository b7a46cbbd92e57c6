/*
 * Robolectric tests for ApplovinWrapper and ApplovinRvWrapper, built with a user id, an SDK key
 * and a zone. They cover a full load and show, an empty zone, calls while not enabled, and a load
 * while the package-level sdkInitialized flag is false.
 */
package net.pubnative.wrappers.applovin

import android.app.Activity
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplovinTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun interstitial(zone: String) =
        ApplovinWrapper(activity, UserData("u"), "key", AdOpportunity("i", zone), 0)

    private fun rewarded(zone: String) =
        ApplovinRvWrapper(activity, UserData("u"), "key", AdOpportunity("rv", zone), 0)

    @Test
    fun rewardedLoadsAndShows() {
        val wrapper = rewarded("rv-zone")
        wrapper.enable(activity)
        wrapper.loadAd(activity).test().assertValue(true)
        // After a successful load the ad is available.
        assertTrue(wrapper.hasAdAvailable())
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
        assertTrue(wrapper.lastShownTime > 0)
    }

    @Test
    fun emptyZoneFailsTheLoad() {
        val wrapper = interstitial("")
        wrapper.enable(activity)
        // An empty zone fails: the load answers false, no ad is available and passbackStartTime is
        // stamped.
        wrapper.loadAd(activity).test().assertValue(false)
        assertFalse(wrapper.hasAdAvailable())
        assertTrue(wrapper.passbackStartTime > 0)
    }

    @Test
    fun disabledWrappersThrow() {
        val wrapper = rewarded("rv-zone")
        // Load throws before enable. Show throws after disable, even after a successful load, as
        // the second wrapper shows.
        assertThrows(IllegalStateException::class.java) { wrapper.loadAd(activity) }
        wrapper.enable(activity)
        wrapper.disable()
        assertThrows(IllegalStateException::class.java) { wrapper.showAd(activity) }
        val shown = interstitial("zone")
        shown.enable(activity)
        shown.loadAd(activity).test().assertValue(true)
        shown.disable()
        assertThrows(IllegalStateException::class.java) { shown.showAd(activity) }
    }

    @Test
    fun loadBeforeInitAnswersFalse() {
        val wrapper = interstitial("zone")
        wrapper.enable(activity)
        // sdkInitialized is process-wide state. While it is false the load answers false and
        // leaves adAction at REQUEST; finally restores it for later tests.
        sdkInitialized = false
        try {
            wrapper.loadAd(activity).test().assertValue(false)
            assertEquals(AdAction.REQUEST, wrapper.adOpportunity.adAction)
        } finally {
            sdkInitialized = true
        }
    }
}

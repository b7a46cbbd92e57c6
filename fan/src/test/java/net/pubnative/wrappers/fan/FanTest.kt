/*
 * Robolectric tests for FanRvWrapper. Only the first test in name order calls enable; the later
 * ones load without it, so renaming a test changes the order they rely on.
 */
package net.pubnative.wrappers.fan

import android.app.Activity
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.UserData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The SDK's initialization is process-wide: the job, which starts it, runs first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class FanTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun wrapper(placement: String) = FanRvWrapper(activity, UserData("u"), AdOpportunity("rv", placement), 0)

    @Test
    fun enableInitializesTheSdkThenLoadsAndShowsAgain() {
        val wrapper = wrapper("fan-placement")
        wrapper.enable(activity)
        // enable has already completed the preload with true.
        wrapper.preloadProcessor.test().assertValue(true)
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
        assertTrue(wrapper.lastShownTime > 0)
        // After a show the ad is gone, yet a second load and show succeed again on the same
        // wrapper.
        assertFalse(wrapper.hasAdAvailable())
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
    }

    @Test
    fun failedLoadOfEmptyPlacementEndsFalse() {
        val wrapper = wrapper("")
        // An empty placement fails the load even without enable: the load answers false and
        // passbackStartTime is stamped.
        wrapper.loadAd(activity).test().assertValue(false)
        assertTrue(wrapper.passbackStartTime > 0)
    }

    @Test
    fun hasAdIsClearedByDisable() {
        val wrapper = wrapper("fan-placement")
        wrapper.loadAd(activity).test().assertValue(true)
        // disable clears the loaded ad.
        wrapper.disable()
        assertFalse(wrapper.hasAdAvailable())
    }

    @Test
    fun showWithNothingLoadedThrows() {
        // Showing with nothing loaded throws IllegalStateException rather than ending ERROR.
        assertThrows(IllegalStateException::class.java) { wrapper("fan-placement").showAd(activity) }
    }
}

/*
 * Robolectric tests for AdmobWrapper and AdmobRvWrapper. Each is enabled, then loaded and shown
 * through its Singles. The failure cases check what an empty unit, a missing enable or a missing
 * load produce.
 */
package net.pubnative.wrappers.admob

import android.app.Activity
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdmobTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun interstitialLoadsAndShows() {
        val wrapper = AdmobWrapper(activity, AdOpportunity("i", "unit"), 0)
        wrapper.enable(activity)
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
        // The shown ad is used up, and lastShownTime holds the show time.
        assertFalse(wrapper.hasAdAvailable())
        assertTrue(wrapper.lastShownTime > 0)
    }

    @Test
    fun rewardedShowEndsThroughTheReward() {
        val wrapper = AdmobRvWrapper(activity, AdOpportunity("rv", "unit"), 0)
        wrapper.enable(activity)
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
    }

    @Test
    fun emptyUnitFailsTheLoad() {
        val wrapper = AdmobWrapper(activity, AdOpportunity("i", ""), 0)
        wrapper.enable(activity)
        // An empty unit id fails: the Single answers false and passbackStartTime is stamped.
        wrapper.loadAd(activity).test().assertValue(false)
        assertTrue(wrapper.passbackStartTime > 0)
    }

    @Test
    fun disabledWrappersThrow() {
        val wrapper = AdmobWrapper(activity, AdOpportunity("i", "unit"), 0)
        // Without enable, the interstitial throws IllegalStateException from both calls.
        assertThrows(IllegalStateException::class.java) { wrapper.loadAd(activity) }
        assertThrows(IllegalStateException::class.java) { wrapper.showAd(activity) }
        val rewarded = AdmobRvWrapper(activity, AdOpportunity("rv", "unit"), 0)
        // The rewarded load neither throws nor emits while not enabled; only its show throws.
        rewarded.loadAd(activity).test().assertNoValues()
        assertThrows(IllegalStateException::class.java) { rewarded.showAd(activity) }
    }

    @Test
    fun rewardedShowWithNothingLoadedEndsError() {
        val wrapper = AdmobRvWrapper(activity, AdOpportunity("rv", "unit"), 0)
        wrapper.enable(activity)
        // Showing before any load ends ERROR with this exact reason.
        wrapper.showAd(activity).test()
            .assertValue { it.adAction == AdAction.ERROR && it.reason == "ad is not loaded" }
    }
}

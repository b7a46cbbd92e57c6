/*
 * Robolectric tests for FairbidWrapper and FairbidRvWrapper. The rewarded wrapper requests an ad
 * on enable, so its preload has answered before loadAd. A finished activity is used to make a show
 * fail.
 */
package net.pubnative.wrappers.fairbid

import android.app.Activity
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FairbidTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun interstitialLoadsAndShows() {
        val wrapper = FairbidWrapper(activity, AdOpportunity("i", "fb-interstitial"), 0)
        wrapper.enable(activity)
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
        assertTrue(wrapper.lastShownTime > 0)
    }

    @Test
    fun rewardedRequestsOnEnableAndShowsAfterCompletion() {
        val wrapper = FairbidRvWrapper(activity, AdOpportunity("rv", "fb-rewarded"), 0)
        wrapper.enable(activity)
        // enable alone has already completed the preload with true.
        wrapper.preloadProcessor.test().assertValue(true)
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
    }

    @Test
    fun emptyPlacementFailsTheLoad() {
        val wrapper = FairbidWrapper(activity, AdOpportunity("i", ""), 0)
        wrapper.enable(activity)
        wrapper.loadAd(activity).test().assertValue(false)
    }

    /**
     * An activity on which finish() has been called; a show on it ends ERROR for both wrappers.
     * Each test instance builds its own.
     */
    private val finishedActivity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { finish() }

    @Test
    fun rewardedShowThatFailsOrHasNothingEndsError() {
        val wrapper = FairbidRvWrapper(activity, AdOpportunity("rv", "fb-none"), 0)
        wrapper.enable(activity)
        // In the rewarded sequence, the show on the finished activity ends ERROR. The next show,
        // on a live activity, ends SHOWN with the ad requested at enable. A third show, with
        // nothing left, ends ERROR.
        wrapper.showAd(finishedActivity).test().assertValue { it.adAction == AdAction.ERROR }
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.ERROR }
    }

    @Test
    fun interstitialShowThatFailsOrHasNothingEndsError() {
        val wrapper = FairbidWrapper(activity, AdOpportunity("i", "fb-none"), 0)
        wrapper.enable(activity)
        // The interstitial shows nothing before a load. After a load, a failed show leaves
        // lastShownTime at 0.
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.ERROR }
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(finishedActivity).test().assertValue { it.adAction == AdAction.ERROR }
        assertEquals(0L, wrapper.lastShownTime)
    }
}

/*
 * Robolectric tests for IronsourceWrapper and IronsourceRvWrapper. They cover consent set on
 * enable, load and show, a rewarded load after disable, and an interstitial show with nothing
 * loaded.
 */
package net.pubnative.wrappers.ironsource

import android.app.Activity
import com.ironsource.mediationsdk.IronSource
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IronsourceTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun interstitialLoadsAndShowsWithConsent() {
        val wrapper = IronsourceWrapper(activity, AdOpportunity("is", "is-interstitial"), 0)
        val consent = IronSource::class.java.getDeclaredField("consent").apply { isAccessible = true }
        // The static consent field is forced to false first, so reading true after enable shows
        // that enable set it.
        consent.setBoolean(null, false)
        wrapper.enable(activity)
        assertTrue(consent.getBoolean(null))
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
        assertTrue(wrapper.lastShownTime > 0)
    }

    @Test
    fun rewardedShowsAfterTheReward() {
        val wrapper = IronsourceRvWrapper(activity, AdOpportunity("rv", "is-rewarded"), 0)
        wrapper.enable(activity)
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
    }

    @Test
    fun rewardedLoadWhileDisabledAnswersFalse() {
        val wrapper = IronsourceRvWrapper(activity, AdOpportunity("rv", "is-rewarded"), 0)
        wrapper.enable(activity)
        wrapper.disable()
        // After disable, the rewarded load does not throw; it answers false and stamps
        // passbackStartTime.
        wrapper.loadAd(activity).test().assertValue(false)
        assertTrue(wrapper.passbackStartTime > 0)
    }

    @Test
    fun interstitialShowWithNothingLoadedEndsError() {
        val wrapper = IronsourceWrapper(activity, AdOpportunity("is", "is-interstitial"), 0)
        wrapper.enable(activity)
        // With nothing loaded, the show ends ERROR with a reason that joins the error code and the
        // message with " : ".
        wrapper.showAd(activity).test()
            .assertValue { it.adAction == AdAction.ERROR && it.reason == "509 : No interstitial is loaded" }
    }
}

/*
 * Robolectric tests for FeedadStandaloneWrapper. A show starts ActivityFeedAdPlayer, which the
 * test builds from the started intent. The failure cases cover an empty placement and a show
 * before load or after disable.
 */
package net.pubnative.wrappers.feedad

import android.app.Activity
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedadTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun wrapper(placement: String) =
        FeedadStandaloneWrapper(activity, AdOpportunity("feed", placement), 0, "client-token")

    @Test
    fun showPlaysTheAdInThePlayerActivity() {
        val wrapper = wrapper("feed-placement")
        wrapper.enable(activity)
        wrapper.loadAd(activity).test().assertValue(true)
        // The show Single is kept and checked only after the player has been built from the intent
        // the wrapper started.
        val shown = wrapper.showAd(activity).test()
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(ActivityFeedAdPlayer::class.java.name, intent.component?.className)
        val player = Robolectric.buildActivity(ActivityFeedAdPlayer::class.java, intent).setup().get()
        shown.assertValue { it.adAction == AdAction.SHOWN }
        // Building the player ran the ad through, so the show ended SHOWN and the player is
        // already finishing.
        assertTrue(player.isFinishing)
    }

    @Test
    fun emptyPlacementFailsTheLoadAndLeavesTheShow() {
        val wrapper = wrapper("")
        wrapper.loadAd(activity).test().assertValue(false)
        assertTrue(wrapper.passbackStartTime > 0)
        // A failed load never reaches the show processor.
        wrapper.showProcessor.test().assertNoValues()
    }

    @Test
    fun showBeforeLoadOrAfterDisableThrows() {
        val wrapper = wrapper("feed-disabled")
        // Load works without enable, but show throws both before any load and after disable.
        assertThrows(IllegalStateException::class.java) { wrapper.showAd(activity) }
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.disable()
        assertThrows(IllegalStateException::class.java) { wrapper.showAd(activity) }
    }
}

package net.pubnative.wrappers.unityads

import android.app.Activity
import com.unity3d.ads.UnityAds
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnityAdsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun wrapper(placement: String, gameId: String = "game-1") =
        UnityAdsWrapper(activity, gameId, UserData("u"), AdOpportunity("unity", placement), 0).apply { enable(activity) }

    @Test
    fun enableInitializesOnceThenLoadsAndShows() {
        val wrapper = wrapper("unity-video")
        wrapper("unity-other", "game-2")
        val gameId = UnityAds::class.java.getDeclaredField("gameId").apply { isAccessible = true }
        assertEquals("game-1", gameId.get(null))
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
        assertFalse(wrapper.hasAdAvailable())
        assertTrue(wrapper.lastShownTime > 0)
    }

    @Test
    fun eachWrapperGetsOnlyItsOwnPlacement() {
        val first = wrapper("unity-first")
        val second = wrapper("unity-second")
        first.loadAd(activity).test().assertValue(true)
        // The ready callback for unity-first reaches the one shared listener, and second must
        // ignore it, since its own placement was never loaded.
        second.preloadProcessor.test().assertNoValues()
        assertFalse(second.hasAdAvailable())
    }

    @Test
    fun emptyPlacementFailsTheLoad() {
        val wrapper = wrapper("")
        wrapper.loadAd(activity).test().assertValue(false)
        assertTrue(wrapper.passbackStartTime > 0)
    }

    @Test
    fun disabledWrapperGetsNoCallbacks() {
        val wrapper = wrapper("unity-disabled")
        wrapper.disable()
        // Once disabled, the wrapper's loadAd emits no value at all, neither true nor false.
        wrapper.loadAd(activity).test().assertNoValues()
    }

    @Test
    fun showWithNothingLoadedEndsError() {
        wrapper("unity-empty").showAd(activity).test().assertValue {
            it.adAction == AdAction.ERROR && it.reason == "${UnityAds.FinishState.ERROR.ordinal}: ERROR"
        }
    }
}

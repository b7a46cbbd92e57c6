package net.pubnative.wrappers.tapjoy

import android.app.Activity
import com.tapjoy.Tapjoy
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TapjoyTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun wrapper(placement: String, key: String = "tapjoy-key") =
        TapjoyWrapper(activity, UserData("tj-user", null, false), key, AdOpportunity("tj", placement), 0)

    /** What the stand-in was told, read from its private state. */
    private fun sdk(name: String) = Tapjoy::class.java.getDeclaredField(name).apply { isAccessible = true }

    @Test
    fun connectsOnceThenLoadsAndShows() {
        val wrapper = wrapper("tj-placement")
        wrapper("tj-other", "other-key")
        assertEquals(listOf("tapjoy-key", "tj-user", "1", false),
            listOf("sdkKey", "userId", "userConsent", "subjectToGdpr").map { sdk(it).get(null) })
        wrapper.enable(activity)
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
        assertTrue(wrapper.lastShownTime > 0)
        // The field is cleared first so that the next assertion passes only if onStart itself
        // records the activity, since the static field may still hold one from earlier.
        sdk("startedActivity").set(null, null)
        wrapper.onStart(activity)
        assertSame(activity, sdk("startedActivity").get(null))
        wrapper.onStop(activity)
        assertNull(sdk("startedActivity").get(null))
    }

    @Test
    fun emptyPlacementFailsTheLoad() {
        val wrapper = wrapper("")
        wrapper.loadAd(activity).test().assertValue(false)
        assertTrue(wrapper.passbackStartTime > 0)
    }

    @Test
    fun requestWithoutContentAnswersFalse() {
        val wrapper = wrapper("tj-placement")
        // contentAvailable is static and read by every placement request, so it is restored in
        // finally to keep later tests from loading nothing.
        sdk("contentAvailable").setBoolean(null, false)
        try {
            wrapper.loadAd(activity).test().assertValue(false)
        } finally {
            sdk("contentAvailable").setBoolean(null, true)
        }
        assertTrue(wrapper.passbackStartTime > 0)
    }

    @Test
    fun loadWhileNotConnectedAnswersFalse() {
        val wrapper = wrapper("tj-placement")
        sdk("connected").setBoolean(null, false)
        try {
            wrapper.loadAd(activity).test().assertValue(false)
        } finally {
            sdk("connected").setBoolean(null, true)
        }
        // After the failed load there is nothing to show, and showAd throws as it is called,
        // before any subscription.
        assertThrows(IllegalStateException::class.java) { wrapper.showAd(activity) }
    }

    @Test
    fun showBeforeLoadThrows() {
        assertThrows(IllegalStateException::class.java) { wrapper("tj-placement").showAd(activity) }
    }
}

/*
 * Robolectric tests for InneractiveWrapper; the helper builds and enables each wrapper. They cover
 * load and show, an empty spot, a show before load, calls after disable, and a consent update read
 * back from InneractiveAdManager.
 */
package net.pubnative.wrappers.inneractive

import android.app.Activity
import com.fyber.inneractive.sdk.external.InneractiveAdManager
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
class InneractiveTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun wrapper(spot: String) =
        InneractiveWrapper(activity, UserData("u"), AdOpportunity("ia", spot), 0).apply { enable(activity) }

    @Test
    fun interstitialLoadsAndShows() {
        val wrapper = wrapper("spot")
        wrapper.loadAd(activity).test().assertValue(true)
        // The emitted copy already has hasAd false.
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN && !it.hasAd }
        assertTrue(wrapper.lastShownTime > 0)
    }

    @Test
    fun emptySpotFailsTheLoad() {
        val wrapper = wrapper("")
        // An empty spot fails: the load answers false, no ad is available and passbackStartTime is
        // stamped.
        wrapper.loadAd(activity).test().assertValue(false)
        assertFalse(wrapper.hasAdAvailable())
        assertTrue(wrapper.passbackStartTime > 0)
    }

    @Test
    fun showBeforeLoadEndsError() {
        // A show before load ends ERROR with this exact reason text.
        wrapper("spot").showAd(activity).test().assertValue {
            it.adAction == AdAction.ERROR && it.reason == "Not possible to show ad, didnt you forget to preload it?"
        }
    }

    @Test
    fun disabledWrapperThrows() {
        val wrapper = wrapper("spot")
        wrapper.disable()
        // After disable, both calls throw IllegalStateException.
        assertThrows(IllegalStateException::class.java) { wrapper.loadAd(activity) }
        assertThrows(IllegalStateException::class.java) { wrapper.showAd(activity) }
    }

    @Test
    fun consentUpdateHandsTheConsentStringOn() {
        // onConsentUpdated must hand the consent string on to InneractiveAdManager.
        wrapper("spot").onConsentUpdated(activity, UserData("u", "consent-string"))
        // Reads the private gdprConsentString through reflection; get(null) works because the
        // field is static.
        val field = InneractiveAdManager::class.java.getDeclaredField("gdprConsentString")
        field.isAccessible = true
        assertEquals("consent-string", field.get(null))
    }
}

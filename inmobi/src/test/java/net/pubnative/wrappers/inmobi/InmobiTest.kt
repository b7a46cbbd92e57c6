/*
 * Robolectric tests for InmobiWrapper, built with a consent string, a latitude and longitude, an
 * account id and a placement id. They cover a full load and show, placement ids that are not
 * valid, a show before load, and calls after disable.
 */
package net.pubnative.wrappers.inmobi

import android.app.Activity
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.DeviceData
import net.pubnative.adsbase.UserData
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InmobiTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun wrapper(placement: String) = InmobiWrapper(activity, UserData("u", "consent"),
        DeviceData(52.52, 13.40), "account-id", AdOpportunity("im", placement), 0)

    @Test
    fun interstitialLoadsAndShows() {
        val wrapper = wrapper("1234")
        wrapper.enable(activity)
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
        assertTrue(wrapper.lastShownTime > 0)
    }

    @Test
    fun placementMustBeAPositiveNumber() {
        // A placement that is not a number makes enable throw. Placement 0 enables, but its load
        // answers false and stamps passbackStartTime.
        assertThrows(IllegalStateException::class.java) { wrapper("abc").enable(activity) }
        val wrapper = wrapper("0")
        wrapper.enable(activity)
        wrapper.loadAd(activity).test().assertValue(false)
        assertTrue(wrapper.passbackStartTime > 0)
    }

    @Test
    fun showWithNothingLoadedEndsErrorWithTheMetaInfo() {
        val wrapper = wrapper("1234")
        wrapper.enable(activity)
        // Showing before a load ends ERROR with a reason that names the placement.
        wrapper.showAd(activity).test()
            .assertValue { it.adAction == AdAction.ERROR && it.reason.contains("1234") }
    }

    @Test
    fun disabledWrapperThrows() {
        val wrapper = wrapper("1234")
        wrapper.enable(activity)
        wrapper.disable()
        // After disable, both calls throw IllegalStateException.
        assertThrows(IllegalStateException::class.java) { wrapper.loadAd(activity) }
        assertThrows(IllegalStateException::class.java) { wrapper.showAd(activity) }
    }
}

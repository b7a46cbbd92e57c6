/*
 * An example host activity builds an ApplovinWrapper in onCreate and forwards onResume to it, then
 * enables, loads and shows it in playAd. A Robolectric test drives that activity to SHOWN.
 */
package net.pubnative.wrappers.applovin

import android.app.Activity
import android.os.Bundle
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import net.pubnative.adsbase.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * What a host app does with one wrapper: it builds the wrapper with itself, forwards its
 * lifecycle, enables it, loads and shows.
 */
class ExampleHostActivity : Activity() {
    /**
     * Set in onCreate; reading it earlier throws.
     */
    lateinit var wrapper: ApplovinWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With 30_000 ms, the host waits 30 seconds after a failed load.
        wrapper = ApplovinWrapper(this, UserData("user-1"), "example-sdk-key",
            AdOpportunity("interstitial", "example-zone"), 30_000)
    }

    override fun onResume() {
        super.onResume()
        wrapper.onResume(this)
    }

    fun playAd(): AdOpportunity {
        wrapper.enable(this)
        // blockingGet holds the calling thread until each Single emits.
        println("loadAd: " + wrapper.loadAd(this).blockingGet())
        val shown = wrapper.showAd(this).blockingGet()
        println("showAd: $shown")
        return shown
    }
}

@RunWith(RobolectricTestRunner::class)
class ExampleHostActivityTest {
    @Test
    fun interstitialLoadsAndShows() {
        // setup() runs onCreate and onResume, so the wrapper exists and is resumed before playAd.
        val host = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
        assertEquals(AdAction.SHOWN, host.playAd().adAction)
        assertTrue(host.wrapper.lastShownTime > 0)
    }
}

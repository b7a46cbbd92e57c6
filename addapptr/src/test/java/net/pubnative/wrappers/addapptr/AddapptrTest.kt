/*
 * Robolectric tests for AddapptrWrapper and AddapptrRvWrapper. Each wrapper is resumed, enabled,
 * then loaded and shown through its Singles. AatkitDelegate is an object shared by all wrappers
 * and tests, so a test that overwrites its initiated flag or its consent puts it back.
 */
package net.pubnative.wrappers.addapptr

import android.app.Activity
import com.intentsoftware.addapptr.ManagedConsent
import net.pubnative.adsbase.AdAction
import net.pubnative.adsbase.AdOpportunity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddapptrTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Forwards onResume before enable, the order a host uses; the passback wait is 0.
     */
    private fun interstitial(name: String) =
        AddapptrWrapper(activity, AdOpportunity("aat", name), 0, "cmp-token").apply {
            onResume(activity)
            enable(activity)
        }

    @Test
    fun interstitialLoadsAndShowsThroughTheSharedDelegate() {
        val wrapper = interstitial("aat-interstitial")
        // A second wrapper must leave the consent object made for the first one in place.
        val consent = AatkitDelegate.consent
        assertTrue(AatkitDelegate.initiated)
        interstitial("aat-other")
        assertSame(consent, AatkitDelegate.consent)
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
        // The shown ad is used up, and lastShownTime now holds the show time.
        assertFalse(wrapper.hasAdAvailable())
        assertTrue(wrapper.lastShownTime > 0)
    }

    @Test
    fun rewardedShowEndsThroughTheIncentive() {
        // Builds an interstitial first so that AatkitDelegate is initiated before the rewarded
        // wrapper is used.
        interstitial("aat-setup")
        val wrapper = AddapptrRvWrapper(activity, AdOpportunity("rv", "aat-rv"), 0)
        wrapper.enable(activity)
        wrapper.loadAd(activity).test().assertValue(true)
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.SHOWN }
    }

    @Test
    fun consentHelpersAndConfigsUseTheSharedObjects() {
        interstitial("aat-consent")
        AatkitDelegate.showIfNeeded(activity)
        AatkitDelegate.editConsent(activity)
        AatkitDelegate.reload(activity)
        val setupConsent = AatkitDelegate.consent
        val calls = mutableListOf<String>()
        // Swaps in a ManagedConsent whose delegate records its callbacks. Together the three
        // helpers must yield a UI request, a finish with state UNKNOWN and a second UI request, in
        // that order.
        AatkitDelegate.consent = ManagedConsent(null, activity, object : ManagedConsent.ManagedConsentDelegate {
            override fun managedConsentNeedsUserInterface(managedConsent: ManagedConsent?) { calls += "ui" }
            override fun managedConsentCMPFinished(state: ManagedConsent.ManagedConsentState?) { calls += "$state" }
            override fun managedConsentCMPFailedToLoad(managedConsent: ManagedConsent?, error: String?) {}
            override fun managedConsentCMPFailedToShow(managedConsent: ManagedConsent?, error: String?) {}
        })
        try {
            AatkitDelegate.showIfNeeded(activity)
            AatkitDelegate.editConsent(activity)
            AatkitDelegate.reload(activity)
            assertEquals(listOf("ui", "UNKNOWN", "ui"), calls)
        } finally {
            // Restored even when an assertion fails, since later tests share this consent.
            AatkitDelegate.consent = setupConsent
        }
        // Both configs carry the one shared delegate and the consent they were given, with consent
        // required.
        for (config in listOf(AddapptrWrapper.getConfig(activity, setupConsent), AddapptrRvWrapper.getConfig(activity, setupConsent))) {
            assertSame(AddapptrWrapper.delegate, config.delegate)
            assertSame(setupConsent, config.consent)
            assertTrue(config.isConsentRequired)
        }
    }

    @Test
    fun emptyPlacementFailsTheLoad() {
        val wrapper = interstitial("")
        wrapper.loadAd(activity).test().assertValue(false)
        assertTrue(wrapper.passbackStartTime > 0)
    }

    @Test
    fun showNeedsAnAdAndAResumedActivity() {
        val wrapper = interstitial("aat-error")
        wrapper.showAd(activity).test().assertValue { it.adAction == AdAction.ERROR }
        // onPause runs once while the delegate reports itself not initiated.
        AatkitDelegate.initiated = false
        wrapper.onPause(activity)
        AatkitDelegate.initiated = true
        // The first round shows while resumed and ends SHOWN; the second pauses between load and
        // show and ends ERROR.
        for (expected in listOf(AdAction.SHOWN, AdAction.ERROR)) {
            wrapper.enable(activity)
            wrapper.loadAd(activity).test().assertValue(true)
            if (expected == AdAction.ERROR) wrapper.onPause(activity)
            wrapper.showAd(activity).test().assertValue { it.adAction == expected }
        }
        wrapper.onResume(activity)
    }

    @Test
    fun disabledWrapperGetsNoCallbacks() {
        val wrapper = interstitial("aat-disabled")
        wrapper.disable()
        // Once disabled, the load Single emits nothing at all, neither true nor false.
        wrapper.loadAd(activity).test().assertNoValues()
    }
}

/*
 * Implements AATKit's managed-consent callbacks with empty bodies, so requests for CMP UI, load or
 * show failures and finish events are all accepted and ignored.
 */
package net.pubnative.wrappers.addapptr

import com.intentsoftware.addapptr.ManagedConsent

class ManagedConsentDelegate : ManagedConsent.ManagedConsentDelegate {
    override fun managedConsentNeedsUserInterface(managedConsent: ManagedConsent?) {

    }

    override fun managedConsentCMPFailedToLoad(
        managedConsent: ManagedConsent?,
        error: String?
    ) {

    }

    override fun managedConsentCMPFinished(state: ManagedConsent.ManagedConsentState?) {

    }

    override fun managedConsentCMPFailedToShow(
        managedConsent: ManagedConsent?,
        error: String?
    ) {

    }
}

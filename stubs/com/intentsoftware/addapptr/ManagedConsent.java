// Stand-in for the AATKit ad SDK: consent that stays unknown until a user answers the platform, which no one does here.
package com.intentsoftware.addapptr;

import android.app.Activity;

import com.intentsoftware.addapptr.consent.CMPOgury;

public class ManagedConsent {

    public enum ManagedConsentState {
        UNKNOWN, WITHHELD, OBTAINED
    }

    public interface ManagedConsentDelegate {
        void managedConsentNeedsUserInterface(ManagedConsent managedConsent);

        void managedConsentCMPFinished(ManagedConsentState state);

        void managedConsentCMPFailedToLoad(ManagedConsent managedConsent, String error);

        void managedConsentCMPFailedToShow(ManagedConsent managedConsent, String error);
    }

    private final ManagedConsentDelegate delegate;
    private ManagedConsentState state = ManagedConsentState.UNKNOWN;

    public ManagedConsent(CMPOgury cmp, Activity activity, ManagedConsentDelegate delegate) {
        this.delegate = delegate;
    }

    /** Asks for the user interface while the user has not answered. */
    public void showIfNeeded(Activity activity) {
        if (state == ManagedConsentState.UNKNOWN) {
            delegate.managedConsentNeedsUserInterface(this);
        }
    }

    /** The platform opens and, with no one to answer it, closes on the state as it was. */
    public void editConsent(Activity activity) {
        delegate.managedConsentCMPFinished(state);
    }

    public void reload(Activity activity) {
        showIfNeeded(activity);
    }
}

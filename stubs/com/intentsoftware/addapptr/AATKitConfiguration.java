// Stand-in for the AATKit ad SDK: the settings that AATKit.init takes.
package com.intentsoftware.addapptr;

import android.app.Application;

/**
 * The application argument is ignored in this stub, unlike AATKit, whose configuration keeps it
 * for AATKit.init.
 */
public class AATKitConfiguration {

    private AATKit.Delegate delegate;
    private boolean consentRequired;
    private boolean useDebugShake = true;
    private boolean useGeoLocation;
    private ManagedConsent consent;

    public AATKitConfiguration(Application application) {
    }

    public AATKit.Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(AATKit.Delegate delegate) {
        this.delegate = delegate;
    }

    public boolean isConsentRequired() {
        return consentRequired;
    }

    public void setConsentRequired(boolean consentRequired) {
        this.consentRequired = consentRequired;
    }

    public boolean isUseDebugShake() {
        return useDebugShake;
    }

    public void setUseDebugShake(boolean useDebugShake) {
        this.useDebugShake = useDebugShake;
    }

    public boolean isUseGeoLocation() {
        return useGeoLocation;
    }

    public void setUseGeoLocation(boolean useGeoLocation) {
        this.useGeoLocation = useGeoLocation;
    }

    public ManagedConsent getConsent() {
        return consent;
    }

    public void setConsent(ManagedConsent consent) {
        this.consent = consent;
    }
}

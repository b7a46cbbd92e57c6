// Stand-in for the AATKit ad SDK: the consent platform that ManagedConsent asks.
package com.intentsoftware.addapptr.consent;

import android.app.Application;

public class CMPOgury {

    public CMPOgury(Application application, String assetKey) {
    }
}

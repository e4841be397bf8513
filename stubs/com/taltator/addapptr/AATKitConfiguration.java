// Stand-in for the AATKit public API (com.taltator.addapptr, the mediation SDK whose internals are
// bundled in the tree but left out of the build): no ad network is reached; ads never fill.
package com.taltator.addapptr;

import android.app.Application;

public class AATKitConfiguration {

    public enum Platform {
        GOOGLE, HUAWEI
    }

    final Application application;

    Platform platform = Platform.GOOGLE;

    AATKit.Delegate delegate;

    boolean useDebugShake;

    boolean consentRequired;

    VendorConsent consent;

    public AATKitConfiguration(Application application) {
        this.application = application;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public void setDelegate(AATKit.Delegate delegate) {
        this.delegate = delegate;
    }

    public void setUseDebugShake(boolean useDebugShake) {
        this.useDebugShake = useDebugShake;
    }

    public void setConsentRequired(boolean consentRequired) {
        this.consentRequired = consentRequired;
    }

    public void setConsent(VendorConsent consent) {
        this.consent = consent;
    }
}

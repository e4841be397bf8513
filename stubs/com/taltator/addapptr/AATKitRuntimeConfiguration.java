// Stand-in for the AATKit public API (com.taltator.addapptr, the mediation SDK whose internals are
// bundled in the tree but left out of the build): no ad network is reached; ads never fill.
package com.taltator.addapptr;

public class AATKitRuntimeConfiguration {

    boolean consentRequired;

    VendorConsent consent;

    public void setConsentRequired(boolean consentRequired) {
        this.consentRequired = consentRequired;
    }

    public void setConsent(VendorConsent consent) {
        this.consent = consent;
    }
}

// Stand-in for the AATKit public API (com.taltator.addapptr, the mediation SDK whose internals are
// bundled in the tree but left out of the build): no ad network is reached; ads never fill.
package com.taltator.addapptr;

public class VendorConsent {

    public interface VendorConsentDelegate {

        NonIABConsent getConsentForNetwork(AdNetwork network);

        NonIABConsent getConsentForAddapptr();
    }

    final VendorConsentDelegate delegate;

    public VendorConsent(VendorConsentDelegate delegate) {
        this.delegate = delegate;
    }
}

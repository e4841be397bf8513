// Stand-in for the Sourcepoint GDPR consent library (com.sourcepoint.gdpr_cmplibrary, not served
// here): no consent message is fetched; showPm(), and run() while no consent was given on this
// device, show a plain view with a line and a button, which completes the consent with the
// user's choice unset and closes the view; once given, run() completes the consent at once.
package com.sourcepoint.gdpr_cmplibrary;

import java.io.Serializable;
import java.util.HashMap;

/** The user's consent: with the choice unset, no vendor has a grant. */
public class GDPRUserConsent implements Serializable {

    public final VendorGrants vendorGrants = new VendorGrants();

    public static class VendorGrants extends HashMap<String, VendorGrants.VendorGrant> {

        public static class VendorGrant implements Serializable {

            public boolean vendorGrant;
        }
    }
}

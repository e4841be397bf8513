// Stand-in for the Sourcepoint GDPR consent library (com.sourcepoint.gdpr_cmplibrary, not served
// here): no consent message is fetched; showPm(), and run() while no consent was given on this
// device, show a plain view with a line and a button, which completes the consent with the
// user's choice unset and closes the view; once given, run() completes the consent at once.
package com.sourcepoint.gdpr_cmplibrary;

public class PropertyConfig {

    public final int accountId;

    public final int propertyId;

    public final String propertyName;

    public final String pmId;

    public PropertyConfig(int accountId, int propertyId, String propertyName, String pmId) {
        this.accountId = accountId;
        this.propertyId = propertyId;
        this.propertyName = propertyName;
        this.pmId = pmId;
    }
}
